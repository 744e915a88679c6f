/*
 * Shows a portrait page and a landscape page, both built from a JSON ItoaUrls passed in the
 * Intent, and switches between them with a button. initView parses the URLs and computes a top
 * offset, adding the status bar height on notched screens. It restyles the toolbar's share button
 * as the switch and prepares a separate landscape bar with its own back and switch buttons.
 * onClick flips isLand, hiding one bar and web view and showing the other. Scrolling the portrait
 * page fades the toolbar to white, as on the calendar screen.
 */
package com.example.myzce.ui.web;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.ItoaUrls;
import com.example.myzce.data.ToolBarBeans;
import com.example.myzce.library.safeweb.BridgeWebView;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.utils.NotchUtil;
import com.example.myzce.utils.StatusBarsUtils;

public class ItoaScreenActivity extends BaseActivity implements WebViewUtils.ToolBarHandle, View.OnClickListener {
    private WebViewUtils mFirstWebView = null;
    private WebViewUtils mSecWebView   = null;
    private BaseWebToolBar mToolBar      = null;
    private LinearLayout   mLinearLayout = null;
    private RelativeLayout llLandToolbar = null;
    private TextView       landBack      = null;
    private TextView       landChange    = null;
    /**
     * False while the portrait page and the standard toolbar are shown; each switch click flips
     * it.
     */
    private boolean isLand = false;
    private ItoaUrls itoaUrls;
    /**
     * Intent extra key holding the JSON that initView parses into ItoaUrls.
     */
    public static final String ITOA_URLS = "itoa_urls";

    @Override
    public void initView() {
        String urls = getIntent().getStringExtra(ITOA_URLS);
        itoaUrls = JSON.parseObject(urls, ItoaUrls.class);
        //判断是否是刘海屏或者水滴屏
        boolean isNotch = NotchUtil.IsNotchScreen(this, getWindow().getDecorView().getRootWindowInsets());
        // Worked example: with a combined height of 300 px and an 80 px status bar on a notched
        // screen, setUA receives 380 and 80; without a notch it receives 300 and 0.
        int height = (int) (getResources().getDimension(R.dimen.toolbarheight) + getResources().getDimension(R.dimen.x127));
        if (isNotch) {
            int offsetHeight = StatusBarsUtils.getStatusBarHeight(this);
            AppConstant.setUA(height + offsetHeight, offsetHeight);
        } else {
            AppConstant.setUA(height, 0);
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        mToolBar = findViewById(R.id.simple_toolbar);
        // The toolbar starts from empty settings with the share button enabled, so that button can
        // be reused as the portrait/landscape switch.
        mToolBar.setToolBarSetting(new ToolBarBeans(), true);
        mToolBar.setShareButton(true);
        llLandToolbar = findViewById(R.id.land_title_toolbar);
        landBack = findViewById(R.id.action_bar_land_back);
        landBack.setTypeface(tf);
        landBack.setVisibility(View.VISIBLE);
        landBack.setText(R.string.action_bar_goback);
        landChange = findViewById(R.id.action_bar_land_share);
        // The share button loses its text and becomes a 20 dp square with a 10 dp top margin and a
        // drawable background.
        TextView shareTv = mToolBar.getShareButton();
        shareTv.setOnClickListener(this);
        shareTv.setText("");
        shareTv.setBackground(getDrawable(R.drawable.screen_change_portrait));
        RelativeLayout.LayoutParams ln = (RelativeLayout.LayoutParams) shareTv.getLayoutParams();
        ln.width = ConvertUtils.dp2px(20);
        ln.height = ConvertUtils.dp2px(20);
        ln.topMargin = ConvertUtils.dp2px(10);
        shareTv.setLayoutParams(ln);
        landBack.setOnClickListener(this);
        landChange.setOnClickListener(this);
        mLinearLayout = findViewById(R.id.toolbar);
        // Both pages are built from AppConstant.BaseUrl plus the paths from ItoaUrls and are
        // created at startup, so switching only changes visibility.
        mFirstWebView = new WebViewUtils(getWindow().getDecorView(), this, R.id.webView,
                AppConstant.BaseUrl + itoaUrls.getUrlPortrait(), this, null);
        mSecWebView = new WebViewUtils(getWindow().getDecorView(), this, R.id.secwebView,
                AppConstant.BaseUrl + itoaUrls.getUrlLand(), this, null);

        // Only the portrait page drives the fade, with the same numbers as the calendar screen:
        // t=100 gives alpha 63, alpha is capped at 255 from 400 px, and the toolbar style switches
        // at 200 px.
        mFirstWebView.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                int trans = 255 * t / 400;
                trans = Math.min(trans, 255);
                mLinearLayout.setBackgroundColor(Color.argb(trans, 255, 255, 255));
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
        // A null message is ignored and the current toolbar settings stay in place.
        if (msg != null) {
            ToolBarBeans toolBarBeans = JSON.parseObject(msg, ToolBarBeans.class);
            mToolBar.setToolBarSetting(toolBarBeans, true);
        }
    }

    @Override
    public void OnScroll(int direction, int newTop) {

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
    public void setRedDotVisibility(String msg) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_itoa;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Null checks cover web views that were never created before the activity is destroyed.
        if (mFirstWebView != null) {
            mFirstWebView.Destroy();
        }
        if (mSecWebView != null) {
            mSecWebView.Destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_land_back:
                finish();
                break;
            // Both switch buttons share one branch, so either one toggles the view.
            case R.id.action_bar_share:
            case R.id.action_bar_land_share:
                // Going back to portrait makes the landscape page INVISIBLE rather than GONE, so
                // it keeps its layout space.
                if (isLand) {
                    llLandToolbar.setVisibility(View.GONE);
                    mToolBar.setVisibility(View.VISIBLE);
                    mFirstWebView.setVisible(View.VISIBLE);
                    mSecWebView.setVisible(View.INVISIBLE);
                    isLand = false;
                } else {
                    // The portrait page is scrolled to the top before it is hidden.
                    mFirstWebView.getmWebView().scrollTo(0, 0);
                    llLandToolbar.setVisibility(View.VISIBLE);
                    mToolBar.setVisibility(View.GONE);
                    mFirstWebView.setVisible(View.INVISIBLE);
                    mSecWebView.setVisible(View.VISIBLE);
                    isLand = true;
                }
                break;
            default:
                break;
        }
    }
}
