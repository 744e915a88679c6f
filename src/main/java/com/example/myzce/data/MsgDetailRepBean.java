/*
 * Holds the reply to an acountNoticeDetail POST: a numeric code plus one notice's details in
 * DataBean. It also declares the Retrofit call that sends a MsgDetailReqBean with an Authorization
 * header and parses the reply into this type. Callers build the request, execute or enqueue the
 * Call, and then read getCode and getData.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class MsgDetailRepBean {

    /**
     * An int, so it reads 0 until set; nothing in this class says which values mean success.
     */
    private int code;
    /**
     * Null until set, so check it before reading any notice field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("acountNoticeDetail")
        Call<MsgDetailRepBean> getCall(@Header("Authorization") String Authorization, @Body MsgDetailReqBean bean);
    }

    /**
     * Static, so it can be created without an enclosing reply object. Id and ClickCount are ints
     * that default to 0, while PublishTime and DealTime stay unparsed strings.
     */
    public static class DataBean {

        private int ClickCount;
        private String Content;
        private String DealTime;
        private int Id;
        private String PublishTime;
        private String Source;
        private String Title;

        public int getClickCount() {
            return ClickCount;
        }

        public void setClickCount(int ClickCount) {
            this.ClickCount = ClickCount;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getDealTime() {
            return DealTime;
        }

        public void setDealTime(String DealTime) {
            this.DealTime = DealTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
