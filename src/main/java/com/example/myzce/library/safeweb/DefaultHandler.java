package com.example.myzce.library.safeweb;

import android.util.Log;

/**
 * Receives page messages that name no registered handler, and answers with an empty string.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i("DefaultHandler", "data from web = " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
