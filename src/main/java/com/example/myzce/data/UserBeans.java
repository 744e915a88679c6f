/*
 * Holds the userInfo reply and the Retrofit interface that asks for it: a POST with no body whose
 * only input is the token in the Authorization header.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reply to userInfo: the logged-in user's profile.
 */
public class UserBeans {
    private int code;
    private String errorMsg;
    /**
     * The profile itself; it is null until setData runs, so a reply without data leaves getData
     * null.
     */
    private UserData data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public UserData getData() {
        return data;
    }

    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("userInfo")
        Call<UserBeans> getCall(@Header("Authorization") String token);
    }
}
