/*
 * Mutable pair of board codes, a parent and the board itself, with plain getters and setters; both
 * start null.
 */
package com.zenbenia.data.bean.quote;

/**
 * A quote board, e.g. parent "CHN", plate "ZCE".
 */
public final class Plate {
    private String parentPlateNo;
    private String plateNo;

    public String getParentPlateNo() {
        return parentPlateNo;
    }

    public void setParentPlateNo(String parentPlateNo) {
        this.parentPlateNo = parentPlateNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}
