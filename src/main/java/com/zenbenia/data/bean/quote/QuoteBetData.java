/*
 * Wraps one Contract and the ContractQuote fetched for it from QuoteService, and turns that quote
 * into display values. The quote is fetched by the constructor and by setContractData, so the
 * object shows whatever it got at that call until it is called again. Price getters turn missing
 * values into NaN, and price2String turns NaN or infinity into "--". Change figures subtract a
 * base price chosen by the method argument. clone copies the quote through its own copy method but
 * shares the Contract.
 */
package com.zenbenia.data.bean.quote;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.quote.QuoteService;
import com.zenbenia.quote.protocol.ContractQuote;

import java.math.BigInteger;
import java.util.Date;
import java.util.Locale;

/**
 * The quote of a contract as the screens show it: a copy of its latest snapshot, taken on
 * construction and on setContractData. Missing prices read as NaN and show as "--".
 * A change "method" compares with the pre-settle price (0) or the pre-close price (other values).
 */
public final class QuoteBetData implements Cloneable {
    private static final String NONE = "--";

    private Contract contract;
    /**
     * Null when no contract is set or no quote came back; every getter checks it first, and
     * isValid reports it.
     */
    private ContractQuote quote;

    public QuoteBetData(Contract contract) {
        setContractData(contract);
    }

    public void setContractData(Contract contract) {
        this.contract = contract;
        this.quote = contract == null ? null : QuoteService.getQuote(contract.getContractNo());
    }

    public boolean isValid() {
        return quote != null;
    }

    @Override
    public Object clone() {
        try {
            QuoteBetData data = (QuoteBetData) super.clone();
            // super.clone copies references only, so the quote is copied explicitly, while the
            // Contract reference stays shared between the two objects.
            data.quote = quote == null ? null : quote.copy();
            return data;
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so an AssertionError
            // marks the branch as impossible.
            throw new AssertionError(e);
        }
    }

    private static double value(Double d) {
        // Turns a missing boxed price into NaN, so arithmetic on it yields NaN and it formats as
        // "--".
        return d == null ? Double.NaN : d;
    }

