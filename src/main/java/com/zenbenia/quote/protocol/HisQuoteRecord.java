/*
 * Decodes one 80-byte day or minute bar and converts it to the HisQuoteData bean. The byte
 * constructor reads the fields in wire order and leaves contractNo, dataType and periodType at
 * their defaults for the caller to set. The no-arg constructor gives a record whose BigInteger
 * fields start at zero.
 */
package com.zenbenia.quote.protocol;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.ParseUtil;

import java.math.BigInteger;

/**
 * One history bar (day or minute). Wire record, 80 bytes, little-endian:
 * u64 dateTime (yyyyMMddHHmmssSSS) | u32 tradeDate (yyyyMMdd) | u32 bucketIndex (minute of the
 * trade day) | f64 last | f64 open | f64 high | f64 low | f64 settle | u64 totalQty | u64 volume |
 * u64 position.
 */
public class HisQuoteRecord extends ContractRef {
    /**
     * The size adds up as 8 + 4 + 4 + 5×8 + 3×8 = 80 bytes.
     */
    public static final int SIZE = 80;

    public char dataType;
    public char periodType;
    public long tradeDate;
    public int bucketIndex;
    public BigInteger dateTime = BigInteger.ZERO;
    public BigInteger totalQty = BigInteger.ZERO;
    public BigInteger volume = BigInteger.ZERO;
    public BigInteger position = BigInteger.ZERO;
    public double lastPrice;
    public double openPrice;
    public double highPrice;
    public double lowPrice;
    public double settlePrice;

    public HisQuoteRecord() {
    }

    public HisQuoteRecord(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        dateTime = BigInteger.valueOf(p.getLong());
        tradeDate = p.getUnsignedInt();
        // bucketIndex is read as a signed int, unlike tradeDate, which is widened from an unsigned
        // 32-bit value into a long.
        bucketIndex = p.getInt();
        lastPrice = p.getDouble();
        openPrice = p.getDouble();
        highPrice = p.getDouble();
        lowPrice = p.getDouble();
        settlePrice = p.getDouble();
        totalQty = BigInteger.valueOf(p.getLong());
        volume = BigInteger.valueOf(p.getLong());
        position = BigInteger.valueOf(p.getLong());
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public BigInteger getDateTimeStamp() {
        return dateTime;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public BigInteger getTotalQty() {
        return totalQty;
    }

    public BigInteger getPosition() {
        return position;
    }

    public HisQuoteData toHisQuoteData() {
        HisQuoteData data = new HisQuoteData();
        // The BigInteger fields are public and may be set to null, so a null is replaced by zero,
        // and a null stamp by "0", rather than passed on. The bar's last price becomes the bean's
        // close price.
        data.setDateTimeStamp(dateTime == null ? "0" : dateTime.toString());
        data.setOpenPrice(openPrice);
        data.setClosePrice(lastPrice);
        data.setHighPrice(highPrice);
        data.setLowPrice(lowPrice);
        data.setSettlePrice(settlePrice);
        data.setVolume(volume == null ? BigInteger.ZERO : volume);
        data.setTotalQty(totalQty == null ? BigInteger.ZERO : totalQty);
        data.setPosition(position == null ? BigInteger.ZERO : position);
        return data;
    }
}
