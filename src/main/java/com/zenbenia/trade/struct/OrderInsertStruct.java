/*
 * Builds an order-entry request as a little-endian byte record. Callers set the public fields
 * first; beanToByte then writes every field in a fixed sequence of fixed-width strings, single
 * chars, ints and doubles, and the receiver depends on that exact order. The single price slot
 * holds either orderPrice or overPrice depending on priceType. OrderReturnStruct applies the same
 * rule when it decodes a returned order.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OrderInsertStruct implements ApiStruct {

    public String     accountNo;
    public String     userNo;
    public String     authCode;
    public String     remark;
    public char       orderType;
    public char       orderWay;
    public char       validType;
    public String     contractNo;
    public char       direct;
    public char       offset;
    public char       hedge;
    private int       sessionNo;
    private char      addOne;
    private String    remark2;
    public char       priceType;
    public double     orderPrice;
    public double     overPrice;
    public int        orderQty;
    public char       triggerMode;
    public double     triggerPrice;
    public char       triggerCondition;
    public char       timeCondition;
    public String     orderRef;
    public double     stopPrice;
    public char       stopPriceType;
    public char       strategyType;
    public char       autoCloseFlag;
    public double     triggerPrice2;

    @Override
    public byte[] beanToByte() {
        final ByteBuffer buf = ByteBuffer.allocate(302);
        // Little-endian order matters because sessionNo, orderQty and the doubles are multi-byte;
        // the string and char fields are unaffected by it.
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.put(stringToByte(accountNo, 11));
        buf.put(stringToByte(userNo, 21));
        buf.put(stringToByte(authCode, 21));
        buf.put(stringToByte(remark, 31));
        buf.put(charToByte(orderType));
        buf.put(charToByte(orderWay));
        buf.put(charToByte(validType));
        buf.put(stringToByte(contractNo, 21));
        buf.put(charToByte(direct));
        buf.put(charToByte(offset));
        buf.put(charToByte(hedge));
        buf.putInt(sessionNo);
        buf.put(charToByte(addOne));
        buf.put(stringToByte(remark2, 50));
        // priceType is written immediately before the single price slot. For example, priceType
        // 'B' with orderPrice 10.0 and overPrice 2.0 writes 2.0, while '\0' or 'A' would write
        // 10.0.
        buf.put(charToByte(priceType));

        // 价格类型为空或 'A' 时写入委托价，否则写入超价
        buf.putDouble(priceType == '\0' ||
                      priceType == 'A'
                      ? orderPrice : overPrice);

        // orderQty goes out as a signed 4-byte int, directly after the price slot.
        buf.putInt(orderQty);
        buf.put(charToByte(triggerMode));
        buf.putDouble(triggerPrice);
        buf.put(charToByte(triggerCondition));
        buf.put(charToByte(timeCondition));
        buf.put(stringToByte(orderRef, 11));
        buf.putDouble(stopPrice);
        buf.put(charToByte(stopPriceType));
        buf.put(charToByte(strategyType));
        buf.put(charToByte(autoCloseFlag));
        buf.putDouble(triggerPrice2);
        return buf.array();
    }

    @Override
    public void byteToBean(final byte[] data) {
    }
}
