/*
 * Entity for one contract's quote row, holding its ID, CHSName, prices, change, change rate and
 * quantities as strings, plus a BigInteger timestamp. fastjson JSONField annotations on the
 * getters pin the JSON keys to the capitalised names. The two getters without an annotation use
 * fastjson's default naming instead.
 */
package com.example.myzce.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigInteger;

//实体类
public class ContactAllData {
    private String ContractId;//合约ID
    private String CHSName;
    String LastPrice;//成交价
    String preSettlePrice;//昨日结算价
    String UpDown;//涨跌
    String amountOfIncrease;//涨跌幅
    String TotalQty;//总持仓量
    String PositionQty;//持仓量
    /**
     * BigInteger, so timestamps beyond the long range still fit.
     */
    private BigInteger DataTimestamp;

    /**
     * Binds the JSON key ContractId to this property, both when reading and when writing.
     */
    @JSONField(name = "ContractId")
    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    @JSONField(name = "CHSName")
    public String getCHSName() {
        return CHSName;
    }

    public void setCHSName(String CHSName) {
        this.CHSName = CHSName;
    }

    @JSONField(name = "LastPrice")
    public String getLastPrice() {
        return LastPrice;
    }

    public void setLastPrice(String lastPrice) {
        LastPrice = lastPrice;
    }

    /**
     * No JSONField here, so fastjson uses its default name derived from the getter.
     */
    public String getPreSettlePrice() {
        return preSettlePrice;
    }

    public void setPreSettlePrice(String preSettlePrice) {
        this.preSettlePrice = preSettlePrice;
    }

    @JSONField(name = "UpDown")
    public String getUpDown() {
        return UpDown;
    }

    public void setUpDown(String upDown) {
        UpDown = upDown;
    }

    /**
     * Also unannotated, so its key follows fastjson's default naming like preSettlePrice.
     */
    public String getAmountOfIncrease() {
        return amountOfIncrease;
    }

    public void setAmountOfIncrease(String amountOfIncrease) {
        this.amountOfIncrease = amountOfIncrease;
    }

    /**
     * Prices and quantities stay strings, so no rounding happens here, and any arithmetic needs
     * parsing first.
     */
    @JSONField(name = "TotalQty")
    public String getTotalQty() {
        return TotalQty;
    }

    public void setTotalQty(String totalQty) {
        TotalQty = totalQty;
    }

    @JSONField(name = "PositionQty")
    public String getPositionQty() {
        return PositionQty;
    }

    public void setPositionQty(String positionQty) {
        PositionQty = positionQty;
    }

    @JSONField(name = "DataTimestamp")
    public BigInteger getDataTimestamp() {
        return DataTimestamp;
    }

    /**
     * Whatever the parameter is called, the value is stored as DataTimestamp.
     */
    public void setDataTimestamp(BigInteger mTradeDay) {
        this.DataTimestamp = mTradeDay;
    }
}
