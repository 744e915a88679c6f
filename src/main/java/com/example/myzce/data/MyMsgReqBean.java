package com.example.myzce.data;

/**
 * Body for acountNotice: page number, page size and UserType ("E" for exchange users).
 */
public class MyMsgReqBean {
    private String Page;
    private String Per_page;
    private String UserType;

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

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getUserType() {
        return UserType;
    }
}
