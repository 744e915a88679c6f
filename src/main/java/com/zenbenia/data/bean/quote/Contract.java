/*
 * Mutable contract keyed by a '|'-separated number and linked to its Commodity. The queries split
 * that number: the second field gives the type letter behind isArbitrageContract and
 * isOptionContract, fields from the fourth on build the display name, and optionToTarget rewrites
 * an option number into its future's. Equality and hashing use only the number, so two instances
 * with the same number but different commodities are equal.
 */
package com.zenbenia.data.bean.quote;

/**
 * A contract, e.g. "ZCE|F|SR|2405", "ZCE|O|SR|2405C5000" or a spread "ZCE|S|SR|2405|2409".
 */
public class Contract {
    private String contractNo;
    private Commodity commodity;

    public Contract() {
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    /** Commodity name followed by the contract's code, e.g. "白糖2405". */
    public String getContractName() {
        String name = commodity == null ? "" : commodity.getCommodityName();
        if (contractNo == null) {
            // With no number the raw commodity name is returned, and that is null when the
            // commodity holds a null name.
            return name;
        }
        // For "ZCE|S|SR|2405|2409" with commodity name N, fields 3 and 4 give "N2405/2409"; a
        // number with three or fewer fields gives the name alone.
        String[] args = contractNo.split("\\|");
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        for (int i = 3; i < args.length; i++) {
            if (i > 3) {
                sb.append('/');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    private char type() {
        String[] args = contractNo == null ? new String[0] : contractNo.split("\\|");
        // Only a single-character second field counts; otherwise '\0' is returned, which none of
        // the type checks match.
        return args.length > 1 && args[1].length() == 1 ? args[1].charAt(0) : '\0';
    }

    /** Spread and strip contracts ('S', 'M' types). */
    public boolean isArbitrageContract() {
        char t = type();
        return t == 'S' || t == 'M';
    }

    public boolean isOptionContract() {
        return type() == 'O';
    }

    /** Contracts whose number starts with the exchange code "CFFEX". */
    public boolean isCFFEXPlate() {
        return contractNo != null && contractNo.startsWith("CFFEX|");
    }

    /** The underlying future of an option: "ZCE|O|SR|2405C5000" gives "ZCE|F|SR|2405". */
    public String optionToTarget() {
        if (!isOptionContract()) {
            return contractNo;
        }
        // Every "|O|" becomes "|F|", and then only the digits after the last '|' are kept:
        // "ZCE|O|SR|2405C5000" becomes "ZCE|F|SR|2405C5000", the scan stops at 'C', and
        // "ZCE|F|SR|2405" is returned.
        String no = contractNo.replace("|O|", "|F|");
        int idx = no.lastIndexOf('|');
        int end = idx + 1;
        while (end < no.length() && Character.isDigit(no.charAt(end))) {
            end++;
        }
        return no.substring(0, end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contract)) {
            return false;
        }
        String other = ((Contract) o).contractNo;
        return contractNo == null ? other == null : contractNo.equals(other);
    }

    @Override
    public int hashCode() {
        return contractNo == null ? 0 : contractNo.hashCode();
    }
}
