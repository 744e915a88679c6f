package com.example.myzce.data;

/**
 * Body for realNameAuth: the real name and the 18-digit ID card number.
 */
public class AuthReqBean {
    private String UserName;
    private String UserCode;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getUserCode() {
        return UserCode;
    }
}
