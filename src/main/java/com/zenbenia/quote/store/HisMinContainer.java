/*
 * Minute-period ('M') variant of the K-line container that reuses the parent's session handling.
 * Received records are checked by full date-time stamp rather than trade date, fillByDay splits
 * the stored records into per-trading-day lists, and updateFromQuote builds minute bars from live
 * quotes by turning growth in cumulative quantity into per-bar volume. Live updates take effect
 * only once history is loaded.
 */
package com.zenbenia.quote.store;

import android.util.SparseArray;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.quote.protocol.ContractQuote;
import com.zenbenia.quote.protocol.HisQuoteRecord;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史分钟线容器，每次请求一段时间的分钟线
 */

public final class HisMinContainer extends HisLineContainer {
    public HisMinContainer(String contractNo) {
        super(contractNo, (byte) 0);
    }

    /**
     * Same checks as the parent's addRecord but on full stamps; returns true only when the stored
     * record is the first in hisRecords, so later stored records also report false.
     */
    private boolean addMinRecord(HisQuoteRecord record, int sessionId) {
        int size;
        synchronized (this) {
            if (curSessionId != sessionId)
                return false;

            recvCount ++;

            final long timestamp = record.getDateTimeStamp().longValue();

            HisQuoteRecord oldest = oldestRecord();
            if (oldest != null) {
                long lts = oldest.getDateTimeStamp().longValue();
                if (timestamp > lts)
                    return false;
                // An equal stamp with no history yet refreshes the held record instead of adding a
                // duplicate.
                if (timestamp == lts && hisRecords.size() == 0) {
                    oldest.lastPrice = record.getLastPrice();
                    oldest.openPrice = record.openPrice;
                    oldest.lowPrice = record.lowPrice;
                    oldest.highPrice = record.highPrice;
                    oldest.settlePrice = record.settlePrice;
                    oldest.volume = record.volume;
                    oldest.totalQty = record.getTotalQty();
                    oldest.position = record.getPosition();
                    oldest.settlePrice = record.settlePrice;
                    return false;
                }
            }

            if (hisRecords.size() == 0 && firstTradeDate == 0 && requestDate == sessionId)
                firstTradeDate = timestamp;

            size = hisRecords.size();
            hisRecords.add(record);
            reqCount--;
        }
        return size == 0;
    }

    /**
     * Fills dataMap with up to count trading days keyed by trade date cast to int, each list
     * newest first; the first list starts with newestRecord(), then the walk runs from combined
     * index 1 through liveRecords from its end and then hisRecords.
     */
    public final synchronized int fillByDay(int count, SparseArray<List<HisQuoteData>> dataMap) {
        int total;
        HisQuoteRecord last = newestRecord();
        // No records at all asks for 2000.
        if (last == null)
            return 2000;

        long lastTradeDate = last.getTradeDate();

        int fl = liveRecords.size(), nncl = hisRecords.size();

        List<HisQuoteData> dataList = new ArrayList<>();
        dataList.add(last.toHisQuoteData());

        dataMap.put((int) lastTradeDate, dataList);

        int remain = count;
        for (int idx = 1; ; idx++) {
            HisQuoteRecord record;

            if (idx < fl)
                record = liveRecords.get(fl - idx - 1);
            else if (idx < fl + nncl)
                record = hisRecords.get(idx - fl);
            else {
                total = idx;
                break;
            }

            long tradeDate = record.getTradeDate();
            if (tradeDate != lastTradeDate) {
                lastTradeDate = tradeDate;
                // Each new trade date uses one day; the day reached when remain hits 0 is not
                // added and walking stops there.
                if (--remain > 0) {
                    dataList = new ArrayList<>();
                    dataMap.put((int) lastTradeDate, dataList);
                } else {
                    total = idx;
                    break;
                }
            }

            // Records sharing the newest record's stamp are skipped, as that record already heads
            // the first list.
            if (record.getDateTimeStamp().longValue() != last.getDateTimeStamp().longValue())
                dataList.add(record.toHisQuoteData());
        }

        // 0 means all days were filled and 2000 that no second day was found; otherwise it
        // estimates records needed for missing days: count 5 with two further days in 481 records
        // leaves remain 3 and returns 481 / 2 * 3 = 720.
        if (remain == 0)
            return 0;
        else if (count == remain)
            return 2000;
        else
            return total / (count - remain) * remain;
    }

    @Override
    public final boolean addRecord(HisQuoteRecord record, int sessionId) {
        return addMinRecord(record, sessionId);
    }

    /**
     * 更新未完整K线数据
     * @param dateTime   报价时间
     * @param totalQty   累总行情总量
     * @param quote      实时行情数据
     * @return           是否有数据变化
     */
    @Override
    public final synchronized boolean updateFromQuote(BigInteger dateTime, BigInteger totalQty,
                                         ContractQuote quote, HisQuoteTimeBucket bucket) {
        // Without loaded history the quote is ignored.
        if (hisRecords.size() == 0) {
            EsLog.v("EsHisMinContainer", "calHisQuote no min data");
            return false;
        }

        // Keeps the digits of dateTime above the lowest nine and puts the bucket end time below
        // them: 1234567890123 with end time 150000000 gives 1234150000000.
        long timeStamp = dateTime.longValue() / 1000_000_000L * 1000_000_000L + bucket.getEndTime();

        long tradeDate = calcTradeDate(dateTime, bucket);

        HisQuoteRecord last = newestRecord();

        BigInteger lastTotalQty = last.getTotalQty();

        // Only a rise in cumulative quantity over the newest record counts, and quotes stamped
        // before that record are ignored.
        if (totalQty.compareTo(lastTotalQty) <= 0)
            return false;

        long lastTimeStamp = last.getDateTimeStamp().longValue();
        if (timeStamp < lastTimeStamp)
            return false;

        // A later stamp opens a live bar whose volume is the quantity added since the newest
        // record and whose four prices start at the last price.
        if (timeStamp != lastTimeStamp) {
            HisQuoteRecord record = new HisQuoteRecord();
            record.contractNo = contractNo;
            record.periodType = periodType;
            record.tradeDate = tradeDate;
            record.bucketIndex = bucket.getIndex();
            record.dateTime = BigInteger.valueOf(timeStamp);
            record.totalQty = totalQty;
            record.volume = totalQty.compareTo(lastTotalQty) > 0
                    ? totalQty.subtract(lastTotalQty) : totalQty;

            Double price = quote.getLastPrice();
            if (price != null) {
                record.lastPrice = price;
                record.openPrice = price;
                record.lowPrice = price;
                record.highPrice = price;
            }

            if (quote.getPosition() != null)
                record.position = quote.getPosition();

            liveRecords.add(record);

            return true;
        }

        // Same bar: the increase adds to volume, so volume 30 at total 1000 becomes 42 when the
        // total reaches 1012.
        if (totalQty.compareTo(lastTotalQty) > 0) {
            last.totalQty = totalQty;
            last.volume = last.volume.add(totalQty).subtract(lastTotalQty);
        }

        Double price = quote.getLastPrice();
        // Only positive prices widen high and low or become the last price.
        if (price != null && price > 0) {
            if (price > last.highPrice)
                last.highPrice = price;
            if (price < last.lowPrice)
                last.lowPrice = price;
            last.lastPrice = price;
        }

        if (quote.getPosition() != null)
            last.position = quote.getPosition();

        return true;
    }
}
