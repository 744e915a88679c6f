package com.zenbenia.quote;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisDetailData;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.zenbenia.quote.protocol.ContractQuote;
import com.zenbenia.quote.protocol.QuoteRequest;
import com.zenbenia.quote.protocol.TickRecord;
import com.zenbenia.quote.store.ContractTimeStore;
import com.zenbenia.quote.store.HisLineContainer;
import com.zenbenia.quote.store.HisMinBuffer;
import com.zenbenia.quote.store.HisMinContainer;
import com.zenbenia.quote.store.OrderQuote;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The quote layer behind EsDataApi: the real-time and history sessions and the reads of
 * QuoteDataCache.
 */
public final class QuoteService {

    private static final QuoteDataCache cache = QuoteDataCache.Holder.INSTANCE;
    static final QuoteDispatcher quoteSession = new QuoteDispatcher();
    static final HisQuoteDispatcher hisSession = new HisQuoteDispatcher();
    private static volatile AddrInfo quoteAddr;
    private static volatile AddrInfo hisAddr;

    /** Ticks asked for a subscribed contract. */
    private static final int TICK_COUNT = 100;
    /** Trading state of a time bucket. */
    private static final char STATE_TRADING = '3';

    private QuoteService() {
    }

    /** -1 when an address is missing, 1 when both sources are ready, 0 to start them. */
    public static int init(String appNo) {
        if (quoteSession.getQuoteAddress().isEmpty() || hisSession.getHisQuoteAddress().isEmpty()) {
            return -1;
        }
        if (!TextUtils.isEmpty(appNo)) {
            cache.setQuoteSetting(new QuoteRequest(appNo, ""));
        }
        if (cache.quoteInitStatus == QuoteDataCache.INIT_ALL && cache.getHisQuoteStatus() == 0x07
                && quoteSession.isConnected() && hisSession.isConnected()) {
            return 1;
        }
        return 0;
    }

    public static void startUp() {
        startUpQuote();
        startUpHisQuote();
    }

    public static synchronized void startUpQuote() {
        List<AddrInfo> list = quoteSession.getQuoteAddress();
        if (list.isEmpty()) {
            quoteSession.connectFail(-1);
            return;
        }
        quoteAddr = list.get(0);
        int ret = quoteSession.connect(quoteAddr.getIp(), quoteAddr.getPort());
        if (ret < 0) {
            quoteSession.connectFail(ret);
        }
    }

    public static synchronized void startUpHisQuote() {
        List<AddrInfo> list = hisSession.getHisQuoteAddress();
        if (list.isEmpty()) {
            hisSession.connectFail(-1);
            return;
        }
        hisAddr = list.get(0);
        hisSession.addrInfo = hisAddr;
        int ret = hisSession.connect(hisAddr.getIp(), hisAddr.getPort());
        if (ret < 0) {
            hisSession.connectFail(ret);
        }
    }

    public static AddrInfo getQuoteAddrInfo() {
        return quoteAddr;
    }

    public static AddrInfo getHisQuoteAddrInfo() {
        return hisAddr;
    }

    public static PushClientInfo getPushInfo() {
        return quoteSession.pushInfo;
    }

    public static Contract getContract(String contractNo) {
        return cache.getContract(contractNo);
    }

    /** A copy of the contract's latest snapshot, null before the first. */
    public static ContractQuote getQuote(String contractNo) {
        if (TextUtils.isEmpty(contractNo)) {
            return null;
        }
        ContractQuote quote = cache.getQuoteCache(contractNo);
        return quote.totalQty == null ? null : quote.copy();
    }

    /** 1 when subscribed, -1 for a contract not in the code table, -2 when not connected. */
    public static int subQuote(String contractNo) {
        if (cache.getContract(contractNo) == null) {
            return -1;
        }
        if ((cache.addSimpleFlag(contractNo) & 0x01) == 0x01) {
            return 1;
        }
        if (quoteSession.sendContract(4112, contractNo) < 0) {
            cache.removeSimpleFlag(contractNo);
            return -2;
        }
        return 1;
    }

    public static int unSubQuote(String contractNo) {
        if (!cache.isSimpleFlagSet(contractNo)) {
            return -1;
        }
        cache.removeSimpleFlag(contractNo);
        quoteSession.sendContract(4113, contractNo);
        return 1;
    }

    public static int unSubAllQuote() {
        List<String> subscribed;
        synchronized ("EsQuoteData") {
            subscribed = new ArrayList<>(cache.statusFlags.keySet());
        }
        for (String contractNo : subscribed) {
            if (cache.isSimpleFlagSet(contractNo)) {
                unSubQuote(contractNo);
            }
        }
        return 1;
    }

