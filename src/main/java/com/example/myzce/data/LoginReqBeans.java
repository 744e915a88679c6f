/*
 * Login request body holding a user name and password as plain strings;
 * LoginRspBeans.GetRequest_Login posts it to the login path.
 */
package com.example.myzce.data;

public class LoginReqBeans {
    private String UserName;
    private String Pwd;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getPwd() {
        return this.Pwd;
    }



}
