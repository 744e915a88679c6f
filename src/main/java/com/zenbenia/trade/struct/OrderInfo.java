/*
 * Public mutable fields with no behavior or checks. Prices are doubles and the quantity is a long.
 * The many char fields hold single-character codes whose meanings are set by the code that fills
 * and reads them.
 */
package com.zenbenia.trade.struct;

/**
 * Order fields as entered on the client, turned into an OrderData by OrderDataConverter.
 */
public final class OrderInfo {
    public String companyNo;
    public String userNo;
    public String contractNo;
    public char orderType;
    public char orderWay;
    public String validTime;
    public char validType;
    public char direct;
    public char offset;
    public char hedge;
    public char strategyType;
    public double orderPrice;
    public double orderPriceOver;
    public long orderQty;
    public double triggerPrice;
    public char triggerMode;
    public char triggerCondition;
    public String timeCondition;
    /**
     * A second trigger of price, mode and condition, held beside the first trigger's triggerPrice,
     * triggerMode and triggerCondition.
     */
    public double triggerPrice2;
    public char triggerMode2;
    public char triggerCondition2;
    public char orderPriceType;
    public double stopPrice;
    public char stopPriceType;
    public char addOne;
    public char autoCloseFlag;
}
