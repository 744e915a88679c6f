/*
 * Checks for an active network connection, and probes a URL with short timeouts to see whether it
 * answers.
 */
package com.example.myzce.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, such as in flight mode, gives false.
        return info != null && info.isConnected();
    }

    /**
     * Blocking probe (run it off the main thread): true when the URL answers HTTP 200.
     */
    public static boolean isUrlConnect(String urlStr) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            // A 3-second connect limit and a 3-second read limit keep a dead host from blocking
            // for long, about 6 seconds at most.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                // Runs after the return value is worked out, so the connection is released on
                // every path.
                connection.disconnect();
            }
        }
    }
}
