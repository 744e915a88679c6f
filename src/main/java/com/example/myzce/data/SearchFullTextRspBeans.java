/*
 * Holds the searchFullText reply: a code, an error message and a list of hits. Each hit is a
 * DataBean, and its title and SerialId sit one level down in a SourceBean.
 */
package com.example.myzce.data;

import java.util.List;

/**
 * Reply to searchFullText. Each hit holds the page path toUrl and, in _source, the title and the
 * SerialId that completes that path.
 */
public class SearchFullTextRspBeans {
    private int code;
    private String errorMsg;
    /**
     * Null until setData runs; getData returns the stored list itself.
     */
    private List<DataBean> data;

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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String toUrl;
        /**
         * Accessed through get_source and set_source. A hit whose source is never set returns null
         * here, so reading its title needs a null check first.
         */
        private SourceBean _source;

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }

        public String getToUrl() {
            return toUrl;
        }

        public void set_source(SourceBean _source) {
            this._source = _source;
        }

        public SourceBean get_source() {
            return _source;
        }
    }

    public static class SourceBean {
        private String Title;
        private String SerialId;

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitle() {
            return Title;
        }

        public void setSerialId(String SerialId) {
            this.SerialId = SerialId;
        }

        public String getSerialId() {
            return SerialId;
        }
    }
}
