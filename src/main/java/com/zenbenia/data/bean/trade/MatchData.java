/*
 * Holds one deleted flag that can be set but not read.
 */
package com.zenbenia.data.bean.trade;

public class MatchData {
    private boolean isDeleted;

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
