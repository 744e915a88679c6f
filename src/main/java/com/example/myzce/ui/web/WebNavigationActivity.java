/*
 * Hosts two web views and a toolbar for a web page, taking the page address from the launching
 * intent's "url" extra. The toolbar is configured from JSON text handed to setToolBarHandle.
 * Sharing and picture saving each ask for runtime permissions first, and only the permission
 * result (request code 1 or 2) carries the work on. Results from other activities are sent, by
 * request code, to a reload, to the file-chooser upload or to the crop helper. initView must call
 * getIntentInfo first, because that sets both mToolBar and Url.
 */
package com.example.myzce.ui.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.RedDotBarBeans;
import com.example.myzce.data.ShareMsgBean;
import com.example.myzce.data.ToolBarBeans;
import com.example.myzce.library.image.CropImageUtils;
import com.example.myzce.library.image.FileUtils;
import com.example.myzce.library.input.AndroidBug5497Workaround;
import com.example.myzce.library.safeweb.MyWebChromeClient;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.ShareUtils;
import com.example.myzce.utils.ToastHelper;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

// 导航界面
public class WebNavigationActivity extends BaseActivity implements View.OnClickListener, WebViewUtils.ToolBarHandle, CropImageUtils.CropImagecCallBack
{
    private static final String TAG = "WebNavigation";
    public static final String KEY_INTENT_URL_TYPE = "url";
    public BaseWebToolBar mToolBar = null;
    private WebViewUtils mFirstWebView = null;
    private WebViewUtils mSecWebView = null;
    /**
     * Null when the intent has no "url" extra; it is passed unchanged to the first web view.
     */
    private String Url = null;
    /**
     * Holds the most recently parsed toolbar settings, replaced on each setToolBarHandle call.
     */
    private ToolBarBeans m_WebBeans = null;
    private CropImageUtils mCropImageUtils = null;
    /**
     * JSON array text of picture addresses, kept from savePictures until the code-2 permission
     * result reads it.
     */
    private String mPictureUrl;
    private TextView shareButton;


    @Override
    public int getContentView() {
        return R.layout.activity_web_navigation;
    }
    @Override
    public void initView() {
        // 获取WebView加载加载用的Url
        getIntentInfo();
        // The first view loads the intent's Url. The second starts with an empty address.
        mFirstWebView = new WebViewUtils(getWindow().getDecorView(),this, R.id.webView,Url, this,null);
        mSecWebView = new WebViewUtils(getWindow().getDecorView(),this, R.id.secwebView,"", this,null);
        // The toolbar gets both views, so its refresh control can act on either one.
        mToolBar.setWebViewRefreshHandle(mFirstWebView,mSecWebView);
        mToolBar.setGoBack();
        mToolBar.SetBottomLine(true);
        AndroidBug5497Workaround.assistActivity(this);
    }
    @Override
    public void initListener() {}
    @Override
    public void initData() {}
    @Override
    public void onClick(View v) {


    }

    /**
     * Parses the JSON text into a ShareMsgBean and opens the share panel with it.
     */
    public void setShareMsg(String str) {
        ShareMsgBean shareMsgBean = JSON.parseObject(str, ShareMsgBean.class);
        showPanel(shareMsgBean);
    }

