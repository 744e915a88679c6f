/*
 * Encodes a monitor order's user, contract, order number, timestamps, remark and state from public
 * fields into a fixed little-endian record; byteToBean does nothing.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MonitorOrderStruct implements ApiStruct {

    public String userNo;
    public String contractNo;
    public String orderNo;
    public String insertDateTime;
    public String updateDateTime;
    public String monitorRemark;
    public char orderState;

    @Override
    public final byte[] beanToByte() {
        // 193 equals the string bytes 21+31+30+30+30+50 plus one state byte, if each string takes
        // its full width and the char one byte.
        ByteBuffer buffer = ByteBuffer.allocate(193);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(stringToByte(userNo, 21));
        buffer.put(stringToByte(contractNo, 31));
        buffer.put(stringToByte(orderNo, 30));
        buffer.put(stringToByte(insertDateTime, 30));
        buffer.put(stringToByte(updateDateTime, 30));
        buffer.put(stringToByte(monitorRemark, 50));
        buffer.put(charToByte(orderState));
        return buffer.array();
    }

    @Override
    public final void byteToBean(byte[] bytes) {

    }
}
