package com.zenbenia.quote.protocol;

/**
 * A dated range of a commodity's time-bucket template: rangeCode is the template used for trade
 * days lowerBound..upperBound (yyyyMMdd).
 */
public final class PriceRange {
    public String rangeCode;
    public long lowerBound;
    public long upperBound;

    public boolean covers(long tradeDate) {
        return tradeDate >= lowerBound && tradeDate <= upperBound;
    }
}
