package com.zenbenia.data.bean.quote;

/**
 * A trading-state period of a trade day: from beginTime to endTime (HHmmssSSS); dateFlag '1'
 * marks the night before the trade day.
 */
public final class HisQuoteTimeBucket {
    private long beginTime;
    private long endTime;
    private char tradeState;
    private char dateFlag;
    private int index;
    private int calCount;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public char getTradeState() {
        return tradeState;
    }

    public void setTradeState(char tradeState) {
        this.tradeState = tradeState;
    }

    public char getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(char dateFlag) {
        this.dateFlag = dateFlag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Trading minutes of the day before this bucket: its column on the time-share chart. */
    public int getCalCount() {
        return calCount;
    }

    public void setCalCount(int calCount) {
        this.calCount = calCount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HisQuoteTimeBucket)) {
            return false;
        }
        HisQuoteTimeBucket b = (HisQuoteTimeBucket) o;
        return beginTime == b.beginTime && tradeState == b.tradeState && dateFlag == b.dateFlag;
    }

    @Override
    public int hashCode() {
        return (int) beginTime * 31 + tradeState;
    }
}
