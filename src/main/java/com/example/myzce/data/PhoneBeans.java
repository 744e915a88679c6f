/*
 * Carries a phone number, its country code and an auth code as the body of a modPhone POST. The
 * call sends them with an Authorization header and is answered with a RetCodeBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PhoneBeans {
    private String Phone;
    /**
     * A string here, while RegisterBeans keeps its CountryNo as an int.
     */
    private String CountryNo;
    private String AuthCode;

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setCountryNo(String CountryNo) {
        this.CountryNo = CountryNo;
    }

    public String getCountryNo() {
        return CountryNo;
    }


    public void setAuthCode(String AuthCode) {
        this.AuthCode = AuthCode;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    /**
     * Uses the same getCall shape as the other authorized calls: the token first, then the body
     * bean.
     */
    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("modPhone")
        Call<RetCodeBeans> getCall(@Header("Authorization") String Authorization,@Body PhoneBeans bean);
    }
}
