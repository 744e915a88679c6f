/*
 * Handles two kinds of page request for a WebView: file uploads and fullscreen video. A file
 * request stores the WebView's callback and opens the ImageSelectorUtils picker with request code
 * 96 or 97. The host is expected to pass the activity result to mUploadMessage or
 * mUploadMessageForAndroid5, which deliver the chosen items and clear the callback; Cancel
 * delivers null instead. Fullscreen video is shown in a FullscreenHolder over the activity's decor
 * view, in landscape and with the WebView hidden through VideoWebListener, and onHideCustomView
 * undoes these steps. Permission requests are granted only to pages on the host of
 * AppConstant.BaseUrl.
 */
package com.example.myzce.library.safeweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.library.image.ImageSelectorUtils;
import com.example.myzce.utils.AppManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class MyWebChromeClient extends WebChromeClient implements ImageSelectorUtils.CancelUpdateFile {

    private Context mContext;
    private Activity activity;
    // 视频播放相关的参数
    private View customView;
    private FullscreenHolder videoFullView;
    private View progressVideo;
    private VideoWebListener videoWebListener;
    /**
     * 全屏相关变量
     */
    private CustomViewCallback customViewCallback;
    /**
     * 上传图片声明
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes handed to the picker, one for each callback style, so the host can route the
     * result to the matching method.
     */
    public static int FILECHOOSER_RESULTCODE = 96;
    public static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 97;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ImageSelectorUtils mImageSelectorUtils = new ImageSelectorUtils();

    public MyWebChromeClient(VideoWebListener mIWebPageView, Context context) {
        videoWebListener = mIWebPageView;
        activity = AppManager.getActivityByContext(context);
        mContext = context;
    }

    /**
     * The legacy chooser entry points take one, two or three arguments; all of them ignore the
     * filters and open the same picker.
     */
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooserImpl(uploadMsg);
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooserImpl(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooserImpl(uploadMsg);
    }

    /**
     * Called by the picker when the user backs out. Whichever callback is pending receives null so
     * the page's request completes, and is cleared so it is not answered twice.
     */
    @Override
    public void Cancel() {
        // 取消选择，回传空结果
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Returning true tells WebView that this client will answer filePathCallback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooserImplForAndroid5(filePathCallback);
        return true;
    }

    /**
     * Keeps the callback until a result or Cancel arrives; without an Activity no picker opens and
     * the callback stays pending.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Activity activity = AppManager.getActivityByContext(mContext);
        if (activity != null) {
            mImageSelectorUtils.showPop(mContext, activity, false, 9, FILECHOOSER_RESULTCODE, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Activity activity = AppManager.getActivityByContext(mContext);
        if (activity != null) {
            mImageSelectorUtils.showPop(mContext, activity, false, 9, FILECHOOSER_RESULTCODE_FOR_ANDROID_5, this);
        }
    }


    /**
     * Single-file path: only the first selected item is delivered, always as a file URI, and the
     * method returns at once if nothing is pending.
     */
    public void mUploadMessage(Intent intent, int requestCode) {
        if (null == mUploadMessage) {
            return;
        }
        List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(intent);
        Uri result = Uri.fromFile(new File(resultList.get(0).getPath()));
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void mUploadMessageForAndroid5(Intent intent, int requestCode) {
        if (null == mUploadMessageForAndroid5) {
            return;
        }
        List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(intent);

        Uri[] results = new Uri[resultList.size()];
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            if (path.startsWith("content:")) {
                results[i] = Uri.parse(path);
            } else {
                results[i] = Uri.fromFile(new File(resultList.get(i).getPath()));
            }
        }

        mUploadMessageForAndroid5.onReceiveValue(results);
        mUploadMessageForAndroid5 = null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        // Every requested resource is granted to pages from the app's own host; other origins get
        // the default handling.
        if (isAppOrigin(request.getOrigin())) {
            request.grant(request.getResources());
        } else {
            super.onPermissionRequest(request);
        }
    }

    private boolean isAppOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null) {
            return false;
        }
        Uri base = Uri.parse(AppConstant.BaseUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(origin.getHost())
                && (base.getScheme() == null || base.getScheme().equalsIgnoreCase(origin.getScheme()));
    }

    /**
     * 视频加载添加默认图标
     */
    @Override
    public View getVideoLoadingProgressView() {
        // Inflated once and reused; stays null while there is no activity.
        if (progressVideo == null) {
            if (activity != null)
                progressVideo = LayoutInflater.from(activity)
                        .inflate(R.layout.view_web_video_progress, null);
        }
        return progressVideo;
    }

    /**
     * 显示自定义视频View
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Orientation and WebView hiding happen before the duplicate check, so a second request
        // while a video is shown still turns the screen and is then closed through its callback.
        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        videoWebListener.hindWebView();

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullViewAddView(view);
        customView = view;
        // The callback is kept so that onHideCustomView can tell WebView the fullscreen view is
        // gone.
        customViewCallback = callback;
        getVideoFullView().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏自定义视频View
     */
    @Override
    public void onHideCustomView() {
        // Nothing is done unless a video is fullscreen, so repeated calls return at once.
        if (customView == null)// 不是全屏播放状态
            return;
        if (activity != null) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoWebListener.showWebView();
        }
        customView.setVisibility(View.GONE);
        // 移除全屏视频容器
        if (getVideoFullView() != null)
            getVideoFullView().removeView(customView);
        customView = null;
        getVideoFullView().setVisibility(View.GONE);
        // Tells WebView its custom view has been hidden.
        customViewCallback.onCustomViewHidden();
    }

    /**
     * 全屏容器界面
     *
     * @param view 播放的视频view
     */
    private void fullViewAddView(View view) {
        if (activity != null && activity.getWindow() != null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow()
                    .getDecorView();
            // A new holder is created for each fullscreen entry. On exit it is only hidden, and
            // it is removed from the window on the next entry.
            if (videoFullView != null) {
                decorView.removeView(videoFullView);
            }
            videoFullView = new FullscreenHolder(activity);
            videoFullView.addView(view);
            decorView.addView(videoFullView);
        }
    }

    /**
     * 全屏界面
     */
    private FrameLayout getVideoFullView() {
        return videoFullView;
    }

    /**
     * 移除视频播放view
     */
    public void removeVideoView() {
        // Clears the holder's children but leaves customView set, so inCustomView does not change.
        if (videoFullView != null) {
            videoFullView.removeAllViews();
        }
    }

    public boolean inCustomView() {
        return (customView != null);
    }

    /**
     * onHideCustomView restores portrait only when a video is fullscreen; this method forces
     * portrait even when none is.
     */
    public void hideCustomView() {
        onHideCustomView();
        if (activity != null) {
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }
}
