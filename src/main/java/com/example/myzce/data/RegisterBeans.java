/*
 * Gathers sign-up details as the body of a register POST: country code, phone, nickname, password,
 * an image code with its ImgID, and an auth code. The call sends no Authorization header, unlike
 * the profile-change calls, and returns a RetCodeBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RegisterBeans {
    /**
     * An int, so an unset value is 0 rather than null; PhoneBeans and SmsBeans hold CountryNo as a
     * string.
     */
    private int    CountryNo;
    private String Phone;
    private String NickName;
    private String Password;
    /**
     * ImgCode and ImgID are sent together in the body; this bean checks neither of them.
     */
    private String ImgCode;
    private String AuthCode;
    private String ImgID;

    public void setCountryNo(int CountryNo) {
        this.CountryNo = CountryNo;
    }

    public int getCountryNo() {
        return CountryNo;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;

    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public void setImgCode(String ImgCode) {
        this.ImgCode = ImgCode;
    }

    public String getImgCode() {
        return ImgCode;
    }

    public void setAuthCode(String AuthCode) {
        this.AuthCode = AuthCode;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setImgID(String ImgID) {
        this.ImgID = ImgID;
    }

    public String getImgID() {
        return ImgID;
    }

    /**
     * Its method is named request rather than getCall, the same as in RetCodeBeans.
     */
    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("register")
        Call<RetCodeBeans> request(@Body RegisterBeans bean);
    }
}
