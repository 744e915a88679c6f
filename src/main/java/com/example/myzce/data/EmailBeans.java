/*
 * Request body for the modEmail endpoint, carrying an email address and an auth code. The nested
 * Retrofit interface posts it as JSON with an Authorization header and expects a RetCodeBeans
 * reply.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class EmailBeans {
    private String Email;
    private String AuthCode;


    public void setEmail(String Email) {
        this.Email = Email;
    }
    public String getEmail() {
        return this.Email;
    }
    public void setAuthCode(String AuthCode) {
        this.AuthCode = AuthCode;
    }
    public String getAuthCode() {
        return this.AuthCode;
    }
    public interface GetRequest_Interface {
        /**
         * The token goes out as given in the Authorization header, so any prefix the server
         * expects must already be part of the string.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("modEmail")
        Call<RetCodeBeans> getCall(@Header("Authorization") String token, @Body EmailBeans EmailBeans);
    }
}
