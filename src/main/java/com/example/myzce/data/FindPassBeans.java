/*
 * Request body for the findPwd endpoint: phone and country number, the new password, an image code
 * with its ImgID, and an auth code. The nested interface posts the whole object as JSON without an
 * Authorization header and receives a RetCodeBeans reply.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class FindPassBeans {
    private String Phone;
    private String CountryNo;
    /**
     * Stored as given; this class neither transforms nor validates it.
     */
    private String Password;
    private String ImgCode;
    private String AuthCode;

    /**
     * Sent alongside ImgCode, so both appear together in the request body.
     */
    private String ImgID;


    public void setCountryNo(String CountryNo) {
        this.CountryNo = CountryNo;
    }

    public String getCountryNo() {
        return this.CountryNo;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return this.Phone;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setImgCode(String ImgCode) {
        this.ImgCode = ImgCode;
    }

    public String getImgCode() {
        return this.ImgCode;
    }

    public void setAuthCode(String AuthCode) {
        this.AuthCode = AuthCode;
    }

    public String getAuthCode() {
        return this.AuthCode;
    }

    public void setImgID(String ImgID) {
        this.ImgID = ImgID;
    }

    public String getImgID() {
        return this.ImgID;
    }

    /**
     * Unlike modEmail and the image uploads in this package, this call takes no token parameter
     * and sends no Authorization header.
     */
    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("findPwd")
        Call<RetCodeBeans> request(@Body FindPassBeans FindPassBeans);
    }



}
