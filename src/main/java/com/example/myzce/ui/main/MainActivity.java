/*
 * Main screen that pairs a five-item bottom TabLayout with a ViewPager of fragments from
 * FragmentFactory, and checks the login token and the app version. initView finds the views,
 * builds the tabs, attaches the pager adapter and registers a download-complete receiver that
 * onDestroy unregisters. Tab selection drives the pager, and each tab's icon and title view is
 * re-inflated for its selected or unselected state, optionally recoloured by a stored time-limited
 * style. Storage permission (request 1) gates the server update check, and camera-scan and other
 * activity results are forwarded to the fragments by request code.
 */
package com.example.myzce.ui.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.example.myzce.R;
import com.example.myzce.app.LibApplication;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BasePagerAdapter;
import com.example.myzce.data.AppStyleData;
import com.example.myzce.data.TokenBeans;
import com.example.myzce.data.UpdateBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.update.util.DownloadAppUtils;
import com.example.myzce.library.update.util.UpdateAppReceiver;
import com.example.myzce.library.update.util.UpdateAppUtils;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.widget.ViewPagerUtils;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Holds more pages than there are tabs: tabs 0–3 map to pages 0–3, while tab 4 shows page 4 or
     * page 5 depending on login state.
     */
    private ViewPagerUtils mVpHome = null;                              // 主要内容
    private TabLayout mCtlTable = null;                                 // 底部菜单
    /**
     * The three tab lists are index-aligned: position i in each describes tab i, so all must have
     * the same length as the tab count.
     */
    private ArrayList<Integer> mUnSelectTabList = new ArrayList<>();    // 未选择图标资源列表
    private ArrayList<Integer> mSelectTabList = new ArrayList<>();      // 选择图标资源列表
    private ArrayList<String> mTabTitle = new ArrayList<>();           // 底部菜单文字列表

    private Typeface tf = null;             // 字体图标
    /**
     * Tab index, not pager page: after tab 4 is chosen while logged in this stays 4 even though
     * the pager shows page 5.
     */
    private int mTabCurPosition = 0;        // 当前选择页面序号
    /**
     * Guard that makes updateToken run its request at most once per activity instance.
     */
    private boolean IsFirstLogin = false;

    public static final String Key_Intent_Fragment_Select = "FragmentSelect";

    /**
     * Matches the 111 that onActivityResult forwards to the fragments, so changing it here means
     * changing it there too.
     */
    private int REQUEST_CODE_SCAN = 111;
    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() { //申请读写权限
        // Request code 1 is the one onRequestPermissionsResult answers with updateApp, so the
        // update check runs only after both storage permissions are granted.
        PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission returns silently, and so does an empty grantResults array, from a
        // cancelled request.
        if ( grantResults.length == 0 ){
            return;
        }
        if ( requestCode == 1 ){
            for ( int i : grantResults ){
                if ( i != PackageManager.PERMISSION_GRANTED ){
                    return;
                }
            }
            updateApp();
        } else if ( requestCode == 2 ){
            for ( int i : grantResults ){
                if ( i != PackageManager.PERMISSION_GRANTED ){
                    return;
                }
            }
            Intent intent = new Intent(MainActivity.this,CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }



    @Override
    public void initView() {
        Log.i(TAG,"Init");

        // Must run first: initTabLayout and initViewPager dereference mCtlTable and mVpHome that
        // this call fills in.
        initFindViewID();                   // 初始化控件ID
        initTabLayout();                    // 初始化底部导航栏
        initViewPager();                    // 初始化ViewPager
        AppConfig.setMainActivity(this);

        // Token refresh starts as soon as the views exist; its callback reaches into the home
        // fragment, so the fragment list must already be built.
        updateToken();

        // Kept in a field so onDestroy can unregister the same instance.
        updateAppReceiver = new UpdateAppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(updateAppReceiver,intentFilter);
    }

    @Override
    public void initListener() {

    }

    private UpdateAppReceiver updateAppReceiver;

    /**
     * Sends the installed version code to the server and, when the reply has code 0, hands its
     * version data to UpdateAppUtils, which decides whether and how to prompt. Null bodies,
     * non-zero codes and network failures are all ignored.
     */
    public void updateApp(){
        Callback<UpdateBeans> callback = new Callback<UpdateBeans>() {
            @Override
            public void onResponse(Call<UpdateBeans> call, Response<UpdateBeans> response) {
                if(response.body() != null){
                    UpdateBeans updateBeans = response.body();

                    if(updateBeans.getCode() ==0){
                        UpdateAppUtils
                                .from(MainActivity.this)
                                .checkBy(1002)
                                .downloadBy(1003)
                                .isForce(updateBeans.getData().getIsForce().equals("Y"))
                                .showToast(false)
                                .serverVersionCode(updateBeans.getData().getVersionCode())
                                .serverVersionName(updateBeans.getData().getVersionName())
                                .serverVersionDetail(updateBeans.getData().getVersionDes())
                                .apkPath(updateBeans.getData().getApkPath())
                                .update();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateBeans> call, Throwable t) {

            }
        };

        // Fallback sent to the server if the package lookup below fails.
        int versionCode = 1000;
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpInterface.getInstance().update(versionCode,callback);
    }

    /**
     * Positions 0–4 select the matching tab, which in turn moves the pager through the tab
     * listener; 6 goes straight to pager page 4; 5 and anything above 6 do nothing.
     */
    public void changeTabPosition(int poistion){
        if(poistion<5){
            mCtlTable.getTabAt(poistion).select();
        } else if (poistion ==6 ){
            JumpToLoginFragment();
        }

    }

    public void JumpToPersonalFragment(){
        // Pager page 5 has no tab of its own; it is reached from tab 4 when logged in.
        mVpHome.setCurrentItem(5, false);
    }

    public void JumpToLoginFragment(){
        mVpHome.setCurrentItem(4, false);
    }




    /***
     * 初始化ViewPager,FragmentPagerAdapter
     */
    private void initViewPager() {
        List<Fragment> listFragment = FragmentFactory.getInstance().getListFragment();// 获取Fragment
        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), listFragment);
        mVpHome.setAdapter(pagerAdapter);                           // Fragment适配器
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate the fragments.
        mVpHome.setOffscreenPageLimit(5);  // 设置缓存页
        mVpHome.setCurrentItem(0, false);            // 初始化指定进入页面
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // Tab icons are glyphs drawn with this icon font in a TextView, which is why the icon
        // lists hold string resources rather than drawables.
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");   // 字体图标
        // 底部表格未选中时的图表
        mUnSelectTabList.add(0, R.string.tab_home_unselect);
        mUnSelectTabList.add(1, R.string.tab_product_unselect);
        mUnSelectTabList.add(2, R.string.tab_quote_unselect);
        mUnSelectTabList.add(3, R.string.tab_education_unselect);
        mUnSelectTabList.add(4, R.string.tab_me_unselect);
        // 底部表格选中时的图表
        mSelectTabList.add(0, R.string.tab_home_select);
        mSelectTabList.add(1, R.string.tab_product_select);
        mSelectTabList.add(2, R.string.tab_quote_select);
        mSelectTabList.add(3, R.string.tab_education_select);
        mSelectTabList.add(4, R.string.tab_me_select);
        // 表格标题
        mTabTitle.add(0, "首页");
        mTabTitle.add(1, "产品");
        mTabTitle.add(2, "行情");
        mTabTitle.add(3, "教育");
        mTabTitle.add(4, "我的");

        // Adds one tab per entry in mUnSelectTabList, so the list size fixes the tab count at
        // five.
        for (int i = 0; i < mUnSelectTabList.size(); i++) { // 添加tab项
            mCtlTable.addTab(mCtlTable.newTab());
        }
        for (int i = 0; i < mUnSelectTabList.size(); i++) { // 设置tab项摸样
            mCtlTable.getTabAt(i).setCustomView(makeTabView(i, false));
        }
        mCtlTable.setSelectedTabIndicatorHeight(0);             // 默认不显示选择条
        mVpHome.setCurrentItem(0,false);    // 默认选择
        // Paints the first tab as selected by hand, since adding tabs does not call the listener
        // registered below.
        updateTabView(mCtlTable.getTabAt(0),true);// 更新首项图标
        mCtlTable.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {// Table选择事件
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabCurPosition = tab.getPosition();// 当前选择的页面
                // Selecting the home tab records the home fragment's URL and WebView on the
                // application object as the currently shown web page.
                if(mTabCurPosition == 0){
                    LibApplication.getApplication().currShowWebUrl = FragmentFactory.getInstance().getHomeFragment().url;
                    LibApplication.getApplication().currShowWebView = FragmentFactory.getInstance().getHomeFragment().webViewInitUtils.getmWebView();
                }
                // The "me" tab shows page 5 when logged in and page 4 otherwise.
                if ( mTabCurPosition == 4 && AppConfig.getLogin() ){
                    JumpToPersonalFragment();
                } else {
                    mVpHome.setCurrentItem(mTabCurPosition, false);
                }

                updateTabView(tab,true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { //设置未选中的Tab
                updateTabView(tab,false);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * 初始化控件ID
     */
    private void initFindViewID() {
        mVpHome = (ViewPagerUtils) findViewById(R.id.vp_home);
        mCtlTable = (TabLayout) findViewById(R.id.ctl_table);
    }

    /**
     * 更新Table显示
     */
    private void updateTabView(TabLayout.Tab tab,boolean isSelect) {
        // Tabs are redrawn by inflating a fresh view for the new state rather than recolouring the
        // existing one.
        int position = tab.getPosition();
        if (mCtlTable.getTabAt(position) != null) {
            View customView = mCtlTable.getTabAt(position).getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
                // Only tabs that already have a custom view are rebuilt; a tab without one is left
                // as is.
                tab.setCustomView(makeTabView(position,isSelect));
            }
        }
    }

    /**
     * 更新TabView
     */
    private View makeTabView(int position,boolean IsSelect) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_tabitem, mCtlTable, false);
        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        TextView tabImage = (TextView) view.findViewById(R.id.tab_image);

        tabText.setText(mTabTitle.get(position));   // 设置标题
        tabImage.setTypeface(tf);
        // Optional themed colours apply only when a style is stored with non-empty start and end
        // times, the current time lies between them inclusive, and the relevant colour string is
        // non-empty.
        AppStyleData appStyleData = EsSPHelper.getAppStyle();

        if(IsSelect){
            tabImage.setText(getResources().getString(mSelectTabList.get(position)));
            if(appStyleData != null && !"".equals(appStyleData.getStartTime()) && !"".equals(appStyleData.getEndTime())){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // Compared as strings: with the zero-padded "yyyy-MM-dd HH:mm:ss" pattern,
                // alphabetical order is the same as time order, provided the stored times use that
                // same pattern.
                String endTimeStr=simpleDateFormat.format(new Date());
                if((endTimeStr.compareTo( appStyleData.getStartTime() ) >=0 && endTimeStr.compareTo( appStyleData.getEndTime() ) <=0)
                        && !"".equals(appStyleData.getHomeBtnSelValue()) ){
                    tabText.setTextColor(Color.parseColor(appStyleData.getHomeBtnSelValue()));
                    tabImage.setTextColor(Color.parseColor(appStyleData.getHomeBtnSelValue()));
                } else {
                    // 常规色彩
                    tabText.setTextColor(ContextCompat.getColor(this, R.color.TabPressBackColor));
                    tabImage.setTextColor(ContextCompat.getColor(this, R.color.TabPressBackColor));
                }
            } else {
                // 常规色彩
                tabText.setTextColor(ContextCompat.getColor(this, R.color.TabPressBackColor));
                tabImage.setTextColor(ContextCompat.getColor(this, R.color.TabPressBackColor));
            }
        } else {
            // Unlike the selected branch there is no fallback colour here; outside the style
            // window the unselected tab keeps the colour set in its layout.
            tabImage.setText(getResources().getString(mUnSelectTabList.get(position)));
            if(appStyleData != null && !"".equals(appStyleData.getStartTime()) && !"".equals(appStyleData.getEndTime())){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String endTimeStr=simpleDateFormat.format(new Date());
                if((endTimeStr.compareTo( appStyleData.getStartTime() ) >=0 && endTimeStr.compareTo( appStyleData.getEndTime() ) <=0)
                        && !"".equals(appStyleData.getHomeBtnUnSelValue()) ){
                    tabText.setTextColor(Color.parseColor(appStyleData.getHomeBtnUnSelValue()));
                    tabImage.setTextColor(Color.parseColor(appStyleData.getHomeBtnUnSelValue()));
                }
            }
        }

        return view;
    }


    /**
     * Returns the last selected tab index, which can differ from the pager's current page (see
     * mTabCurPosition).
     */
    public int getTabPosition(){
        return mTabCurPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"onActivityResult "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 消息以及刷新
        if ( requestCode == 1 ) {
            if(mCtlTable.getSelectedTabPosition() == 0){
                FragmentFactory.getInstance().getHomeFragment().goback();
                FragmentFactory.getInstance().getHomeFragment().refresh();
            } else if (3 == mCtlTable.getSelectedTabPosition()) {
                FragmentFactory.getInstance().getEducationFragment().refresh();
            }
        }

        // The scan (111) and the tab pages' file chooser (96/97) were started from this activity:
        // hand their results to the tab pages.
        if (requestCode == 111 || requestCode == 96 || requestCode == 97) {
            // Each of the three fragments receives every such result and must ignore request codes
            // it did not start itself.
            FragmentFactory.getInstance().getHomeFragment().onActivityResult(requestCode, resultCode, data);
            FragmentFactory.getInstance().getProductFragment().onActivityResult(requestCode, resultCode, data);
            FragmentFactory.getInstance().getEducationFragment().onActivityResult(requestCode, resultCode, data);
        }

        // The personal settings (100) were started from this activity too: hand their result to the personal page.
        if (requestCode == 100) {
            FragmentFactory.getInstance().getPersonalFragment().onActivityResult(requestCode, resultCode, data);
        }

        // Code 10086 triggers installing the downloaded APK through DownloadAppUtils.
        if ( requestCode == 10086 ){
            //Install Application
            DownloadAppUtils.installApkO(MainActivity.this);
        }
    }

    /**
     * 页面销毁
     *onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The exception is swallowed, so a receiver that was never registered, for example
            // when initView did not run, does not crash the teardown.
            unregisterReceiver(updateAppReceiver);
        } catch ( Exception e ){

        }
    }
    /**
     * 双击退出应用
     */
    private long currentTimeMillis;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the process; for example presses 1500 ms apart
            // exit, while presses 2500 ms apart only show the toast again and restart the window.
            if ( System.currentTimeMillis() - currentTimeMillis > 2000 ){
                ToastUtils.showShort(R.string.exist_app);
            } else{
                System.exit(0);
            }
            currentTimeMillis = System.currentTimeMillis();
            // Consuming the back key stops the default finish; the activity ends only through
            // System.exit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts the stored token as a Bearer header and applies the reply to the login state and the
     * home fragment's web storage.
     */
    public void updateToken(){
        if ( IsFirstLogin ){
            return;
        }
        IsFirstLogin = true;

        Callback<TokenBeans> callback = new Callback<TokenBeans>() {
            @Override
            public void onResponse(Call<TokenBeans> call, Response<TokenBeans> response) {
                if(response.body() != null) {
                    TokenBeans tokenBeans = response.body();
                    switch (tokenBeans.getCode()) {
                        // Code 0 stores the returned token and marks the user logged in, but only
                        // if login info is saved; otherwise it returns and leaves the login state
                        // untouched.
                        case 0: {
                            //保存信息
                            if ( EsSPHelper.getLoginInfo() == null ){
                                return;
                            }
                            EsSPHelper.setToken(tokenBeans.getData());
                            FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                            AppConfig.setLogin(true);
                        }
                        break;
                        // Code 100 keeps the token already stored and marks the user logged in,
                        // pushing the saved login cookie into the home page.
                        case 100: {
                            EsSPHelper.getLoginInfo();
                            FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                            //保存信息
                            AppConfig.setLogin(true);
                        }
                        break;
                        // Any other code clears the home page's stored login value and marks the
                        // user logged out.
                        default: {
                            FragmentFactory.getInstance().getHomeFragment().saveLocalStorage("");
                            AppConfig.setLogin(false);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenBeans> call, Throwable t) {
                // A network failure also counts as logged out, though it clears the home
                // fragment's data through saveData instead of saveLocalStorage.
                FragmentFactory.getInstance().getHomeFragment().saveData("");
                AppConfig.setLogin(false);
            }
        };

        HttpInterface.getInstance().updateToken("Bearer " + EsSPHelper.getToken(),callback);
    }

}
