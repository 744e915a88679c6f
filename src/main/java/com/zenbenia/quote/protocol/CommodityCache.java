package com.zenbenia.quote.protocol;

/**
 * Value type of a QuoteDataCache map; the cache holds no entries of it yet.
 */
public final class CommodityCache {
}
