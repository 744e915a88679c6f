/*
 * Holds one page of the acountVideo reply: a code, an error message and a list of DataBean items.
 * Each item is a plain holder of one video's id, title, publish time, image and source. The nested
 * Retrofit interface posts a MyVideoReqBean with the caller's Authorization value and decodes the
 * reply into this class.
 */
package com.example.myzce.data;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reply to acountVideo: one page of the user's videos.
 */
public class MyVideoRepBean {
    private int code;
    private String errorMsg;
    /**
     * Null until setData runs; getData hands back the stored list itself.
     */
    private ArrayList<DataBean> data;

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

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public interface GetRequest_Interface {
        /**
         * Every call sends the fixed JSON Content-Type plus the Authorization value passed in.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("acountVideo")
        Call<MyVideoRepBean> getCall(@Header("Authorization") String Authorization, @Body MyVideoReqBean bean);
    }

    public static class DataBean {
        /**
         * An int, so it reads 0 when never set.
         */
        private int Id;
        private String Title;
        /**
         * Kept as text; nothing here parses it.
         */
        private String PublishTime;
        private String Img;
        private String Source;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }
    }
}
