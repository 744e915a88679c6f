/*
 * Keeps quote-related data in memory for one shared instance: commodities, lazily built contracts,
 * option lists and option series, per-contract subscription bit masks, and small LRU stores for
 * K-line, tick, order and historical data. getContract checks a contract number against its
 * commodity and the merged option list from getOptionList, and getOptionSeries builds on both to
 * group calls and puts by strike. updateInitStatus ORs startup flags together; when all nine bits
 * are set it posts event 34 and runs dealOptions, which posts event 35. The channel bits in
 * statusFlags decide whether getKlineQuote, getTickQuote and getOrderQuote return their cached
 * containers.
 */
package com.zenbenia.quote;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.quote.protocol.CommodityCache;
import com.zenbenia.quote.protocol.ContractQuote;
import com.zenbenia.quote.protocol.OptionCache;
import com.zenbenia.quote.protocol.PriceRange;
import com.zenbenia.quote.protocol.QuoteRequest;
import com.zenbenia.quote.protocol.SessionData;
import com.zenbenia.quote.store.ContractTimeStore;
import com.zenbenia.quote.store.HisLineContainer;
import com.zenbenia.quote.store.HisMinBuffer;
import com.zenbenia.quote.store.HisMinContainer;
import com.zenbenia.quote.store.OrderQuote;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Its constructor is private, so the one instance comes from Holder.INSTANCE; the package-private
 * members are meant for classes in the same package.
 */
public final class QuoteDataCache
{
    /**
     * 各品种的合约列表缓存
     */
    final Map<String, List<String>> optionListCache = new ConcurrentHashMap<>();

    final Map<String, List<String>> contractNames = new HashMap<>();



    final Map<String, OptionCache> optionModels = new HashMap<>(32);

    final Map<String, CommodityCache> kStore = new HashMap<>(64);
    /**
     * 品种信息缓存
     */
    final Map<String, Commodity> commodities = new HashMap<>(2048);

    /**
     * Created on first use by getExpiryDates and keyed by option series number; getOptionSeries
     * reads it to set each series' expiry.
     */
    private Map<String, Long> expiryDates;

    /**
     * getContract fills this; up to 8192 contracts stay cached, and lookups that fail are not
     * stored.
     */
    private final LruCache<String, Contract> contractCache = new LruCache<>(8192);

    /**
     * 字符串缓存，
     */
    final Map<String, String> stringCache = new HashMap<>();

    final Map<String, String> nameMap = new HashMap<>(256);

    final Map<String, Double> priceMultiples = new HashMap<>(256);

    final Map<String, StringBuilder> stringBuilders = new HashMap<>(32);

    /**
     * 期权品种列表
     */
    final List<String> optionKeys = new ArrayList<>(200);
    /**
     * 支持期权交易的交易所
     */
    final List<String> optionExchanges = new ArrayList<>();
    /**
     * key = 交易所代码
     */
    private final Map<String, List<String>> optionsByCommodity = new HashMap<>();
    /**
     * 期权系列
     */
    private final Map<String, List<OptionSeries>> optionSeriesCache = new ConcurrentHashMap<>();
    /**
     * 期权对
     */
    final Map<String, TreeSet<OptionContractPair>> optionPairs = new ConcurrentHashMap<>();
    /**
     * ContractTimeStore缓存
     */
    private final Map<String, ContractTimeStore> detailCache = new HashMap<>();

    /**
     * resolveContractNo uses this when no price range covers the requested time.
     */
    final Map<String, String> fallbackContracts = new HashMap<>();

    private final Map<String, List<PriceRange>> rangeCache = new HashMap<>();

    final LruCache<String, HisLineContainer> klineCache = new LruCache<>(32);

    final LruCache<String, HisMinContainer> tickCache = new LruCache<>(32);

    final LruCache<String, OrderQuote> orderCache = new LruCache<>(32);

    final LruCache<String, HisMinBuffer> hisQuoteCache = new LruCache<>(16);

    /**
     * One bit mask per contract: 0x01 simple flag, plus KLINE_FLAG, TICK_FLAG and ORDER_FLAG; the
     * add/remove methods drop the entry when its mask reaches 0.
     */
    final Map<String, Integer> statusFlags = new HashMap<>();

    /**
     * getQuoteCache fills this on demand; clearQuoteCache empties it.
     */
    private final Map<String, ContractQuote> quoteCache = new HashMap<>();

    final Map<String, List<Contract>> contractLists = new ConcurrentHashMap<>();

