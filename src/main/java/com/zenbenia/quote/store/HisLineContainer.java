/*
 * Collects historical K-line records for one contract and turns them into period bars. Loading
 * runs in sessions: recordReq opens one, addRecord stores each received record in hisRecords, and
 * recordRsp closes the batch by asking for more, switching to an earlier continuation code when
 * nothing arrived, or splicing back records kept from before a reload. updateFromQuote keeps the
 * newest bars in liveRecords current from live quotes. fillHisQuote reads liveRecords newest first
 * and then hisRecords as one newest-to-oldest sequence, merging records whose aligned period keys
 * match. Each method that changes the lists or session counters is synchronized.
 */
package com.zenbenia.quote.store;

import android.text.TextUtils;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.quote.protocol.ContractQuote;
import com.zenbenia.quote.protocol.ContractRef;
import com.zenbenia.quote.protocol.HisQuoteRecord;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史K线容器类
 * 根据历史时点行情计算
 * 按天分周期
 */

public class HisLineContainer extends HisContainer<HisQuoteRecord> {
    // 首次收到的交易日期, 首次请求的会话号
    protected long firstTradeDate, requestDate;
    // 已接收数据时, 填充旧的记录
    private List<HisQuoteRecord> oldRecords;
    // 没有接收到数据时, 下一个合约代码
    private String nextContractNo;

    /**
     * Records created from live quotes are tagged with period type 'D'.
     */
    public HisLineContainer(String contractNo) {
        super(contractNo, 'D');
    }

    /**
     * The byte argument only selects this overload, which sets period type 'M' for
     * HisMinContainer.
     */
    public HisLineContainer(String contractNo, byte unused) {
        super(contractNo, 'M');
    }

