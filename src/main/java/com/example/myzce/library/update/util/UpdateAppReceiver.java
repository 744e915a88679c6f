package com.example.myzce.library.update.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.myzce.utils.AppManager;

/**
 * Registered by the main screen for DOWNLOAD_COMPLETE: when the update APK's download is done,
 * it installs it on the app's current screen (the broadcast's own context is no Activity).
 */
public class UpdateAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1 || id != DownloadAppUtils.downloadUpdateApkId) {
            return;
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            DownloadAppUtils.installApk(activity);
        }
    }
}
