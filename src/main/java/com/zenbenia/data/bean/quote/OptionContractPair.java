/*
 * Mutable pairing of one strike with two contracts, each kept both as a number string and as a
 * Contract object. The string and object setters share a name but fill separate fields, so neither
 * updates the other. Equality uses the strike and both number strings, never the Contract objects.
 */
package com.zenbenia.data.bean.quote;

/**
 * A call (contract1) and put (contract2) of one strike.
 */
public final class OptionContractPair {
    private String strikePrice;
    private String contractNo1;
    private String contractNo2;
    private Contract contract1;
    private Contract contract2;

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    /**
     * The setContract1 and setContract2 overloads differ only by argument type, so passing a bare
     * null needs a cast to pick one.
     */
    public void setContract1(String contractNo) {
        this.contractNo1 = contractNo;
    }

    public void setContract1(Contract contract) {
        this.contract1 = contract;
    }

    public void setContract2(String contractNo) {
        this.contractNo2 = contractNo;
    }

    public void setContract2(Contract contract) {
        this.contract2 = contract;
    }

    public Contract getContract1() {
        return contract1;
    }

    public Contract getContract2() {
        return contract2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionContractPair)) {
            return false;
        }
        OptionContractPair p = (OptionContractPair) o;
        return eq(strikePrice, p.strikePrice) && eq(contractNo1, p.contractNo1) && eq(contractNo2, p.contractNo2);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the strike and contractNo1 only; pairs that are equal under equals share both, so
        // the hash stays consistent with equals.
        return (strikePrice == null ? 0 : strikePrice.hashCode()) * 31 + (contractNo1 == null ? 0 : contractNo1.hashCode());
    }
}
