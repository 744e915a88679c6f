/*
 * A mutable holder for one trade login: company, address type, user number, trade date and the
 * TradeApi object that serves it. Every field starts null, and each setter stores its value as
 * given, without checks, so a reader may see any mix of set and unset fields.
 */
package com.zenbenia.data.bean.trade;

import com.zenbenia.trade.TradeApi;

public class TradeLogin {
    private String companyNo;
    private String companyName;
    private String addrTypeNo;
    private String addrTypeName;
    private String userNo;
    /**
     * Keeps the reference exactly as passed in; this bean never creates, calls or releases the
     * TradeApi.
     */
    private TradeApi tradeApi;
    /**
     * Kept as free text; no date format is enforced here.
     */
    private String tradeDate;

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddrTypeNo() {
        return addrTypeNo;
    }

    public void setAddrTypeNo(String addrTypeNo) {
        this.addrTypeNo = addrTypeNo;
    }

    public String getAddrTypeName() {
        return addrTypeName;
    }

    public void setAddrTypeName(String addrTypeName) {
        this.addrTypeName = addrTypeName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public TradeApi getTradeApi() {
        return tradeApi;
    }

    public void setTradeApi(TradeApi tradeApi) {
        this.tradeApi = tradeApi;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
