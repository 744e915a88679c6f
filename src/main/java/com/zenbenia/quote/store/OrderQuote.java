package com.zenbenia.quote.store;

import com.zenbenia.quote.protocol.TickRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticks of one contract, newest first.
 */
public final class OrderQuote extends HisContainer<TickRecord> {

    public OrderQuote(String contractNo) {
        super(contractNo, 'T');
    }

    public String getContractNo() {
        return contractNo;
    }

    /** A request of count ticks older than lastTime; lastTime 0 starts over. */
    public synchronized void recordReq(int sessionId, long lastTime, int count) {
        curSessionId = sessionId;
        reqCount = count;
        recvCount = 0;
        if (lastTime == 0) {
            hisRecords.clear();
            liveRecords.clear();
        }
    }

    /** Adds received ticks; true when they are the first the store holds. */
    public synchronized boolean addRecords(List<TickRecord> records) {
        boolean first = recordCount() == 0 && records.size() > 0;
        hisRecords.addAll(records);
        recvCount += records.size();
        reqCount -= records.size();
        return first;
    }

    /** End of a reply: true when the reply was full and older ticks may follow. */
    public synchronized boolean recordRsp(String requestNo, int sessionId) {
        if (sessionId != curSessionId) {
            return false;
        }
        boolean more = recvCount > 0 && reqCount > 0;
        recvCount = 0;
        if (!more) {
            reqCount = 0;
        }
        return more;
    }

    public synchronized List<TickRecord> newest(int count) {
        List<TickRecord> list = new ArrayList<>();
        for (int i = liveRecords.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(liveRecords.get(i));
        }
        for (int i = 0; i < hisRecords.size() && list.size() < count; i++) {
            list.add(hisRecords.get(i));
        }
        return list;
    }

    @Override
    public synchronized long lastDateTimeStamp() {
        TickRecord oldest = oldestRecord();
        return oldest == null ? 0 : oldest.dateTime.longValue();
    }
}
