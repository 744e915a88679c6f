/*
 * Encodes a user number and a contract number as one little-endian record for the socket API;
 * byteToBean does nothing.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class UserContractStruct implements ApiStruct {

    public String userNo;
    private String contractNo;

    @Override
    public final byte[] beanToByte() {
        // 72 is the sum of the two string widths, 21 + 51.
        ByteBuffer buffer = ByteBuffer.allocate(72);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(stringToByte(userNo, 21));
        buffer.put(stringToByte(contractNo, 51));
        return buffer.array();
    }

    @Override
    public final void byteToBean(byte[] bytes) {

    }
}
