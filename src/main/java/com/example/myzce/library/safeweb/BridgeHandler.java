/*
 * Native handler for a bridge call: it gets the payload and a callback for the reply.
 */
package com.example.myzce.library.safeweb;

/**
 * 回调处理
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