    /**
     * OR of the startup flags passed to updateInitStatus; it is written under the "EsQuoteData"
     * lock.
     */
    volatile int quoteInitStatus;

    private volatile int hisQuoteStatus;

    final static int KLINE_FLAG = 0x02;
    final static int TICK_FLAG = 0x04;
    final static int ORDER_FLAG = 0x08;

    /**
     * Nine low bits; updateInitStatus fires its event only while the OR of flags equals exactly
     * this value.
     */
    final static int INIT_ALL = 0x1ff;

    /**
     * 基础合约列表数据
     */
    JSONObject baseOptionData;
    /**
     * 更新的期权数据
     */
    JSONObject optionChanges;

    private Map<String, SessionData> sessionMap;

    private QuoteRequest quoteSetting;

    private QuoteDataCache() {

    }

    /**
     * Orders pairs by numeric strike. When the left pair's commodity has a denominator above 1,
     * both fraction strings become decimals first, using that one denominator. Example: "2850" vs
     * "2900" gives -50, so it returns -1. Equal strikes return 0, so the TreeSet keeps only the
     * first pair with that strike.
     */
    private static int compareStrikePrice(OptionContractPair l, OptionContractPair r) {

        String ls = l.getStrikePrice();
        String rs = r.getStrikePrice();

        int denominator = l.getContract1().getCommodity().getPriceDeno();
        if (denominator > 1)
        {
            ls = EsDataApi.getDoubleStrFromFractionStr(ls, denominator);
            rs = EsDataApi.getDoubleStrFromFractionStr(rs, denominator);
        }

        double d = Double.parseDouble(ls) - Double.parseDouble(rs);
        if (d > 0)
        {
            return 1;
        }
        else if (d < 0)
        {
            return -1;
        }
        return 0;
    }

    /**
     * Orders by position in src; names missing from src sort after the known ones, and two missing
     * names compare equal. Example with src [ZCE, DCE]: ("DCE","ZCE") gives 1-0=1; ("XYZ","DCE")
     * gives 1, so XYZ goes after DCE.
     */
    private static int compareExchange(List<String> src, String l, String r) {
        int left = src.indexOf(l);
        if (left < 0)
        {
            return src.indexOf(r) < 0 ? 0 : 1;
        }
        int right = src.indexOf(r);
        if (right < 0)
        {
            return -1;
        }
        return left - right;
    }

    /**
     * Returns the code of the first range covering posTime, else the fallback entry, else null. A
     * posTime of 0 or below skips the ranges. getRangeList also stores an empty list for a
     * contract it has not seen.
     */
    private String resolveContractNo(String contractNo, long posTime) {
        if (posTime > 0) {
            for (PriceRange priceRange : getRangeList(contractNo)) {
                if (priceRange.covers(posTime)) {
                    return priceRange.rangeCode;
                }
            }
        }
        if (!fallbackContracts.containsKey(contractNo)) {
            return null;
        }
        return fallbackContracts.get(contractNo);
    }

    /**
     * Reads optionChanges, so it runs only from updateInitStatus after all startup bits are set.
     * Each entry is split on the literal "|O|"; entries without it are skipped. Example:
     * "ZCE|O|SR" splits into ["ZCE","SR"], so "ZCE" is the grouping key.
     */
    private void dealOptions() {
        JSONArray options = optionChanges.getJSONArray("Options");
        if (options == null) {
            return;
        }
        String[] args;
        List<String> optionCommodities;
        String comb;
        for (Object object : options) {
            args = ((String) object).split("\\|O\\|");
            if (args.length < 2) {
                continue;
            }
            comb = args[0];
            if (!optionExchanges.contains(comb)) {
                optionExchanges.add(comb);
            }
            optionCommodities = optionsByCommodity.get(comb);
            if (optionCommodities == null) {
                optionCommodities = new ArrayList<>();
                optionsByCommodity.put(comb, optionCommodities);
            }
            optionCommodities.add((String) object);
            optionKeys.add((String) object);
        }
        // Fixed order for sorting optionExchanges; exchanges not listed end up last, in their
        // existing relative order, since the sort is stable.
        final List<String> names = Arrays.asList("ZCE", "DCE", "SHFE", "INE", "CFFEX", "SSE", "SZSE",
                "CBOT", "CME", "COMEX", "NYMEX", "ICUS", "ICEU", "HKEX", "LME", "EUREX", "SGX", "OSE", "TAIFEX", "KRX", "BMD");
        Collections.sort(optionExchanges, (l, r) -> compareExchange(names, l, r));
        EsLog.v("EsQuoteData", "dealOption option commodity size = " + optionKeys.size());
        // Event 35 tells listeners the option lists are ready.
        final QuoteEvent.Builder builder = new QuoteEvent.Builder(35);
        EventBus.getDefault().post(builder.buildEvent());
    }

