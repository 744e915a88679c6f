/*
 * Decodes a received fee and margin record for one contract; it is built only from bytes and
 * encodes to an empty array.
 */
package com.zenbenia.trade.struct;

import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

public final class FundInfoStruct implements ApiStruct {

    private String companyNo;
    private String userNo;
    public  String contractNo;
    public  double feeAmount;
    public  double marginAmount;

    public FundInfoStruct(byte[] data) {
        byteToBean(data);
    }

    @Override
    public byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public void byteToBean(byte[] data) {
        // Reads 11-, 21- and 31-byte strings, then the fee and margin doubles, in that order; the
        // company and user numbers are kept private.
        final ParseUtil buf = ParseUtil.wrap(data);

        companyNo = buf.getString(11);
        userNo = buf.getString(21);
        contractNo = buf.getString(31);
        feeAmount = buf.getDouble();
        marginAmount = buf.getDouble();
    }
}
