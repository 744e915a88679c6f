/*
 * Presenter contract of two no-argument methods, subscribe and unSubscribe.
 */
package com.example.myzce.base;

public interface BasePresenter {
    void subscribe();
    void unSubscribe();
}
