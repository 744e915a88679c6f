/*
 * Holds the sendCIDCode reply: a numeric code, an error message and a data string, each with a
 * plain getter and setter.
 */
package com.example.myzce.data;

/**
 * Reply to sendCIDCode; data is only logged.
 */
public class GetuiCidRspBean {
    /**
     * An int, so it reads 0 when never set.
     */
    private int code;
    private String errorMsg;
    private String data;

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

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
