/*
 * Mutable request for a new monitor order on one contract of a user, with a price band, a
 * change-width band, a count code and a trigger mode. The setters store values unchecked, so
 * nothing here ensures that a minimum is below its maximum.
 */
package com.zenbenia.data.bean.quote;

/**
 * New monitor order: price and change-width bounds on a contract.
 */
public class MonitorOrderInsert {
    private String userNo;
    private String contractNo;
    /**
     * The doubles default to 0.0, so a bound that was never set reads as zero rather than as
     * missing.
     */
    private double priceMax1;
    private double priceMin1;
    private double growthWidthMax;
    private double growthWidthMin;
    private char monitorNum;
    private char triggerMode;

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

    public double getPriceMax1() {
        return this.priceMax1;
    }

    public void setPriceMax1(double priceMax1) {
        this.priceMax1 = priceMax1;
    }

    public double getPriceMin1() {
        return this.priceMin1;
    }

    public void setPriceMin1(double priceMin1) {
        this.priceMin1 = priceMin1;
    }

    public double getGrowthWidthMax() {
        return this.growthWidthMax;
    }

    public void setGrowthWidthMax(double growthWidthMax) {
        this.growthWidthMax = growthWidthMax;
    }

    public double getGrowthWidthMin() {
        return this.growthWidthMin;
    }

    public void setGrowthWidthMin(double growthWidthMin) {
        this.growthWidthMin = growthWidthMin;
    }

    public char getMonitorNum() {
        return this.monitorNum;
    }

    public void setMonitorNum(char monitorNum) {
        this.monitorNum = monitorNum;
    }

    public char getTriggerMode() {
        return this.triggerMode;
    }

    public void setTriggerMode(char triggerMode) {
        this.triggerMode = triggerMode;
    }
}
