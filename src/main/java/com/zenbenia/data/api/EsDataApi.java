package com.zenbenia.data.api;

import android.app.Application;

import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisDetailData;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.zenbenia.data.bean.quote.Plate;
import com.zenbenia.data.bean.quote.QuoteField;
import com.zenbenia.quote.QuoteService;
import com.zenbenia.quote.protocol.ContractQuote;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * The quote data API of the app: sessions, subscriptions, contracts, history and formatting.
 * Addresses come from the settings myzce.quote.addr and myzce.hisquote.addr ("host:port").
 */
public final class EsDataApi {

    private EsDataApi() {
    }

    /** &lt; 0: retry (no address), &gt; 0: ready, 0: call startUp. */
    public static int init(Application application, String appNo) {
        return QuoteService.init(appNo);
    }

    /** Connects both sessions (blocking); progress comes as QuoteEvent / HisQuoteEvent. */
    public static void startUp() {
        QuoteService.startUp();
    }

    public static void startUpHisQuote() {
        QuoteService.startUpHisQuote();
    }

    public static AddrInfo getQuoteAddrInfo() {
        return QuoteService.getQuoteAddrInfo();
    }

    public static AddrInfo getHisQuoteAddrInfo() {
        return QuoteService.getHisQuoteAddrInfo();
    }

    /** Push registration handed over at the quote login, null before it. */
    public static PushClientInfo getPushInfo() {
        return QuoteService.getPushInfo();
    }

    public static int subQuote(String contractNo) {
        return QuoteService.subQuote(contractNo);
    }

    public static int unSubQuote(String contractNo) {
        return QuoteService.unSubQuote(contractNo);
    }

    public static int unSubAllQuote() {
        return QuoteService.unSubAllQuote();
    }

    public static int subHisQuote(String contractNo) {
        return QuoteService.subHisQuote(contractNo);
    }

    public static int unSubHisQuote(String contractNo) {
        return QuoteService.unSubHisQuote(contractNo);
    }

    public static int subMinQuote(String contractNo, long date) {
        return QuoteService.subMinQuote(contractNo, date);
    }

    public static void unSubMinQuote(String contractNo, long date) {
        QuoteService.unSubMinQuote(contractNo, date);
    }

    public static void unSubHisMinuteAll() {
        QuoteService.unSubHisMinuteAll();
    }

    public static Contract getContract(String contractNo) {
        return QuoteService.getContract(contractNo);
    }

    public static Contract getQuoteContract(String contractNo) {
        return QuoteService.getContract(contractNo);
    }

    public static Contract getTradeContract(String contractNo) {
        return QuoteService.getContract(contractNo);
    }

    /** The exchange code of a contract: "ZCE|O|SR|2405C6000" gives "SR2405C6000". */
    public static String getContractCode(String contractNo) {
        if (contractNo == null) {
            return "";
        }
        String[] args = contractNo.split("\\|");
        StringBuilder sb = new StringBuilder();
        for (int i = Math.min(2, args.length - 1); i < args.length; i++) {
            sb.append(args[i]);
        }
        return sb.toString();
    }

    /** Contracts of the code table carry quotes. */
    public static boolean hasContractPermission(Contract contract) {
        return contract != null && QuoteService.getContract(contract.getContractNo()) != null;
    }

    public static String formatPrice(Commodity commodity, double price) {
        return formatPrice(commodity, price, false);
    }

