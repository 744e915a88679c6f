/*
 * Carries a template number to and from its fixed 11-byte wire form.
 */
package com.zenbenia.quote.protocol;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;

/**
 * Time-bucket query, 11 bytes: str11 templateNo ("" = all templates).
 */
public final class TimeBucketQuery implements ApiStruct {
    public String templateNo;

    public TimeBucketQuery() {
    }

    @Override
    public byte[] beanToByte() {
        // Only bytes are written, so the buffer needs no byte order.
        return ByteBuffer.allocate(11).put(stringToByte(templateNo, 11)).array();
    }

    @Override
    public void byteToBean(byte[] data) {
        templateNo = ParseUtil.wrap(data).getString(11);
    }
}
