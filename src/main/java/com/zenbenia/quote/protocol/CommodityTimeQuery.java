package com.zenbenia.quote.protocol;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

import java.nio.ByteBuffer;

/**
 * Commodity query of the history session (template map, range table), 21 bytes:
 * str21 commodityNo ("" = all commodities).
 */
public final class CommodityTimeQuery implements ApiStruct {
    public String commodityNo;

    public CommodityTimeQuery() {
    }

    @Override
    public byte[] beanToByte() {
        return ByteBuffer.allocate(21).put(stringToByte(commodityNo, 21)).array();
    }

    @Override
    public void byteToBean(byte[] data) {
        commodityNo = ParseUtil.wrap(data).getString(21);
    }
}
