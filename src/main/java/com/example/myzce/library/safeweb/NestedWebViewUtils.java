package com.example.myzce.library.safeweb;

import android.content.Context;
import android.view.View;

/**
 * WebViewUtils for a web view placed in a nested-scrolling page (the history quote tabs).
 */
public class NestedWebViewUtils extends WebViewUtils {

    public NestedWebViewUtils(View parentView, Context context, int webViewId, String Url, ToolBarHandle mToolBarHandle, CallBackHandle mCallBackHandle) {
        super(parentView, context, webViewId, Url, mToolBarHandle, mCallBackHandle);
    }

    /**
     * The tab became active again: asks the page to refresh its data.
     */
    public void Activite() {
        updateIndex();
    }
}
