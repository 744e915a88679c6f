/*
 * Holds only the Retrofit interface for getFriendImg, a multipart POST whose parts come from a map
 * of part names to RequestBody values. It is sent with an Authorization token and answered with
 * RetCodeBeans.
 */
package com.example.myzce.data;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public class FriendImageBeans {

    public interface GetRequest_Interface {
        /**
         * Each map entry becomes one form part named by its key.
         */
        @Multipart
        @POST("getFriendImg")
        Call<RetCodeBeans> getCall(@Header("Authorization") String token, @PartMap() Map<String, RequestBody> params);
    }
}