    private static int channelBit(char channel) {
        return channel == 'M' ? 0x04 : channel == 'T' ? 0x08 : 0x02;
    }

    /**
     * Subscribes the day bars, minute bars and ticks of a contract and asks the history server for
     * those not held yet. Returns how many of the three already hold data, -1 for an unknown
     * contract.
     */
    public static int subHisQuote(String contractNo) {
        if (cache.getContract(contractNo) == null) {
            return -1;
        }
        int cached = 0;
        for (char channel : new char[]{'D', 'M', 'T'}) {
            boolean had = (cache.addChannelFlag(contractNo, channel) & channelBit(channel)) != 0;
            if (channel == 'T') {
                OrderQuote quote = had ? cache.getOrderQuote(contractNo) : null;
                if (quote == null) {
                    quote = cache.createOrderQuote(contractNo);
                }
                if (quote.recordCount() > 0) {
                    cached++;
                } else {
                    hisSession.fetchTicks(quote, 0, 0, TICK_COUNT);
                }
                continue;
            }
            HisLineContainer container = had ? (channel == 'M' ? cache.getTickQuote(contractNo)
                    : cache.getKlineQuote(contractNo)) : null;
            if (container == null) {
                container = channel == 'M' ? cache.createTickQuote(contractNo) : cache.createKlineQuote(contractNo);
            }
            if (container.recordCount() > 0) {
                cached++;
                continue;
            }
            int size = container.calcRequestSize(0);
            if (size > 0) {
                hisSession.fetchQuote(container, 0, 0, size, true);
            }
        }
        return cached;
    }

    public static int unSubHisQuote(String contractNo) {
        for (char channel : new char[]{'D', 'M', 'T'}) {
            if ((cache.statusFlags.containsKey(contractNo))
                    && (cache.statusFlags.get(contractNo) & channelBit(channel)) != 0) {
                cache.removeChannelFlag(contractNo, channel);
            }
        }
        return 1;
    }

    /** One trade day of minutes (date yyyyMMdd, or that day as a stamp); 2 when held already. */
    public static int subMinQuote(String contractNo, long date) {
        Contract contract = cache.getContract(contractNo);
        if (contract == null) {
            return -1;
        }
        date = toDate(date);
        String key = contractNo + "_" + date;
        HisMinBuffer buffer = cache.hisQuoteCache.get(key);
        if (buffer == null) {
            buffer = new HisMinBuffer(contractNo, date);
            cache.hisQuoteCache.put(key, buffer);
        }
        if (buffer.getCacheState() == 1) {
            return 2;
        }
        int count = getCalTimeBucketData(contract.getCommodity().getCommodityNo(), date).size();
        long before = HisMinBuffer.nextTradeDay(BigInteger.valueOf(date)) * 1000_000_000L;
        return hisSession.sendQuery(contractNo, (int) date, before, count > 0 ? count : 500, 'M') > 0 ? 1 : -2;
    }

    public static void unSubMinQuote(String contractNo, long date) {
        cache.hisQuoteCache.remove(contractNo + "_" + toDate(date));
    }

    public static void unSubHisMinuteAll() {
        cache.hisQuoteCache.evictAll();
    }

    /** A trade day given as yyyyMMdd or as a yyyyMMddHHmmssSSS stamp. */
    private static long toDate(long date) {
        return date > 99_999_999L ? date / 1000_000_000L : date;
    }

