/*
 * Checks that OrderInsertStruct writes contract, price, quantity and over price at fixed offsets,
 * and that OrderReturnStruct decodes a little-endian 826-byte order report.
 * TradeDataCache.mergeOrder then keeps one OrderData per order number and updates it from later
 * reports.
 */
package com.zenbenia.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenbenia.data.bean.trade.OrderData;
import com.zenbenia.data.bean.trade.TradeLogin;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.trade.struct.OrderInsertStruct;
import com.zenbenia.trade.struct.OrderReturnStruct;
import com.zenbenia.trade.struct.TradeDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordTest {

    /** An 826-byte order report; offsets follow OrderReturnStruct's read order. */
    private static byte[] orderReturn(char orderType, char state, int matchQty) {
        // The buffer starts zeroed, so every field not written below reads as zero bytes.
        ByteBuffer b = ByteBuffer.allocate(826).order(ByteOrder.LITTLE_ENDIAN);
        // Strings go in with relative puts after setting the position; the numbers use absolute
        // puts, which leave the position alone.
        b.position(32);
        b.put("ZCE|F|SR|2405".getBytes());
        b.put(83, (byte) orderType);
        b.putDouble(111, 5321.0);
        b.putInt(119, 4);
        b.position(257);
        b.put("ORD-1".getBytes());
        b.putInt(453, matchQty);
        b.put(457, (byte) state);
        b.put(699, (byte) 'A');
        return b.array();
    }

    @Test
    public void orderInsertEncodesAndOrderReportsDecodeIntoTheCache() {
        OrderInsertStruct insert = new OrderInsertStruct();
        insert.contractNo = "ZCE|F|SR|2405";
        insert.priceType = 'A';
        insert.orderPrice = 5321.0;
        insert.orderQty = 4;
        ParseUtil wire = ParseUtil.wrap(insert.beanToByte());
        // The contract sits at 87 as a 21-byte field; the price double at 167 is followed directly
        // by the int quantity at 175.
        wire.moveTo(87);
        assertEquals("ZCE|F|SR|2405", wire.getString(21));
        wire.moveTo(167);
        assertEquals(5321.0, wire.getDouble(), 0);
        assertEquals(4, wire.getInt());

        OrderReturnStruct first = new OrderReturnStruct(orderReturn('7', 'B', 0));
        assertEquals("ZCE|F|SR|2405", first.contractNo);
        assertEquals("ORD-1", first.orderNo);
        assertEquals(5321.0, first.orderPrice, 0);
        assertEquals(4, first.orderQty.intValue());

        TradeLogin login = new TradeLogin();
        login.setUserNo("u1");
        TradeDataCache cache = new TradeDataCache(login);
        OrderData order = cache.mergeOrder(first.orderNo, first);
        assertEquals('B', order.getOrderState());
        assertEquals(-10000, order.getErrorCode());

        OrderReturnStruct filled = new OrderReturnStruct(orderReturn('7', '9', 3));
        // The second report for the same order number updates the same object; its state byte '9'
        // comes out as 'A', and the cache still holds one order.
        assertSame(order, cache.mergeOrder(filled.orderNo, filled));
        assertEquals('A', order.getOrderState());
        assertEquals(1, cache.getOrders().size());
    }

    @Test
    public void orderOfAnotherPriceTypeSendsItsOverPrice() {
        OrderInsertStruct insert = new OrderInsertStruct();
        insert.priceType = 'B';
        insert.orderPrice = 5321.0;
        insert.overPrice = 3.0;
        ParseUtil wire = ParseUtil.wrap(insert.beanToByte());
        wire.moveTo(167);
        // With price type 'B', offset 167 carries the over price, where the 'A' order above
        // carried its order price.
        assertEquals(3.0, wire.getDouble(), 0);
    }
}
