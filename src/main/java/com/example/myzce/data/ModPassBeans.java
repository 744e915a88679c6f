/*
 * Carries an old and a new password as the JSON body of a modifyPwd POST, and declares the
 * Retrofit call that sends it with an Authorization header and returns a RetCodeBeans result.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ModPassBeans {
    private String OldPwd;
    private String NewPwd;

    public void setOldPwd(String OldPwd) {
        this.OldPwd = OldPwd;
    }

    public String getOldPwd() {
        return OldPwd;
    }

    public void setNewPwd(String NewPwd) {
        this.NewPwd = NewPwd;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    /**
     * Retrofit refuses a null bean here, because a body value must not be null.
     */
    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("modifyPwd")
        Call<RetCodeBeans> getCall(@Header("Authorization") String Authorization,@Body ModPassBeans bean);
    }
}
