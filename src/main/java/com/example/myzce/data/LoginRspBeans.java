/*
 * Shared reply shape for three login-related endpoints: an integer code, an errorMsg and a
 * UserData payload. Each nested Retrofit interface posts a different JSON body, to wechatLogin,
 * wechatLink or login. All three parse the reply into this class, so code reading the result works
 * the same for each path.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoginRspBeans {
    private int code;
    private String errorMsg;
    /**
     * Fully qualified, but it is the same-package UserData that getData and setData use.
     */
    private com.example.myzce.data.UserData data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }


    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setData(UserData Data) {
        this.data = Data;
    }

    public UserData getData() {
        return this.data;
    }


    /**
     * Takes a WXLoginReqBean body. The three interfaces differ only in path and body type.
     */
    public interface GetRequest_WXLogin {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("wechatLogin")
        Call<LoginRspBeans> request(@Body WXLoginReqBean WXLoginReq);
    }

    public interface GetRequest_WXBind {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("wechatLink")
        Call<LoginRspBeans> request(@Body WXBindReqBean WXBindReq);
    }

    /**
     * The plain login call, taking the LoginReqBeans with user name and password.
     */
    public interface GetRequest_Login {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("login")
        Call<LoginRspBeans> request(@Body LoginReqBeans Login);
    }


}
