package com.zenbenia.quote.store;

import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.quote.protocol.ContractRef;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * History records of one contract: hisRecords from the history server, newest first, and
 * liveRecords built from live quotes, oldest first. reqCount counts records still expected for the
 * current request (curSessionId), recvCount those received since the last reply end.
 */
public abstract class HisContainer<T extends ContractRef> {
    public final String contractNo;
    public final char periodType;
    protected int curSessionId;
    protected int reqCount;
    protected int recvCount;
    protected final List<T> hisRecords = new ArrayList<>();
    protected final List<T> liveRecords = new ArrayList<>();

    protected HisContainer(String contractNo, char periodType) {
        this.contractNo = contractNo;
        this.periodType = periodType;
    }

    public synchronized T oldestRecord() {
        if (hisRecords.size() > 0) {
            return hisRecords.get(hisRecords.size() - 1);
        }
        return liveRecords.size() > 0 ? liveRecords.get(0) : null;
    }

    public synchronized T newestRecord() {
        if (liveRecords.size() > 0) {
            return liveRecords.get(liveRecords.size() - 1);
        }
        return hisRecords.size() > 0 ? hisRecords.get(0) : null;
    }

    public synchronized int recordCount() {
        return hisRecords.size() + liveRecords.size();
    }

    /**
     * The trade date (yyyyMMdd) of a quote time: its calendar date, or the next trade day when the
     * bucket is a night session (dateFlag '1').
     */
    public long calcTradeDate(BigInteger dateTime, HisQuoteTimeBucket bucket) {
        long date = dateTime.longValue() / 1000_000_000L;
        if (bucket != null && bucket.getDateFlag() == '1') {
            return HisMinBuffer.nextTradeDay(BigInteger.valueOf(date));
        }
        return date;
    }

    /** Stamp of the oldest record held, where the next older request starts; 0 when none. */
    public abstract long lastDateTimeStamp();

    public final long getLastTime() {
        return lastDateTimeStamp();
    }

    public final int getRecordCount() {
        return recordCount();
    }

    public final synchronized int getPendingCount() {
        return reqCount;
    }
}
