/*
 * Immutable order-book level holding a price, a quantity and two flags that mark the price or the
 * quantity as implied.
 */
package com.zenbenia.data.bean.quote;

import java.math.BigInteger;

/**
 * One level of the order book.
 */
public final class QuoteField {
    private final double price;
    private final BigInteger qty;
    private final boolean impliedQty;
    private final boolean impliedPrice;

    /**
     * The constructor takes impliedPrice before impliedQty, the reverse of the field order, so
     * callers must pass the arguments in that order.
     */
    public QuoteField(double price, BigInteger qty, boolean impliedPrice, boolean impliedQty) {
        this.price = price;
        this.qty = qty;
        this.impliedPrice = impliedPrice;
        this.impliedQty = impliedQty;
    }

    public double getPrice() {
        return price;
    }

    public BigInteger getQty() {
        return qty;
    }

    public boolean isImpliedQty() {
        return impliedQty;
    }

    public boolean isImpliedPrice() {
        return impliedPrice;
    }
}
