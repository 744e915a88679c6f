/*
 * Lets a signed-in user change one account setting (phone number, email, user name or password),
 * chosen by the title and flag passed in the launching Intent. initView reads those extras first,
 * makes the toolbar's right-hand text the save action, and shows either the general input layout
 * or the password layout. Phone and email modes add a verification-code row. The save listener
 * checks the input, fills a request bean and sends it with a bearer token, and all four save
 * requests report back through the shared callhandle. The time field is shared by the
 * verification-code buttons, callhandle and onDestroy, and each of them cancels it.
 */
package com.example.myzce.ui.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.EmailBeans;
import com.example.myzce.data.ModPassBeans;
import com.example.myzce.data.PhoneBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.UserNameBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.input.ValidateUtil;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.RsaUtils;
import com.example.myzce.utils.TimeCount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailSettingActivity extends BaseActivity {
    /**
     * Intent extra keys: callers put the screen title, the right-hand action text, the
     * password-mode flag and the prefilled content under these names.
     */
    public static final String KEY_MAIN_TITLE = "maintitle";
    public static final String KEY_RIGHT_TITLE = "righttitle";
    public static final String KEY_CHANGE_PASS = "changepass";
    public static final String KEY_CONTENT = "content";

    //标题
    private BaseWebToolBar mWebToolBar = null;

    private Typeface tf = null;

    //内容部分
    private EditText mContent = null;

    //提示
    private TextView mTips = null;


    //修改密码
    private View mChangePassView = null;
    /**
     * Password-mode widgets, looked up only when the change-pass flag is true; in every other mode
     * they stay null.
     */
    private EditText mOldPass = null;
    private EditText mNewPass = null;
    private EditText mCheckNewPass = null;
    private TextView mCheckNewPassTips = null;

    //验证码
    private View mVerifyView;
    /**
     * Code-entry row widgets, looked up only in phone and email modes; in user-name and password
     * modes they stay null.
     */
    private EditText mVeiifyNum;
    private TextView mGetVerfiy;
    private TextView mNumVerifyTips;

    //非修改密码布局
    private View mNormalView;

    /**
     * Filled from the Intent by getIntentInfo; mMainTitle is later compared with string resources
     * to choose the mode for both layout and saving.
     */
    private String mMainTitle;
    private String mRightTitle;
    private Boolean isChangePass;
    private String mContentStr;
    //TimeCount
    private TimeCount time;

    /**
     * Shared result handler for every save request; it is assigned in initView before the save
     * listener that passes it can run.
     */
    Callback<RetCodeBeans> callhandle = null;

    @Override
    public int getContentView() {
        return R.layout.activity_detail_setting;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // Must run first, because the toolbar title, the save dispatch and the layout choice below
        // all read the fields it fills.
        getIntentInfo();

        mWebToolBar = findViewById(R.id.simple_toolbar);
        mWebToolBar.setGoBack();
        mWebToolBar.setMainTitle(mMainTitle);

        callhandle = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                // Any running verification countdown is stopped whether the save request succeeds
                // or fails.
                if (time != null)
                    time.cancelTimeCount();
                // Retrofit leaves the body null for non-2xx responses, so such a response ends
                // here with no message shown.
                if (null == response.body()) {
                    return;
                }
                // Code 0 means success: a toast, then the screen closes. Any other code shows the
                // server's error text in a dialog and keeps the screen open for another try.
                if (response.body().getCode() != 0) {
                    String responestr = "修改失败, 错误信息:" + response.body().getErrorMsg();
                    AppManager.getAppManager().showErrorDialog(DetailSettingActivity.this,  "提示", responestr, null);
                } else {
                    //修改成功
                    Toast.makeText(getApplicationContext(), "修改成功:", Toast.LENGTH_SHORT).show();
                    DetailSettingActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                if (time != null) {
                    time.cancelTimeCount();
                }
                // A network or conversion failure shows the throwable's message in the same dialog
                // as a server error.
                String responestr = "修改失败, 错误信息:" + t.getMessage();
                AppManager.getAppManager().showErrorDialog(DetailSettingActivity.this, "提示", responestr, null);
            }
        };


        View.OnClickListener saveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is chosen by exact text match against string resources, so a title
                // matching none of the four makes the save tap do nothing.
                if (mMainTitle.equals(getString(R.string.change_phone))) {
                    if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_phone_num_hint);
                        return;
                    }
                    // Both empty checks use trimmed text, while the bean below receives the
                    // untrimmed field text.
                    if (TextUtils.isEmpty(mVeiifyNum.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_phone_code_hint);
                        return;
                    }
                    PhoneBeans phoneBeans = new PhoneBeans();
                    // The country code is fixed at 86, the same value requestSms uses when sending
                    // the code.
                    phoneBeans.setCountryNo("86");
                    phoneBeans.setPhone(mContent.getText().toString());
                    phoneBeans.setAuthCode(mVeiifyNum.getText().toString());
                    HttpInterface.getInstance().modPhone("Bearer " + EsSPHelper.getToken(), phoneBeans, callhandle);
                } else if (mMainTitle.equals(getString(R.string.change_mail))) {
                    if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_email_num_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(mVeiifyNum.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_phone_code_hint);
                        return;
                    }
                    EmailBeans emailBeans = new EmailBeans();
                    emailBeans.setEmail(mContent.getText().toString());
                    emailBeans.setAuthCode(mVeiifyNum.getText().toString());
                    HttpInterface.getInstance().modEmail("Bearer " + EsSPHelper.getToken(), emailBeans, callhandle);
                } else if (mMainTitle.equals(getString(R.string.change_user_name))) {
                    // User-name mode needs no verification code; only a non-blank name is required
                    // before sending.
                    if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_user_name_hint);
                        return;
                    }
                    UserNameBeans userNameBeans = new UserNameBeans();
                    userNameBeans.setUsername(mContent.getText().toString());
                    HttpInterface.getInstance().modUserName("Bearer " + EsSPHelper.getToken(), userNameBeans, callhandle);
                } else if (mMainTitle.equals(getString(R.string.change_pass))) {
                    if (TextUtils.isEmpty(mOldPass.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.input_old_pwd_hint);
                        return;
                    }
                    String newPass = mNewPass.getText().toString().trim();
                    if (TextUtils.isEmpty(newPass)) {
                        ToastUtils.showShort(R.string.input_new_pwd_hint);
                        return;
                    }
                    String checkNewPass = mCheckNewPass.getText().toString().trim();
                    // Old and new passwords must be non-blank first. A mismatch then writes the
                    // tip under the confirm field instead of showing a toast, and the focus
                    // listener below clears it when that field gains focus again.
                    if (!checkNewPass.equals(newPass)) {
                        mCheckNewPassTips.setText("新密码两次输入不一致");
                        return;
                    } else {
                        // The strength check runs only after the two entries match, so typing
                        // "abc" and then "abd" reports only the mismatch.
                        if (!ValidateUtil.checkPassword(newPass)) {
                            Toast.makeText(DetailSettingActivity.this, getString(R.string.error_pass_special_char), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //新密码RSA加密
                        String newPassRsa = RsaUtils.RsaEnCrypt(newPass);
                        ModPassBeans modPassBeans = new ModPassBeans();
                        // Both passwords are trimmed and RSA-encrypted with RsaUtils, so neither
                        // leaves the device as plain text.
                        modPassBeans.setOldPwd(RsaUtils.RsaEnCrypt(mOldPass.getText().toString().trim()));
                        modPassBeans.setNewPwd(newPassRsa);
                        HttpInterface.getInstance().modPass("Bearer " + EsSPHelper.getToken(), modPassBeans, callhandle);
                    }
                }
            }
        };

        // The toolbar's right-hand text becomes the save button that runs the dispatch above.
        mWebToolBar.setEditTitle(mRightTitle, saveListener);
        mWebToolBar.SetBottomLine(true);



        mWebToolBar = findViewById(R.id.simple_toolbar);

        //目的：1.添加输入框 2.修改密码功能
        if (!isChangePass) {
            //visible
            mNormalView = findViewById(R.id.normal_layout);
            mNormalView.setVisibility(View.VISIBLE);

            mContent = findViewById(R.id.content);
            mContent.setText(mContentStr);
            if (!TextUtils.isEmpty(mContentStr)) {
                // Puts the cursor after the prefilled text: "abc" places it at index 3. The step
                // is skipped for null or empty content so no length is read from null.
                mContent.setSelection(mContentStr.length());
            }
            if (mMainTitle.equals(getString(R.string.change_user_name))) {
                //显示提示
                mTips = findViewById(R.id.tips);
                mTips.setVisibility(View.VISIBLE);
                mTips.setText("请设置0-24个字符，不包含@<>/等无效字符哦～");
            } else if (mMainTitle.equals(getString(R.string.change_phone))) {
                mVerifyView = findViewById(R.id.verify_layout);
                mVerifyView.setVisibility(View.VISIBLE);
                mVeiifyNum = findViewById(R.id.num_verify);
                mGetVerfiy = findViewById(R.id.get_num_verify);
                mNumVerifyTips = findViewById(R.id.error_info);
                mGetVerfiy.setOnClickListener(new View.OnClickListener() {//设置点击事件、
                    @Override
                    public void onClick(View v) {
                        // A new TimeCount is made on each tap and stored in the shared field, so
                        // callhandle and onDestroy cancel the most recently created one.
                        time = new TimeCount(mGetVerfiy, 60000, 1000);//构造倒计时对象
                        // length() counts untrimmed characters, so a single space passes. An empty
                        // field shows the error text in the tip row instead of sending.
                        if (mContent.length() > 0) {
                            Callback<RetCodeBeans> mHandler = new Callback<RetCodeBeans>() {
                                @Override
                                public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                                    // A null body returns without cancelling, so the countdown
                                    // keeps running.
                                    if (null == response.body()) {
                                        return;
                                    }
                                    RetCodeBeans getInfo = response.body();
                                    // A non-zero code stops the countdown and shows the server
                                    // message in the tip row; success moves focus to the code
                                    // field.
                                    if (getInfo.getCode() != 0) {
                                        time.cancelTimeCount();
                                        mNumVerifyTips.setText(getInfo.getErrorMsg());
                                    } else {
                                        mVeiifyNum.requestFocus();  //请求获取焦点
                                    }
                                }

                                @Override
                                public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                                    time.cancelTimeCount();
                                }
                            };
                            // Requests an SMS for country 86 with the untrimmed field text, then
                            // calls start on the TimeCount built with this button.
                            HttpInterface.getInstance().requestSms("86", mContent.getText().toString(), mHandler);
                            time.start();
                        } else {
                            mNumVerifyTips.setText(getString(R.string.error_phone_empty));
                        }
                    }
                });
            } else if (mMainTitle.equals(getString(R.string.change_mail))) {
                // Email mode mirrors phone mode and differs only in the request call and the
                // empty-field error string.
                mVerifyView = findViewById(R.id.verify_layout);
                mVerifyView.setVisibility(View.VISIBLE);

                mVerifyView = findViewById(R.id.verify_layout);
                mVeiifyNum = findViewById(R.id.num_verify);
                mGetVerfiy = findViewById(R.id.get_num_verify);
                mNumVerifyTips = findViewById(R.id.error_info);

                mGetVerfiy.setOnClickListener(new View.OnClickListener() {//设置点击事件、
                    @Override
                    public void onClick(View v) {
                        time = new TimeCount(mGetVerfiy, 60000, 1000);//构造倒计时对象
                        if (mContent.length() > 0) {
                            Callback<RetCodeBeans> mHandler = new Callback<RetCodeBeans>() {
                                @Override
                                public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                                    if (null == response.body()) {
                                        return;
                                    }
                                    RetCodeBeans getInfo = response.body();
                                    if (getInfo.getCode() != 0) {
                                        time.cancelTimeCount();
                                        mNumVerifyTips.setText(getInfo.getErrorMsg());
                                    } else {
                                        mVeiifyNum.requestFocus();  //请求获取焦点
                                    }
                                }

                                @Override
                                public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                                    time.cancelTimeCount();
                                }
                            };
                            String content = mContent.getText().toString();
                            // The untrimmed address text goes to requestEmailVerify, and the
                            // countdown starts right after the request call.
                            HttpInterface.getInstance().requestEmailVerify(content, mHandler);
                            time.start();
                        } else {
                            mNumVerifyTips.setText(getString(R.string.error_mail_empty));
                        }
                    }
                });
            }
        } else {
            // Password mode reveals its own layout; the general layout and code row are never
            // looked up here.
            mChangePassView = findViewById(R.id.change_pass_layout);
            mChangePassView.setVisibility(View.VISIBLE);
            mOldPass = findViewById(R.id.old_pass);
            mNewPass = findViewById(R.id.new_pass);
            mCheckNewPass = findViewById(R.id.check_new_pass);
            mCheckNewPassTips = findViewById(R.id.check_pass_info);
            mCheckNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only gaining focus clears the mismatch tip; losing focus leaves the tip text
                    // as it is.
                    if (hasFocus) mCheckNewPassTips.setText("");
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // time is null unless a code button was tapped, so the check avoids cancelling a countdown
        // that was never made.
        if (time != null) {
            time.cancelTimeCount();
        }
        super.onDestroy();
    }

    /**
     * String extras that were not supplied come back null, and the boolean falls back to false.
     */
    private void getIntentInfo() {
        Intent intent = getIntent();
        mMainTitle = intent.getStringExtra(KEY_MAIN_TITLE);
        mRightTitle = intent.getStringExtra(KEY_RIGHT_TITLE);
        isChangePass = intent.getBooleanExtra(KEY_CHANGE_PASS, false);
        mContentStr = intent.getStringExtra(KEY_CONTENT);
    }
}
