package com.zenbenia.data.bean.trade;

import java.math.BigInteger;

public class OrderData {
    /**
     * Owner fields: the company, user, address and contract numbers, all strings stored as given.
     */
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    /**
     * Each of these char codes is a single character stored unchecked, and this class does not
     * interpret any of their values.
     */
    private char orderType;
    private char orderWay;
    private boolean riskOrder;
    private char validType;
    private String validTime;
    private char direct;
    private char offset;
    private char hedge;
    /**
     * Several numbers for the same order, kept as separate strings; nothing here keeps them
     * consistent with each other.
     */
    private String orderNo;
    private String localNo;
    private String systemNo;
    private String seatNo;
    private String insertNo;
    private int streamId;
    /**
     * First trigger: a price with mode and condition codes.
     */
    private double triggerPrice;
    private char triggerMode;
    private char triggerCondition;
    private char strategyType;
    private boolean addOne;
    private String parentNo;
    private String stParentNo;
    /**
     * Request ids are longs here, while MonitorOrderNotify keeps its request id as an int.
     */
    private long orderReqId;
    private long parentReqId;
    private char orderPriceType;
    private String timeCondition;
    /**
     * A second trigger set, independent of the first, with its own defaults until set.
     */
    private double triggerPrice2;
    private char triggerMode2;
    private char triggerCondition2;
    private char stopPriceType;
    private double stopPrice;
    private String sessionNo;
    private String orderRef;
    private boolean autoCloseFlag;
    /**
     * Set through setDeleted, whereas MatchData names its flag setter setIsDeleted.
     */
    private boolean deleted;
    /**
     * Date-time texts kept as strings, with no format checked here.
     */
    private String insertDateTime;
    private String updateDateTime;
    private double orderPrice;
    private double orderPriceOver;
    /**
     * Quantities are BigInteger and start null, unlike the prices, which start at 0.0.
     */
    private BigInteger orderQty;
    private String updateNo;
    /**
     * The fill price and quantity are stored apart from the order price and quantity above.
     */
    private double matchPrice;
    private BigInteger matchQty;
    /**
     * State and error code are among the few fields with getters; errorText can be set but not
     * read here.
     */
    private char orderState;
    private int errorCode;
    private String errorText;

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public char getOrderType() {
        return orderType;
    }

    public void setOrderType(char orderType) {
        this.orderType = orderType;
    }

    public void setOrderWay(char orderWay) {
        this.orderWay = orderWay;
    }

    public void setRiskOrder(boolean riskOrder) {
        this.riskOrder = riskOrder;
    }

    public void setValidType(char validType) {
        this.validType = validType;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setDirect(char direct) {
        this.direct = direct;
    }

    public void setOffset(char offset) {
        this.offset = offset;
    }

    public void setHedge(char hedge) {
        this.hedge = hedge;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setLocalNo(String localNo) {
        this.localNo = localNo;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setInsertNo(String insertNo) {
        this.insertNo = insertNo;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public void setTriggerMode(char triggerMode) {
        this.triggerMode = triggerMode;
    }

    public void setTriggerCondition(char triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public void setStrategyType(char strategyType) {
        this.strategyType = strategyType;
    }

    public void setAddOne(boolean addOne) {
        this.addOne = addOne;
    }

    public void setParentNo(String parentNo) {
        this.parentNo = parentNo;
    }

    public void setStParentNo(String stParentNo) {
        this.stParentNo = stParentNo;
    }

    public void setOrderReqId(long orderReqId) {
        this.orderReqId = orderReqId;
    }

    public void setParentReqId(long parentReqId) {
        this.parentReqId = parentReqId;
    }

    public void setOrderPriceType(char orderPriceType) {
        this.orderPriceType = orderPriceType;
    }

    public void setTimeCondition(String timeCondition) {
        this.timeCondition = timeCondition;
    }

    public void setTriggerPrice2(double triggerPrice2) {
        this.triggerPrice2 = triggerPrice2;
    }

    public void setTriggerMode2(char triggerMode2) {
        this.triggerMode2 = triggerMode2;
    }

    public void setTriggerCondition2(char triggerCondition2) {
        this.triggerCondition2 = triggerCondition2;
    }

    public void setStopPriceType(char stopPriceType) {
        this.stopPriceType = stopPriceType;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setSessionNo(String sessionNo) {
        this.sessionNo = sessionNo;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setAutoCloseFlag(boolean autoCloseFlag) {
        this.autoCloseFlag = autoCloseFlag;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderPriceOver(double orderPriceOver) {
        this.orderPriceOver = orderPriceOver;
    }

    public void setOrderQty(BigInteger orderQty) {
        this.orderQty = orderQty;
    }

    public void setUpdateNo(String updateNo) {
        this.updateNo = updateNo;
    }

    public void setMatchPrice(double matchPrice) {
        this.matchPrice = matchPrice;
    }

    public void setMatchQty(BigInteger matchQty) {
        this.matchQty = matchQty;
    }

    public char getOrderState() {
        return orderState;
    }

    public void setOrderState(char orderState) {
        this.orderState = orderState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
