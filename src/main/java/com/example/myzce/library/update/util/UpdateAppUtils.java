package com.example.myzce.library.update.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * App update check: compares the server's version with the installed one and, when the server's
 * is newer, offers it in a dialog (without "later" when forced). "Update" downloads the APK in
 * the app (DownloadManager; UpdateAppReceiver installs it when done) or opens it in the browser.
 */
public class UpdateAppUtils {
    public static final int CHECK_BY_VERSION_NAME = 1001;
    public static final int CHECK_BY_VERSION_CODE = 1002;
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private Activity activity;
    private int checkBy = CHECK_BY_VERSION_CODE;
    private int downloadBy = DOWNLOAD_BY_APP;
    private boolean isForce = false;
    private boolean showToast = true;
    private int serverVersionCode = 0;
    private String serverVersionName = "";
    private String serverVersionDetail = "";
    private String apkPath = "";

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public UpdateAppUtils showToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils serverVersionDetail(String serverVersionDetail) {
        this.serverVersionDetail = serverVersionDetail;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public void update() {
        int localVersionCode = 0;
        String localVersionName = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            localVersionCode = info.versionCode;
            localVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean newer = checkBy == CHECK_BY_VERSION_NAME
                ? serverVersionName != null && !serverVersionName.equals(localVersionName)
                : serverVersionCode > localVersionCode;
        if (newer) {
            showUpdateDialog();
        } else if (showToast) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setMessage(serverVersionDetail)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download() {
        if (downloadBy == DOWNLOAD_BY_BROWSER) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
        } else {
            DownloadAppUtils.download(activity, apkPath, serverVersionName);
            Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
