/*
 * Packs an account number and a remark into a fixed 32-byte outgoing record, with the account
 * first and the remark second.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AccountBaseStruct implements ApiStruct {

    public String accountNo;
    public String remark;

    @Override
    public byte[] beanToByte() {
        // The 32 bytes are exactly the 11-byte account field plus the 21-byte remark field, so
        // changing either width means changing this size too.
        final ByteBuffer buf = ByteBuffer.allocate(32);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(stringToByte(accountNo, 11));
        buf.put(stringToByte(remark, 21));
        return buf.array();
    }

    @Override
    public void byteToBean(final byte[] data) {

    }
}
