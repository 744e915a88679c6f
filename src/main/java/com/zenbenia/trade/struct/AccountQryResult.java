/*
 * Decodes an account query result using AccountQryStruct's byte layout unchanged.
 */
package com.zenbenia.trade.struct;

public final class AccountQryResult extends AccountQryStruct {

    public AccountQryResult(byte[] data) {
        super(data);
    }
}
