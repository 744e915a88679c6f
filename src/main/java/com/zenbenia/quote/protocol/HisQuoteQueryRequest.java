package com.zenbenia.quote.protocol;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * History query, 72 bytes: str51 contractNo | u8 dataType ('D' day, 'M' minute, 'T' tick) |
 * u64 time (yyyyMMddHHmmssSSS; records older than it, 0 = newest) | u32 count | 8 reserved.
 */
public final class HisQuoteQueryRequest implements ApiStruct {
    public static final int SIZE = 72;

    public String contractNo;
    public char dataType;
    public long time;
    public int count;

    @Override
    public byte[] beanToByte() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(stringToByte(contractNo, 51));
        buffer.put(charToByte(dataType));
        buffer.putLong(time);
        buffer.putInt(count);
        return buffer.array();
    }

    @Override
    public void byteToBean(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        contractNo = p.getString(51);
        dataType = p.getChar();
        time = p.getLong();
        count = p.getInt();
    }
}
