/*
 * Holds one position quantity as a mutable BigInteger.
 */
package com.zenbenia.data.bean.trade;

import java.math.BigInteger;

public class PositionData {
    /**
     * Starts at zero rather than null, though the setter stores any value, null included.
     */
    private BigInteger positionQty = BigInteger.ZERO;

    public BigInteger getPositionQty() {
        return positionQty;
    }

    public void setPositionQty(BigInteger positionQty) {
        this.positionQty = positionQty;
    }
}
