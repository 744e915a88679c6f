/*
 * Holds a search reply: a numeric code and a list of SearchInfo hits. Each hit describes one
 * result with its ids, title, source, times, image, link and click count. The code, the list and
 * every hit field are plain get/set pairs with no checks.
 */
package com.example.myzce.data;

import java.util.ArrayList;
import java.util.List;

public class SearchRspBeans {
    private int code;
    /**
     * Starts as an empty list, so a fresh instance returns an empty list rather than null. setData
     * replaces it with the list it is given, null included, without copying.
     */
    private List<SearchInfo> data = new ArrayList<SearchInfo>();


    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(List<SearchInfo> data) {
        this.data = data;
    }

    public List<SearchInfo> getData() {
        return data;
    }

    /**
     * Not static, so code that creates one needs an enclosing reply, as in reply.new SearchInfo().
     * Id and TypeId are separate ints, and both are 0 when unset.
     */
    public class SearchInfo {
        private int ClickCount;
        private String ContentType;
        private String DealTime;
        private int Id;
        private String Img;
        /**
         * A string rather than a boolean, so callers compare its text.
         */
        private String IsSign;
        private String PublishTime;
        private String Source;
        private String Title;
        private String Type;
        private int TypeId;
        /**
         * Held as a plain string; nothing here checks that it is a well-formed link.
         */
        private String Url;
        public void setClickCount(int ClickCount) {
            this.ClickCount = ClickCount;
        }

        public int getClickCount() {
            return ClickCount;
        }

        public void setContentType(String ContentType) {
            this.ContentType = ContentType;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setDealTime(String DealTime) {
            this.DealTime = DealTime;
        }

        public String getDealTime() {
            return DealTime;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getId() {
            return Id;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getImg() {
            return Img;
        }

        public void setIsSign(String IsSign) {
            this.IsSign = IsSign;
        }

        public String getIsSign() {
            return IsSign;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public String getSource() {
            return Source;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitle() {
            return Title;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getType() {
            return Type;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getUrl() {
            return Url;
        }

    }

}
