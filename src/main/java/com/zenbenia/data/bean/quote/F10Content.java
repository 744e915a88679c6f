/*
 * Read-only holder of sixteen raw text fields on a contract's trading rules, such as units, tick,
 * price limit, margin, contract months, trading hours, last trading and delivery dates, delivery
 * terms, trade code and exchange. The class declares getters only, so nothing in it assigns these
 * fields; each getter returns whatever the field holds, which is null by default.
 */
package com.zenbenia.data.bean.quote;

/**
 * F10 contract information (texts as the news source gives them).
 */
public final class F10Content {
    /**
     * Every value stays a string; figures such as the tick or margin are not parsed or checked, so
     * readers must handle null and free-form text.
     */
    private String newsTradeCommodityName;
    private String newsUnit;
    private String newsOffUnit;
    private String newsTick;
    private String newsRaisingLimit;
    private String newsTradingMargin;
    private String newsContractMonth;
    private String newsTradingTime;
    private String newsLastTradingDate;
    private String newsLastDeliveryDate;
    private String newsDeliveryGrade;
    private String newsDeliverySite;
    private String newsDeliveryMethod;
    private String newsDeliveryUnit;
    private String newsTradeCode;
    private String newsExchange;

    public String getNewsTradeCommodityName() {
        return newsTradeCommodityName;
    }

    public String getNewsUnit() {
        return newsUnit;
    }

    public String getNewsOffUnit() {
        return newsOffUnit;
    }

    public String getNewsTick() {
        return newsTick;
    }

    public String getNewsRaisingLimit() {
        return newsRaisingLimit;
    }

    public String getNewsTradingMargin() {
        return newsTradingMargin;
    }

    public String getNewsContractMonth() {
        return newsContractMonth;
    }

    public String getNewsTradingTime() {
        return newsTradingTime;
    }

    public String getNewsLastTradingDate() {
        return newsLastTradingDate;
    }

    public String getNewsLastDeliveryDate() {
        return newsLastDeliveryDate;
    }

    public String getNewsDeliveryGrade() {
        return newsDeliveryGrade;
    }

    public String getNewsDeliverySite() {
        return newsDeliverySite;
    }

    public String getNewsDeliveryMethod() {
        return newsDeliveryMethod;
    }

    public String getNewsDeliveryUnit() {
        return newsDeliveryUnit;
    }

    public String getNewsTradeCode() {
        return newsTradeCode;
    }

    public String getNewsExchange() {
        return newsExchange;
    }
}
