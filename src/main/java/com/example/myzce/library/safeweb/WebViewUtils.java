/*
 * Wraps a BridgeWebView for one screen. It applies the view settings, registers page-to-native
 * bridge handlers that forward page requests to a ToolBarHandle, a CallBackHandle or the hosting
 * activity, and offers call* methods that push data from native code into page handlers. Custom
 * clients watch loads of the tracked URL mUrl: an HTTP 404 or 500, a load error or an error-like
 * title replaces the page with about:blank and shows an inflated error overlay, and tapping the
 * overlay reloads mUrl. The pageFinished flag gates that retry. Resume, Pause and Destroy drive
 * the view's lifecycle, and uploadImage saves a bitmap, uploads it and hands the server's data to
 * the page.
 */
package com.example.myzce.library.safeweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.library.image.FileUtils;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.web.CommemorativeActivity;
import com.example.myzce.ui.web.WebNavigationActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.NetworkUtils;
import com.example.myzce.utils.NoDoubleClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the toolbar refresh interface lets toolbar actions such as loadUrl, goback,
 * callEditJs and updateIndex reach this wrapper. The chrome client is built with this instance, so
 * the VideoWebListener methods (setVisible, showWebView, hindWebView) are available to it.
 */
public class WebViewUtils implements BaseWebToolBar.WebViewRefreshHandle, VideoWebListener {
    private final String TAG = "WebViewUtils";
    private Context mContext;
    private BridgeWebView mWebView;
    private RelativeLayout mErrorView;
    private ViewGroup webParentView;
    /**
     * Both handles start as null, and every bridge handler and onScroll checks for null before
     * forwarding, so while a handle is unset the page's request is dropped without any reply.
     */
    private ToolBarHandle mToolBarHandle = null;
    private CallBackHandle mCallBackHandle = null;
    private MyWebChromeClient mWebChromeClient;
    private BridgeWebViewClient mWebViewClient;
    private CallBackPageFinished callBackPageFinished;
    /**
     * mUrl is the URL treated as the main page. Only loads of exactly this string trigger the
     * error overlay, and the overlay tap and the back key reload it. The constructor sets it only
     * for URLs starting with "http", while setWebViewParams and loadUrl set it for any value.
     */
    private String mUrl;
    /**
     * Set to true by onPageFinished, setPageFinished or progress reaching 100. Set to false when a
     * page with a non-empty URL starts. The error overlay's retry only runs while it is true.
     */
    private boolean pageFinished = false;

    /**
     * Builds a bare BridgeWebView that has settings and handlers but no client, error page or URL.
     * mContext is assigned before setWebViewSetting because the network check inside it reads
     * mContext. setWebViewClient must run before setWebViewParams or the back key, because both
     * use mWebViewClient.
     */
    public WebViewUtils(Context context) {
        mWebView = new BridgeWebView(context);
        mContext = context;
        setWebViewSetting();
    }


    /**
     * If no view with webViewId exists under parentView, the constructor returns and every field
     * stays unset. The order matters: the error page needs mContext and webParentView, and the
     * clients are installed only after the settings. The two handles are stored after the load
     * starts, which works because the bridge handlers read the fields when they are invoked, not
     * when they are registered.
     */
    public WebViewUtils(View parentView, Context context, int webViewId, final String Url, ToolBarHandle mToolBarHandle, CallBackHandle mCallBackHandle) {
        Log.i("Web", "  onCreate" + Url);
        mWebView = parentView.findViewById(webViewId);
        if (mWebView == null) {
            return;
        }
        mContext = context;
        webParentView = (ViewGroup) parentView;
        initErrorPage();
        setWebViewSetting();
        setWebViewClient(mContext);
        if (Url != null && Url.length() > 0) {
            if (Url.startsWith("http")) {
                mUrl = Url;
            }
            mWebView.loadUrl(Url);
            Log.i("Web", " onLoad" + Url);
        }
        if (mToolBarHandle != null) {
            this.mToolBarHandle = mToolBarHandle;
        }
        if (mCallBackHandle != null) {
            this.mCallBackHandle = mCallBackHandle;
        }
    }