    /**
     * Bars of the day container (type 'D' day, 'W' week, 'O' month, 'Q' quarter, 'y' half year,
     * 'Y' year; slice = how many merge into one) or of the minute container ('M' slice minutes,
     * 'H' slice hours), oldest first, at most count, older than fromStamp when it is not 0. When
     * the container holds too few, older bars are asked for.
     */
    public static List<HisQuoteData> getKLineData(Contract contract, int slice, char type, int count, long fromStamp) {
        List<HisQuoteData> list = new ArrayList<>();
        if (contract == null) {
            return list;
        }
        boolean minute = type == 'M' || type == 'H';
        HisLineContainer container = minute ? cache.getTickQuote(contract.getContractNo())
                : cache.getKlineQuote(contract.getContractNo());
        if (container == null) {
            return list;
        }
        int period = Math.max(slice, 1) * (type == 'H' ? 60 : 1);
        int remain = container.fillHisQuote(period, count, minute ? 'M' : type, fromStamp, list);
        if (remain > 0 && container.recordCount() > 0) {
            int size = container.calcRequestSize(remain * period);
            if (size > 0) {
                hisSession.fetchQuote(container, container.getLastTime(), 0, size, true);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * The minutes of the current (newest) trade day, oldest first, one entry per trading minute up
     * to the newest bar (minutes without a bar are entries without a price); average price filled.
     */
    public static List<HisQuoteData> getMinData(Contract contract) {
        List<HisQuoteData> out = new ArrayList<>();
        HisMinContainer container = contract == null ? null : cache.getTickQuote(contract.getContractNo());
        if (container == null) {
            return out;
        }
        SparseArray<List<HisQuoteData>> byDay = new SparseArray<>();
        container.fillByDay(1, byDay);
        if (byDay.size() > 0) {
            int day = byDay.keyAt(0);
            List<HisQuoteData> bars = new ArrayList<>(byDay.valueAt(0));
            Collections.reverse(bars);
            out.addAll(alignMinutes(bars, getCalTimeBucketData(contract.getCommodity().getCommodityNo(), day), day));
        }
        return out;
    }

    /**
     * The minutes of the newest count past trade days loaded by subMinQuote, oldest first, one entry
     * per trading minute up to each day's last bar; average price filled. A day still arriving
     * gives nothing.
     */
    public static List<HisQuoteData> getHisMinData(Contract contract, int count) {
        List<HisQuoteData> out = new ArrayList<>();
        if (contract == null) {
            return out;
        }
        String prefix = contract.getContractNo() + "_";
        TreeMap<Long, HisMinBuffer> days = new TreeMap<>();
        for (Map.Entry<String, HisMinBuffer> e : cache.hisQuoteCache.snapshot().entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                days.put(Long.parseLong(e.getKey().substring(prefix.length())), e.getValue());
            }
        }
        while (days.size() > count) {
            days.pollFirstEntry();
        }
        for (Map.Entry<Long, HisMinBuffer> day : days.entrySet()) {
            out.addAll(alignMinutes(new ArrayList<>(day.getValue().getDataFor(day.getKey())),
                    getCalTimeBucketData(contract.getCommodity().getCommodityNo(), day.getKey()), day.getKey()));
        }
        return out;
    }

    private static List<HisQuoteData> alignMinutes(List<HisQuoteData> bars, List<HisQuoteTimeBucket> cal, long day) {
        List<HisQuoteData> out = new ArrayList<>();
        double amount = 0;
        double qty = 0;
        int next = 0;
        for (HisQuoteData bar : bars) {
            long time = Long.parseLong(bar.getDateTimeStamp()) % 1000_000_000L;
            int idx = next;
            while (idx < cal.size() && cal.get(idx).getEndTime() < time) {
                idx++;
            }
            for (; next < idx && next < cal.size(); next++) {
                out.add(emptyMinute(day, cal.get(next)));
            }
            double vol = bar.getVolume().doubleValue();
            amount += bar.getClosePrice() * vol;
            qty += vol;
            bar.setAvgPrice(qty > 0 ? amount / qty : bar.getClosePrice());
            out.add(bar);
            next = idx + 1;
        }
        return out;
    }

    private static HisQuoteData emptyMinute(long day, HisQuoteTimeBucket bucket) {
        HisQuoteData data = new HisQuoteData();
        data.setDateTimeStamp(String.valueOf(day * 1000_000_000L + bucket.getEndTime()));
        return data;
    }

    /** The newest n ticks, newest first, padded with nulls to n entries. */
    public static List<HisDetailData> getDetailData(Contract contract, int n) {
        List<HisDetailData> list = new ArrayList<>();
        OrderQuote quote = contract == null ? null : cache.getOrderQuote(contract.getContractNo());
        if (quote != null) {
            for (TickRecord t : quote.newest(n)) {
                list.add(new HisDetailData(tradeDateMillis(t.tradeDate), t.dateTime, t.lastPrice,
                        t.lastQty, t.positionChg, t.buyPrice, t.sellPrice));
            }
        }
        while (list.size() < n) {
            list.add(null);
        }
        return list;
    }

    /** Epoch ms of a trade day's local midnight (yyyyMMdd), 0 when unparsable. */
    public static long tradeDateMillis(long yyyyMMdd) {
        try {
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(yyyyMMdd));
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int minutes(long hhmmssSSS) {
        return (int) (hhmmssSSS / 10_000_000L) * 60 + (int) (hhmmssSSS / 100_000L % 100);
    }

    private static long hhmm(int minutes) {
        return (minutes / 60) * 10_000_000L + (minutes % 60) * 100_000L;
    }

    /**
     * The state buckets of the commodity's template for a trade day, each with its end (the next
     * bucket's begin) and the number of trading minutes before it (calCount).
     */
    public static ArrayList<HisQuoteTimeBucket> getBaseTimeBucketData(String commodityNo, long tradeDay) {
        ArrayList<HisQuoteTimeBucket> list = new ArrayList<>();
        ContractTimeStore store = cache.getQuoteDetailByContract(commodityNo, toDate(tradeDay));
        if (store == null || store.timeBuckets == null) {
            return list;
        }
        List<HisQuoteTimeBucket> buckets = store.timeBuckets;
        int calCount = 0;
        for (int i = 0; i < buckets.size(); i++) {
            HisQuoteTimeBucket src = buckets.get(i);
            HisQuoteTimeBucket b = new HisQuoteTimeBucket();
            b.setBeginTime(src.getBeginTime());
            b.setEndTime(i + 1 < buckets.size() ? buckets.get(i + 1).getBeginTime() : src.getBeginTime());
            b.setTradeState(src.getTradeState());
            b.setDateFlag(src.getDateFlag());
            b.setIndex(i);
            b.setCalCount(calCount);
            if (b.getTradeState() == STATE_TRADING) {
                calCount += minutes(b.getEndTime()) - minutes(b.getBeginTime());
            }
            list.add(b);
        }
        return list;
    }

    /** One bucket per trading minute of the trade day; index = calCount = the minute's column. */
    public static ArrayList<HisQuoteTimeBucket> getCalTimeBucketData(String commodityNo, long tradeDay) {
        ArrayList<HisQuoteTimeBucket> list = new ArrayList<>();
        for (HisQuoteTimeBucket base : getBaseTimeBucketData(commodityNo, tradeDay)) {
            if (base.getTradeState() != STATE_TRADING) {
                continue;
            }
            for (int m = minutes(base.getBeginTime()); m < minutes(base.getEndTime()); m++) {
                HisQuoteTimeBucket b = new HisQuoteTimeBucket();
                b.setBeginTime(hhmm(m));
                b.setEndTime(hhmm(m + 1));
                b.setTradeState(STATE_TRADING);
                b.setDateFlag(base.getDateFlag());
                b.setIndex(list.size());
                b.setCalCount(list.size());
                list.add(b);
            }
        }
        return list;
    }

    /** The trading minute a quote time (yyyyMMddHHmmssSSS) falls in, null outside trading. */
    static HisQuoteTimeBucket findCalBucket(String commodityNo, long tradeDate, long dateTime) {
        long time = dateTime % 1000_000_000L;
        for (HisQuoteTimeBucket b : getCalTimeBucketData(commodityNo, tradeDate)) {
            if (time >= b.getBeginTime() && time < b.getEndTime()) {
                return b;
            }
        }
        return null;
    }

    public static Collection<Commodity> getOptionCommodityByExchange(String exchangeNo) {
        List<Commodity> list = new ArrayList<>();
        for (String no : new ArrayList<>(cache.optionKeys)) {
            Commodity commodity = cache.getCommodity2(no);
            if (no.startsWith(exchangeNo + "|") && commodity != null) {
                list.add(commodity);
            }
        }
        return list;
    }

    public static List<OptionSeries> getOptionSeriesOfCommodity(String commodityNo) {
        return cache.getOptionSeries(commodityNo);
    }

    public static List<OptionContractPair> getOptionContractPair(OptionSeries series) {
        TreeSet<OptionContractPair> pairs = series == null ? null : cache.optionPairs.get(series.getSeriesNo());
        return pairs == null ? new ArrayList<>() : new ArrayList<>(pairs);
    }

    /**
     * Contracts of a quote board (used by the quote tab's list). A board named after an exchange,
     * e.g. "ZCE", holds that exchange's futures of the code table, by commodity and month; other
     * boards are empty.
     */
    public static List<Contract> getPlateContract(String plateNo) {
        List<String> commodityNos = new ArrayList<>();
        for (String no : new ArrayList<>(cache.commodities.keySet())) {
            if (no.startsWith(plateNo + "|F|")) {
                commodityNos.add(no);
            }
        }
        Collections.sort(commodityNos);
        List<Contract> list = new ArrayList<>();
        for (String no : commodityNos) {
            List<String> contractNos = cache.getOptionList(no);
            if (contractNos == null) {
                continue;
            }
            contractNos = new ArrayList<>(contractNos);
            Collections.sort(contractNos);
            for (String contractNo : contractNos) {
                Contract contract = cache.getContract(contractNo);
                if (contract != null) {
                    list.add(contract);
                }
            }
        }
        return list;
    }
}
