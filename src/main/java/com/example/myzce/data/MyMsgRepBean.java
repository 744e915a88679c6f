/*
 * Holds one page of the acountNotice reply: a code, an error message and a list of DataBean items.
 * The nested Retrofit interface posts a MyMsgReqBean, which selects the page, with the caller's
 * Authorization value and decodes the reply into this class. Each DataBean is a plain holder of
 * one message.
 */
package com.example.myzce.data;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reply to acountNotice: one page of the user's messages.
 */
public class MyMsgRepBean {
    private int code;
    private String errorMsg;
    /**
     * getData returns the same list that setData stored, not a copy, so changes made by a caller
     * show here too; it is null until setData runs.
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
         * Retrofit resolves acountNotice against the base URL it was built with and sends the
         * fixed JSON Content-Type on every call.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("acountNotice")
        Call<MyMsgRepBean> getCall(@Header("Authorization") String Authorization, @Body MyMsgReqBean bean);
    }

    /**
     * Type is "B" (image), "N" (article), "D" (video) or "C" (course). DealTime is
     * "yyyy-MM-dd HH:mm:ss"; ContentType "H" marks an article shown as a web page.
     */
    public static class DataBean {
        /**
         * Id and TypeId are ints and read 0 when never set, so 0 can't be told apart from a
         * missing value.
         */
        private int Id;
        private String Title;
        /**
         * PublishTime and DealTime are kept as text; nothing here parses them.
         */
        private String PublishTime;
        private String Img;
        private String Source;
        private String Type;
        private String DealTime;
        /**
         * Stored as given; this class does not check that the value is "H" or anything else.
         */
        private String ContentType;
        private int TypeId;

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

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getDealTime() {
            return DealTime;
        }

        public void setDealTime(String DealTime) {
            this.DealTime = DealTime;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String ContentType) {
            this.ContentType = ContentType;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }
    }
}
