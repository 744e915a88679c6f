/*
 * Immutable record of one historical tick, built in a single constructor call and read back field
 * by field; it checks nothing, so a null stamp is stored as given.
 */
package com.zenbenia.data.bean.quote;

import java.math.BigInteger;

/**
 * One tick: trade date (epoch ms of the trade day), stamp yyyyMMddHHmmssSSS, price, quantity and
 * position change.
 */
public final class HisDetailData {
    private final long tradeDate;
    /**
     * Kept as a BigInteger, so stamps must be compared with compareTo or equals, never with ==.
     */
    private final BigInteger dateTimeStamp;
    private final double lastPrice;
    private final long lastQty;
    /**
     * A signed int, so it can carry a decrease as well as an increase.
     */
    private final int positionChg;
    private final double buyPrice;
    private final double sellPrice;

    public HisDetailData(long tradeDate, BigInteger dateTimeStamp, double lastPrice, long lastQty,
                         int positionChg, double buyPrice, double sellPrice) {
        this.tradeDate = tradeDate;
        this.dateTimeStamp = dateTimeStamp;
        this.lastPrice = lastPrice;
        this.lastQty = lastQty;
        this.positionChg = positionChg;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public BigInteger getDateTimeStamp() {
        return dateTimeStamp;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public long getLastQty() {
        return lastQty;
    }

    public int getPositionChg() {
        return positionChg;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }
}
