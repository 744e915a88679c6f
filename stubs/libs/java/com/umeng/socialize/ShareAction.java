/*
 * Stand-in for Umeng share / WeChat sign-in (com.umeng.socialize), a service not to be had here.
 * Opening the panel logs what would be shared and reports it shared to the first target offered.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private Object mMedia;
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(Object media) {
        mMedia = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        Log.i("ShareAction", "share " + mMedia);
        if (mListener != null && mPlatforms.length > 0) {
            mListener.onStart(mPlatforms[0]);
            mListener.onResult(mPlatforms[0]);
        }
    }

    public void close() {
    }
}
