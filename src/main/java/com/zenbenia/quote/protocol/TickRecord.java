package com.zenbenia.quote.protocol;

import com.zenbenia.data.util.ParseUtil;

import java.math.BigInteger;

/**
 * One tick. Wire record, 64 bytes, little-endian: u64 dateTime | u32 tradeDate | f64 last |
 * u64 lastQty | i32 positionChg | f64 buy | f64 sell | u64 totalQty | u64 position.
 */
public final class TickRecord extends ContractRef {
    public static final int SIZE = 64;

    public final BigInteger dateTime;
    public final long tradeDate;
    public final double lastPrice;
    public final long lastQty;
    public final int positionChg;
    public final double buyPrice;
    public final double sellPrice;
    public final BigInteger totalQty;
    public final BigInteger position;

    public TickRecord(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        dateTime = BigInteger.valueOf(p.getLong());
        tradeDate = p.getUnsignedInt();
        lastPrice = p.getDouble();
        lastQty = p.getLong();
        positionChg = p.getInt();
        buyPrice = p.getDouble();
        sellPrice = p.getDouble();
        totalQty = BigInteger.valueOf(p.getLong());
        position = BigInteger.valueOf(p.getLong());
    }
}
