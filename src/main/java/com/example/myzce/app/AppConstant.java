/*
 * Holds the app's web addresses and builds the user-agent suffix and random file names. Every URL
 * is concatenated onto BaseUrl once, when the class loads, so reassigning BaseUrl later leaves the
 * derived addresses unchanged. UA is shared static state: either setUA overload overwrites it, and
 * getUA builds a fallback only while it is still null or empty.
 */
package com.example.myzce.app;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Description : AppConstant
 * PackageName : com.example.myzce.app
 */
public class AppConstant {

    /**
     * Read from the myzce.baseUrl system property, falling back to the literal default when that
     * property is not set.
     */
    public static String BaseUrl = System.getProperty("myzce.baseUrl", "https://app.example");
    // 首页地址
    public static String HomeUrl = BaseUrl + "/home";
    // 产品页面
    public static String ProductUrl = BaseUrl + "/commodities";
    // 教育中心地址
    public static String EducationUrl = BaseUrl + "/educationIndex";
    // 每日行情界面
    public static String DailyQuoteUrl = BaseUrl + "/dailyQuote";
    // 每周行情界面
    public static String WeekQuoteUrl = BaseUrl + "/weekQuote";
    // 每月行情界面
    public static String MonthQuoteUrl = BaseUrl + "/monthQuote";

    // API接口地址
    public static String ApiUrl = BaseUrl + "/api/";

    // 使用协议地址
    public static String AgreementUrl = BaseUrl + "/zceService";
    // 验证码API接口地址
    public static String VerifyImageUrl = BaseUrl + "/api/generate_verify_image/";

    // 好友环节前界面
    public static String FriendUrl = BaseUrl + "/totalCircle?titleCount=2";

    // 隐私政策地址
    public static String PrivacyUrl = BaseUrl + "/zcePolicy";

    public static String ArticleUrl = BaseUrl + "/articleInfo/centernot/";

    public static String VideoUrl = BaseUrl + "/videoPlay/";

    /**
     * Ends with the id= query parameter, so whatever is appended becomes that parameter's value.
     */
    public static String CourseUrl = BaseUrl + "/coursedetails?id=";
    public static String UA = null;

    /**
     * Builds the UA from screen width and height and the given navigation bar height, each
     * converted from px to dp, plus the app version; the status bar height is always reported as
     * 0.
     */
    public static void setUA(int bottomTip) {
        StringBuffer sb = new StringBuffer("");
        sb.append("ScreenWidth/" + ConvertUtils.px2dp(ScreenUtils.getScreenWidth()));
        sb.append(" ScreenHeight/" + ConvertUtils.px2dp(ScreenUtils.getScreenHeight()));
        sb.append(" NavigationBarHeight/" + ConvertUtils.px2dp(bottomTip));
        sb.append(" StatusBarHeight/" + ConvertUtils.px2dp(0));
        sb.append(" AppVersion/" + AppUtils.getAppVersionName());
        UA = new String(sb);
        Log.d("AppConstant", "UA " + sb.toString());
    }

    /**
     * Same layout as the one-argument overload but takes the real status bar height; whichever
     * overload runs last decides the stored UA.
     */
    public static void setUA(int bottomTip, int statusHeight) {
        StringBuffer sb = new StringBuffer("");
        sb.append("ScreenWidth/" + ConvertUtils.px2dp(ScreenUtils.getScreenWidth()));
        sb.append(" ScreenHeight/" + ConvertUtils.px2dp(ScreenUtils.getScreenHeight()));
        sb.append(" NavigationBarHeight/" + ConvertUtils.px2dp(bottomTip));
        sb.append(" StatusBarHeight/" + ConvertUtils.px2dp(statusHeight));
        sb.append(" AppVersion/" + AppUtils.getAppVersionName());
        UA = new String(sb);
        Log.d("AppConstant", "UA " + sb.toString());
    }

    public static String getUA() {
        // Fallback used only when neither setUA overload has stored a value, reporting both bar
        // heights as 0.
        if (TextUtils.isEmpty(UA)) {
            StringBuffer sb = new StringBuffer("");
            sb.append("ScreenWidth/" + ConvertUtils.px2dp(ScreenUtils.getScreenWidth()));
            sb.append(" ScreenHeight/" + ConvertUtils.px2dp(ScreenUtils.getScreenHeight()));
            sb.append(" NavigationBarHeight/" + ConvertUtils.px2dp(0));
            sb.append(" StatusBarHeight/" + ConvertUtils.px2dp(0));
            sb.append(" AppVersion/" + AppUtils.getAppVersionName());
            UA = new String(sb);
        }
        return UA;
    }

    public static String ELearningBase = "https://learning.example/m/api/training";

    public static String ELearningBaseDES = "https://sso.example/m/api/sso?";

    /**
     * 生成随机文件名：五位随机数+当前年月日
     */
    public static String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String str = simpleDateFormat.format(date);
        Random random = new Random();
        // nextDouble is in [0,1), so the product truncates to 0..89999 and adding 10000 gives
        // 10000..99999, always five digits; with the eight yyyyMMdd digits the name is 13
        // characters.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
        return rannum + str;
    }
}
