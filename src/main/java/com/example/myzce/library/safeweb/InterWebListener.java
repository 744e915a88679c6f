/*
 * Callbacks a web screen implements for progress, title and error display.
 */
package com.example.myzce.library.safeweb;

public interface InterWebListener {
    void hindProgressBar();

    void showErrorView(int type);

    void showTitle(String title);

    void startProgress(int newProgress);
}
