package com.example.myzce.ui.fragment.quotetab.realquote;

import android.content.Context;

import com.example.myzce.R;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.OptionContractPair;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Subscription of the rows on screen and quantity formatting. Row ranges are inclusive and are
 * clipped to the list, since callers pass the visible window widened by one row (-1, last + 1).
 */
public class EsQuoteUtil {

    private static final BigInteger WAN = BigInteger.valueOf(10000L);
    private static final BigInteger YI = BigInteger.valueOf(100000000L);

    public static void subShowContract(int start, int end, List<Contract> contracts) {
        if (contracts == null) {
            return;
        }
        for (int i = Math.max(start, 0); i <= end && i < contracts.size(); i++) {
            if (contracts.get(i) != null) {
                EsDataApi.subQuote(contracts.get(i).getContractNo());
            }
        }
    }

    public static void unSubShowContract(int start, int end, List<Contract> contracts) {
        if (contracts == null) {
            return;
        }
        for (int i = Math.max(start, 0); i <= end && i < contracts.size(); i++) {
            if (contracts.get(i) != null) {
                EsDataApi.unSubQuote(contracts.get(i).getContractNo());
            }
        }
    }

    /**
     * isCall picks contract1 (call) of each pair, otherwise contract2 (put).
     */
    public static void subShowCallOrPutContract(int start, int end, List<OptionContractPair> pairs, boolean isCall) {
        if (pairs == null) {
            return;
        }
        for (int i = Math.max(start, 0); i <= end && i < pairs.size(); i++) {
            Contract contract = isCall ? pairs.get(i).getContract1() : pairs.get(i).getContract2();
            if (contract != null) {
                EsDataApi.subQuote(contract.getContractNo());
            }
        }
    }

    public static void unSubShowCallOrPutContract(int start, int end, List<OptionContractPair> pairs, boolean isCall) {
        if (pairs == null) {
            return;
        }
        for (int i = Math.max(start, 0); i <= end && i < pairs.size(); i++) {
            Contract contract = isCall ? pairs.get(i).getContract1() : pairs.get(i).getContract2();
            if (contract != null) {
                EsDataApi.unSubQuote(contract.getContractNo());
            }
        }
    }

    public static void unSubShowPair(int start, int end, List<OptionContractPair> pairs) {
        unSubShowCallOrPutContract(start, end, pairs, true);
        unSubShowCallOrPutContract(start, end, pairs, false);
    }

    /**
     * Index of the pair holding the contract as call or put, or -1.
     */
    public static int getPositionPair(String contractNo, List<OptionContractPair> pairs) {
        if (contractNo == null || pairs == null) {
            return -1;
        }
        for (int i = 0; i < pairs.size(); i++) {
            Contract call = pairs.get(i).getContract1();
            Contract put = pairs.get(i).getContract2();
            if ((call != null && contractNo.equals(call.getContractNo()))
                    || (put != null && contractNo.equals(put.getContractNo()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Quantities of 10 000 and more are shown in 万 (ten thousands), of 100 000 000 and more in 亿,
     * with two decimals: 123456 gives "12.35万". A missing quantity shows as "0".
     */
    public static String dealLargeQty(Context context, BigInteger qty) {
        if (qty == null) {
            return "0";
        }
        if (qty.abs().compareTo(YI) >= 0) {
            return new BigDecimal(qty).divide(new BigDecimal(YI), 2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + context.getString(R.string.es_quote_qty_unit_yi);
        }
        if (qty.abs().compareTo(WAN) >= 0) {
            return new BigDecimal(qty).divide(new BigDecimal(WAN), 2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + context.getString(R.string.es_quote_qty_unit_wan);
        }
        return qty.toString();
    }
}
