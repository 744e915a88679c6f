package com.zenbenia.data.bean.quote;

/**
 * Request to act on one monitor order of a user.
 */
public class MonitorOrderAction {
    private String userNo;
    private String contractNo;
    private String orderNo;
    /**
     * A single char code stored as given; no values are checked here.
     */
    private char orderActionType;

    public String getUserNo() {
        return this.userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public char getOrderActionType() {
        return this.orderActionType;
    }

    public void setOrderActionType(char orderActionType) {
        this.orderActionType = orderActionType;
    }
}
