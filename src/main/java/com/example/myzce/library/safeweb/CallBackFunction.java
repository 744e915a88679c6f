/*
 * Receives the reply string for a bridge message.
 */
package com.example.myzce.library.safeweb;

public interface CallBackFunction {
    void onCallBack(String data);
}
