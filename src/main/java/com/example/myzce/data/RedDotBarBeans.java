package com.example.myzce.data;

/**
 * Sent by a page through showRedDotOnNavigation: index "0" marks the left toolbar title, "1" the
 * right one.
 */
public class RedDotBarBeans {
    private String index;

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
