/*
 * Runs the password-reset screen: the user enters a phone number, types the code from a captcha
 * image, requests an SMS code and enters a new password twice, and the find button sends all of it
 * in one request. initView wires every view and callback, so the click handlers and Retrofit
 * callbacks only work after it has run. One TimeCount countdown on the get-code text is shared by
 * the SMS callback, the reset callback and onDestroy, and each of them cancels it. The captcha id
 * in mImageId ties the image on screen to the code sent with the reset request.
 */
package com.example.myzce.ui.setting;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseErrorInfo;
import com.example.myzce.data.FindPassBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.input.ExamineTextWatcher;
import com.example.myzce.library.input.KeyboardChangeListener;
import com.example.myzce.library.input.ValidateUtil;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.RsaUtils;
import com.example.myzce.utils.TimeCount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements KeyboardListener so the keyboard listener created in onCreate can report keyboard
 * show and hide events to onKeyboardChange.
 */
public class FindPassActivity extends BaseActivity implements KeyboardChangeListener.KeyboardListener {
    private static final String TAG = "FindPassActivity";

    TextView mGoBack = null;
    TextView mFindPass = null;
    private Typeface tf = null;
    View mLayout = null;
    TimeCount time;
    EditText mPhoneNo = null;
    EditText mImageVerify = null;
    EditText mNumVerify = null ;
    TextView mGetNumVerify = null;
    EditText mNewPass = null;
    EditText mNewPassVerify = null;
    ImageView mImageView = null;
    Button mFindBtn = null;

    /**
     * Random id of the captcha image now on screen; it is sent as imgID with the reset request, so
     * it must always match the image the user typed from.
     */
    private String mImageId;
    private BaseErrorInfo mPhoneNoTips;
    private BaseErrorInfo mNewPassTips;
    private BaseErrorInfo mNewPassVerifyTips;
    private BaseErrorInfo mImageVerifyTips;
    private BaseErrorInfo mNumVerifyTips;

    /**
     * Read only in onKeyboardChange; while false, every keyboard event scrolls the layout back to
     * the top.
     */
    private boolean  IsFocus = false;
    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener lives as long as this activity and is released in onDestroy.
        mKeyboardChangeListener = KeyboardChangeListener.create(this);
        mKeyboardChangeListener.setKeyboardListener(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled and then nulled, so a network callback that arrives after the
        // screen closes skips its own cancel through the time != null checks.
        if (time != null) {
            time.cancelTimeCount();
            time = null;
        }

        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }

