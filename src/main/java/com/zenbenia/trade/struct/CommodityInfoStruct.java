/*
 * Decodes a received commodity record into fields, reading fixed-width strings, chars, doubles and
 * ints strictly in wire order. Instances are made only from bytes through fromBytes, and encoding
 * yields an empty array.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

public final class CommodityInfoStruct implements ApiStruct {

    private String exchangeNo;
    public  String contractName;
    private String commodityCode;
    public  String exchangeName;
    public  char   marketStatus;
    public  char   tradeStatus;
    public  double lastPrice;
    public  int    priceDigits;
    public  int    volumeMultiple;
    private char   commodityType;
    public  String commodityNo;
    public  String commodityName;
    public  double preSettlePrice;
    public  double preClosePrice;
    public  double upperLimit;
    public  double lowerLimit;
    public  double preOpenInterest;
    public  double openPrice;
    public  double settlePrice;
    public  int    decimalDigits;
    public  int    maxOrderQty;
    public  int    minOrderQty;
    private String settleGroup;

    /**
     * The constructor is private so that every instance is filled from a received record; callers
     * go through fromBytes.
     */
    private CommodityInfoStruct(final byte[] data) {
        byteToBean(data);
    }

    public static CommodityInfoStruct fromBytes(final byte[] data) {
        return new CommodityInfoStruct(data);
    }

    @Override
    public byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public void byteToBean(final byte[] data) {
        // Each read advances the wrapped buffer, so the statement order is the record layout.
        // Moving, adding or removing one line shifts every later field.
        final ParseUtil buf = ParseUtil.wrap(data);
        exchangeNo = buf.getString(11);
        contractName = buf.getString(51);
        commodityCode = buf.getString(21);
        exchangeName = buf.getString(31);
        marketStatus = buf.getChar();
        tradeStatus = buf.getChar();
        lastPrice = buf.getDouble();
        priceDigits = buf.getInt();
        volumeMultiple = buf.getInt();
        commodityType = buf.getChar();
        commodityNo = buf.getString(21);
        commodityName = buf.getString(21);
        // The seven doubles from preSettlePrice to settlePrice are contiguous and share one type.
        // Swapping two of these lines would silently exchange their values instead of failing.
        preSettlePrice = buf.getDouble();
        preClosePrice = buf.getDouble();
        upperLimit = buf.getDouble();
        lowerLimit = buf.getDouble();
        preOpenInterest = buf.getDouble();
        openPrice = buf.getDouble();
        settlePrice = buf.getDouble();
        decimalDigits = buf.getInt();
        maxOrderQty = buf.getInt();
        minOrderQty = buf.getInt();
        settleGroup = buf.getString(11);
    }
}
