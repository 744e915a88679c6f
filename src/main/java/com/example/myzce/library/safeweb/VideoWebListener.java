package com.example.myzce.library.safeweb;

/**
 * Lets the chrome client hide the web view while a fullscreen video shows, and bring it back.
 */
public interface VideoWebListener {
    void showWebView();

    void hindWebView();
}
