/*
 * Mutable bean for one commodity of the code table, with a display name, price scaling values, a
 * tick size and optional links to another Commodity and a Contract; every setter stores its
 * argument as given, with no validation.
 */
package com.zenbenia.data.bean.quote;

/**
 * A commodity of the code table, e.g. "ZCE|F|SR" (futures) or "ZCE|O|SR" (options).
 */
public final class Commodity {
    private String commodityNo;
    private String commodityName;
    /**
     * Starts at 1, not 0, so a commodity whose setter was never called still holds a nonzero value
     * here; the same goes for priceMultiple.
     */
    private int priceDeno = 1;
    private float priceMultiple = 1;
    private double tickPrice;
    /**
     * Links to other objects, not copies; both stay null until set.
     */
    private Commodity targetCommodity1;
    private Contract targetContract1;

    public String getCommodityNo() {
        return commodityNo;
    }

    public void setCommodityNo(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getPriceDeno() {
        return priceDeno;
    }

    public void setPriceDeno(int priceDeno) {
        this.priceDeno = priceDeno;
    }

    public float getPriceMultiple() {
        return priceMultiple;
    }

    public void setPriceMultiple(float priceMultiple) {
        this.priceMultiple = priceMultiple;
    }

    public double getTickPrice() {
        return tickPrice;
    }

    public void setTickPrice(double tickPrice) {
        this.tickPrice = tickPrice;
    }

    public Commodity getTargetCommodity1() {
        return targetCommodity1;
    }

    public void setTargetCommodity1(Commodity targetCommodity1) {
        this.targetCommodity1 = targetCommodity1;
    }

    public Contract getTargetContract1() {
        return targetContract1;
    }

    public void setTargetContract1(Contract targetContract1) {
        this.targetContract1 = targetContract1;
    }
}
