/*
 * Body of a modUserName POST that carries one user name, sent with an Authorization header and
 * answered by a RetCodeBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class UserNameBeans {
    private String UserName;

    /**
     * The accessors are spelled Username while the field is UserName.
     */
    public void setUsername(String username) {
        this.UserName = username;
    }

    public String getUsername() {
        return UserName;
    }

    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("modUserName")
        Call<RetCodeBeans> getCall(@Header("Authorization") String Authorization, @Body UserNameBeans bean);
    }
}