    private int getStatusFlags(String contractNo) {
        Integer count = statusFlags.get(contractNo);
        if (count == null) {
            return 0;
        }
        return count;
    }

    /**
     * Maps channel 'M' to TICK_FLAG, 'T' to ORDER_FLAG and any other character to KLINE_FLAG, ORs
     * it into the mask and returns the mask from before the change, so 0 means the contract had no
     * flags yet. Example: mask 0x01 with 'M' stores 0x05 and returns 0x01.
     */
    final int addChannelFlag(String contractNo, char channel) {
        int res = 0;
        // A string literal is interned, so every method locking on "EsQuoteData" shares a single
        // monitor with the other flag methods and updateInitStatus.
        synchronized ("EsQuoteData") {
            Integer count = statusFlags.get(contractNo);
            if (count == null) {
                count = res;
            }
            if (channel == 'M') {
                res = TICK_FLAG;
            } else if (channel == 'T') {
                res = ORDER_FLAG;
            } else {
                res = KLINE_FLAG;
            }
            statusFlags.put(contractNo, count | res);
            return count;
        }
    }

    /**
     * Uses XOR, so the channel bit is cleared only if it was set; removing a channel that was
     * never added sets its bit instead. It returns the new mask, not the old one. Example: 0x05
     * with 'M' stores and returns 0x01; 0x04 with 'M' reaches 0, removes the entry and returns 0.
     */
    final int removeChannelFlag(String contractNo, char channel) {
        int res;
        synchronized ("EsQuoteData") {
            Integer count = statusFlags.get(contractNo);
            if (count != null) {
                if (channel == 'M') {
                    res = TICK_FLAG;
                } else if (channel == 'T') {
                    res = ORDER_FLAG;
                } else {
                    res = KLINE_FLAG;
                }
                res = count ^ res;
                if (res == 0) {
                    statusFlags.remove(contractNo);
                    return 0;
                }
                statusFlags.put(contractNo, res);
                return res;
            }
            return 0;
        }
    }

    /**
     * Sets bit 0x01 and, like addChannelFlag, returns the previous mask.
     */
    final int addSimpleFlag(String contractNo) {
        int res;
        synchronized ("EsQuoteData") {
            Integer count = statusFlags.get(contractNo);
            if (count == null) {
                count = 0;
            }
            res = 0x01;
            statusFlags.put(contractNo, count | res);
            return count;
        }
    }

    /**
     * XOR on bit 0x01 as well, so it must follow a matching addSimpleFlag; it returns the
     * remaining mask, or 0 after removing the entry.
     */
    final int removeSimpleFlag(String contractNo) {
        synchronized ("EsQuoteData") {
            Integer count = statusFlags.get(contractNo);
            if (count != null) {
                count = count ^ 1;
                if (count == 0) {
                    statusFlags.remove(contractNo);
                    return 0;
                }
                statusFlags.put(contractNo, count);
                return count;

            }
            return 0;
        }
    }

    final boolean isSimpleFlagSet(String contractNo) {
        return (getStatusFlags(contractNo) & 0x01) == 1;
    }

    /**
     * Creates an empty QuoteRequest on first access under the instance lock, which setQuoteSetting
     * shares.
     */
    final synchronized QuoteRequest getQuoteSetting() {
        if (quoteSetting == null) {
            quoteSetting = new QuoteRequest();
        }
        return quoteSetting;
    }

    /**
     * A ContractQuote is created and cached even when getContract returns null for an unknown
     * number.
     */
    final ContractQuote getQuoteCache(String contractNo) {
        ContractQuote quote = quoteCache.get(contractNo);
        if (quote == null) {
            Contract contract = getContract(contractNo);
            quote = new ContractQuote(contract);
            quoteCache.put(contractNo, quote);
        }
        return quote;
    }

    /**
     * Resolves the number for posTime first; an empty or null result gives null instead of a
     * store.
     */
    final ContractTimeStore getQuoteDetailByContract(String contractNo, long posTime) {
        String realContractNo = resolveContractNo(contractNo, posTime);
        if (TextUtils.isEmpty(realContractNo)) {
            return null;
        }
        return getQuoteDetail(realContractNo);
    }