    /**
     * 初始化设置TooBar
     * @param ToolbarString
     */
    @Override
    public void setToolBarHandle(String ToolbarString)
    {
        // Returns early before getIntentInfo has bound the toolbar, so calls made too soon are
        // dropped rather than failing.
        if(ToolbarString == null || mToolBar == null) return;
        m_WebBeans = JSON.parseObject(ToolbarString, ToolBarBeans.class);
        mToolBar.setToolBarSetting(m_WebBeans,false);
        // The layout may have no share button, so a listener is attached only when one exists.
        // Each call replaces the previous listener.
        shareButton = mToolBar.getShareButton();
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String[] perms = {
                                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                           Manifest.permission.ACCESS_FINE_LOCATION,
                                           Manifest.permission.READ_PHONE_STATE,
                                           Manifest.permission.READ_EXTERNAL_STORAGE
                                   };
                                   // Only asks for permissions here. The share itself starts in
                                   // onRequestPermissionsResult under request code 1, which calls
                                   // callShareMsg.
                                   PermissionChecker.requestPermissions(WebNavigationActivity.this, perms, 1);
                               }
                           });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the share request and code 2 is the save-pictures request. One denied
        // permission shows the settings toast and stops. An empty grantResults array, from a
        // cancelled request, stops as well.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 1) {
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.show(WebNavigationActivity.this, R.string.es_permission_dialog_setting_title);
                    return;
                }
            }
            mFirstWebView.callShareMsg();
        } else if (requestCode == 2) {
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.show(WebNavigationActivity.this, R.string.es_permission_dialog_setting_title);
                    return;
                }
            }
            // mPictureUrl must hold a JSON array. For example, ["a.png","b.png"] gives a length of
            // 2, saves both files and shows one toast, while [] saves nothing and shows no toast.
            JSONArray array = JSON.parseArray(mPictureUrl);
            int length = array.size();
            for (int i = 0; i <length ; i++) {
                FileUtils.savePicture(array.getString(i),this);
            }
            if (length > 0) {
                Toast.makeText(this,R.string.save_success,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null or empty img uses the app icon resource as the share image; otherwise the img string
     * is passed. Both listeners only log the share events.
     */
    private void showPanel(ShareMsgBean shareMsgBean) {
        if (TextUtils.isEmpty(shareMsgBean.getImg())) {
            ShareUtils.showSharePanel(this, shareMsgBean.getUrl(), R.mipmap.ic_zce, shareMsgBean.getTitle(),
                    shareMsgBean.getText(), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.i("Umeng", "onError");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onCancel");
                }
            });
        }
        else {
            ShareUtils.showSharePanel(this, shareMsgBean.getUrl(), shareMsgBean.getImg(), shareMsgBean.getTitle(),
                    shareMsgBean.getText(), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.i("Umeng", "onError");

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Log.i("Umeng", "onCancel");
                }
            });
        }
    }

    /**
     * 接收界面传输的参数
     */
    private void getIntentInfo()
    {
        Intent intent = this.getIntent();
        Url = intent.getStringExtra(KEY_INTENT_URL_TYPE);
        // The toolbar is looked up here, so setToolBarHandle, setToolEdit and initView's toolbar
        // calls depend on this running first.
        mToolBar = (BaseWebToolBar) findViewById(R.id.simple_toolbar);
    }
    public void setToolEdit()
    {
        // Skipped when the toolbar has not been bound yet.
        if(mToolBar!=null)
        mToolBar.SetToolEidt();

    }
    @Override
    protected void onDestroy() {
        // Both web views are released before super.onDestroy, and each null check covers a destroy
        // that happens before initView created them.
        if(mFirstWebView!=null)
        mFirstWebView.Destroy();
        if(mSecWebView!=null)
            mSecWebView.Destroy();
        super.onDestroy();
    }
    @Override
    public void savePictures(String Url) {
        mPictureUrl = Url;
        // Request code 2 sends the result to the picture-saving branch of
        // onRequestPermissionsResult.
        PermissionChecker.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},2);
    }


    /**设置原图
     *
     */
    @Override
    public void setImageBitmap(Context mContext, Bitmap bitmap) {
        // The bitmap is uploaded through the first web view only.
        mFirstWebView.uploadImage(mContext,bitmap);
    }

    @Override
    public void cropImages() {
        // A new helper is made on each call. onActivityResult passes photo and crop results on
        // only once one exists.
        mCropImageUtils = new CropImageUtils();
        mCropImageUtils.showPop(this,this);
    }
    /**
     * A null message is ignored; otherwise the JSON is parsed and applied to the toolbar's red
     * dots.
     */
    public void setRedDotVisibility(String msg) {
        if (null != msg) {
            RedDotBarBeans beans = JSON.parseObject(msg, RedDotBarBeans.class);
            mToolBar.setRedDotVisibility(beans);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.util.Log.d(TAG, "onActivityResult " + requestCode);
        // Code 99 reloads the first page only when AppConfig reports a login; otherwise the chain
        // goes on to the remaining checks.
        if(requestCode == 99 && AppConfig.getLogin()){
            mFirstWebView.reload();
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE || requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5){
            mFirstWebView.UploadMessage(requestCode,resultCode,data);
        } else if ((requestCode == CropImageUtils.CHOOSE_PHOTO || requestCode == CropImageUtils.TAKE_PHOTO || requestCode == UCrop.REQUEST_CROP) && mCropImageUtils != null) {
            mCropImageUtils.onActivityResult(this,requestCode,resultCode,data);
        }
        // Checked apart from the chain above. A code-1 result refreshes the index in both web
        // views, each guarded against null.
        if (requestCode == 1) {
            if (mFirstWebView != null) {
                mFirstWebView.updateIndex();
            }
            if (mSecWebView != null) {
                mSecWebView.updateIndex();
            }
        }
    }

    @Override
    public void OnScroll(int scrollX, int scrollY) {
    }
}