        super.onDestroy();
    }
    @Override
    public int getContentView() {
        return R.layout.activity_findpass;
    }

    @Override
    public void initView() {
        // The icon font lets the back and title texts show glyphs from the string resources.
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");

        mGoBack = (TextView)findViewById(R.id.go_back);
        mGoBack.setTypeface(tf);
        mGoBack.setText(R.string.action_bar_goback);
        mGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mFindPass = (TextView) findViewById(R.id.find_pass);
        mFindPass.setTypeface(tf);
        mFindPass.getPaint().setFakeBoldText(true);
        mFindPass.setText(R.string.find_pass);
        mLayout = findViewById(R.id.find_pass_layout);
        mPhoneNo = (EditText) findViewById(R.id.phone_no);
        mImageVerify = (EditText) findViewById(R.id.image_verify);
        mImageView = (ImageView) findViewById(R.id.get_image_verify);

        // A new random id is appended to the captcha URL so the image is requested for this id,
        // and the same id is kept for the reset request.
        mImageId = AppConstant.getRandomFileName();
        Glide.with(this)
                .load(AppConstant.VerifyImageUrl + mImageId).
                into(mImageView);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image fetches a fresh captcha under a new id, so a code typed for
                // the old image no longer matches what will be sent.
                mImageId = AppConstant.getRandomFileName();
                Glide.with(FindPassActivity.this)
                        .load(AppConstant.VerifyImageUrl + mImageId).
                        into(mImageView);
            }
        });

        mNumVerify = (EditText) findViewById(R.id.num_verify);
        // Shared by every get-code tap; a response with a null body is ignored and the countdown
        // keeps running.
        Callback handle = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                if(response.body() != null ) {
                    RetCodeBeans beans = response.body();
                    // A non-zero code means the SMS was not sent, so the countdown is stopped and
                    // the server's message appears under the code field; mNumVerifyTips is
                    // assigned later in initView, but before any tap can reach this point.
                    if (beans.getCode() != 0) {
                        if (time != null) {
                            time.cancelTimeCount();
                        }
                        mNumVerifyTips.setErrorInfo( beans.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                if (time != null) {
                    time.cancelTimeCount();
                }
            }
        };

        mGetNumVerify = (TextView) findViewById(R.id.get_num_verify);
        // One timer instance serves every tap; it is started on each request and cancelled on any
        // failure.
        time = new TimeCount(mGetNumVerify, 60000, 1000);
        mGetNumVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked before the SMS request, and the countdown starts at
                // once without waiting for the server's reply.
                if(mPhoneNo.length() >0) {
                    HttpInterface.getInstance().requestSms("86",
                            mPhoneNo.getText().toString(), handle);
                    time.start();
                } else {
                    mNumVerifyTips.setErrorInfo(getString(R.string.error_phone_empty));
                }

            }
        });

        mNewPass = (EditText) findViewById(R.id.new_passwd);
        mNewPassVerify = (EditText) findViewById(R.id.check_new_passwd);
        mNewPassTips = (BaseErrorInfo) findViewById(R.id.new_passwd_tips);
        mNewPassVerifyTips = (BaseErrorInfo) findViewById(R.id.check_new_passwd_tips);
        mPhoneNoTips = (BaseErrorInfo) findViewById(R.id.phone_tips);
        mNumVerifyTips = (BaseErrorInfo) findViewById(R.id.num_tips);
        mImageVerifyTips = (BaseErrorInfo) findViewById(R.id.image_tips);

        // Each field gets a watcher with its own type number and the tip view it writes to, so
        // input is checked as it is typed.
        mPhoneNo.addTextChangedListener(new ExamineTextWatcher(4, mPhoneNo, mPhoneNoTips));
        mNewPass.addTextChangedListener(new ExamineTextWatcher(5, mNewPass, mNewPassTips));
        mNewPassVerify.addTextChangedListener(new ExamineTextWatcher(5, mNewPassVerify, mNewPassVerifyTips));
        mNumVerify.addTextChangedListener(new ExamineTextWatcher(6, mNumVerify, mNumVerifyTips));
        mImageVerify.addTextChangedListener(new ExamineTextWatcher(6, mImageVerify, mImageVerifyTips));

        mFindBtn = (Button)findViewById(R.id.findPassBtn);
        mFindBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
        mFindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: phone, new password, confirmation, password rule,
                // match, SMS code, captcha code, and the first failure returns, so one click shows
                // at most one message.
                FindPassBeans beans = new FindPassBeans();

                if(mPhoneNo.length() <= 0){
                    mPhoneNoTips.setErrorInfo( getString(R.string.error_phone_empty));
                    return;
                }
                if(mNewPass.length() <= 0){
                    mNewPassTips.setErrorInfo( getString(R.string.error_pass_empty));
                    return;
                }
                if(mNewPassVerify.length() <= 0){
                    mNewPassVerifyTips.setErrorInfo( getString(R.string.error_pass_empty));
                    return;
                }
                // The trimmed password is checked by ValidateUtil and is the text that gets
                // encrypted.
                String pwd = mNewPass.getText().toString().trim();
                if(!ValidateUtil.checkPassword(pwd) ) {
                    ToastUtils.showShort(getString(R.string.error_pass_special_char));
                    return;
                }

                // The match uses the untrimmed texts, so "abc123 " against "abc123" fails here
                // even though the trimmed password alone passed the rule check.
                if( !mNewPassVerify.getText().toString().equals(mNewPass.getText().toString())){
                    mNewPassVerifyTips.setErrorInfo( "确认密码不一致" );
                    return;
                }

                if(mNumVerify.length() <= 0){
                    mNumVerifyTips.setErrorInfo(getString(R.string.error_num_empty));
                    return;
                }
                if(mImageVerify.length() <= 0){
                    mImageVerifyTips.setErrorInfo( getString(R.string.error_image_empty));
                    return;
                }

                // The country code is fixed at "86", the same value the SMS request used.
                beans.setCountryNo("86");
                beans.setImgCode(mImageVerify.getText().toString().trim());
                beans.setAuthCode(mNumVerify.getText().toString().trim());
                beans.setImgID(mImageId);
                // Only the RsaUtils result is placed in the bean, never the typed password.
                beans.setPassword(RsaUtils.RsaEnCrypt(pwd));
                beans.setPhone(mPhoneNo.getText().toString());

                Callback findPassCallback = new Callback<RetCodeBeans>() {
                    @Override
                    public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                        if(time!= null){
                            time.cancelTimeCount();  //修改完成后，倒计时清零
                        }
                       // A response with a null body only stops the countdown and shows no dialog.
                       if(response.body() != null ) {
                           RetCodeBeans retBeans = response.body();
                           if (retBeans.getCode() != 0) {  //返回错误
                               String tips = "密码修改失败, 错误信息 " + retBeans.getErrorMsg();
                               AppManager.getAppManager().showErrorDialog(FindPassActivity.this, "提示",
                                       tips,  null);
                           } else { //修改成功
                               // On success the dialog's button closes the screen; on a server
                               // error the dialog has no listener and the user stays on the form
                               // to retry.
                               AppManager.getAppManager().showErrorDialog(FindPassActivity.this, "提示",
                                       "密码修改成功", new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                           }
                                       });
                           }
                       }

                    }

                    @Override
                    public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                        if(time!= null){
                            time.cancelTimeCount();  //修改完成后，倒计时清零
                        }

                        // Any transport failure shows a fixed network-error dialog and leaves the
                        // form filled in.
                        AppManager.getAppManager().showErrorDialog(FindPassActivity.this, "提示",
                                "网络异常，调用接口失败",  null);
                    }
                };

                // The request runs asynchronously; the result is handled only in findPassCallback.
                HttpInterface.getInstance().requestFindPass(beans, findPassCallback);

            }
        });
    }

    /**
     * initView does all the wiring, so these two hooks are left empty.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        //执行 当前焦点的 输入框 执行 滚动
        if (isShow && IsFocus) {
            // The layout moves up by half the keyboard height, for example 400 pixels for an
            // 800-pixel keyboard, and goes back to 0 in every other case.
            mLayout.scrollTo(0, keyboardHeight / 2);
        } else {
            mLayout.scrollTo(0, 0);
        }
    }

}
