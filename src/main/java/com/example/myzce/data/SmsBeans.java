/*
 * Body of the sms_auth_code request declared in RetCodeBeans: a mobile number and its country
 * code, both kept as strings.
 */
package com.example.myzce.data;

public class SmsBeans {
    private String Mobile;
    private String CountryNo;

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setCountryNo(String CountryNo) {
        this.CountryNo = CountryNo;
    }

    public String getCountryNo() {
        return CountryNo;
    }
}
