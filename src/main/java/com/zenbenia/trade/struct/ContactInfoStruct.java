/*
 * Encodes contact details for an account into a fixed 135-byte outgoing record.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ContactInfoStruct implements ApiStruct {

    public String accountNo;
    public char   contactType;
    public String name;
    public String address;
    public String phone;

    @Override
    public byte[] beanToByte() {
        // The size is 135 because it is 21 for the account, 1 for the contact type, 51 for the
        // name, 41 for the address and 21 for the phone, so the buffer is filled exactly. The
        // account field here is 21 bytes wide, not 11 as in the other account records.
        final ByteBuffer buf = ByteBuffer.allocate(135);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(stringToByte(accountNo, 21));
        buf.put(charToByte(contactType));
        buf.put(stringToByte(name, 51));
        buf.put(stringToByte(address, 41));
        buf.put(stringToByte(phone, 21));
        return buf.array();
    }

    @Override
    public void byteToBean(final byte[] data) {

    }
}
