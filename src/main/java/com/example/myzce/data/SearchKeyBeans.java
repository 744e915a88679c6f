/*
 * Wraps a set of search keys that starts empty; duplicate keys collapse, and iteration order is
 * not kept.
 */
package com.example.myzce.data;

import java.util.HashSet;

public class SearchKeyBeans {
    private HashSet<String> mSearchKeySet;

    public SearchKeyBeans() {
        mSearchKeySet = new HashSet<>();
    }

    /**
     * Keeps the caller's set itself rather than a copy, and stores null as is.
     */
    public void setSearchKeyList(HashSet<String> list) {
        this.mSearchKeySet = list;
    }

    public HashSet<String> getSearchKeySet() {
        return mSearchKeySet;
    }
}
