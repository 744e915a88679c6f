/*
 * Immutable holder for four strings fixed by the constructor and read back through getters;
 * nothing here checks them for null or empty values, and getCID returns the cid field.
 */
package com.zenbenia.data.bean.base;

/**
 * Push client registration, handed over by the quote server at login.
 */
public final class PushClientInfo {
    private final String appId;
    private final String appKey;
    private final String appMasterSecret;
    private final String cid;

    public PushClientInfo(String appId, String appKey, String appMasterSecret, String cid) {
        this.appId = appId;
        this.appKey = appKey;
        this.appMasterSecret = appMasterSecret;
        this.cid = cid;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppMasterSecret() {
        return appMasterSecret;
    }

    public String getCID() {
        return cid;
    }
}
