/*
 * Shows two bridge web views under a toolbar whose background fades in as the first page scrolls.
 * initView reads the URL from the launching Intent first, then loads it into the first web view,
 * while the second web view starts with no URL. Both web views are handed to the toolbar as its
 * refresh targets. Toolbar settings and red-dot state arrive as JSON strings through the
 * ToolBarHandle callbacks and are parsed with fastjson. Both web views are destroyed before the
 * base class tears down, and a result with request code 1 refreshes both.
 */
package com.example.myzce.ui.web;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.RedDotBarBeans;
import com.example.myzce.data.ToolBarBeans;
import com.example.myzce.library.safeweb.BridgeWebView;
import com.example.myzce.library.safeweb.WebViewUtils;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, WebViewUtils.ToolBarHandle {
    /**
     * Intent extra key read by getIntentInfo; it is an instance field, so callers need an activity
     * instance to reach it.
     */
    public final String KEY_INTENT_URL_TYPE = "url";
    public BaseWebToolBar         mToolBar         = null;
    public LinearLayout           mLinearLayout    = null;
    private   WebViewUtils mFirstWebView = null;
    private   WebViewUtils mSecWebView   = null;
    /**
     * Null when the launching Intent has no "url" extra; it must be set by getIntentInfo before
     * initView creates the first web view.
     */
    private String Url = null;

    @Override
    public void initView() {
        /* intent信息的获取 */
        getIntentInfo();
        // The toolbar height plus the x127 dimension, truncated to int, goes to AppConstant.setUA
        // before either web view is built.
        AppConstant.setUA((int) (getResources().getDimension(R.dimen.toolbarheight) + getResources().getDimension(R.dimen.x127)));
        mToolBar = findViewById(R.id.simple_toolbar);
        // An empty ToolBarBeans is the default until the page sends its own settings through
        // setToolBarHandle.
        mToolBar.setToolBarSetting(new ToolBarBeans(), true);

        mLinearLayout = findViewById(R.id.toolbar);

        mFirstWebView = new WebViewUtils(getWindow().getDecorView(), this, R.id.webView, Url, this, null);
        mSecWebView = new WebViewUtils(getWindow().getDecorView(), this, R.id.secwebView, null, this, null);
        mToolBar.setWebViewRefreshHandle(mFirstWebView, mSecWebView);
        mFirstWebView.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha grows linearly over the first 400 px of scroll, using integer math: t=100
                // gives 25500/400=63, t=400 gives 255, and t=800 gives 510, which the next line
                // clamps to 255.
                int trans = 255 * t / 400;
                trans = Math.min(trans, 255);
                mLinearLayout.setBackgroundColor(Color.argb(trans, 255, 255, 255));
                // The toolbar style switches at 200 px, the point where the background is about
                // half opaque (alpha 127).
                if (t < 200) {
                    mToolBar.scrollChangeToolbar(true);
                } else {
                    mToolBar.scrollChangeToolbar(false);
                }

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }
        });
    }

    @Override
    public void setToolBarHandle(String msg) {
        // A null message is ignored, so the previous toolbar settings stay in place.
        if (msg != null) {
            ToolBarBeans toolBarBeans = JSON.parseObject(msg, ToolBarBeans.class);
            mToolBar.setToolBarSetting(toolBarBeans, true);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void OnScroll(int direction, int newTop) {
        // Only the new top offset is forwarded; the scroll direction is not used.
        mToolBar.SetColorChange(newTop);
    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        Url = intent.getStringExtra(KEY_INTENT_URL_TYPE);
    }

    @Override
    public void setRedDotVisibility(String msg) {
        if (msg != null) {
            RedDotBarBeans redDotBarBeans = JSON.parseObject(msg, RedDotBarBeans.class);
            mToolBar.setRedDotVisibility(redDotBarBeans);
        }
    }

    @Override
    public void setToolEdit() {
    }

    @Override
    public void savePictures(String LocalPictures) {
    }

    @Override
    public void cropImages() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_calendar;
    }

    public void onDestroy() {
        // The web views are released before the base onDestroy runs.
        mFirstWebView.Destroy();
        mSecWebView.Destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a refresh; the null checks cover web views that were never
        // created.
        if (requestCode == 1) {
            if (mFirstWebView != null) {
                mFirstWebView.updateIndex();
            }
            if (mSecWebView != null) {
                mSecWebView.updateIndex();
            }
        }
    }
}
