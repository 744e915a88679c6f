/*
 * Models the commodityList reply, an integer code plus a list of CommodityData entries, and
 * declares the Retrofit call that fetches it. GetRequest_Interface sends a JSON-typed POST with no
 * body, and the converter builds a CommodityBeans from the reply.
 */
package com.example.myzce.data;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CommodityBeans {
    /**
     * Status code of the reply; nothing in this class checks its value.
     */
    private int code;
    /**
     * Stays null until set, so callers should check it before iterating.
     */
    private List<CommodityData> data;

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return this.code;
    }

    public void setData(List<CommodityData> data) {
        this.data = data;
    }
    public List<CommodityData> getData() {
        return this.data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CommodityBeans. It holds
     * one commodity's names, ID, type, URL and option as strings.
     */
    public class CommodityData {
        private String ChsName;
        private String CommodityId;
        private String CommodityName;
        private String CommodityType;
        private String CommodityUrl;
        private String Option;


        public void setChsName(String ChsName) {
            this.ChsName = ChsName;
        }

        public String getChsName() {
            return this.ChsName;
        }
        public void setCommodityId(String CommodityId) {
            this.CommodityId = CommodityId;
        }

        public String getCommodityId() {
            return this.CommodityId;
        }
        public void setCommodityName(String CommodityName) {
            this.CommodityName = CommodityName;
        }

        public String getCommodityName() {
            return this.CommodityName;
        }
        public void setCommodityType(String CommodityType) {
            this.CommodityType = CommodityType;
        }

        public String getCommodityType() {
            return this.CommodityType;
        }
        public void setCommodityUrl(String CommodityUrl) {
            this.CommodityUrl = CommodityUrl;
        }

        public String getCommodityUrl() {
            return this.CommodityUrl;
        }
        public void setOption(String Option) {
            this.Option = Option;
        }

        public String getOption() {
            return this.Option;
        }


    }
    /**
     * Retrofit resolves the relative path commodityList against its base URL. getCall returns a
     * Call that does nothing until it is executed or enqueued.
     */
    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("commodityList")
        Call<CommodityBeans> getCall();
    }
}