    /**
     * Attaches a view that has already loaded, usually one made by the first constructor, to a
     * parent. It creates the error overlay once, records Url as mUrl, and then runs the
     * page-finished steps as if the client had reported them.
     */
    public void setWebViewParams(Context context, View parentView, String Url) {
        mContext = context;
        webParentView = (ViewGroup) parentView;
        initErrorPage();
        mUrl = Url;
        setPageFinished();
    }

    /**
     * Mirrors the client's onPageFinished. It tells the client the page finished, logs the page's
     * stored loginInfo through script, notifies the callback, sets the flag and clears history so
     * back navigation starts from this page.
     */
    private void setPageFinished() {
        mWebViewClient.setPageFinish();
        getLocalStorageUserKey();
        if (callBackPageFinished != null)
            callBackPageFinished.onPageFinished(mWebView, mUrl);
        pageFinished = true;
        mWebView.clearHistory();
    }

    private void setWebViewSetting() {
        mWebView.clearHistory();
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setDomStorageEnabled(true);
        // The cache directory comes from the application context, so every instance shares the
        // same app cache location.
        String cacheDirPath = AppConfig.getAppContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);//设置  Application Caches 缓存目录
        mWebView.getSettings().setAllowFileAccess(false);//禁止访问文件
        // The cache mode below is chosen once, when the settings are applied. With a connection it
        // is LOAD_DEFAULT; offline, cached content is used even if stale before the network is
        // tried. A later change in connectivity does not switch the mode.
        mWebView.getSettings().setAppCacheEnabled(true);//启用Application Caches 缓存目录
        //判断网络状态
        if (NetworkUtils.isNetworkConnected(mContext)) {
            //有网按默认模式加载
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //无网优先加载缓存的数据
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.getSettings().setDatabaseEnabled(true);
        // getDir creates the app-private directory if it is missing. The same path serves both the
        // geolocation database and the web database.
        String databasePath = AppConfig.getAppContext().getDir("DataBase", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setGeolocationDatabasePath(databasePath);//设置定位的数据库路径
        mWebView.getSettings().setDatabasePath(databasePath);//设置数据库路径
        mWebView.getSettings().setGeolocationEnabled(true);//设置定位功能打开
        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false);//不使用内置缩放控件
        mWebView.getSettings().setDisplayZoomControls(true);//是否显示缩放按钮
        // Fixing text zoom and initial scale at 100 keeps pages at their designed size.
        mWebView.getSettings().setTextZoom(100);
        mWebView.setInitialScale(100);
        mWebView.getSettings().setSavePassword(false);//不保存密码
        mWebView.getSettings().setSaveFormData(false);//不保存表单数据
        // In compatibility mode an HTTPS page may still load some HTTP content, with the platform
        // deciding which content types are allowed.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        //当webview调用window.open时,设置为true这样在重定向url时进行后续逻辑处理
        mWebView.getSettings().setSupportMultipleWindows(false);
        //解决由file域导致的跨域问题
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        //禁止file域的网页访问任意来源的内容
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //设置Application Caches的最大容量
        mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        //设置页面的布局变化
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置打开页面时,webView控件是否需要获取焦点的标志
        //将这个属性设置为true可以让当前webView控件获取焦点,
        //解决第一次加载页面不能点击输入框方法
        mWebView.getSettings().setNeedInitialFocus(true);
        //默认编码
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebView.setDefaultHandler(new DefaultHandler());

        // The app suffix is appended to the stock user agent, so the platform tokens are kept.
        // Because the value is read and then written, applying these settings twice to one view
        // would append the suffix twice.
        final String ua = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(ua + AppConstant.getUA());

        // Each handler name below is the contract with the page's script, so renaming one silently
        // breaks that page call. None of the handlers uses the CallBackFunction, so the page never
        // gets a reply. The data string is passed on exactly as the page sent it.
        mWebView.registerHandler("setNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = setNavigation, data from web = " + data);
                if (mToolBarHandle != null) {
                    mToolBarHandle.setToolBarHandle(data);
                }
            }
        });
        mWebView.registerHandler("savePictures", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = savePictures, data from web = " + data);
                if (mToolBarHandle != null) {
                    mToolBarHandle.savePictures(data);
                }
            }
        });
        // The page's data is ignored here because cropImages takes no argument.
        mWebView.registerHandler("callCameraOrLibraryToCropImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = savePictures, data from web = " + data);
                if (mToolBarHandle != null) {
                    mToolBarHandle.cropImages();
                }
            }
        });
        mWebView.registerHandler("editFinished", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = editFinished, data from web = " + data);
                if (mToolBarHandle != null) {
                    mToolBarHandle.setToolEdit();
                }
            }
        });
        // Unlike the other handlers, this one goes to mCallBackHandle rather than the toolbar
        // handle.
        mWebView.registerHandler("setInitialQuote", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = " + "SetInitialQuote" + ", data from web = " + data + " url " + mUrl);
                if (mCallBackHandle != null) {
                    mCallBackHandle.SetInitialQuote(data);
                }
            }
        });
        // mContext must be an Activity here. Only a WebNavigationActivity receives the share
        // message; any other activity ignores it.
        mWebView.registerHandler("setShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Activity activity = (Activity) mContext;
                if (activity instanceof WebNavigationActivity) {
                    ((WebNavigationActivity) activity).setShareMsg(data);
                }

            }
        });
        // Posts a MessageEvent with code 1002 and an empty message to the default EventBus, then
        // finishes the activity resolved from mContext. If no activity resolves, neither step
        // runs.
        mWebView.registerHandler("closeCurrentWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i(TAG, "handler = closeCurrentWebView, data from web = " + data);
                Activity activity = AppManager.getActivityByContext(mContext);
                if (activity != null) {
                    EventBus.getDefault().post(new MessageEvent(1002, ""));
                    activity.finish();
                }
            }
        });
        mWebView.registerHandler("showRedDotOnNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (mToolBarHandle != null)
                    mToolBarHandle.setRedDotVisibility(data);
            }
        });
        // Only a CommemorativeActivity receives the login data; other hosts ignore it.
        mWebView.registerHandler("updateUserLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Activity activity = (Activity) mContext;
                if (activity instanceof CommemorativeActivity) {
                    ((CommemorativeActivity) activity).setLoginState(data);
                }
            }
        });
        // Handles only the BACK key's ACTION_DOWN and checks in this order. First, if a custom
        // view is shown, it is hidden. Second, if there is history, the current URL does not end
        // with about:blank and the host is not a CommemorativeActivity, the view goes back. Third,
        // if the client's main URL is non-empty, is outside AppConstant.BaseUrl and differs from
        // the current URL, mUrl is reloaded. Otherwise handleFinish closes the activity and false
        // lets the key propagate.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        String mainUrl = mWebViewClient.getMainUrl();
                        if (mWebChromeClient != null && mWebChromeClient.inCustomView()) {
                            mWebChromeClient.hideCustomView();
                            return true;
                        } else if (mWebView.canGoBack() && (!mWebView.getUrl().endsWith("about:blank")) && !((Activity) mContext instanceof CommemorativeActivity)) {
                            mWebView.goBack();
                            return true;
                        } else {
                            if (!TextUtils.isEmpty(mainUrl) && !mainUrl.startsWith(AppConstant.BaseUrl) && !mainUrl.equals(getCurrentUrl())) {
                                mWebViewClient.setLoadState(false);
                                mWebView.loadUrl(mUrl);
                                return true;
                            } else
                                handleFinish();
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Installs anonymous subclasses of both clients that add pageFinished tracking and error-page
     * switching on top of the base behaviour. pageContext goes to both clients. This must run
     * before setPageFinished or the back key, since they use mWebViewClient.
     */
    public void setWebViewClient(Context pageContext) {
        mWebViewClient = new BridgeWebViewClient(mWebView, pageContext) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                android.util.Log.i(TAG, "onPageStarted");

                // A start with an empty view URL leaves pageFinished unchanged.
                if (TextUtils.isEmpty(webView.getUrl())) return;
                pageFinished = false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                android.util.Log.i(TAG, "onPageFinished");
                getLocalStorageUserKey();
                if (callBackPageFinished != null)
                    callBackPageFinished.onPageFinished(webView, url);
                pageFinished = true;
                // Clearing history on every finish drops earlier back entries, so canGoBack in the
                // key listener and in goback() sees no page before the one that last finished.
                mWebView.clearHistory();

            }

            // Only a response for exactly mUrl with status 404 or 500 shows the overlay. A 500 for
            // mUrl loads about:blank and shows the overlay, while a 404 for an image on that page,
            // or a 403 or 502 for mUrl, changes nothing.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                android.util.Log.i(TAG, "onReceivedHttpError: ------->statusCode" + statusCode);
                if (request.getUrl().toString().equals(mUrl))
                    if (404 == statusCode || 500 == statusCode) {
                        view.loadUrl("about:blank");
                        showErrorPage();
                    }
            }

            // This overload reports errors by URL string. Like the overload below, it reacts only
            // when the failing URL equals mUrl.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                android.util.Log.i(TAG, "onReceivedError: ------->errorCode: " + errorCode + " : " + description + " : " + failingUrl);
                if (failingUrl.equals(mUrl)) {
                    view.loadUrl("about:blank");
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                android.util.Log.i(TAG, "onReceivedError: ------->WebResourceRequest: " + error.getErrorCode() + " : " + error.getDescription() + " : " + request.getUrl());
                if (request.getUrl().toString().equals(mUrl)) {
                    view.loadUrl("about:blank");
                    showErrorPage();
                }
            }
        };
        mWebView.setWebViewClient(mWebViewClient);

        // Progress of 100 sets pageFinished, which can happen before onPageFinished arrives. That
        // lets the overlay retry work as soon as the blank page has fully loaded.
        mWebChromeClient = new MyWebChromeClient(this, pageContext) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    pageFinished = true;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                android.util.Log.i(TAG, "onReceivedTitle:title ------>" + title);
                // Title heuristic, applied only while the view is on mUrl: a title containing
                // "404", "500", "Error", "page not found" or "page cannot be opened" counts as a
                // failure. A title of "404 Not Found" shows the overlay, and so would a real page
                // whose title contains "500".
                if (view.getUrl().equals(mUrl))
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                        view.loadUrl("about:blank");
                        showErrorPage();
                    }
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    public BridgeWebView getmWebView() {
        return mWebView;
    }

    public void setOnScrollChangeListener(BridgeWebView.OnScrollChangeListener listener) {
        mWebView.setOnScrollChangeListener(listener);
    }

    // 自定义错误页面
    private void showErrorPage() {
        // The overlay appears only while the web view itself is VISIBLE. An error that arrives
        // while the view is invisible or gone leaves the overlay hidden.
        if (mWebView.getVisibility() == View.VISIBLE)
            mErrorView.setVisibility(View.VISIBLE);
    }

    private void hiddenErrorPage() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * The overlay is created once, added to webParentView with full-size params and kept hidden
     * until needed. A tap retries only when mUrl is non-empty and not about:blank and pageFinished
     * is true. For example, after an error the blank page finishes, so a tap hides the overlay and
     * reloads mUrl, while a tap during that blank load does nothing.
     */
    private void initErrorPage() {//通过代码引入布局
        if (mErrorView == null) {
            mErrorView = (RelativeLayout) View.inflate(mContext, R.layout.layout_load_error, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            webParentView.addView(mErrorView, params);
            mErrorView.setVisibility(View.GONE);
            mErrorView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!TextUtils.isEmpty(mUrl) && pageFinished && !mUrl.equals("about:blank")) {
                        hiddenErrorPage();
                        mWebView.loadUrl(mUrl);
                    }
                }
            });
        }
    }


    /**
     * Forwards scroll offsets to the toolbar handle, if one is set.
     */
    public void onScroll(int l, int t) {
        if (mToolBarHandle != null) {
            mToolBarHandle.OnScroll(l, t);
        }
    }

    /**
     * Receives the page's bridge requests. Each String parameter is the raw data the page sent.
     */
    public interface ToolBarHandle {
        void setToolBarHandle(String data);

        void savePictures(String data);

        void setToolEdit();

        void cropImages();

        void OnScroll(int l, int t);

        void setRedDotVisibility(String data);
    }

    public interface CallBackHandle {
        void SetInitialQuote(String data);
    }

    /**
     * The null check lets this run safely after Destroy has released the view.
     */
    @Override
    public void setVisible(int visibility) {
        if (mWebView != null) {
            mWebView.setVisibility(visibility);
        }
    }

    public void setCallBackPageFinished(CallBackPageFinished callBackPageFinished) {
        this.callBackPageFinished = callBackPageFinished;
    }

    /**
     * Fired both from the client's onPageFinished and from setPageFinished.
     */
    public interface CallBackPageFinished {
        void onPageFinished(WebView webView, String url);
    }

    /**
     * Invokes the view's public onResume through reflection. Any exception, including a missing
     * method, is printed and ignored.
     */
    public void Resume() {
        if (mWebView != null) {
            Log.i(TAG, "WebView Resume");
            try {
                Method method = mWebView.getClass().getMethod("onResume");
                method.invoke(mWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same reflective pattern as Resume, for onPause.
     */
    public void Pause() {
        if (mWebView != null) {
            Log.i(TAG, "WebView Pause");
            try {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Teardown order: load empty content and clear history, remove any video view, detach the view
     * from its parent, stop loading, disable JavaScript, then destroy. mWebView ends as null.
     * Afterward only the null-checked methods (setVisible, Resume, Pause, Destroy,
     * callUploadQuote, saveLocalStorage, clearLocalStorage and the upload callback) may still be
     * called.
     */
    public void Destroy() {
        if (mWebView != null) {
            Log.i(TAG, "WebView Resume");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            if (mWebChromeClient != null)
                mWebChromeClient.removeVideoView();

            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Unlike the constructor, this method accepts any URL as mUrl. It hides the overlay before
     * loading so a previous error does not cover the new page.
     */
    @Override
    public void loadUrl(String url) {
        mUrl = url;
        Log.i("Web", " onRefresh" + url);
        hiddenErrorPage();
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    /**
     * edit button clicked ?
     */
    @Override
    public void callEditJs(boolean edit) {

        // Sends "true" or "false" as the text of edit.
        mWebView.callHandler("appEdit", String.valueOf(edit), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                android.util.Log.i(TAG, "handler = appEdit");
            }
        });
    }

    public void callShareMsg() {
        mWebView.callHandler("shareRequire", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Skips silently once Destroy has nulled the view.
     */
    public void callUploadQuote(String msg) {
        if (mWebView != null)
            mWebView.callHandler("appRtQuote", msg, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
    }

    public void callSearch(final String msg) {

        mWebView.callHandler("appSearch", msg, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public void callRedraw() {
        mWebView.callHandler("appReDraw", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Data carrier that fastjson serializes for the quote handlers below. Because it is an inner
     * class, each instance is tied to this WebViewUtils.
     */
    class CommodityInfo {
        String Commodity;
        String Type;
        String Date;

        CommodityInfo(String Commodity, String Type, String Date) {
            this.Commodity = Commodity;
            this.Type = Type;
            this.Date = Date;
        }

        public void setCommodity(String Commodity) {
            this.Commodity = Commodity;
        }

        public String getCommodity() {
            return Commodity;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getType() {
            return Type;
        }

        public String getDate() {
            return Date;
        }
    }

    /**
     * Chooses the page handler by DateType, case-sensitively: "D" goes to appDailyQuote, "W" to
     * appWeekQuote and "M" to appMonthQuote. Any other value, such as "d", sends nothing, although
     * the JSON is still built.
     */
    public void callAppQuote(String Commodity, String Type, String Date, final String DateType) {
        String UploadCommodityInfo = JSON.toJSONString(new CommodityInfo(Commodity, Type, Date));
        if (DateType.equals("D")) {
            mWebView.callHandler("appDailyQuote", UploadCommodityInfo, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    android.util.Log.i(TAG, "handler = appDailyQuote");
                }
            });
        } else if (DateType.equals("W")) {
            mWebView.callHandler("appWeekQuote", UploadCommodityInfo, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    android.util.Log.i(TAG, "handler = appWeekQuote");
                }
            });
        } else if (DateType.equals("M")) {
            mWebView.callHandler("appMonthQuote", UploadCommodityInfo, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    android.util.Log.i(TAG, "handler = appMonthQuote");
                }
            });
        }
    }

    /**
     * 返回至上一页
     */
    @Override
    public boolean goback() {
        // Unlike the back key, this method closes a custom view through onHideCustomView. After
        // going back it asks the page to refresh its index. It returns false when there is no
        // history, so the caller handles the back press.
        if (mWebChromeClient != null && mWebChromeClient.inCustomView()) {
            mWebChromeClient.onHideCustomView();
            return true;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            updateIndex();
            return true;
        }
        return false;
    }

    /**
     * 刷新指数
     */
    @Override
    public void updateIndex() {
        mWebView.callHandler("appUpdateIndex", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                android.util.Log.i(TAG, "handler = appUpdateIndex");
            }
        });
    }

    /**
     * Pushes an empty message to the page's appUpdateThirty handler; the reply is only logged.
     */
    public void updateThirty() {
        mWebView.callHandler("appUpdateThirty", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                android.util.Log.i(TAG, "handler = appUpdateThirty");
            }
        });
    }

    /**
     * Backslashes are escaped before single quotes. For example, a'b\c becomes a\'b\\c. Doing it
     * in the other order would double the backslash added for the quote. The value is written
     * under key 'loginInfo' in whatever page is current, the same key getLocalStorageUserKey
     * reads.
     */
    public void saveLocalStorage(String loginInfo) {
        if (loginInfo == null)
            return;
        if (mWebView != null) {
            // 转义后放入单引号包裹的 JS 字符串
            String escaped = loginInfo.replace("\\", "\\\\").replace("'", "\\'");
            mWebView.loadUrl("javascript:localStorage.setItem('loginInfo','" + escaped + "');");
        }
    }

    /**
     * Only logs: the script prints the stored loginInfo to the page console, and no value comes
     * back to Java. It runs only when the view has a URL.
     */
    private void getLocalStorageUserKey() {
        if (mWebView.getUrl() != null) {
            Log.i("appget", mWebView.getUrl());
            mWebView.loadUrl("javascript:(function(){ var localStorage = window.localStorage; console.log('appget'+localStorage.getItem('loginInfo'))})()");
        }
    }

    /**
     * WebStorage is process-wide, so this deletes stored data for all origins in every WebView,
     * not only this one. The null check only gates the call.
     */
    public void clearLocalStorage() {
        if (mWebView != null) {
            WebStorage.getInstance().deleteAllData();
        }
    }

    /**
     * Restores the non-fullscreen window flags and shows the view; hindWebView does the reverse.
     */
    @Override
    public void showWebView() {
        Window window = ((Activity) mContext).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindWebView() {
        Window window = ((Activity) mContext).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        mWebView.setVisibility(View.INVISIBLE);
    }

    /**
     * Must be called from the host's onActivityResult. It sends a file-chooser result to one of
     * the chrome client's two paths by request code; any other code is ignored.
     */
    public void UploadMessage(int requestCode, int resultCode, Intent intent) {
        if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE) {
            mWebChromeClient.mUploadMessage(intent, resultCode);
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            mWebChromeClient.mUploadMessageForAndroid5(intent, resultCode);
        }
    }

    public void uploadImage(Context context, Bitmap bm) {

        String savePath;
        String path;
        savePath = null;
        try {
            // The image directory is emptied before each save, so only the newest JPEG stays. The
            // file name is the current time in milliseconds.
            path = FileUtils.getFilesPath(context) + "/Zce/Jpg/";
            File imageDir = new File(path);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            File[] files = imageDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            savePath = path + System.currentTimeMillis() + ".jpg";
            File f = new File(savePath);
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // JPEG quality 30 out of 100 trades detail for a smaller upload. The finally block
                // closes the stream even if compress throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mContext, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        Callback<RetCodeBeans> callback = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, R.string.upload_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Destroy may have run while the request was in flight. In that case the result is
                // dropped without a toast.
                if (mWebView == null) {
                    return;
                }
                if (response.body().getData() != null) {
                    // The server's data string goes to the page's uploadCroppedImage handler. A
                    // null body or null data shows the failure toast instead.
                    mWebView.callHandler("uploadCroppedImage", response.body().getData(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            android.util.Log.i(TAG, "handler = uploadCroppedImage");
                        }
                    });
                } else Toast.makeText(mContext, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                Toast.makeText(mContext, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            }
        };

        // The upload runs only after the image was saved.
        HttpInterface.getInstance().updateFriendImg("Bearer " + EsSPHelper.getToken(), savePath, callback);

    }

    /**
     * A MainActivity is never closed by the back key. Any other resolved activity finishes after
     * running its exit transition.
     */
    private void handleFinish() {
        Activity a = AppManager.getActivityByContext(mContext);
        if (a instanceof MainActivity) return;
        a.finishAfterTransition();
    }

    /**
     * Returns the URL the current page was first requested with, before any redirects;
     * getCurrentUrl returns the URL now shown.
     */
    public String getOriginUrl() {
        return mWebView.getOriginalUrl();
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }
}