    /**
     * Returns null only when neither option source is loaded; any other result, empty lists
     * included, is cached. Base entries are taken first, then "Add" is appended and every
     * occurrence in "Del" is removed. Example: base [a,b], Add [c], Del [a] gives [b,c].
     */
    final List<String> getOptionList(String commodityNo) {
        if (baseOptionData == null && optionChanges == null) {
            return null;
        }
        List<String> options = optionListCache.get(commodityNo);
        if (options != null) {
            return options;
        }
        JSONArray cache = new JSONArray();
        Object value;
        if (baseOptionData != null) {
            Object optionArr = baseOptionData.get(commodityNo);
            //优先取基础合约列表
            if (optionArr instanceof JSONArray) {
                // Cloning keeps the Add/Del edits out of baseOptionData.
                cache = (JSONArray) ((JSONArray) optionArr).clone();
            }
        }
        //再按更新的期权数据添加、移除
        if (optionChanges != null) {
            value = optionChanges.get(commodityNo);
            if (value instanceof JSONObject) {
                JSONObject obj = (JSONObject) value;
                JSONArray add = obj.getJSONArray("Add");
                if (add != null && add.size() > 0) {
                    cache.addAll(add);
                }
                JSONArray del = obj.getJSONArray("Del");
                if (del != null && del.size() > 0) {
                    cache.removeAll(del);
                }
            }
        }


        options = cache.toJavaList(String.class);
        optionListCache.put(commodityNo, options);
        return options;
    }

    /**
     * 按位记录初始化状态，
     * 全部完成时发送事件并处理期权数据;
     *
     * @param flag 相应标志
     */
    final void updateInitStatus(int flag) {
        // Reads quoteInitStatus outside the lock, so the logged current status may be stale.
        EsLog.d("EsQuoteData", "setQuoteInitStatus status = " + Integer.toBinaryString(flag) + " , current status = " + Integer.toBinaryString(quoteInitStatus));
        synchronized ("EsQuoteData") {
            // The test is equality after OR, so any call made after all nine bits are set posts
            // event 34 and runs dealOptions again.
            quoteInitStatus |= flag;
            if (quoteInitStatus == INIT_ALL) {
                QuoteEvent.Builder builder = new QuoteEvent.Builder(34);
                EventBus.getDefault().post(builder.buildEvent());
                dealOptions();
            }
        }
    }

    final Commodity getCommodity2(String commodityNo) {
        if (!commodities.containsKey(commodityNo)) {
            return null;
        }
        return commodities.get(commodityNo);
    }

    /**
     * The key joins the number and time with '_'. Example: "X" and 0 give "X_0".
     */
    final HisMinBuffer getHisQuote(String contractNo, long lastDateTime) {
        String key = contractNo + "_" + lastDateTime;
        return hisQuoteCache.get(key);
    }

    /**
     * The first call adopts the passed object itself; later calls copy only contractNo and name
     * into the existing setting.
     */
    final synchronized void setQuoteSetting(QuoteRequest quoteSub) {
        if (quoteSetting == null) {
            quoteSetting = quoteSub;
        }
        quoteSetting.contractNo = quoteSub.contractNo;
        quoteSetting.name = quoteSub.name;
    }

    final synchronized int getHisQuoteStatus() {
        return hisQuoteStatus;
    }

    /**
     * Each call ORs in the bits and posts event 66, even when the bits were already set.
     */
    final synchronized void updateHisQuoteStatus(int param) {
        hisQuoteStatus |= param;
        final HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(66);
        EventBus.getDefault().post(builder.buildEvent());
    }

    /**
     * Checks the cache, then takes the first three '|' segments as the commodity number. The
     * number must appear in that commodity's option list, or, for commodity numbers containing
     * "|O|", be a prefix of some entry. Example: "A|O|B|2405" is accepted if "A|O|B|2405C100" is
     * listed, so series numbers also resolve to contracts.
     */
    final Contract getContract(String contractNo) {
        if (TextUtils.isEmpty(contractNo)) {
            return null;
        }
        Contract contract = contractCache.get(contractNo);
        if (contract != null) {
            return contract;
        }
        String[] args = contractNo.split("\\|");
        if (args.length < 3) {
            return null;
        }
        final String commodityNo = args[0] + "|" + args[1] + "|" + args[2];
        Commodity commodity = getCommodity2(commodityNo);
        if (commodity == null) {
            return null;
        }

        List<String> options = getOptionList(commodityNo);
        if (options == null || options.size() == 0) {
            return null;
        }
        if (!options.contains(contractNo)) {
            if (!commodityNo.contains("|O|")) {
                return null;
            }
            boolean contain = false;
            for (String option : options) {
                if (option.startsWith(contractNo)) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                return null;
            }
        }
        contract = new Contract();
        contract.setContractNo(contractNo);
        contract.setCommodity(commodity);
        contractCache.put(contractNo, contract);
        return contract;
    }

