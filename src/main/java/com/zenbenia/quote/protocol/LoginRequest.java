/*
 * Encodes and decodes the 124-byte login record of a quote session, with each string padded into
 * its fixed-width slot.
 */
package com.zenbenia.quote.protocol;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Login of a quote session, 124 bytes: u8 loginType | str31 clientVersion | str21 userNo |
 * str51 userName | 20 reserved.
 */
public final class LoginRequest implements ApiStruct {
    public static final int SIZE = 124;

    public char loginType;
    public String clientVersion;
    public String userNo;
    public String userName;

    @Override
    public byte[] beanToByte() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(charToByte(loginType));
        buffer.put(stringToByte(clientVersion, 31));
        buffer.put(stringToByte(userNo, 21));
        // 1 + 31 + 21 + 51 = 104 bytes are written; the 20 reserved bytes at the end stay zero
        // from allocate.
        buffer.put(stringToByte(userName, 51));
        return buffer.array();
    }

    @Override
    public void byteToBean(byte[] data) {
        // The reserved tail is not read back.
        ParseUtil p = ParseUtil.wrap(data);
        loginType = p.getChar();
        clientVersion = p.getString(31);
        userNo = p.getString(21);
        userName = p.getString(51);
    }
}
