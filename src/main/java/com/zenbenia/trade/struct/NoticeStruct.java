/*
 * Decodes a received notice: a one-char business type followed by a 201-byte content string, read
 * in that order when the object is constructed from bytes.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

public final class NoticeStruct implements ApiStruct {

    public char   bizType;
    public String content;

    public NoticeStruct(final byte[] data) {
        byteToBean(data);
    }


    @Override
    public byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public void byteToBean(final byte[] data) {
        final ParseUtil buf = ParseUtil.wrap(data);
        bizType = buf.getChar();
        content = buf.getString(201);
    }
}