    final Map<String, SessionData> getSessionMap() {
        if (sessionMap == null) {
            sessionMap = new HashMap<>();
        }
        return sessionMap;
    }

    /**
     * 获取期权系列
     *
     * @param key 品种代码
     * @return 期权系列
     */
    final List<OptionSeries> getOptionSeries(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }
        if (optionSeriesCache.containsKey(key)) {
            return optionSeriesCache.get(key);
        }
        Commodity commodity = getCommodity2(key);
        if (commodity == null) {
            return new ArrayList<>();
        }
        Commodity target = commodity.getTargetCommodity1();
        Contract targetContract = commodity.getTargetContract1();

        if (target == null && targetContract == null) {
            return new ArrayList<>();
        }

        List<OptionSeries> cache = new ArrayList<>();
        List<String> options = getOptionList(key);

        if (options == null) {
            return new ArrayList<>();
        }

        String p;
        String sc;
        String strike;
        OptionContractPair pair;
        String c1;
        String c2;
        String c0;
        List<String> series = new ArrayList<>();
        Map<String, TreeSet<OptionContractPair>> temp = new HashMap<>();
        OptionSeries s;
        TreeSet<OptionContractPair> optionPairs1;
        Contract contract1;
        Contract contract2;
        Contract seriesTarget;
        for (String contractNo : options) {
            if (TextUtils.isEmpty(contractNo)) {
                continue;
            }
            p = ".+\\d+C\\d+$";
            if (Pattern.matches(p, contractNo)) {
                int index = contractNo.lastIndexOf("C");
                sc = contractNo.substring(0, index);
                strike = contractNo.substring(index + 1);
                pair = new OptionContractPair();
                c1 = sc;
                c2 = sc + "P" + strike;
                if (!series.contains(c1)) {
                    series.add(c1);
                    // 无标的合约时，由期权系列推出对应的期货合约
                    seriesTarget = targetContract;
                    if (seriesTarget == null) {
                        c0 = c1.replace("|O|", "|F|");
                        if (c0.substring(c0.lastIndexOf("|") + 1).length() > 4) {
                            c0 = c0.substring(0, c0.length() - 2);
                        }
                        seriesTarget = getContract(c0);
                    }

                    s = new OptionSeries();
                    s.setCommodity(commodity);

                    s.setTargetContract(seriesTarget);
                    s.setSeriesNo(c1);
                    Long expiryDate = getExpiryDates().get(c1);
                    if (expiryDate != null) {
                        s.setExpiryDate(expiryDate);
                    }
                    cache.add(s);

                    optionPairs1 = new TreeSet<>((l, r) -> compareStrikePrice(l, r));
                    temp.put(c1, optionPairs1);
                }

                // A multiple other than 1 scales the strike before formatting. Example: strike
                // 2800 with multiple 0.01 is formatted from 28.
                double mul = commodity.getPriceMultiple();
                if (Math.abs(mul - 1) > 1e-6f) {
                    pair.setStrikePrice(EsDataApi.formatPrice(
                            commodity,
                            BigDecimal.valueOf(Double.parseDouble(strike)).multiply(BigDecimal.valueOf(mul)).floatValue()));
                } else {
                    pair.setStrikePrice(strike);
                }

                pair.setContract1(contractNo);
                pair.setContract2(c2);
                contract1 = getContract(contractNo);
                contract2 = getContract(c2);
                pair.setContract1(contract1);
                pair.setContract2(contract2);
                // A pair is skipped only when neither leg resolves; a missing leg is replaced by a
                // bare Contract carrying the other leg's commodity, so compareStrikePrice can read
                // contract1.
                if (contract1 == null && contract2 == null) {
                    continue;
                }
                if (contract1 == null) {
                    contract1 = new Contract();
                    contract1.setContractNo(c1 + "C" + strike);
                    contract1.setCommodity(contract2.getCommodity());
                    pair.setContract1(contract1);
                } else {
                    if (contract2 == null) {
                        contract2 = new Contract();
                        contract2.setContractNo(c1 + "P" + strike);
                        contract2.setCommodity(contract1.getCommodity());
                        pair.setContract2(contract2);
                    }
                }
                optionPairs1 = temp.get(c1);
                if (optionPairs1 == null) {
                    continue;
                }
                optionPairs1.add(pair);
            }
        }
        // Keeps a list another thread may have stored first, though this call still returns its
        // own list; optionPairs is overwritten for each series built here.
        if (!optionSeriesCache.containsKey(key)) {
            optionSeriesCache.put(key, cache);
        }
        optionPairs.putAll(temp);
        return cache;
    }

    final void clearSessionMap() {
        if (sessionMap == null) {
            return;
        }
        sessionMap.clear();
    }

    /**
     * Creates and stores an empty store on a miss, so callers always get a non-null result.
     */
    final ContractTimeStore getQuoteDetail(String contractNo) {
        ContractTimeStore quoteDetail;
        if (detailCache.containsKey(contractNo)) {
            quoteDetail = detailCache.get(contractNo);
        } else {
            quoteDetail = new ContractTimeStore();
            detailCache.put(contractNo, quoteDetail);
        }
        return quoteDetail;
    }

    final Map<String, Long> getExpiryDates() {
        if (expiryDates == null) {
            expiryDates = new ConcurrentHashMap<>();
        }
        return expiryDates;
    }

    /**
     * A miss stores the new empty list, so callers can fill it in place and later lookups see
     * those ranges.
     */
    final List<PriceRange> getRangeList(String contractNo) {
        if (rangeCache.containsKey(contractNo)) {
            return rangeCache.get(contractNo);
        }
        List<PriceRange> cache = new ArrayList<>();
        rangeCache.put(contractNo, cache);
        return cache;
    }

    final void clearQuoteCache() {
        quoteCache.clear();
    }

    /**
     * Returns null unless the contract's KLINE_FLAG is set, even when a container is cached; the
     * LRU keeps only 32 contracts, so an evicted one also gives null.
     */
    final HisLineContainer getKlineQuote(String contractNo) {
        if ((getStatusFlags(contractNo) & KLINE_FLAG) != KLINE_FLAG) {
            return null;
        }
        return klineCache.get(contractNo);
    }

    /**
     * Always replaces any existing container for the contract with a new, empty one.
     */
    final HisLineContainer createKlineQuote(String contractNo) {
        synchronized (klineCache) {
            HisLineContainer cache = new HisLineContainer(contractNo);
            klineCache.put(contractNo, cache);
            return cache;
        }
    }

    final HisMinContainer getTickQuote(String contractNo) {
        if ((getStatusFlags(contractNo) & TICK_FLAG) != TICK_FLAG) {
            return null;
        }
        return tickCache.get(contractNo);
    }

    final HisMinContainer createTickQuote(String contractNo) {
        synchronized (tickCache) {
            HisMinContainer container = new HisMinContainer(contractNo);
            tickCache.put(contractNo, container);
            return container;
        }
    }

    /**
     * 0x08 is ORDER_FLAG, so this follows the same gating as the K-line and tick lookups.
     */
    final OrderQuote getOrderQuote(String contractNo) {
        if ((getStatusFlags(contractNo) & 0x08) != 8) {
            return null;
        }
        return orderCache.get(contractNo);
    }

    final OrderQuote createOrderQuote(String contractNo) {
        synchronized (orderCache) {
            OrderQuote quote = new OrderQuote(contractNo);
            orderCache.put(contractNo, quote);
            return quote;
        }
    }

    /**
     * Holder.INSTANCE is this object when called on the singleton. Numbers that getContract cannot
     * resolve are skipped, equal contracts are added once, and the commodity's previous list is
     * replaced.
     */
    final void loadContracts(String commodityNo) {
        List<String> options = Holder.INSTANCE.getOptionList(commodityNo);
        if (options == null) {
            return;
        }
        Contract contract;
        List<Contract> cache = new ArrayList<>();
        for (String no : options) {
            contract = getContract(no);
            if (contract == null) {
                continue;
            }
            if (cache.contains(contract)) {
                continue;
            }
            cache.add(contract);
        }
        contractLists.put(commodityNo, cache);
    }

    /**
     * Holder is initialized by the JVM on its first use, so the instance is created once and
     * lazily without explicit locking.
     */
    static final class Holder {
        static final QuoteDataCache INSTANCE = new QuoteDataCache();
    }

}