    public String price2String(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return NONE;
        }
        // The commodity passed is null when no contract is set; how that is formatted depends on
        // EsDataApi.
        return EsDataApi.formatPrice(contract == null ? null : contract.getCommodity(), price);
    }

    public double getPreSettlePrice() {
        return quote == null ? Double.NaN : value(quote.preSettlePrice);
    }

    public double getLastPrice() {
        return quote == null ? Double.NaN : value(quote.lastPrice);
    }

    public double getOpenPrice() {
        return quote == null ? Double.NaN : value(quote.openPrice);
    }

    public double getHighPrice() {
        return quote == null ? Double.NaN : value(quote.highPrice);
    }

    public double getLowPrice() {
        return quote == null ? Double.NaN : value(quote.lowPrice);
    }

    public double getAveragePrice() {
        return quote == null ? Double.NaN : value(quote.averagePrice);
    }

    private double limitUp() {
        return quote == null ? Double.NaN : value(quote.limitUpPrice);
    }

    private double limitDown() {
        return quote == null ? Double.NaN : value(quote.limitDownPrice);
    }

    private double preClose() {
        return quote == null ? Double.NaN : value(quote.preClosePrice);
    }

    public double getBuyPrice() {
        // Depth 0 means the book has no levels, so NaN is returned; otherwise the first level's
        // price is used.
        return quote == null || quote.depth == 0 ? Double.NaN : quote.bidPrice[0];
    }

    public double getSellPrice() {
        return quote == null || quote.depth == 0 ? Double.NaN : quote.askPrice[0];
    }

    public String getLastPriceString() {
        return price2String(getLastPrice());
    }

    public String getSellPriceString() {
        return price2String(getSellPrice());
    }

    public String getBuyPriceString() {
        return price2String(getBuyPrice());
    }

    public String getPreSettlePriceString() {
        return price2String(getPreSettlePrice());
    }

    public String getOpenPriceString() {
        return price2String(getOpenPrice());
    }

    public String getHighPriceString() {
        return price2String(getHighPrice());
    }

    public String getLowPriceString() {
        return price2String(getLowPrice());
    }

    public String getLimitUpPriceString() {
        return price2String(limitUp());
    }

    public String getLimitDownPriceString() {
        return price2String(limitDown());
    }

    public String getAveragePriceString() {
        return price2String(getAveragePrice());
    }

    /** Total quantity bid over all levels. */
    public String getTotalBuyPriceString() {
        return quote == null || quote.totalBidQty == null ? NONE : quote.totalBidQty.toString();
    }

    /** Total quantity offered over all levels. */
    public String getTotalSellPriceString() {
        return quote == null || quote.totalAskQty == null ? NONE : quote.totalAskQty.toString();
    }

    public BigInteger getBuyQty() {
        return quote == null || quote.depth == 0 ? null : quote.bidQty[0];
    }

    public BigInteger getSellQty() {
        return quote == null || quote.depth == 0 ? null : quote.askQty[0];
    }

    public boolean isBuyQtyImplied() {
        // The depth check runs first, so bidImplied[0] is read only when a level exists.
        return quote != null && quote.depth > 0 && quote.bidImplied[0];
    }

    public boolean isSellQtyImplied() {
        return quote != null && quote.depth > 0 && quote.askImplied[0];
    }

    public BigInteger getTotalQty() {
        return quote == null ? null : quote.totalQty;
    }

    public BigInteger getPosition() {
        return quote == null ? null : quote.position;
    }

    public BigInteger getLastQty() {
        return quote == null ? null : quote.lastQty;
    }

    /** Position change since the previous trade day. */
    public BigInteger getAddPositionQty() {
        // Position 1200 and prePosition 1000 give 200; a shrinking position gives a negative
        // value.
        return quote == null || quote.position == null || quote.prePosition == null
                ? null : quote.position.subtract(quote.prePosition);
    }

    private static String greek(double v, String format) {
        // Locale.US keeps '.' as the decimal mark whatever the device's default locale is.
        return Double.isNaN(v) ? NONE : String.format(Locale.US, format, v);
    }

    public String getVolatilityString() {
        // Volatility 0.2534 becomes "25.34%"; a NaN volatility stays NaN after scaling and shows
        // as "--".
        return quote == null ? NONE : greek(quote.volatility * 100, "%.2f%%");
    }

    public String getDeltaString() {
        return quote == null ? NONE : greek(quote.delta, "%.4f");
    }

    public String getGammaString() {
        return quote == null ? NONE : greek(quote.gamma, "%.4f");
    }

    /** price minus the method's base price; NaN when either is missing. */
    public double calculateDiffPrice(int method, double price) {
        // Method 0, price 5050 and pre-settle 5000 give 50; if either side is missing the result
        // is NaN.
        return price - (method == 0 ? getPreSettlePrice() : preClose());
    }

    public double getDiffPrice(int method) {
        return calculateDiffPrice(method, getLastPrice());
    }

    /** 1 up, -1 down, 0 flat or unknown. */
    public int priceUpOrDown(int method) {
        double diff = getDiffPrice(method);
        // Every comparison with NaN is false, so a missing price or base falls through to 0.
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }

    public String getPriceChangeString(int method) {
        return price2String(getDiffPrice(method));
    }

    public String getPriceChangePercentageString(int method) {
        double base = method == 0 ? getPreSettlePrice() : preClose();
        double diff = getDiffPrice(method);
        // A NaN base already makes diff NaN, so only a zero base needs its own check, which keeps
        // the division below from dividing by zero.
        if (Double.isNaN(diff) || base == 0) {
            return NONE;
        }
        // A diff of 50 over a base of 5000 gives "1.00%".
        return String.format(Locale.US, "%.2f%%", diff * 100 / base);
    }

    /** The limit-up price against the pre-settle price. */
    public double limitHighUpOrDown() {
        // Limit-up 5250 and pre-settle 5000 give 250; the result is NaN when either is missing.
        return limitUp() - getPreSettlePrice();
    }

    /** The limit-down price against the pre-settle price. */
    public double limitLowUpOrDown() {
        return limitDown() - getPreSettlePrice();
    }

    /** The trade day as a stamp, yyyyMMdd000000000; 0 before the first snapshot. */
    public Long getTradeDay() {
        // Multiplying a yyyyMMdd trade date by 1e9 appends nine zeros, which gives a 17-digit
        // value that fits in a long.
        return quote == null ? 0L : quote.tradeDate * 1000_000_000L;
    }

    /** Local midnight of the trade day. */
    public Date getTradeDate() {
        // With no quote this is the Date at epoch millisecond 0; otherwise
        // QuoteService.tradeDateMillis does the conversion.
        return new Date(quote == null ? 0 : QuoteService.tradeDateMillis(quote.tradeDate));
    }
}
