/*
 * Generic result made of a code, an error message and a string data field. It is returned by the
 * modifyPwd, modPhone, register, modUserName and sms_auth_code calls. Its own interface posts a
 * SmsBeans to sms_auth_code without an Authorization header.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RetCodeBeans {
    private int code;
    private String errorMsg;
    private String data;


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

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("sms_auth_code")
        Call<RetCodeBeans> request(@Body SmsBeans bean);
    }
}
