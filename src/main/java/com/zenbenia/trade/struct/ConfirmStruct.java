/*
 * Encodes an account number and an account type char into a 12-byte outgoing record: 11 bytes for
 * the number, then one byte for the type.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConfirmStruct implements ApiStruct {

    public String accountNo;
    public char   accountType;

    @Override
    public byte[] beanToByte() {
        final ByteBuffer buf = ByteBuffer.allocate(12);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(stringToByte(accountNo, 11));
        buf.put(charToByte(accountType));
        return buf.array();
    }

    @Override
    public void byteToBean(final byte[] data) {

    }
}
