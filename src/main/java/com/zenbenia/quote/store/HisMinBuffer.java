/*
 * Caches one contract's minute bars for a single trading day, startDate. addPending gathers that
 * day's records in pendingData, and flushPending moves them into cachedData in reverse arrival
 * order and sets pendingData to null. That null marks the cache complete, and only then does
 * getDataFor return cachedData. getCacheState reports whether anything is cached and recreates the
 * pending list when it was cleared.
 */
package com.zenbenia.quote.store;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.quote.protocol.HisQuoteRecord;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史分钟缓存类
 * 缓存某一交易日的分钟数据
 */

public final class HisMinBuffer {
    public final String contractNo;

    private final long startDate;

    private final List<HisQuoteData> cachedData;
    private List<HisQuoteData> pendingData;

    public HisMinBuffer(String contractNo, long startDate) {
        this.contractNo = contractNo;
        this.startDate = startDate;

        cachedData = new ArrayList<>();
        pendingData = new ArrayList<>();
    }

    /**
     * Returns, as yyyyMMdd, the next day after the given date that is not a Saturday or Sunday;
     * null gives 0 and a parse failure logs and returns the input's value. Other non-trading days
     * are not skipped.
     */
    public static long nextTradeDay(BigInteger tradeDate) {
        if (tradeDate == null)
            return 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = formatter.parse(tradeDate.toString());

            if (date != null) {
                long time = date.getTime();
                while (true) {
                    date.setTime(time += 24L * 60 * 60 * 1000);
                    calendar.setTime(date);
                    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                            && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        return Long.parseLong(formatter.format(date));
                    }
                }
            }
        } catch (ParseException | NumberFormatException e) {
            EsLog.e("EsHisMinContainer", "getWeekIndex " + tradeDate, e);
        }

        return tradeDate.longValue();
    }

    /**
     * 缓存状态
     * 0- 正常
     * 1- 已缓存
     */
    public final int getCacheState() {
        synchronized (this) {
            if (cachedData.size() > 0)
                return 1;
            if (pendingData != null)
                return 0;

            // Nothing is cached and a flush cleared pendingData; with a list present again,
            // getDataFor returns an empty list until the next flush.
            pendingData = new ArrayList<>();
            return 0;
        }
    }

    public final synchronized List<HisQuoteData> getDataFor(long date) {
        return date == startDate && pendingData == null
                ? cachedData : new ArrayList<>();
    }

    public final synchronized void addPending(HisQuoteRecord record, int date) {
        long tradeDate = record.getTradeDate();

        // Kept only when the record's trade date equals both the given date and this buffer's day.
        if (tradeDate != date || tradeDate != startDate)
            return;

        if (pendingData == null)
            pendingData = new ArrayList<>();

        pendingData.add(record.toHisQuoteData());
    }

    public final synchronized boolean flushPending(int date) {
        if (date != startDate)
            return false;

        if (pendingData == null)
            return false;

        int count = pendingData.size();
        // An empty batch marks the buffer complete without touching cached data.
        if (count == 0) {
            pendingData = null;
            return true;
        }

        int cacheCount = cachedData.size();
        // A batch the same size as the cache is taken as unchanged and the cache is kept.
        if (cacheCount == count) {
            pendingData = null;
            return true;
        }

        if (cacheCount > 0)
            cachedData.clear();

        Collections.reverse(pendingData);
        cachedData.addAll(pendingData);

        pendingData = null;

        return true;
    }
}
