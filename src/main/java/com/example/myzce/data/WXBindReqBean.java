/*
 * Groups an OpenId, a phone, an auth code, a head image URL and a nickname for a binding request.
 * It declares no Retrofit interface of its own.
 */
package com.example.myzce.data;

import java.io.Serializable;

/**
 * Serializable, and every field is a String, so an instance can pass whole through Java
 * serialization.
 */
public class WXBindReqBean implements Serializable {
    private String OpenId;
    private String Phone;
    private String AuthCode;
    private String HeadUrl;
    private String NickName;

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }
}
