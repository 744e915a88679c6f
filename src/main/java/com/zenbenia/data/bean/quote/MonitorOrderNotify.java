/*
 * Mutable notification of a monitor order's new state, filled through setters. Only orderReqId,
 * orderNo and orderState have getters here; contractNo, dateTime, errorCode and errorText can be
 * set but not read back through this class.
 */
package com.zenbenia.data.bean.quote;

/**
 * State change of a monitor order, sent by the server.
 */
public class MonitorOrderNotify {
    private String contractNo;
    /**
     * An int, unlike the long request ids held by OrderData.
     */
    private int orderReqId;
    private String orderNo;
    private String dateTime;
    private char orderState;
    private int errorCode;
    private String errorText;

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public int getOrderReqId() {
        return this.orderReqId;
    }

    public void setOrderReqId(int orderReqId) {
        this.orderReqId = orderReqId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public char getOrderState() {
        return this.orderState;
    }

    public void setOrderState(char orderState) {
        this.orderState = orderState;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
