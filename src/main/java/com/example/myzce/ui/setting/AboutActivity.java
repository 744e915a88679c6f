/*
 * Builds the about screen. It shows the installed version name, sets each row's icon and an arrow
 * drawn with an asset font, and wires the rows and the share overlay to one click handler. The
 * privacy and service rows open web pages through the routing table. The share row reveals an
 * overlay with a rounded share code image, and a button inside that overlay opens the share panel
 * built in initData. Back presses and taps on the overlay hide it before the screen can close, and
 * onDestroy closes the panel.
 */
package com.example.myzce.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 个人界面关于界面acitvity.
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mZceImage;
    private ImageView mShareImage, mQuestionImage, mPrivacyImage, mServiceImage;
    private RelativeLayout questionRl, shareRowRl, privacyR1, serviceRl;
    private RelativeLayout shareRl;
    private TextView versionTv;
    private Typeface tf = null;
    private TextView mShareGoBack, mQuestionGoback, mPrivacyGoback, mServiceGoBack;
    private ImageView shareTv;
    private ImageView shareCodeImg;
    private ShareAction shareAction;
    BaseWebToolBar mWebToolBar = null;

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {

        // Loaded once and applied only to the four arrow TextViews further down, whose text is
        // rendered in this font.
        tf = Typeface.createFromAsset(getAssets(), "iconfont_zenbenia.ttf");

        mWebToolBar = (BaseWebToolBar) findViewById(R.id.simple_toolbar);
        mWebToolBar.setGoBack();
        mWebToolBar.setMainTitle("关于");
        mWebToolBar.SetBottomLine(true);

        versionTv = (TextView) findViewById(R.id.version_text);

        PackageManager packageManager = getPackageManager();
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. If the
            // lookup throws, the stack trace is printed and the version text keeps whatever the
            // layout gave it.
            PackageInfo packinfo = packageManager.getPackageInfo(getPackageName(), 0);
            // version_name is a format pattern. For example, a pattern containing %s with
            // versionName 1.2.0 shows that text with 1.2.0 put in place of %s.
            versionTv.setText(String.format(getResources().getString(R.string.version_name), packinfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mZceImage = (ImageView) findViewById(R.id.zce_bg);
        mZceImage.setImageResource(R.mipmap.ic_zce);

        mShareImage = (ImageView) findViewById(R.id.share_image);
        Drawable shareDrawable = getResources().getDrawable(R.drawable.about_share);
        mShareImage.setImageDrawable(shareDrawable);

        mQuestionImage = (ImageView) findViewById(R.id.question_image);
        Drawable questionDrawable = getResources().getDrawable(R.drawable.about_question);
        mQuestionImage.setImageDrawable(questionDrawable);

        mPrivacyImage = (ImageView) findViewById(R.id.privacy_image);
        Drawable privacyDrawable = getResources().getDrawable(R.drawable.about_privacy);
        mPrivacyImage.setImageDrawable(privacyDrawable);

        mServiceImage = (ImageView) findViewById(R.id.service_image);
        Drawable serviceDrawable = getResources().getDrawable(R.drawable.about_service);
        mServiceImage.setImageDrawable(serviceDrawable);

        questionRl = (RelativeLayout) findViewById(R.id.question_rl);
        shareRowRl = (RelativeLayout) findViewById(R.id.share_row_rl);
        privacyR1 = (RelativeLayout) findViewById(R.id.privacy_row_rl);
        serviceRl = (RelativeLayout) findViewById(R.id.service_row_rl);
        questionRl.setOnClickListener(this);
        shareRowRl.setOnClickListener(this);
        privacyR1.setOnClickListener(this);
        serviceRl.setOnClickListener(this);

        // A tap anywhere on the overlay hides it again (see onClick). The share_action image
        // inside it has its own listener and opens the share panel instead.
        shareRl = (RelativeLayout) findViewById(R.id.share_rl);
        shareRl.setOnClickListener(this);
        shareTv = (ImageView) findViewById(R.id.share_action);
        shareTv.setOnClickListener(this);
        shareCodeImg = (ImageView) findViewById(R.id.share_code_img);

        // Glide decodes the share code drawable and rounds its corners with a 20-pixel radius
        // before placing it in shareCodeImg.
        Glide.with(this)
                .load(R.drawable.share_code_img)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(shareCodeImg);

        mShareGoBack = (TextView) findViewById(R.id.share_go_back);
        mShareGoBack.setTypeface(tf);
        mShareGoBack.setText(R.string.action_bar_rightgoback);

        mQuestionGoback = (TextView) findViewById(R.id.question_go_back);
        mQuestionGoback.setTypeface(tf);
        mQuestionGoback.setText(R.string.action_bar_rightgoback);

        mPrivacyGoback = (TextView) findViewById(R.id.privacy_go_back);
        mPrivacyGoback.setTypeface(tf);
        mPrivacyGoback.setText(R.string.action_bar_rightgoback);

        mServiceGoBack = (TextView) findViewById(R.id.service_go_back);
        mServiceGoBack.setTypeface(tf);
        mServiceGoBack.setText(R.string.action_bar_rightgoback);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

        // The same share code image is decoded to a full Bitmap here because the share panel takes
        // a Bitmap. It is passed together with the app icon resource when the panel is built once
        // for the whole screen.
        Bitmap mImage = BitmapFactory.decodeResource(getResources(), R.drawable.share_code_img);
        //调用友盟的分享面板
        shareAction = ShareUtils.showSharePanel(this, mImage, R.mipmap.ic_zce, new UMShareListener() {
            // All four share callbacks are empty, so the outcome of a share is not shown on this
            // screen.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.question_rl:

                break;
            case R.id.share_row_rl:

                // The overlay stays visible until it is tapped or back is pressed.
                shareRl.setVisibility(View.VISIBLE);

                break;
            case R.id.privacy_row_rl:

                // Both web rows go through AppRoutingTable with a URL from AppConstant and the
                // same trailing argument 0. Only the URL differs between them.
                AppRoutingTable.startEsWebActivity(AboutActivity.this, AppConstant.PrivacyUrl, 0);

                break;
            case R.id.service_row_rl:

                AppRoutingTable.startEsWebActivity(AboutActivity.this, AppConstant.AgreementUrl, 0);

                break;
            case R.id.share_rl:

                shareRl.setVisibility(View.GONE);

                break;
            case R.id.share_action:

                // This uses the panel built in initData. Opening it again just shows the same
                // ShareAction.
                shareAction.open();

                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press only dismisses a visible share overlay. Leaving the screen takes
        // another press once the overlay is gone.
        if (shareRl.getVisibility() == View.VISIBLE) {
            shareRl.setVisibility(View.GONE);
        } else
            super.onBackPressed();


    }

    @Override
    protected void onDestroy() {

        // The null check covers the case where initData did not create the panel. Closing it
        // before super.onDestroy releases the panel along with the screen.
        if (shareAction != null) {
            shareAction.close();
        }

        super.onDestroy();
    }
}
