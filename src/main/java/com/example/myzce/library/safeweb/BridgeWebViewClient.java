package com.example.myzce.library.safeweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.myzce.app.AppConstant;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * WebView回调
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The link handlers cast this to Activity, so a context that is not an Activity makes them
     * throw ClassCastException; it is also used to open the assets.
     */
    private Context context = null;
    private BridgeWebView webView;
    private boolean mIsDownload = false;
    /**
     * True once the current page counts as loaded; it chooses between loading a link in place and
     * opening a new screen.
     */
    private boolean pageFinish = false;
    /**
     * URL recorded when loading finished; empty until then.
     */
    private String mainUrl = "";

    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
        // The first download event after construction only sets mIsDownload. Each later one hands
        // the URL to whichever app handles ACTION_VIEW with CATEGORY_BROWSABLE.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mIsDownload) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    ActivityUtils.startActivity(intent);
                }
                mIsDownload = true;
            }
        });

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.contains(".js") || url.contains(".css")) {
            String[] split = url.split("/");
            String filename = split[split.length - 1]; // 获得js文件名
            int length = filename.split("\\.").length; // 获得js文件名按“.”分割后的段数
            if (length != 0) {
                String[] fileName = new String[]{
                        "axios.min.js", "echarts.common.min.js", "Sortable.min.js", "vant.min.js",
                        "video.min.js", "video-js.min.css", "vue.min.js", "vuedraggable.umd.min.js",
                        "vue-router.min.js", "vuex.min.js"};

                //  这里做了文件名匹配，你也可以自定义一些文件类型的拦截
                String subType;
                // The type comes from the file name; video-js.min.css is the only listed name
                // containing .css, so it alone is served as text/css.
                if (filename.contains(".css")) {
                    subType = "text/css";
                } else {
                    subType = "application/x-javascript";
                }
                for (int i = 0; i < fileName.length; i++) {
                    String name = fileName[i];
                    if (filename.equals(name)) {
                        try {
                            return new WebResourceResponse(subType, "utf-8", context.getAssets().open("h5cache/" + name));
                        } catch (IOException e) {
                            // If the asset cannot be opened the error is only printed, and the
                            // request falls through to super so WebView fetches it as usual.
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        return super.shouldInterceptRequest(view, url);

    }

    /**
     * Same asset lookup as the String overload; keep the name list and the h5cache folder
     * identical in both.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        String url = request.getUrl().toString();
        if (url.contains(".js") || url.contains(".css")) {
            String[] split = url.split("/");
            String filename = split[split.length - 1]; // 获得文件名
            int length = filename.split("\\.").length; // 获得文件名按“.”分割后的段数
            if (length != 0) {
                String[] fileName = new String[]{
                        "axios.min.js", "echarts.common.min.js", "Sortable.min.js", "vant.min.js",
                        "video.min.js", "video-js.min.css", "vue.min.js", "vuedraggable.umd.min.js",
                        "vue-router.min.js", "vuex.min.js"};

                //  这里做了文件名匹配，你也可以自定义一些文件类型的拦截
                String subType;
                if (filename.contains(".css")) {
                    subType = "text/css";
                } else {
                    subType = "application/x-javascript";
                }
                for (int i = 0; i < fileName.length; i++) {
                    String name = fileName[i];
                    if (filename.equals(name)) {
                        try {
                            return new WebResourceResponse(subType, "utf-8", context.getAssets().open("h5cache/" + name));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    /**
     * 处理跳转（旧版回调）
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Non-http URLs and URLs under AppConstant.BaseUrl are percent-decoded before the prefix
        // checks; other http(s) URLs stay encoded.
        try {
            if (!url.startsWith("http") || url.startsWith(AppConstant.BaseUrl))
                url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.startsWith("yy://return/")) {
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            webView.flushMessageQueue();
            return true;
        }
        // Until the page has finished, super's result lets WebView load the link in place.
        if (!pageFinish) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // After loading, onCustomShouldOverrideUrlLoading opens a new screen and returns true, so
        // super is reached only if a subclass returns false.
        return onCustomShouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 处理跳转（API>=24）
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based callback is handled only from API 24 on; below that it defers to
        // super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            // Links carrying sourceUrl= are native commands, and everything after the 10-character
            // marker is the target. Example: ...?showNative&sourceUrl=2 gives sourceUrl 2.
            int i = url.indexOf("sourceUrl=");
            boolean isDownload = false;
            // Document links are recognised by suffix alone; isDownload decides whether a URL
            // opens in the document viewer instead of the browser or this WebView.
            if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".txt") || url.endsWith(".pdf")
                    || url.endsWith(".xls") || url.endsWith(".xlsx")) {
                isDownload = true;
            }
            String sourceUrl = null;
            if (i > 0) {
                sourceUrl = url.substring(i + 10);
                // For showNative, the first character of sourceUrl selects the action. Values 0 to
                // 4 switch the main screen's tab to the whole of sourceUrl parsed as an int
                // (sourceUrl 3 gives tab 3), so a non-numeric sourceUrl throws
                // NumberFormatException.
                if (url.indexOf("showNative") > 0) {
                    Activity activity = (Activity) context;
                    int index = Integer.parseInt(sourceUrl.substring(0, 1));
                    if (activity.getClass().equals(MainActivity.class) && index <= 4) {
                        ((MainActivity) context).changeTabPosition(Integer.parseInt(sourceUrl));
                    } else if (!activity.getClass().equals(MainActivity.class) && index <= 4) {
                        // From any other screen, this one is closed first and the tab is switched
                        // on the main activity held by AppConfig.
                        activity.finish();
                        AppConfig.getMainActivity().changeTabPosition(Integer.parseInt(sourceUrl));
                    } else if (index == 5) {
                        // 搜索
                        int pos = sourceUrl.indexOf("searchType=");
                        // The search type is the single character after the 11-character
                        // searchType= marker; sourceUrl 5?searchType=2 opens search with type 2.
                        AppRoutingTable.startSearchActivity(activity, sourceUrl.substring(pos + 11, pos + 12));
                    } else if (index == 6) {
                        // 登录
                        AppManager.getAppManager().hideInput(activity);
                        AppRoutingTable.startLoginActivity(activity);
                    }
                    // Every showNative link is consumed, including first characters 7 to 9, which
                    // do nothing.
                    return true;
                } else if (url.indexOf("showH5") > 0) {
                    Log.i("Web", " h5 " + sourceUrl);
                    // showH5 replaces the URL with sourceUrl and continues to the common handling
                    // below.
                    url = sourceUrl;
                } else if (url.indexOf("showStatic") > 0) {
                    Log.i("Web", "showStatic" + sourceUrl);
                    // showStatic opens only documents; any other target is swallowed.
                    if (isDownload) {
                        AppRoutingTable.startEsBrowseActivity((Activity) context, sourceUrl);
                    }
                    return true;
                } else if (url.indexOf("showExternal") > 0) {
                    // H5链接用本地浏览器打开
                    if (isDownload) {
                        AppRoutingTable.startEsBrowseActivity((Activity) context, sourceUrl);
                    } else {
                        // A showExternal target that is not a document goes to an external app
                        // through ACTION_VIEW.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(sourceUrl);
                        intent.setData(uri);
                        ActivityUtils.startActivity(intent);
                    }
                    return true;
                }
            } else {
                // Without sourceUrl, tel: and sms: links go to whichever app handles them.
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent lintent = new Intent(Intent.ACTION_VIEW);
                    Uri lUri = Uri.parse(url);
                    lintent.setData(lUri);
                    ActivityUtils.startActivity(lintent);
                    return true;
                } else if (url.indexOf("http") == 0) {
                    if (isDownload) {
                        AppRoutingTable.startEsBrowseActivity((Activity) context, url);
                        return true;
                    } else {
                        Log.i("Web", "download  " + url);
                    }
                } else if (url.indexOf("yy") != 0) {
                    return true;
                }
            }

            try {
                if (!url.startsWith("http") || url.startsWith(AppConstant.BaseUrl))
                    url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("yy://return/")) {
                webView.handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
                return true;
            }
            if (!pageFinish) {
                // While the page is loading, a showH5 target is loaded explicitly because url now
                // differs from the request, and super only knows the original request.
                if (sourceUrl != null && request.getUrl().toString().indexOf("showH5") > 0) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            return onCustomShouldOverrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load clears the flag, so links followed during it load in place.
        pageFinish = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is injected on every finished page. Messages queued before it existed
        // are then dispatched once, and the queue is dropped so they are not sent again on the
        // next page.
        BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
        // 添加完JS后调用对应的方法
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
        mainUrl = webView.getUrl();
        // pageFinish is set only at 100 percent progress; a page reported finished earlier keeps
        // loading links in place until setPageFinish or setLoadState is called.
        if (view.getProgress() == 100) {
            pageFinish = true;
        }
    }

    /**
     * 加载完成后调用js
     */
    public void setPageFinish() {
        // Lets the owner force the finished state: it repeats the injection and startup dispatch,
        // and keeps a mainUrl that is already recorded.
        BridgeUtil.webViewLoadLocalJs(webView, "WebViewJavascriptBridge.js");
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
        pageFinish = true;
        if (TextUtils.isEmpty(mainUrl)) {
            mainUrl = webView.getUrl();
        }
    }

    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        // URLs with fullscreen after their first character open the calendar screens, with the
        // showSearchBox=y form going to the commemorative screen; all others open a new web
        // activity. Always returns true, so the link never loads in the current view.
        if (url.indexOf("fullscreen") > 0) {
            // 针对日历H5做区分跳转
            if (url.contains("showSearchBox=y")) {
                AppRoutingTable.startCommemorativeActivity((Activity) context, url);
            } else {
                AppRoutingTable.startEsCalendarActivity((Activity) context, url);
            }
        } else {
            AppRoutingTable.startEsWebActivity((Activity) context, url, 1);
        }
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i("Web", "onReceivedSslError");
        // Any SSL error cancels the load; this client has no path that proceeds.
        handler.cancel();
    }

    public String getMainUrl() {
        return mainUrl;
    }

    /**
     * Lets the owner set or clear the flag directly; false keeps the next links loading in place.
     */
    public void setLoadState(boolean pageFinish) {
        this.pageFinish = pageFinish;
    }
}
