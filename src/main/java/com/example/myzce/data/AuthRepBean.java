/*
 * Holds the realNameAuth reply and the Retrofit interface that posts an AuthReqBean with the
 * caller's Authorization value and decodes the reply into this class.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reply to realNameAuth: code 0 when the name and ID number were accepted.
 */
public class AuthRepBean {
    /**
     * An int, so if setCode is never called it stays 0, the same value as acceptance.
     */
    private int code;
    private String errorMsg;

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

    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("realNameAuth")
        Call<AuthRepBean> getCall(@Header("Authorization") String Authorization, @Body AuthReqBean bean);
    }
}
