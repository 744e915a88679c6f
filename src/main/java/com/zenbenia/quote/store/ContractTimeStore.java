package com.zenbenia.quote.store;

import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;

import java.util.List;

/**
 * The time buckets of one template, in the order the server sends them.
 */
public final class ContractTimeStore {
    public List<HisQuoteTimeBucket> timeBuckets;

    public ContractTimeStore() {
    }
}
