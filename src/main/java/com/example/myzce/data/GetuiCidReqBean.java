/*
 * Request body for sendCIDCode carrying CIDCode and PhoneVersion. The nested interface posts it as
 * JSON with an Authorization header and parses the reply into GetuiCidRspBean.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class GetuiCidReqBean {
    private String CIDCode;
    private String PhoneVersion;

    public String getCIDCode() {
        return CIDCode;
    }

    public void setCIDCode(String CIDCode) {
        this.CIDCode = CIDCode;
    }

    public String getPhoneVersion(){
        return this.PhoneVersion;
    }

    /**
     * The value lands in PhoneVersion, the field sent in the body.
     */
    public void setPhoneVersion(String Version){
        this.PhoneVersion = Version;
    }




    /**
     * Replies are parsed into GetuiCidRspBean rather than the RetCodeBeans used by the other
     * token-carrying posts in this package.
     */
    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("sendCIDCode")
        Call<GetuiCidRspBean> getCall(@Header("Authorization") String token, @Body GetuiCidReqBean mGetuiCidReqBean);
    }
}
