package com.example.myzce.app;

import android.app.Application;

import com.example.myzce.library.safeweb.BridgeWebView;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app: sets up the stores and the search history, and preloads the pages of
 * cachePersistentUrlList (the home page first) in WebViews kept for the screens that show them.
 * loadingUrlList holds the pages whose load has not started yet; they load one after another.
 */
public class LibApplication extends Application {
    private static LibApplication mApplication;

    public List<String> cachePersistentUrlList = new ArrayList<>();
    public List<String> loadingUrlList = new ArrayList<>();
    private Map<String, WebViewUtils> mCachedWebViews = new HashMap<>();

    public String currShowWebUrl;
    public BridgeWebView currShowWebView;

    public static LibApplication getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        AppConfig.init(this);
        EsSPHelper.init(this);
        EsSPHelper.getSearchKey();
        preloadWebViews();
    }

    private void preloadWebViews() {
        cachePersistentUrlList.add(AppConstant.HomeUrl);
        for (String url : cachePersistentUrlList) {
            mCachedWebViews.put(url, buildWebView());
            loadingUrlList.add(url);
        }
        loadNextUrl();
    }

    private void loadNextUrl() {
        if (loadingUrlList.size() == 0) {
            return;
        }
        String url = loadingUrlList.get(0);
        WebViewUtils webViewUtils = mCachedWebViews.get(url);
        webViewUtils.setCallBackPageFinished((webView, finishedUrl) -> {
            webViewUtils.setCallBackPageFinished(null);
            loadingUrlList.remove(url);
            loadNextUrl();
        });
        webViewUtils.getmWebView().loadUrl(url);
    }

    public WebViewUtils getSpecialCachedWebView(String url) {
        return mCachedWebViews.get(url);
    }

    public WebViewUtils buildWebView() {
        return new WebViewUtils(this);
    }
}
