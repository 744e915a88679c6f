/*
 * Holds only the Retrofit interface for headImgMod, a multipart POST built from a map of part
 * names to RequestBody values. It is sent with an Authorization header and answered with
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

public class HeadImageBeans {
    public interface GetRequest_Interface {
        /**
         * Multipart and PartMap work together here: the map keys become the part names sent to the
         * server.
         */
        @Multipart
        @POST("headImgMod")
        Call<RetCodeBeans> getCall(@Header("Authorization") String token, @PartMap() Map<String, RequestBody> params);
    }
}
