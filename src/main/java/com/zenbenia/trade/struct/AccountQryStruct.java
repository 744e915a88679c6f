/*
 * Carries an account query in both directions. beanToByte writes the account number, user name and
 * request id as a 36-byte little-endian record. byteToBean reads the same three fields back in the
 * same order and widths.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AccountQryStruct implements ApiStruct {
    public AccountQryStruct() {

    }

    public AccountQryStruct(final byte[] data) {
        byteToBean(data);
    }

    public String accountNo;
    public String userName;
    public int    requestId;

    @Override
    public byte[] beanToByte() {
        // The size is 36 because it is 11 bytes for the account, 21 for the user name and 4 for
        // the int request id.
        final ByteBuffer buf = ByteBuffer.allocate(36);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.put(stringToByte(accountNo, 11));
        buf.put(stringToByte(userName, 21));
        buf.putInt(requestId);
        return buf.array();
    }

    @Override
    public void byteToBean(final byte[] data) {
        final ParseUtil buf = ParseUtil.wrap(data);
        accountNo = buf.getString(11);
        userName = buf.getString(21);
        requestId = buf.getInt();
    }
}
