/*
 * Holds one quote request's contract number, name, index and optional extra text; strings start
 * empty, so hasExtra is false until extra gets non-empty text.
 */
package com.zenbenia.quote.protocol;

import android.text.TextUtils;

public final class QuoteRequest {
    public String contractNo = "";
    public String extra = "";
    public int index;
    public String name = "";

    public QuoteRequest() {
    }

    public QuoteRequest(String contractNo, String name) {
        this.contractNo = contractNo;
        this.name = name;
        extra = "";
    }

    public final boolean hasExtra() {
        return !TextUtils.isEmpty(extra);
    }
}
