/*
 * Stand-in for MMKV (com.tencent.mmkv), whose work is done in Android-only native libraries that
 * cannot load on the JVM. Each MMKV id is kept, for real, in a SharedPreferences file of its own.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;
    private final SharedPreferences mStore;

    private MMKV(SharedPreferences store) {
        mStore = store;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // The mode is ignored in this stub, so MULTI_PROCESS_MODE gives no sharing between
        // processes, unlike MMKV, where that mode lets several processes use the same id.
        return new MMKV(sContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    public boolean encode(String key, boolean value) {
        return mStore.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return mStore.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return mStore.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return mStore.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return mStore.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mStore.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return mStore.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return mStore.getLong(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return mStore.getFloat(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return mStore.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    /** Copies every entry of the given preferences; returns how many were taken. */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = mStore.edit();
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
        }
        editor.commit();
        return all.size();
    }
}
