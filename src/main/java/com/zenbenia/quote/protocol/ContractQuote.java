/*
 * Keeps the latest market snapshot of one contract and refreshes it in place from a 386-byte wire
 * record. The caller reads or skips the 51-byte contract number, then calls update with the parser
 * placed on the rest of the record. update and copy hold the same object lock, so copy yields one
 * consistent snapshot even while another thread is updating. Prices become null where the wire
 * carries NaN, and quantities become BigInteger values. The five bid and five ask levels fill
 * fixed arrays that are reused across updates.
 */
package com.zenbenia.quote.protocol;

import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.util.ParseUtil;

import java.math.BigInteger;

/**
 * The latest snapshot of a contract. Wire record, 386 bytes, little-endian (a NaN price means
 * "none"): str51 contractNo | u64 dateTime | u32 tradeDate | f64 preSettle, preClose, open, high,
 * low, last, settle, limitUp, limitDown, average | u64 lastQty, totalQty, position, prePosition,
 * totalBidQty, totalAskQty | f64 impliedVolatility, delta, gamma | u8 depth |
 * 5 x (f64 bid, u64 bidQty, u8 implied) | 5 x (f64 ask, u64 askQty, u8 implied).
 */
public final class ContractQuote {
    /**
     * The size adds up as 51 + 8 + 4 + 10×8 + 6×8 + 3×8 + 1 + 2×5×(8+8+1) = 386 bytes.
     */
    public static final int SIZE = 386;
    public static final int DEPTH = 5;

    public final Contract contract;
    public long dateTime;
    public long tradeDate;
    public Double preSettlePrice, preClosePrice, openPrice, highPrice, lowPrice, lastPrice,
            settlePrice, limitUpPrice, limitDownPrice, averagePrice;
    public BigInteger lastQty, totalQty, position, prePosition, totalBidQty, totalAskQty;
    /**
     * The greeks stay raw doubles, so a NaN from the wire is kept as NaN rather than turned into
     * null like the prices.
     */
    public double volatility = Double.NaN, delta = Double.NaN, gamma = Double.NaN;
    /**
     * This is the number of book levels the record reports as filled, capped at DEPTH; array
     * entries past it still hold whatever the record carried.
     */
    public int depth;
    public final double[] bidPrice = new double[DEPTH];
    public final double[] askPrice = new double[DEPTH];
    public final BigInteger[] bidQty = new BigInteger[DEPTH];
    public final BigInteger[] askQty = new BigInteger[DEPTH];
    public final boolean[] bidImplied = new boolean[DEPTH];
    public final boolean[] askImplied = new boolean[DEPTH];

    public ContractQuote(Contract contract) {
        this.contract = contract;
    }

    /**
     * Turns the NaN "no price" marker into null, so callers can test for a missing price without
     * Double.isNaN.
     */
    private static Double price(ParseUtil p) {
        double d = p.getDouble();
        return Double.isNaN(d) ? null : d;
    }

    private static BigInteger qty(ParseUtil p) {
        return BigInteger.valueOf(p.getLong());
    }

    /** Takes one snapshot record (contractNo already read or skipped by the caller). */
    public synchronized void update(ParseUtil p) {
        dateTime = p.getLong();
        tradeDate = p.getUnsignedInt();
        preSettlePrice = price(p);
        preClosePrice = price(p);
        openPrice = price(p);
        highPrice = price(p);
        lowPrice = price(p);
        lastPrice = price(p);
        settlePrice = price(p);
        limitUpPrice = price(p);
        limitDownPrice = price(p);
        averagePrice = price(p);
        lastQty = qty(p);
        totalQty = qty(p);
        position = qty(p);
        prePosition = qty(p);
        totalBidQty = qty(p);
        totalAskQty = qty(p);
        volatility = p.getDouble();
        delta = p.getDouble();
        gamma = p.getDouble();
        // The depth byte is capped at 5, so a value of 7 gives 5. Both loops below still read all
        // five levels, because the record has a fixed size and reading fewer would shift every
        // later read off its field.
        depth = Math.min(p.getChar(), DEPTH);
        for (int i = 0; i < DEPTH; i++) {
            bidPrice[i] = p.getDouble();
            bidQty[i] = qty(p);
            bidImplied[i] = p.getBool();
        }
        for (int i = 0; i < DEPTH; i++) {
            askPrice[i] = p.getDouble();
            askQty[i] = qty(p);
            askImplied[i] = p.getBool();
        }
    }

    public synchronized ContractQuote copy() {
        ContractQuote q = new ContractQuote(contract);
        q.dateTime = dateTime;
        q.tradeDate = tradeDate;
        q.preSettlePrice = preSettlePrice;
        q.preClosePrice = preClosePrice;
        q.openPrice = openPrice;
        q.highPrice = highPrice;
        q.lowPrice = lowPrice;
        q.lastPrice = lastPrice;
        q.settlePrice = settlePrice;
        q.limitUpPrice = limitUpPrice;
        q.limitDownPrice = limitDownPrice;
        q.averagePrice = averagePrice;
        q.lastQty = lastQty;
        q.totalQty = totalQty;
        q.position = position;
        q.prePosition = prePosition;
        q.totalBidQty = totalBidQty;
        q.totalAskQty = totalAskQty;
        q.volatility = volatility;
        q.delta = delta;
        q.gamma = gamma;
        q.depth = depth;
        // The arrays are final and update overwrites them in place, so their elements are copied
        // rather than the arrays being shared. The BigInteger elements are immutable, so sharing
        // them is fine.
        System.arraycopy(bidPrice, 0, q.bidPrice, 0, DEPTH);
        System.arraycopy(askPrice, 0, q.askPrice, 0, DEPTH);
        System.arraycopy(bidQty, 0, q.bidQty, 0, DEPTH);
        System.arraycopy(askQty, 0, q.askQty, 0, DEPTH);
        System.arraycopy(bidImplied, 0, q.bidImplied, 0, DEPTH);
        System.arraycopy(askImplied, 0, q.askImplied, 0, DEPTH);
        return q;
    }

    public Double getLastPrice() {
        return lastPrice;
    }

    public Double getOpenPrice() {
        return openPrice;
    }

    public Double getHighPrice() {
        return highPrice;
    }

    public Double getLowPrice() {
        return lowPrice;
    }

    public Double getSettlePrice() {
        return settlePrice;
    }

    public BigInteger getPosition() {
        return position;
    }
}
