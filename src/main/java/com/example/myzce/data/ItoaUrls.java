/*
 * Holds a portrait URL and a land URL as strings; both start as empty strings, so the getters
 * return non-null values until set otherwise.
 */
package com.example.myzce.data;

public class ItoaUrls {
    private String urlPortrait = "";
    private String urlLand = "";

    public String getUrlPortrait() {
        return urlPortrait;
    }

    public void setUrlPortrait(String urlPortrait) {
        this.urlPortrait = urlPortrait;
    }

    public String getUrlLand() {
        return urlLand;
    }

    public void setUrlLand(String urlLand) {
        this.urlLand = urlLand;
    }
}
