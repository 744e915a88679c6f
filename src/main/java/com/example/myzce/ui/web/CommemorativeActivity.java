/*
 * Shows a page in one web view, with an optional second page in another, under a custom title bar
 * that the page configures through JSON. initView registers with EventBus, reads the URL, and
 * creates both web views. It also shows a loading dialog, which the first web view's
 * onPageFinished dismisses. setToolBarHandle stores the parsed config in mWebBeans and calls
 * setToolBar. setToolBar binds the views and picks a search mode: in-page search, or redirect to
 * another URL. It also fills two tabs, loads the second page and attaches scroll listeners.
 * Scrolling and tab switches call transTitle or transBackGround to fade the bar. An EventBus event
 * with action 1002 scrolls both pages to the top and refreshes them.
 */
package com.example.myzce.ui.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.RedDotBarBeans;
import com.example.myzce.data.ToolBarBeans;
import com.example.myzce.data.UserData;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.library.safeweb.BridgeWebView;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.library.search.EditText_Clear;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.LoadingDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommemorativeActivity extends BaseActivity implements View.OnClickListener,
        WebViewUtils.ToolBarHandle, WebViewUtils.CallBackPageFinished {
    public static final String KEY_INTENT_URL_TYPE = "url";
    private WebViewUtils mWebViewAll = null;
    private WebViewUtils mWebViewMine = null;
    private String Url = null;
    /**
     * Parsed page config; null until setToolBarHandle runs, which is why updateWebView checks it
     * before use.
     */
    private ToolBarBeans mWebBeans = null;
    private Typeface tf = null;
    private RelativeLayout titleGroup;
    private EditText_Clear searchEt;
    private ImageView searchImg;
    private TextView leftMenu;
    private TextView rightMenu;
    private TextView searchMenu;
    private TextView mBackBtn;
    /**
     * Left and right tab configs, set only when the page sends exactly two titles; the tab click
     * branches do nothing while these are null.
     */
    private ToolBarBeans.Title leftTitleBean;
    private ToolBarBeans.Title rightTitleBean;
    private Dialog loadingDialog;
    @Override
    public void onClick(View view) {
        // Click listeners are attached only inside setToolBar, so mWebBeans and the bound views
        // are already set whenever this runs.
        switch (view.getId()) {
            case R.id.action_bar_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            //点击搜索框位置时，如果设置了跳转地址，则进行跳转
            case R.id.et_search:
            case R.id.search_iv:
                // Redirect mode: when the search box is shown and has a URL, tapping it opens
                // another CommemorativeActivity on that URL; in in-page mode the URL is empty and
                // nothing happens.
                if (mWebBeans.getSearchBox().getShowSearchBox() == 1 && !TextUtils.isEmpty(mWebBeans.getSearchBox().getUrl())) {
                    AppRoutingTable.startCommemorativeActivity(this, mWebBeans.getSearchBox().getUrl());
                }
                break;
            //点击搜索时，获取编辑框里的字符串，传给页面进行搜索
            case R.id.search_action_menu:
                // The trimmed text is sent only to the first web view, so the search runs in the
                // left-tab page.
                String searchStr = searchEt.getText().toString().trim();
                mWebViewAll.callSearch(searchStr);
                KeyboardUtils.hideSoftInput(this);
                break;
            //点击标题栏左标题时，改变标题颜色，并显示左侧网页
            case R.id.search_left_menu:
                if (null != leftTitleBean) {
                    //变色
                    leftMenu.setTextColor(getColor(R.color.h5_text_select_color));
                    rightMenu.setTextColor(getColor(R.color.white));
                    leftMenu.setBackground(getDrawable(R.drawable.bg_white_4dp));
                    rightMenu.setBackgroundColor(getColor(R.color.transparent));
                    //显示对应网页，消失另一个有关联的网页
                    mWebViewAll.setVisible(View.VISIBLE);
                    mWebViewMine.setVisible(View.GONE);
                    mWebViewAll.getmWebView().scrollTo(0, 0);
                    //重置标题栏样式
                    transTitle(0);
                    // updateThirty is called only on the page that just became visible.
                    mWebViewAll.updateThirty();
                }
                break;
            case R.id.search_right_menu:
                if (null != rightTitleBean) {
                    //颜色改变
                    rightMenu.setTextColor(getColor(R.color.h5_text_select_color));
                    leftMenu.setTextColor(getColor(R.color.white));
                    rightMenu.setBackground(getDrawable(R.drawable.bg_white_4dp));
                    leftMenu.setBackgroundColor(getColor(R.color.transparent));
                    //显示对应网页，消失另一个有关联的网页
                    mWebViewAll.setVisible(View.GONE);
                    mWebViewMine.setVisible(View.VISIBLE);
                    mWebViewMine.getmWebView().scrollTo(0, 0);
                    transTitle(0);
                    mWebViewMine.updateThirty();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // EventBus refuses a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getIntentInfo();
        // 75 dp is converted to pixels and passed to setUA before the web views are created.
        AppConstant.setUA(ConvertUtils.dp2px(75));
        mWebViewAll = new WebViewUtils(getWindow().getDecorView(), this, R.id.webViewAll, Url, this, null);
        // The second page starts with an empty URL and no ToolBarHandle; its real URL is loaded in
        // setToolBar from the second title.
        mWebViewMine = new WebViewUtils(getWindow().getDecorView(), this, R.id.webViewMine, "", null, null);
        // Only the first web view reports page finish, so the loading dialog closes when the first
        // page finishes and second-page loads have no effect on it.
        mWebViewAll.setCallBackPageFinished(this);
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, getString(R.string.loading_text));
        loadingDialog.show();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_commemorative;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setToolBarHandle(String msg) {
        if (msg != null) {
            // Each message replaces mWebBeans and reruns setToolBar, which rebinds views and
            // resets the layout from scratch.
            mWebBeans = JSON.parseObject(msg, ToolBarBeans.class);
            //初始化标题栏样式
            setToolBar();
        }
    }

    @Override
    public void setRedDotVisibility(String msg) {
        if (msg != null) {
            RedDotBarBeans redDotBarBeans = JSON.parseObject(msg, RedDotBarBeans.class);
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

    /**
     * 页面改变时标题变色效果
     */
    private void transTitle(int y) {
        //根据当前的顺滑距离，计算隐藏百分比
        double partPercent = y / 320.0;
        /* 背景色数据 */
        String[] bgColor = mWebBeans.getBackground().getBgColor().split(",");
        //标题栏总宽度
        int totalWidth = titleGroup.getMeasuredWidth();
        // Clamped so that scrolling past 320 px keeps every effect at its full value.
        if (partPercent > 1) {
            partPercent = 1;
        }
        //原位置+（总宽度/3*百分比）
        RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) rightMenu.getLayoutParams();
        // Worked example: y=160 gives 0.5; with a 1080 px bar, 1080/3 is 360 (integer division
        // comes first), so the margin is 20 dp in px plus 180.
        rightLp.rightMargin = (int) (ConvertUtils.dp2px(20) + (totalWidth / 3 * partPercent));
        rightMenu.setLayoutParams(rightLp);
        //搜索框宽度为原大小乘以（一减百分比）
        RelativeLayout.LayoutParams searchLp = (RelativeLayout.LayoutParams) searchEt.getLayoutParams();
        // At 0.5 the search box is half of 170 dp; at 1 its width is 0.
        searchLp.width = (int) (ConvertUtils.dp2px(170) * (1 - partPercent));
        // The background colour string is expected to be comma-separated decimal red, green and
        // blue at indexes 0 to 2; alpha is 255 times the fraction, so 0.5 gives 127.
        searchEt.setLayoutParams(searchLp);
        //颜色变换，透明度为（百分比乘以255）
        titleGroup.setBackgroundColor(Color.argb(
                (int) (255.0 * partPercent),
                Integer.parseInt(bgColor[0]),
                Integer.parseInt(bgColor[1]),
                Integer.parseInt(bgColor[2])));
        // The box hides only above 0.75: y=240 gives exactly 0.75 and keeps it visible, while
        // y=241 hides it.
        if (partPercent > 0.75) {
            //隐藏搜索框
            searchEt.setVisibility(View.GONE);
        } else {
            searchEt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面改变时导航栏变色逻辑
     */
    private void transBackGround(int y) {
        // Same fade as transTitle but background only; used when the search box has no redirect
        // URL, so the box and tabs keep their layout.
        double partPercent = y / 320.0;
        String[] bgColor = mWebBeans.getBackground().getBgColor().split(",");
        if (partPercent > 1) {
            partPercent = 1;
        }
        titleGroup.setBackgroundColor(Color.argb(
                (int) (255.0 * partPercent),
                Integer.parseInt(bgColor[0]),
                Integer.parseInt(bgColor[1]),
                Integer.parseInt(bgColor[2])));
    }

    /**
     * 获取传递的url信息
     */
    private void getIntentInfo() {
        Intent intent = getIntent();
        // Null when the Intent carries no "url" extra; it must be read before initView builds the
        // first web view.
        Url = intent.getStringExtra(KEY_INTENT_URL_TYPE);
    }


    private void setToolBar() {
        // The icon font from assets renders the back arrow glyph set on mBackBtn.
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        titleGroup = findViewById(R.id.title_group);
        searchEt = findViewById(R.id.et_search);
        leftMenu = findViewById(R.id.search_left_menu);
        rightMenu = findViewById(R.id.search_right_menu);
        mBackBtn = findViewById(R.id.action_bar_back);
        searchImg = findViewById(R.id.search_iv);
        searchMenu = findViewById(R.id.search_action_menu);
        /* title组为默认显示 */
        titleGroup.setVisibility(View.VISIBLE);
        //返回按钮设置图标字体，并注册事件
        mBackBtn.setTypeface(tf);
        mBackBtn.setText(R.string.action_bar_goback);
        mBackBtn.setOnClickListener(this);
        //注册点击事件
        searchEt.setOnClickListener(this);
        leftMenu.setOnClickListener(this);
        rightMenu.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        searchMenu.setOnClickListener(this);
        searchEt.setSearchIconVisible(false);
        // The right margin and search width are reset to the values transTitle produces at y=0, so
        // a repeated setToolBar call starts from the unscrolled layout.
        RelativeLayout.LayoutParams rightLn = (RelativeLayout.LayoutParams) rightMenu.getLayoutParams();
        rightLn.rightMargin = ConvertUtils.dp2px(20);
        rightMenu.setLayoutParams(rightLn);
        RelativeLayout.LayoutParams searchLn = (RelativeLayout.LayoutParams) searchEt.getLayoutParams();
        searchLn.width = ConvertUtils.dp2px(170);
        searchEt.setLayoutParams(searchLn);
        // When the search box is not shown, neither mode branch runs and the box keeps the default
        // 170 dp width set above.
        if (mWebBeans.getSearchBox().getShowSearchBox() == 1) {
            //没有跳转地址时，在当前页面内搜索
            if (TextUtils.isEmpty(mWebBeans.getSearchBox().getUrl())) {
                // In-page mode: the box takes focus so the user can type, the tabs are hidden, the
                // search action is shown, and the width is two thirds of the screen (1080 px gives
                // 720).
                searchEt.setFocusable(true);
                //将标题栏数据消失
                leftMenu.setVisibility(View.GONE);
                rightMenu.setVisibility(View.GONE);
                searchMenu.setVisibility(View.VISIBLE);
                int width = ScreenUtils.getScreenWidth() * 2 / 3;
                RelativeLayout.LayoutParams ln = (RelativeLayout.LayoutParams) searchEt.getLayoutParams();
                ln.width = width;
                searchEt.setLayoutParams(ln);
                searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        // The keyboard's search key does the same as the search action menu;
                        // returning false for other actions leaves them to default handling.
                        if (id == EditorInfo.IME_ACTION_SEARCH) {//检测是否是“搜索”键
                            String searchStr = searchEt.getText().toString().trim();
                            mWebViewAll.callSearch(searchStr);
                            KeyboardUtils.hideSoftInput(CommemorativeActivity.this);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                //有搜索框跳转，则搜索框不获取焦点，可以跳转
                searchEt.setFocusable(false);
                //将标题栏数据显示
                leftMenu.setVisibility(View.VISIBLE);
                rightMenu.setVisibility(View.VISIBLE);
                searchMenu.setVisibility(View.GONE);
                RelativeLayout.LayoutParams searchLn2 = (RelativeLayout.LayoutParams) searchEt.getLayoutParams();
                searchLn2.width = ConvertUtils.dp2px(170);
                searchEt.setLayoutParams(searchLn2);
            }
        }
        //标题的数据为2才继续下一步
        if (mWebBeans.getTitle().size() == 2) {
            leftTitleBean = mWebBeans.getTitle().get(0);
            rightTitleBean = mWebBeans.getTitle().get(1);
            //填充数据
            leftMenu.setText(leftTitleBean.getTitle());
            rightMenu.setText(rightTitleBean.getTitle());
            //设置第一个标题背景色为白色
            leftMenu.setBackground(getDrawable(R.drawable.bg_white_4dp));
            rightMenu.setBackgroundColor(getColor(R.color.transparent));
            //获取第二个网页信息
            mWebViewMine.loadUrl(mWebBeans.getTitle().get(1).getUrl());
            mWebViewMine.setVisible(View.GONE);
        }
        //调用底层库的方法，注册事件，获取顺滑距离y
        mWebViewAll.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int i, int y, int i2, int i3) {
                // The mode picks the effect: with a redirect URL the full title animation runs,
                // otherwise only the background fades.
                if (!TextUtils.isEmpty(mWebBeans.getSearchBox().getUrl())) {
                    //有搜索框，执行自上而下的颜色改变事件
                    transTitle(y);
                } else {
                    transBackGround(y);
                }
            }

            @Override
            public void onPageEnd(int i, int i2, int i3, int i4) {

            }

            @Override
            public void onPageTop(int i, int i2, int i3, int i4) {

            }
        });
        //第二网页也添加滚动监听
        mWebViewMine.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int i, int y, int i2, int i3) {
                // The second page drives the bar only in redirect mode; in in-page mode its
                // scrolling changes nothing.
                if (!TextUtils.isEmpty(mWebBeans.getSearchBox().getUrl())) {
                    transTitle(y);
                }
            }

            @Override
            public void onPageEnd(int i, int i2, int i3, int i4) {

            }

            @Override
            public void onPageTop(int i, int i2, int i3, int i4) {

            }
        });

    }

    /**
     * 保存用户登录信息
     */

    public void setLoginState(String msg) {
        // User JSON is wrapped in a LoginRspBeans with code 0 and saved. The stored login cookie
        // is then passed to the home fragment's local storage, and the app is marked as logged in.
        UserData userData = JSON.parseObject(msg, UserData.class);
        LoginRspBeans rspBeans = new LoginRspBeans();
        rspBeans.setCode(0);
        rspBeans.setData(userData);
        EsSPHelper.saveLoginInfo(rspBeans, true);
        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
        AppConfig.setLogin(true);
    }

    /**
     * 更新网页内容的方法
     */

    public void updateWebView() {
        //滚动到顶部
        mWebViewAll.getmWebView().scrollTo(0, 0);
        // Both pages return to the top, so the bar reset below matches what is shown.
        mWebViewMine.getmWebView().scrollTo(0, 0);
        //设置标题栏透明
        if (null != mWebBeans) {
            if (!TextUtils.isEmpty(mWebBeans.getSearchBox().getUrl())) {
                transTitle(0);
            } else {
                transBackGround(0);
            }
        }
        mWebViewAll.updateThirty();
        mWebViewMine.updateThirty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageEvent messageEvent) {
        // Only action 1002 refreshes; the event is delivered on the main thread, so updateWebView
        // can touch views directly.
        if (messageEvent.getAction() == 1002) {
            updateWebView();
        }
    }

    //在销毁前的最后时刻取消事件注册
    @Override
    public void onDestroy() {
        // The base teardown runs first, then the EventBus subscription is dropped and both web
        // views are released.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mWebViewAll.Destroy();
        mWebViewMine.Destroy();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // This runs on every page finish of the first web view; later calls dismiss a dialog that
        // is already closed.
        loadingDialog.dismiss();
    }
}
