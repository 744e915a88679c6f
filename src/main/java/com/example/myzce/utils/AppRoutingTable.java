/*
 * Builds explicit intents for the app's screens, puts in each the extras under the keys its target
 * declares, and starts it from the caller's activity. Starters that use startActivityForResult
 * send the answer back to the caller's onActivityResult with their request code. The codes 1, 99
 * and 100 must therefore match what the receiving screens check. Document links go to whichever
 * external app handles the URL. The K-line starter launches from the main screen, not from a
 * passed activity.
 */
package com.example.myzce.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.example.myzce.ui.kline.KLineActivity;
import com.example.myzce.ui.login.LoginActivity;
import com.example.myzce.ui.search.SearchActivity;
import com.example.myzce.ui.setting.AboutActivity;
import com.example.myzce.ui.setting.AuthenticationActivity;
import com.example.myzce.ui.setting.DetailSettingActivity;
import com.example.myzce.ui.setting.FindPassActivity;
import com.example.myzce.ui.setting.LoginOtherActivity;
import com.example.myzce.ui.setting.PersonalSettingActivity;
import com.example.myzce.ui.setting.SystemSettingActivity;
import com.example.myzce.ui.web.CalendarActivity;
import com.example.myzce.ui.web.CommemorativeActivity;
import com.example.myzce.ui.web.ItoaScreenActivity;
import com.example.myzce.ui.web.WebNavigationActivity;

/**
 * Starters of the app's screens, each with the extras its screen reads.
 */
public class AppRoutingTable {

    /**
     * The caller chooses requestCode and gets it back in onActivityResult when the web screen
     * closes.
     */
    public static void startEsWebActivity(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebNavigationActivity.class);
        intent.putExtra(WebNavigationActivity.KEY_INTENT_URL_TYPE, url);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startEsCalendarActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        // The extra key here is the literal "url", not a constant of the target class, so it must
        // match what CalendarActivity reads.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void startCommemorativeActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, CommemorativeActivity.class);
        intent.putExtra(CommemorativeActivity.KEY_INTENT_URL_TYPE, url);
        activity.startActivity(intent);
    }

    public static void startEsItoaScreenActivity(Activity activity, String itoaUrls) {
        Intent intent = new Intent(activity, ItoaScreenActivity.class);
        // itoaUrls is passed as a single string, unsplit.
        intent.putExtra(ItoaScreenActivity.ITOA_URLS, itoaUrls);
        activity.startActivity(intent);
    }

    /**
     * Documents (.doc, .pdf, .xls, ...) go to the system's viewer; no screen of the app opens.
     */
    public static void startEsBrowseActivity(Activity activity, String url) {
        // An implicit view intent: the system picks the app from the URL's scheme and type.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startSearchActivity(Activity activity, String searchType) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.SEARCHTYPE, searchType);
        activity.startActivity(intent);
    }

    /**
     * Request code 99: a web screen reloads its page on return when the login succeeded.
     */
    public static void startLoginActivity(Activity activity) {
        // Starts the login screen with request code 99 and no extras.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 99);
    }

    public static void startLoginOtherActivity(Activity activity, String userInfo) {
        Intent intent = new Intent(activity, LoginOtherActivity.class);
        // The user info goes along as one string under the screen's USERINFO key.
        intent.putExtra(LoginOtherActivity.USERINFO, userInfo);
        activity.startActivity(intent);
    }

    public static void startFindPassActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FindPassActivity.class));
    }

    public static void startPersonnalActivity(Activity activity) {
        // Request code 100 brings the result back to the caller when the personal settings screen
        // closes.
        activity.startActivityForResult(new Intent(activity, PersonalSettingActivity.class), 100);
    }

    public static void startSystemnActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SystemSettingActivity.class));
    }

    public static void startAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    /**
     * Request code 1: the personal settings screen fetches the user again on return.
     */
    public static void startAuthenticationActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), 1);
    }

    /**
     * Request code 1: the personal settings screen fetches the user again on return.
     */
    public static void startDetialActivity(Activity activity, String mainTitle, String rightTitle, boolean changePass, String content) {
        Intent intent = new Intent(activity, DetailSettingActivity.class);
        intent.putExtra(DetailSettingActivity.KEY_MAIN_TITLE, mainTitle);
        intent.putExtra(DetailSettingActivity.KEY_RIGHT_TITLE, rightTitle);
        intent.putExtra(DetailSettingActivity.KEY_CHANGE_PASS, changePass);
        intent.putExtra(DetailSettingActivity.KEY_CONTENT, content);
        // All four extras are always set, so the detail screen may get null titles or content if
        // the caller passes null.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Opened from the quote pages, which live in the main screen.
     */
    public static void startEsKLineActivity(int type, int position) {
        // The main screen starts the activity instead of a caller, so this works from code that
        // has no activity of its own.
        Activity activity = AppConfig.getMainActivity();
        Intent intent = new Intent(activity, KLineActivity.class);
        // type and position tell the K-line screen which list and which entry in it to show.
        intent.putExtra(KLineActivity.KEY_INTENT_LIST_TYPE, type);
        intent.putExtra(KLineActivity.KEY_INTENT_LIST_POSITION, position);
        activity.startActivity(intent);
    }
}
