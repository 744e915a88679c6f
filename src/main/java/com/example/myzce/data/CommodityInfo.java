/*
 * Value holder for a commodity with its type and date, all strings, set through the constructor
 * and changeable later through setters.
 */
package com.example.myzce.data;

public class CommodityInfo {
    String Commodity;
    String Type;
    String Date;

    /**
     * Arguments are stored as given, with no null checks and no parsing of the date.
     */
    public CommodityInfo(String mCommodity,String mType,String mDate){
        this.Commodity = mCommodity;
        this.Type = mType;
        this.Date = mDate;

    }

    public void setCommodity(String Commodity) {
        this.Commodity = Commodity;
    }
    public String getCommodity() {
        return this.Commodity;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }


    public String getType() {
        return this.Type;
    }

    public String getDate() {
        return this.Date;
    }
}
