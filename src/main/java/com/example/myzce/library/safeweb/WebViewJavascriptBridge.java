/*
 * Sends a string message, with or without a CallBackFunction to receive the reply.
 */
package com.example.myzce.library.safeweb;

/**
 * @description JS调本地消息
 */

public interface WebViewJavascriptBridge {

	void send(String data);

	void send(String data, CallBackFunction responseCallback);
}
