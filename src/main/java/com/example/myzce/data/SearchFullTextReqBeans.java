/*
 * Request body for searchFullText, with the Retrofit interface that posts it with the caller's
 * Authorization value and decodes the reply into SearchFullTextRspBeans.
 */
package com.example.myzce.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Body for searchFullText. Page and Per_page are strings like the other paged requests.
 */
public class SearchFullTextReqBeans {
    /**
     * Stored as given; an empty or null query is not checked here.
     */
    private String QueryStr;
    /**
     * Numbers go in as text, for example "1" and "20"; nothing here checks that they parse.
     */
    private String Page;
    private String Per_page;

    public void setQueryStr(String QueryStr) {
        this.QueryStr = QueryStr;
    }

    public String getQueryStr() {
        return QueryStr;
    }

    public void setPage(String Page) {
        this.Page = Page;
    }

    public String getPage() {
        return Page;
    }

    public void setPer_page(String Per_page) {
        this.Per_page = Per_page;
    }

    public String getPer_page() {
        return Per_page;
    }

    public interface GetRequest_Interface {
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("searchFullText")
        Call<SearchFullTextRspBeans> getCall(@Header("Authorization") String Authorization, @Body SearchFullTextReqBeans bean);
    }
}
