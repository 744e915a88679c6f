/*
 * Static wrappers that pass each tag, message and throwable unchanged to android.util.Log at the
 * matching level.
 */
package com.zenbenia.data.util;

import android.util.Log;

/**
 * Log facade of the quote/monitor layer.
 */
public final class EsLog {

    /**
     * Private, so the class is used only through its static methods.
     */
    private EsLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
