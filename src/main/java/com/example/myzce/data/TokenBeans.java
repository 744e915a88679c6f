/*
 * Holds the updateToken reply and the Retrofit interface that requests it. The call sends no body,
 * and the current token travels only in the Authorization header.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reply to updateToken: code 0 brings a new token in data, 100 keeps the one sent.
 */
public class TokenBeans {
    private int code;
    private String errorMsg;
    /**
     * Null until set. With code 100 the token to keep is the one already held, not this field.
     */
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

    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("updateToken")
        Call<TokenBeans> getCall(@Header("Authorization") String token);
    }
}
