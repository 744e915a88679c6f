/*
 * Mutable bar record for charts, holding prices, volume figures, a period index and optional links
 * to the previous bar and to a list of MACD values. isValidity treats a bar as usable only when it
 * holds a positive close. equalDataWithPeriod matches bars by index alone, which lets a caller
 * decide whether an incoming bar belongs to an existing period or starts a new one.
 */
package com.zenbenia.data.bean.quote;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * One bar of a K-line or time-share chart. The stamp is yyyyMMddHHmmssSSS; index is the period key
 * the bar was merged under.
 */
public class HisQuoteData {
    private String dateTimeStamp;
    private double openPrice;
    private double closePrice;
    private double highPrice;
    private double lowPrice;
    private double settlePrice;
    private double avgPrice;
    /**
     * The three quantity fields start at BigInteger.ZERO rather than null, so arithmetic on a
     * fresh bar works; a setter can still store null.
     */
    private BigInteger volume = BigInteger.ZERO;
    private BigInteger totalQty = BigInteger.ZERO;
    private BigInteger position = BigInteger.ZERO;
    private long index;
    /**
     * A reference to another bar, not a copy; chaining bars this way keeps every earlier bar
     * reachable for as long as the newest one is held.
     */
    private HisQuoteData preKlineEntity;
    /**
     * Null until set; the getter returns the stored list itself, so changes made to it show up in
     * this bar.
     */
    private ArrayList<Double> macdIndex;

    public HisQuoteData() {
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(double settlePrice) {
        this.settlePrice = settlePrice;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public BigInteger getVolume() {
        return volume;
    }

    public void setVolume(BigInteger volume) {
        this.volume = volume;
    }

    public BigInteger getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(BigInteger totalQty) {
        this.totalQty = totalQty;
    }

    public BigInteger getPosition() {
        return position;
    }

    public void setPosition(BigInteger position) {
        this.position = position;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public HisQuoteData getPreKlineEntity() {
        return preKlineEntity;
    }

    public void setPreKlineEntity(HisQuoteData preKlineEntity) {
        this.preKlineEntity = preKlineEntity;
    }

    public ArrayList<Double> getMACDIndex() {
        return macdIndex;
    }

    public void setMACDIndex(ArrayList<Double> macdIndex) {
        this.macdIndex = macdIndex;
    }

    /** A bar that carries a price. */
    public boolean isValidity() {
        // A fresh bar has close 0.0 and so stays invalid until a positive close is set; zero,
        // negative and NaN closes all fail.
        return closePrice > 0 && !Double.isNaN(closePrice);
    }

    /** True when both bars fall in the same period. */
    public boolean equalDataWithPeriod(HisQuoteData other) {
        // Only index is compared, not the stamp or the prices; two bars whose index was never set
        // both hold 0 and match.
        return other != null && other.index == index;
    }
}
