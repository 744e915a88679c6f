/*
 * Decodes an order return record received from the server into fields that
 * TradeDataCache.mergeOrder and mergePendingOrder copy into OrderData. byteToBean reads the record
 * strictly in wire order, turning 4-byte counts read through getUnsignedInt into long or
 * BigInteger values. The price arrives in one slot that sits before its price type, so it is held
 * in a local and assigned only after orderPriceType is read. This mirrors how OrderInsertStruct
 * chooses which price to write.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.math.BigInteger;

public final class OrderReturnStruct implements ApiStruct {

    private String     companyNo;
    private String     userNo;
    public String      contractNo;
    public char        orderType;
    public char        orderWay;
    public char        validType;
    public String      validTime;
    public boolean     riskOrder;
    public char        direct;
    public char        offset;
    public char        hedge;
    public double      orderPrice;
    public double      orderPriceOver;
    public BigInteger  orderQty;
    public double      triggerPrice;
    public char        triggerMode;
    public char        triggerCondition;
    private long       bizNo1;
    private long       bizNo2;
    private long       bizNo3;
    public char        strategyType;
    private int        stateFlag;
    private char       orderSource;
    private double     avgPrice;
    private BigInteger cancelQty;
    private char       cancelFlag;
    private String     tradeNo;
    private String     remarkText;
    public String      parentNo;
    private int        extraCode;
    public String      orderNo;
    public String      localNo;
    public String      systemNo;
    public String      seatNo;
    public String      insertNo;
    public String      insertDateTime;
    public String      updateNo;
    public String      updateDateTime;
    public double      matchPrice;
    public BigInteger  matchQty;
    public char        orderState;
    private double     frozenAmount;
    private BigInteger frozenQty;
    public boolean     addOne;
    public int         errorCode;
    public String      errorText;
    public int         streamId;
    private String     seatCode;
    public long        orderReqId;
    public long        parentReqId;
    public char        orderPriceType;
    public String      timeCondition;
    public double      triggerPrice2;
    public char        triggerMode2;
    public char        triggerCondition2;
    public char        stopPriceType;
    public double      stopPrice;
    public String      sessionNo;
    public String      orderRef;
    private String     accountNoText;
    public boolean     autoCloseFlag;
    public boolean     deleted;
    public String      stParentNo;



    /**
     * This is the only constructor, so every instance is filled from a received record.
     */
    public OrderReturnStruct(final byte[] data) {
        byteToBean(data);
    }

    @Override
    public byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public void byteToBean(final byte[] data) {
        // Each getter advances the wrapped buffer, so statement order is the layout; reading a
        // field out of place shifts every later field.
        final ParseUtil buf = ParseUtil.wrap(data);
        companyNo = buf.getString(11);
        userNo = buf.getString(21);
        contractNo = buf.getString(51);
        orderType = buf.getChar();
        orderWay = buf.getChar();
        validType = buf.getChar();
        validTime = buf.getString(21);
        riskOrder = buf.getBool();
        direct = buf.getChar();
        offset = buf.getChar();
        hedge = buf.getChar();
        // The price is kept in a local rather than a field because whether it is the order price
        // or the over price is known only once orderPriceType is read further down.
        final double orderPrice = buf.getDouble();
        // Quantities are read with getUnsignedInt and wrapped in BigInteger. matchQty built this
        // way is never null, which mergeOrder relies on when it calls longValue().
        orderQty = BigInteger.valueOf(buf.getUnsignedInt());
        triggerPrice = buf.getDouble();
        triggerMode = buf.getChar();
        triggerCondition = buf.getChar();
        bizNo1 = buf.getUnsignedInt();
        bizNo2 = buf.getUnsignedInt();
        bizNo3 = buf.getUnsignedInt();
        strategyType = buf.getChar();
        // stateFlag is an int but is read as a char, so it holds that char's numeric code.
        stateFlag = buf.getChar();
        orderSource = buf.getChar();
        avgPrice = buf.getDouble();
        cancelQty = BigInteger.valueOf(buf.getUnsignedInt());
        cancelFlag = buf.getChar();
        tradeNo = buf.getString(21);
        remarkText = buf.getString(50);
        parentNo = buf.getString(21);
        extraCode = (int) buf.getUnsignedInt();
        orderNo = buf.getString(21);
        localNo = buf.getString(21);
        systemNo = buf.getString(51);
        seatNo = buf.getString(11);
        insertNo = buf.getString(21);
        insertDateTime = buf.getString(21);
        updateNo = buf.getString(21);
        updateDateTime = buf.getString(21);
        matchPrice = buf.getDouble();
        matchQty = BigInteger.valueOf(buf.getUnsignedInt());
        orderState = buf.getChar();
        frozenAmount = buf.getDouble();
        frozenQty = BigInteger.valueOf(buf.getUnsignedInt());
        addOne = buf.getBool();
        errorCode = buf.getInt();
        errorText = buf.getString(201);
        streamId = buf.getInt();
        seatCode = buf.getString(11);
        orderReqId = buf.getUnsignedInt();
        parentReqId = buf.getUnsignedInt();

        // 价格类型为空或 'A' 时为委托价，否则为超价
        orderPriceType = buf.getChar();
        // Only one of orderPrice and orderPriceOver is set per record, and the other keeps its
        // default 0.0. For example, type 'B' with price 2.0 gives orderPriceOver 2.0 and
        // orderPrice 0.0.
        if (orderPriceType == '\0'
                || orderPriceType == 'A') {
            this.orderPrice = orderPrice;
        }
        else {
            this.orderPriceOver = orderPrice;
        }

        // timeCondition is read as an 11-byte string here, although OrderInsertStruct sends it as
        // a single char.
        timeCondition = buf.getString(11);
        triggerPrice2 = buf.getDouble();
        triggerMode2 = buf.getChar();
        triggerCondition2 = buf.getChar();
        stopPriceType = buf.getChar();
        stopPrice = buf.getDouble();
        sessionNo = buf.getString(41);
        orderRef = buf.getString(21);
        accountNoText = buf.getString(11);
        autoCloseFlag = buf.getBool();
        deleted = buf.getBool();
        stParentNo = buf.getString(21);
    }
}