    /**
     * A price with the decimals of the commodity's tick; with fraction and a denominator above 1,
     * as "integer+numerator/denominator".
     */
    public static String formatPrice(Commodity commodity, double price, boolean fraction) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return "--";
        }
        if (fraction && commodity != null && commodity.getPriceDeno() > 1) {
            int deno = commodity.getPriceDeno();
            long whole = (long) Math.floor(price);
            long num = Math.round((price - whole) * deno);
            return num == 0 ? String.valueOf(whole) : whole + "+" + num + "/" + deno;
        }
        int scale = 2;
        if (commodity != null && commodity.getTickPrice() > 0) {
            scale = Math.max(0, BigDecimal.valueOf(commodity.getTickPrice()).stripTrailingZeros().scale());
        }
        return BigDecimal.valueOf(price).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Formats a yyyyMMddHHmmssSSS stamp or a HHmmssSSS time: 10 "HH:mm", 21 "HH:mm:ss",
     * 22 "yyyy-MM-dd" (empty for a time without date).
     */
    public static String formatTime(String stamp, int format) {
        if (stamp == null) {
            return "";
        }
        String date = stamp.length() >= 17 ? stamp.substring(0, stamp.length() - 9) : "";
        StringBuilder time = new StringBuilder(stamp.length() >= 9 ? stamp.substring(stamp.length() - 9) : stamp);
        while (time.length() < 9) {
            time.insert(0, '0');
        }
        switch (format) {
            case 10:
                return time.substring(0, 2) + ":" + time.substring(2, 4);
            case 21:
                return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
            case 22:
                return date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : "";
            default:
                return stamp;
        }
    }

    /** "12+3/8" (or "3/8") as a decimal string; other text is returned as it is. */
    public static String getDoubleStrFromFractionStr(String text, int deno) {
        if (text == null || !text.contains("/")) {
            return text;
        }
        int plus = text.indexOf('+');
        double whole = plus > 0 ? Double.parseDouble(text.substring(0, plus)) : 0;
        String[] frac = text.substring(plus + 1).split("/");
        return String.valueOf(whole + Double.parseDouble(frac[0]) / Double.parseDouble(frac[1]));
    }

    /** The order book: [0] bids, [1] asks; null before the first snapshot. */
    public static QuoteField[][] getQuoteField(Contract contract) {
        ContractQuote quote = contract == null ? null : QuoteService.getQuote(contract.getContractNo());
        if (quote == null) {
            return null;
        }
        QuoteField[][] fields = new QuoteField[2][ContractQuote.DEPTH];
        for (int i = 0; i < quote.depth; i++) {
            fields[0][i] = new QuoteField(quote.bidPrice[i], quote.bidQty[i], false, quote.bidImplied[i]);
            fields[1][i] = new QuoteField(quote.askPrice[i], quote.askQty[i], false, quote.askImplied[i]);
        }
        return fields;
    }

    /** The time-share of the current trade day. */
    public static List<HisQuoteData> getMinData(Contract contract) {
        return QuoteService.getMinData(contract);
    }

    /**
     * With isHis, the time-share of the newest count past trade days subscribed with subMinQuote,
     * each up to its last minute with a bar; without, the time-share of the current trade day.
     */
    public static List<HisQuoteData> getMinData(Contract contract, int count, boolean isHis) {
        return isHis ? QuoteService.getHisMinData(contract, count) : QuoteService.getMinData(contract);
    }

    /** See QuoteService.getKLineData for the types. */
    public static List<HisQuoteData> getKLineData(Contract contract, int slice, char type, int count, long fromStamp) {
        return QuoteService.getKLineData(contract, slice, type, count, fromStamp);
    }

    public static List<HisDetailData> getDetailData(Contract contract, int count) {
        return QuoteService.getDetailData(contract, count);
    }

    public static List<HisQuoteTimeBucket> getBaseTimeBucketData(String commodityNo, long tradeDay) {
        return QuoteService.getBaseTimeBucketData(commodityNo, tradeDay);
    }

    public static List<HisQuoteTimeBucket> getCalTimeBucketData(String commodityNo, long tradeDay) {
        return QuoteService.getCalTimeBucketData(commodityNo, tradeDay);
    }

    public static Collection<Commodity> getOptionCommodityByExchange(String exchangeNo) {
        return QuoteService.getOptionCommodityByExchange(exchangeNo);
    }

    public static List<OptionSeries> getOptionSeriesOfCommodity(String commodityNo) {
        return QuoteService.getOptionSeriesOfCommodity(commodityNo);
    }

    public static List<OptionContractPair> getOptionContractPair(OptionSeries series) {
        return QuoteService.getOptionContractPair(series);
    }

    /** Contracts of the quote board, in display order. */
    public static List<Contract> getPlateContract(Plate plate) {
        return QuoteService.getPlateContract(plate.getPlateNo());
    }
}
