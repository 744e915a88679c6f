/*
 * Reply wrapper for the appStyle endpoint, holding a code, an errorMsg and an AppStyleData
 * payload. Its nested interface posts a LoadAppStyleBeans body as JSON and parses the reply back
 * into this class.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoadAppStyle {
    /**
     * Nothing here interprets the code; deciding which values mean success is up to callers.
     */
    private int code;
    private String errorMsg;
    private AppStyleData data;
    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }


    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setData(AppStyleData Data) {
        this.data = Data;
    }

    public AppStyleData getData() {
        return this.data;
    }


    /**
     * Request and reply types differ: the body is LoadAppStyleBeans while the result is this
     * class.
     */
    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("appStyle")
        Call<LoadAppStyle> request(@Body LoadAppStyleBeans bean);
    }
}