    /**
     * Returns the week of the year of a yyyyMMdd date, weeks starting on Monday; a parse failure
     * is logged and the date itself is returned as an int.
     */
    private static int weekOfYear(long tradeDate) {
        SimpleDateFormat formatter
                = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // 每周从周一开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        try {
            Date date = formatter.parse(String.valueOf(tradeDate));
            if (date != null)
                calendar.setTime(date);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            EsLog.e("EsHisLineContainer", "getWeekIndex " + tradeDate, e);
            return (int) tradeDate;
        }
    }

    // 列表按时间降序排列, 二分查找
    private static int findIndexByTime(List<HisQuoteRecord> quoteRecordList,
                                       long dateTimeStamp) {
        // Returns -1 when no entry matches; an empty list gives -1 without calling get.
        int minRange = 0;
        int maxRange = quoteRecordList.size() - 1;
        while (minRange <= maxRange) {
            int index = (maxRange + minRange) / 2;
            long first = quoteRecordList.get(index).getDateTimeStamp().longValue();

            // The list is descending, so a larger stamp at the midpoint means the target lies
            // further on; e.g. in [50, 40, 30, 20] a search for 20 probes 40, then 30, then finds
            // index 3.
            if (first == dateTimeStamp)
                return index;
            else if (first > dateTimeStamp)
                minRange = index + 1;
            else
                maxRange = index - 1;
        }
        return -1;
    }

    /**
     * Key is year * 10000 plus the zero-based week divided by weekRatio; with ratio 2, weeks 9 and
     * 10 both give year * 10000 + 4.
     */
    private static long alignWeekTime(int weekRatio, long tradeDate) {
        int week = weekOfYear(tradeDate) - 1;
        return tradeDate / 10000 * 10000 + week / weekRatio;
    }

    /**
     * Maps a record to the key of the bar it belongs to, chosen by period letter; fillHisQuote
     * merges records with equal keys. For 'M' the bucket index divided by ratio is added to
     * tradeDate * 10; an unknown letter keeps tradeDate as the key.
     */
    private static long alignByPeriod(long tradeDate, int timestamp, char period, int ratio) {
        if (period == 'D')
            return alignWeekDay(ratio, tradeDate);
        if (period == 'M')
            return tradeDate * 10 + timestamp / ratio;
        if (period == 'O')
            return alignMonth(ratio, tradeDate);
        if (period == 'Q')
            return alignQuarter(ratio, tradeDate);
        if (period == 'W')
            return alignWeekTime(ratio, tradeDate);
        if (period == 'Y')
            return alignYear(ratio, tradeDate);
        if (period == 'y')
            return alignHalfYear(ratio, tradeDate);

        return tradeDate;
    }

    /**
     * True only when splitting on '|' gives at least four parts, the second is exactly "F" and the
     * fourth is three or four digits; X|F|Y|305 qualifies, X|F|Y|30 and X|S|Y|305 do not.
     */
    private static boolean isContinuationCode(String contractNo) {
        String[] split = contractNo.split("\\|");
        int length = split.length;

        if (length > 3 && split[1].equals("F")) {
            int numLen = split[3].length();
            for (int i = 0; i < numLen; i++)
                if (!Character.isDigit(split[3].charAt(i)))
                    return false;
            return numLen == 3 || numLen == 4;
        }
        return false;
    }

    /**
     * Gives week of year * 5 plus the Calendar day of week minus 1, with the Calendar's default
     * first weekday; week 3 on a Wednesday (DAY_OF_WEEK 4) gives 18.
     */
    private static int weekDayIndex(long tradeDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        int index;
        try {
            Date date = formatter.parse(String.valueOf(tradeDate));
            if (date != null)
                calendar.setTime(date);
            index = calendar.get(Calendar.WEEK_OF_YEAR) * 5
                    + calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            EsLog.e("EsHisLineContainer", "getWeekIndex " + tradeDate, e);
            return (int) tradeDate;
        }
        return index;
    }

    /**
     * tradeDate / 10000 * 100 is year * 100 and tradeDate / 100 is yyyyMM, so their difference
     * minus 1 is the zero-based month; month 7 with ratio 3 gives year * 100 + 2.
     */
    private static long alignMonth(int monthRatio, long tradeDate) {
        long month = tradeDate / 10000 * 100;
        return month + (tradeDate / 100 - month - 1) / monthRatio;
    }

    /**
     * Same scheme in groups of quarterRatio * 3 months: month 8 with ratio 1 gives 7 / 3 = 2.
     */
    private static long alignQuarter(int quarterRatio, long tradeDate) {
        long result = tradeDate / 10000 * 100;
        return result + (tradeDate / 100 - result - 1) / (quarterRatio * 3);
    }

    private static long alignHalfYear(int halfYearRatio, long tradeDate) {
        long result = tradeDate / 10000 * 100;
        return result + (tradeDate / 100 - result - 1) / (halfYearRatio * 6);
    }

    private static long alignYear(int yearRatio, long tradeDate) {
        return tradeDate / 10000 / yearRatio;
    }

    /**
     * Key is year * 10000 plus weekDayIndex minus 1, rounded down to a multiple of weekRatio and
     * moved to the group's last slot: index 18 gives year * 10000 + 17 with ratio 1 and 17 / 5 * 5
     * + 4 = 19 with ratio 5.
     */
    private static long alignWeekDay(int weekRatio, long tradeDate) {
        long weekday = weekDayIndex(tradeDate) - 1;
        return tradeDate / 10000 * 10000
                + weekday / weekRatio * weekRatio + weekRatio - 1;
    }

    /**
     * 计算请求大小
     * @param count 数据个数
     * @return 请求大小
     */
    public final int calcRequestSize(int count) {
        // recordRsp sets the session id to -1 after an empty reply, which yields -1 here.
        if (curSessionId == -1)
            return -1;
        // Adds 10%, truncated, and returns 0 while that is below the count still awaited; 300
        // becomes 330, giving 0 when reqCount is 400 and 500 otherwise.
        count = (int) (count * 1.1f);
        if (count < reqCount)
            return 0;
        return Math.max(count, 500); // 至少请求 500 个
    }

    /**
     * 根据时间戳填充数据
     * @param period        周期
     * @param remain        剩余数据
     * @param periodType    周期类型
     * @param startDate     起始日期
     * @param hisQuoteDataList 数据列表
     * @return              数据是否齐全
     */
    public final synchronized int fillHisQuote(int period, int remain, char periodType,
                                        long startDate, List<HisQuoteData> hisQuoteDataList) {
        // Indexes below fl address liveRecords from its end, the rest address hisRecords, forming
        // one newest-to-oldest sequence.
        int fl = liveRecords.size();
        int total = fl + hisRecords.size();
        int idx;
        // Without startDate, filling starts at the newest record; otherwise startDate must be
        // found exactly in hisRecords, and only when its last, oldest stamp is below startDate.
        // Anything else returns remain unchanged.
        if (startDate == 0)
            idx = 0;
        else {
            int pl = liveRecords.size();
            int ncl = hisRecords.size();
            if (ncl > 0 && hisRecords.get(ncl - 1).getDateTimeStamp().longValue() < startDate) {
                int found = findIndexByTime(hisRecords, startDate);
                idx = found < 0 ? -1 : found + pl;
            } else
                idx = -1;
        }
        if (idx < 0)
            return remain;

        // dateTimeStamp is the key of the bar being built, inputCount counts records in the
        // current 'D' group and fillIndex keeps the starting index.
        HisQuoteData lastHisQuoteData = null;
        long dateTimeStamp = 0L;
        int inputCount = 1;
        int fillIndex = idx;
        while (true) {
            HisQuoteRecord record;
            if (idx < fl)
                record = liveRecords.get(fl - idx - 1);
            else if (idx < total)
                record = hisRecords.get(idx - fl);
            else
                break;

            long stamp;

            // For 'D' each record keys to its own day and grouping is by count: with period 3 the
            // first record opens a bar, the next two reuse its key, and the fourth resets
            // inputCount and opens a new bar.
            if (periodType == 'D') {
                stamp = alignByPeriod(record.getTradeDate(),
                        record.bucketIndex, periodType, 1);
                // 每 period 个交易日合并为一根
                if (period > 1 && dateTimeStamp != 0) {
                    if (inputCount < period) {
                        inputCount++;
                        stamp = dateTimeStamp;
                    } else
                        inputCount = 1;
                }
            } else
                stamp = alignByPeriod(record.getTradeDate(), record.bucketIndex, periodType, period);

            // Incremented before any break, so idx - fillIndex also counts the record that ends
            // the loop.
            idx ++;

            // Equal keys join the previous bar. Reading goes newest to oldest, so quantities add
            // up, high and low widen, and the open is overwritten until it holds the oldest
            // record's open.
            if (lastHisQuoteData != null && dateTimeStamp == stamp) {
                if (lastHisQuoteData == null)
                    lastHisQuoteData = record.toHisQuoteData();
                else {
                    lastHisQuoteData.setTotalQty(lastHisQuoteData.getTotalQty().add(record.getTotalQty()));
                    lastHisQuoteData.setVolume(lastHisQuoteData.getVolume().add(record.volume));

                    lastHisQuoteData.setOpenPrice(record.openPrice);
                    lastHisQuoteData.setHighPrice(Math.max(lastHisQuoteData.getHighPrice(), record.highPrice));
                    lastHisQuoteData.setLowPrice(Math.min(lastHisQuoteData.getLowPrice(), record.lowPrice));
                }
                continue;
            }

            // The previous, newer bar links to this one as its preceding K-line.
            HisQuoteData hisQuoteData = record.toHisQuoteData();
            if (lastHisQuoteData != null)
                lastHisQuoteData.setPreKlineEntity(hisQuoteData);

            hisQuoteData.setIndex(stamp);

            // remain caps the number of bars; once it drops below zero the record just read is
            // discarded and reading stops.
            if (--remain < 0)
                break;

            hisQuoteDataList.add(hisQuoteData);

            dateTimeStamp = stamp;
            lastHisQuoteData = hisQuoteData;
        }

        int count = hisQuoteDataList.size();

        if (count == 0)
            return remain;

        // The first bar was built from the record at startDate, so it is dropped and only older
        // bars are returned; count is the size before removal.
        if (startDate > 0)
            hisQuoteDataList.remove(0);

        // Estimates records still needed from the records-per-bar ratio: 60 records read into 20
        // bars with 10 bars to go returns 10 * 60 / 20 = 30. After the cap is hit remain is -1, so
        // the result is negative.
        return remain * (idx - fillIndex) / count;
    }

    /**
     * Prefers the code recordRsp switched to, then the oldest stored record's contract, then the
     * container's own contractNo.
     */
    public final String getContractNo() {
        if (!TextUtils.isEmpty(nextContractNo))
            return nextContractNo;

        ContractRef ref = oldestRecord();
        return ref != null ? ref.contractNo : contractNo;
    }

    public final synchronized boolean recordReq(int sessionId, long startDateTime, int requestCount) {
        EsLog.d("EsHisLineContainer", "recordReq contractNo = " + contractNo + "/" + nextContractNo + ", session id = " + sessionId + "/" + curSessionId + ", req count = " + requestCount + ", time = " + startDateTime);

        // 上次请求仍有数据未接收时
        if (reqCount <= 0);
        else if (firstTradeDate == 0)
            return false;
        else if (startDateTime != 0 && sessionId != curSessionId && requestCount <= reqCount)
            return false;

        // Reached when nothing is outstanding, or when the earlier request has delivered its first
        // record and this one is a fresh load, the same session, or asks for more than is still
        // awaited.
        curSessionId = sessionId;
        reqCount = requestCount;
        recvCount = 0;

        // A start time of 0 is a full reload: both lists are emptied, old history goes to
        // oldRecords for recordRsp to splice back, and requestDate marks the session whose first
        // record sets firstTradeDate.
        if (startDateTime == 0) {
            if (liveRecords.size() > 0)
                liveRecords.clear();
            if (hisRecords.size() > 0) {
                oldRecords = new ArrayList<>(hisRecords);
                hisRecords.clear();
            }

            firstTradeDate = 0;
            requestDate = sessionId;

            nextContractNo = null;
        }
        return true;
    }

    public synchronized boolean addRecord(HisQuoteRecord record, int sessionId) {
        if (curSessionId != sessionId)
            return false;

        // Counted before any check, so recordRsp sees a batch as non-empty even if every record in
        // it is rejected.
        recvCount ++;

        final long tradeDate = record.getTradeDate();

        HisQuoteRecord oldest = oldestRecord();
        if (oldest != null) {
            long oldestDate = oldest.getTradeDate();
            // Records newer than the oldest one held are rejected, so the stored history only
            // extends toward older dates.
            if (tradeDate > oldestDate)
                return false;
            // With no history yet, a record of the same trade date as the oldest held one
            // overwrites its prices, quantities and position instead of being added.
            if (tradeDate == oldestDate && hisRecords.size() == 0) {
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

        // Only the first record stored for the reload session sets firstTradeDate, which recordReq
        // and lastDateTimeStamp rely on.
        if (hisRecords.size() == 0 && firstTradeDate == 0 && requestDate == sessionId)
            firstTradeDate = tradeDate;

        hisRecords.add(record);
        reqCount--;

        return true;
    }

    public final synchronized boolean recordRsp(String requestNo, int sessionId) {
        EsLog.d("EsHisLineContainer", "recordRsp contractNo = " + requestNo + "/" + nextContractNo + ", session id = " + sessionId + "/" + curSessionId + ", rsp count = " + recvCount + ", size = " + recordCount());

        // Responses for other sessions change nothing.
        if (curSessionId != sessionId)
            return false;

        if (reqCount <= 0) {
            // 没有待接收的数据
        } else if (recvCount == 0) {
            // 无数据, 尝试其他合约
            if (TextUtils.isEmpty(nextContractNo) || requestNo.equals(nextContractNo)) {
                // Tried when no code has been substituted yet or the reply is for the substituted
                // one, so each empty reply steps one code further back.
                String nextRequestNo;
                // 非连续代码直接使用当前合约
                if (!isContinuationCode(requestNo))
                    nextRequestNo = requestNo;
                else {
                    // For three digits the first digit after the last '|' drops by one, 0 wrapping
                    // to 9 (X|F|Y|305 becomes X|F|Y|205); for four digits the second drops,
                    // borrowing from the first at 0 (X|F|Y|2005 becomes X|F|Y|1905).
                    String[] code = requestNo.split("\\|");
                    int dotIdx = requestNo.lastIndexOf("|");

                    char[] chars = requestNo.toCharArray();

                    int numLen = code[3].length();
                    if (numLen == 3) {
                        if (requestNo.charAt(dotIdx + 1) <= '0')
                            chars[dotIdx + 1] = '9';
                        else
                            chars[dotIdx + 1] -= 1;
                    } else if (numLen == 4) {
                        if (requestNo.charAt(dotIdx + 2) <= '0') {
                            chars[dotIdx + 2] = '9';
                            chars[dotIdx + 1] -= 1;
                        } else
                            chars[dotIdx + 2] -= 1;
                    }

                    nextRequestNo = String.copyValueOf(chars);
                }

                // 代码有变化时, 改用新代码继续请求
                if (!nextRequestNo.equals(requestNo) && !nextRequestNo.equals(contractNo)) {
                    // Returning true asks the caller to request again, now under the code
                    // getContractNo returns.
                    nextContractNo = nextRequestNo;
                    return true;
                }
            }

            // No substitute: the session closes as -1, so records carrying the old id are ignored.
            curSessionId = -1;
            EsLog.d("EsHisLineContainer", "recordRsp no data " + contractNo + "/" + nextContractNo);
            return false;
        } else {
            recvCount = 0;

            int rspCount = 0;

            if (oldRecords != null) {
                int oldSize = oldRecords.size();
                if (oldSize != 0) {
                    HisQuoteRecord oldest = oldestRecord();
                    if (oldest != null) {
                        long lastTime = oldest.getDateTimeStamp().longValue();

                        long oldFirst = oldRecords.get(0).getDateTimeStamp().longValue();
                        long oldLast = oldRecords.get(oldSize - 1).getDateTimeStamp().longValue();

                        // Splices only when the new oldest stamp is no newer than the old first
                        // entry and newer than the old last; old [90, 80, 70, 60] and stamp 80
                        // give index 1 and restore [70, 60], which count as received. In that
                        // range oldRecords is dropped even if the stamp is missing; outside it, it
                        // is kept.
                        if (lastTime <= oldFirst && lastTime > oldLast) {
                            int idx = findIndexByTime(oldRecords, lastTime);
                            if (idx >= 0) {
                                List<HisQuoteRecord> restored = oldRecords.subList(idx + 1, oldSize);
                                hisRecords.addAll(restored);
                                oldRecords = null;
                                rspCount = restored.size();
                            } else
                                oldRecords = null;
                        }
                    }
                }
            }

            reqCount -= rspCount;
        }

        // true means records are still awaited; otherwise the count is clamped to 0, since a
        // restore can exceed it.
        if (reqCount > 0)
            return true;
        else {
            reqCount = 0;
            return false;
        }
    }

    /**
     * 更新未完整K线数据
     * @param dateTime   报价时间
     * @param totalQty   累总行情总量
     * @param quote      实时行情数据
     * @return           是否有数据变化
     */
    public synchronized boolean updateFromQuote(BigInteger dateTime, BigInteger totalQty,
                                   ContractQuote quote, HisQuoteTimeBucket bucket) {
        // Trade date as calcTradeDate derives it from the quote time and bucket.
        long newDate = calcTradeDate(dateTime, bucket);

        HisQuoteRecord current = newestRecord();
        if (current == null)
            current = new HisQuoteRecord();

        long lastDate = current.getTradeDate();
        if (lastDate > newDate)
            return false;
        // A later trade date opens a new live record; when lastDate is not positive the object in
        // hand is filled and added instead.
        if (lastDate < newDate) {
            if (lastDate > 0)
                current = new HisQuoteRecord();
            current.tradeDate = newDate;
            current.contractNo = contractNo;
            current.periodType = periodType;
            current.dateTime = dateTime;
            liveRecords.add(current);
        }

        // totalQty is the day's cumulative quantity, so it also serves as the bar's volume; only
        // prices the quote supplies overwrite stored ones.
        current.totalQty = totalQty;
        current.volume = totalQty;

        Double price;
        if ((price = quote.getSettlePrice()) != null)
            current.settlePrice = price;
        if ((price = quote.getHighPrice()) != null)
            current.highPrice = price;
        if ((price = quote.getLowPrice()) != null)
            current.lowPrice = price;
        if ((price = quote.getOpenPrice()) != null)
            current.openPrice = price;
        if ((price = quote.getLastPrice()) != null)
            current.lastPrice = price;

        current.position = quote.getPosition();

        return true;
    }

    /**
     * Stamp of the oldest loaded record once the reload's first record has arrived and history
     * exists; otherwise firstTradeDate, which is 0 until then.
     */
    @Override
    public final long lastDateTimeStamp() {
        return firstTradeDate > 0L && hisRecords.size() > 0
                ? hisRecords.get(hisRecords.size() - 1).getDateTimeStamp().longValue()
                : firstTradeDate;
    }
}
