/*
 * Body of a search POST: the text to find and a search type string, sent with an Authorization
 * header. The reply parses into SearchRspBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SearchReqBeans {
    private String Content;
    /**
     * Free text; nothing in this class limits which types are allowed.
     */
    private String SearchType;


    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public void setSearchType(String SearchType) {
        this.SearchType = SearchType;
    }

    public String getSearchType() {
        return SearchType;
    }

    public interface GetRequest_Interface
    {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("search")
        Call<SearchRspBeans> getCall(@Header("Authorization") String Authorization, @Body SearchReqBeans bean);
    }

}
