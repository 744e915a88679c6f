package com.example.myzce.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain preference flags in a store of their own, on the app context.
 */
public class PreferenceUtil {
    private static final String SP_NAME = "EsPreference";

    private static SharedPreferences getSP() {
        return AppConfig.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }
}
