package com.example.myzce.ui.kline.bean;

/**
 * K线周期。显示类型 T 分时, D 日, M 分钟, H 小时, W 周, O 月，写成类型字符加根数，如 "M15"。
 * getKLineType/getKLineSlice give what EsDataApi.getKLineData is asked for: the period chars of
 * HisLineContainer.fillHisQuote ('D' N days, 'M' N minutes, 'W' week, 'O' month) with the number
 * of units merged into one bar. An hour is asked for as 60 minutes. Week and month bars are built
 * from the day history, so a day update ('D') also stands for them (see isDayData).
 */
public class KLinePeriod {
    private char mShowType;
    private int mShowSlice;

    public KLinePeriod(char type, int slice) {
        mShowType = type;
        mShowSlice = slice;
    }

    public char getKLineShowType() {
        return mShowType;
    }

    public int getKLineShowSlice() {
        return mShowSlice;
    }

    public char getKLineType() {
        return mShowType == 'H' ? 'M' : mShowType;
    }

    public int getKLineSlice() {
        return mShowType == 'H' ? mShowSlice * 60 : mShowSlice;
    }

    /**
     * True when the bars come from the day history ('D', 'W', 'O').
     */
    public boolean isDayData() {
        return mShowType == 'D' || mShowType == 'W' || mShowType == 'O';
    }

    /**
     * 0 分时, 1 日线, 2 分钟 (always "N+unit"), 3 others ("unit", or "N+unit" when N > 1).
     */
    public int getPeriodName() {
        if (mShowType == 'T') {
            return 0;
        }
        if (mShowType == 'D' && mShowSlice == 1) {
            return 1;
        }
        if (mShowType == 'M') {
            return 2;
        }
        return 3;
    }

    public String getPeriodString() {
        return String.valueOf(mShowType) + mShowSlice;
    }

    /**
     * Parses a string made by getPeriodString. Anything else gives null.
     */
    public static KLinePeriod getPeriodObject(String str) {
        if (str == null || str.length() < 2) {
            return null;
        }
        try {
            return new KLinePeriod(str.charAt(0), Integer.parseInt(str.substring(1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KLinePeriod)) {
            return false;
        }
        KLinePeriod other = (KLinePeriod) o;
        return mShowType == other.mShowType && mShowSlice == other.mShowSlice;
    }

    @Override
    public int hashCode() {
        return mShowType * 31 + mShowSlice;
    }
}
