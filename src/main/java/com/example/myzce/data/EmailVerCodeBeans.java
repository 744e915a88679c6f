/*
 * Request body for email_auth_code together with the Retrofit interface that posts it; the reply
 * is read as a RetCodeBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Body for email_auth_code, sent without an Authorization header.
 */
public class EmailVerCodeBeans {
    private String Email;

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

    public interface GetRequest_Interface {
        /**
         * The only header sent is the fixed JSON Content-Type.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("email_auth_code")
        Call<RetCodeBeans> getCall(@Body EmailVerCodeBeans bean);
    }
}
