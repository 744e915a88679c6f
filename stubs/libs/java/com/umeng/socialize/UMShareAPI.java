/*
 * Stand-in for Umeng share / WeChat sign-in (com.umeng.socialize), a service not to be had here.
 * The WeChat account that "signs in" is given by the settings myzce.wechat.uid, myzce.wechat.name
 * and myzce.wechat.iconurl; without a uid WeChat counts as not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return System.getProperty("myzce.wechat.uid") != null;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = System.getProperty("myzce.wechat.uid");
        if (uid == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", System.getProperty("myzce.wechat.name", ""));
        data.put("iconurl", System.getProperty("myzce.wechat.iconurl", ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }
}
