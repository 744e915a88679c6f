package com.zenbenia.quote.protocol;

/**
 * A record that belongs to a contract.
 */
public class ContractRef {
    public String contractNo;
}
