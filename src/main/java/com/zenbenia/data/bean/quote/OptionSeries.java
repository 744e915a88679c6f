/*
 * Mutable record of one option series: its number, the underlying contract, its commodity and an
 * expiry held as a long that starts at 0.
 */
package com.zenbenia.data.bean.quote;

/**
 * An option series, e.g. "ZCE|O|SR|2405", with its underlying contract.
 */
public final class OptionSeries {
    private String seriesNo;
    /**
     * Both links refer to shared objects, not copies, and stay null until set.
     */
    private Contract targetContract;
    private Commodity commodity;
    private long expiryDate;

    public String getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public Contract getTargetContract() {
        return targetContract;
    }

    public void setTargetContract(Contract targetContract) {
        this.targetContract = targetContract;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }
}
