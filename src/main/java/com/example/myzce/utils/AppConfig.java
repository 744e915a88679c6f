package com.example.myzce.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.SearchKeyBeans;
import com.example.myzce.data.UserBeans;
import com.example.myzce.ui.main.MainActivity;

/**
 * App-wide state: the application context, the main screen, the login flag, the stored login,
 * the search history and the current user.
 */
public class AppConfig {
    private static final String SP_NAME = "EsAppConfig";

    private static Context mAppContext;
    private static MainActivity mMainActivity;
    private static boolean mIsLogin = false;

    public static LoginRspBeans mLoginInfo;
    public static SearchKeyBeans mSearchKey = new SearchKeyBeans();
    public static UserBeans mUserBeans = new UserBeans();

    public static void init(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static MainActivity getMainActivity() {
        return mMainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public static boolean getLogin() {
        return mIsLogin;
    }

    public static void setLogin(boolean login) {
        mIsLogin = login;
    }

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unit text of a K-line period type: T 分时, M 分钟, H 小时, D 日, W 周, O 月.
     */
    public static String convertKLinePeriodType(Context context, char type) {
        switch (type) {
            case 'T':
                return "分时";
            case 'M':
                return "分钟";
            case 'H':
                return "小时";
            case 'D':
                return "日";
            case 'W':
                return "周";
            case 'O':
                return "月";
            default:
                return "";
        }
    }
}
