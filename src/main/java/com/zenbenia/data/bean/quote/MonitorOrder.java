package com.zenbenia.data.bean.quote;

public class MonitorOrder {
    private String contractNo;
    /**
     * getData and setData pass the array reference itself, so element changes made through either
     * side are seen by the other.
     */
    private MonitorStateData[] data;
    /**
     * Defaults to 0 until set; errorText is stored separately and is not kept in step with it.
     */
    private int errorCode;
    private String errorText;
    /**
     * Nothing keeps the min at or below the max: setting min 5.0 and max 2.0 stores both as given.
     */
    private double growthWidthMax;
    private double growthWidthMin;
    /**
     * Both timestamps stay plain strings; no format is parsed or checked here.
     */
    private String insertDateTime;
    private char monitorNum;
    private String monitorRemark;
    private String orderNo;
    private char orderState;
    /**
     * Like the growth-width pair, these bounds are stored without any ordering check.
     */
    private double priceMax1;
    private double priceMin1;
    private String updateDateTime;
    private String userNo;

    public String getContractNo() {
        return this.contractNo;
    }

    public MonitorStateData[] getData() {
        return this.data;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public double getGrowthWidthMax() {
        return this.growthWidthMax;
    }

    public double getGrowthWidthMin() {
        return this.growthWidthMin;
    }

    public String getInsertDateTime() {
        return this.insertDateTime;
    }

    public char getMonitorNum() {
        return this.monitorNum;
    }

    public String getMonitorRemark() {
        return this.monitorRemark;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public char getOrderState() {
        return this.orderState;
    }

    public double getPriceMax1() {
        return this.priceMax1;
    }

    public double getPriceMin1() {
        return this.priceMin1;
    }

    public String getUpdateDateTime() {
        return this.updateDateTime;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public void setData(MonitorStateData[] data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setGrowthWidthMax(double growthWidthMax) {
        this.growthWidthMax = growthWidthMax;
    }

    public void setGrowthWidthMin(double growthWidthMin) {
        this.growthWidthMin = growthWidthMin;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public void setMonitorNum(char monitorNum) {
        this.monitorNum = monitorNum;
    }

    public void setMonitorRemark(String monitorRemark) {
        this.monitorRemark = monitorRemark;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderState(char orderState) {
        this.orderState = orderState;
    }

    public void setPriceMax1(double priceMax1) {
        this.priceMax1 = priceMax1;
    }

    public void setPriceMin1(double priceMin1) {
        this.priceMin1 = priceMin1;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
