/*
 * Holds one OpenId string and declares no Retrofit interface of its own.
 */
package com.example.myzce.data;

public class WXLoginReqBean {
    private String OpenId;

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }
}
