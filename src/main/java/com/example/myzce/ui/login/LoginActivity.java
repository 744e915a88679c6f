/*
 * Runs the sign-in screen: a login form, a registration form that two tab labels switch between,
 * and a WeChat sign-in. Login and register read the input fields, reject empty values, RSA-encrypt
 * the password with RsaUtils and send the request through HttpInterface. The shared loadingDialog
 * is shown after each request is sent and dismissed in its callbacks. A successful login stores
 * the response with EsSPHelper, passes the cookie to the home fragment, marks AppConfig as logged
 * in, posts a MessageEvent and closes the screen. WeChat sign-in first fetches the user's platform
 * info, keeps it in bindBean, then asks the server to log in; an unbound account is sent on to a
 * binding screen.
 */
package com.example.myzce.ui.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.base.BaseErrorInfo;
import com.example.myzce.data.LoginReqBeans;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.RegisterBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.WXBindReqBean;
import com.example.myzce.data.WXLoginReqBean;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.library.input.ExamineTextWatcher;
import com.example.myzce.library.input.KeyboardChangeListener;
import com.example.myzce.library.input.ValidateUtil;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.LoadingDialogUtils;
import com.example.myzce.utils.RsaUtils;
import com.example.myzce.utils.TimeCount;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives keyboard show and hide events; onKeyboardChange uses them to shift the register
 * form while the SMS code field has focus.
 */
public class LoginActivity extends BaseActivity implements KeyboardChangeListener.KeyboardListener {

    private TextView mAgreement;
    private CheckBox mCheckBox;
    private Button mRegisterBtn;
    private Button mLoginBtn;
    private TextView mFindPass;
    private View mRegisterLayout;
    private View mGlobalLayout;
    private View mLoginLayout;
    private TextView mGoback, mLoginTips, mRegisterTips;
    private BaseErrorInfo mPhoneTips, mNameTips, mPasswdTips, mImageVerifyTips, mNumVerifyTips;
    private EditText mLoginNo, mPassNo;
    private BaseErrorInfo mLoginNoTips, mPassNoTips;
    private EditText mPhoneNo, mName, mPasswd, mImageVerify, mNumVerify;
    private TextView mGetNumVerify;
    private ImageView mPassView, mLoginView, mGetImageView, wechatLogin;
    /**
     * Blocks repeated register submits: it is set true just before the register request is sent,
     * and both register callbacks set it back to false.
     */
    private Boolean flag = false;
    private KeyboardChangeListener mKeyboardChangeListener;
    private Typeface tf = null;
    /**
     * Mirrors whether the SMS code field mNumVerify has focus; it is written by that field's focus
     * listener and read only by onKeyboardChange.
     */
    private boolean IsFocus = false;
    /**
     * Countdown tied to the get-SMS-code label; it starts when a code is requested and is
     * cancelled on SMS errors, on any register result and in onDestroy.
     */
    private TimeCount time;
    /**
     * Random id appended to VerifyImageUrl to load the image captcha; it is sent as ImgID with the
     * typed image code, so it must match the image currently on screen.
     */
    private String mImageId;
    public Dialog loadingDialog; //加载中变量
    /**
     * Filled from the WeChat profile in onComplete and read by wechatLogin's response when the
     * account is not bound yet.
     */
    private WXBindReqBean bindBean;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        //页面高度变化监听
        mKeyboardChangeListener = KeyboardChangeListener.create(this);
        // Registers this activity as the keyboard callback; the listener is released in onDestroy.
        mKeyboardChangeListener.setKeyboardListener(this);

        // Icon font from the app assets, used to draw the go-back glyph set from a string
        // resource.
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        //初始化等待弹窗
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, getString(R.string.loading_text));

        mGlobalLayout = findViewById(R.id.global_layout);
        mLoginLayout = findViewById(R.id.login_layout);
        // The login form is shown first and the register form is hidden further down; the two tab
        // labels swap their visibility.
        mLoginLayout.setVisibility(View.VISIBLE);
        mGoback = (TextView) findViewById(R.id.go_back_tips);
        mGoback.setTypeface(tf);
        mGoback.setText(R.string.action_bar_goback);
        mGoback.getPaint().setFakeBoldText(true);
        // Tab text sizes are raw pixels: 79 marks the active tab and 43 the inactive one, and both
        // tab handlers reapply this same pair.
        mGoback.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
        mGoback.setVisibility(View.VISIBLE);
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoginTips = (TextView) findViewById(R.id.login_tips);
        mLoginTips.setAlpha(1);
        mLoginTips.getPaint().setFakeBoldText(true);
        mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
        mLoginTips.setText(R.string.login_info);
        // Switches to the login form and makes the login tab bold and large while the register tab
        // is shrunk to 43 px; the register success dialog also triggers this handler.
        mLoginTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterLayout.setVisibility(View.GONE);
                mLoginLayout.setVisibility(View.VISIBLE);

                mLoginTips.getPaint().setFakeBoldText(true);
                mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
                mRegisterTips.getPaint().setFakeBoldText(false);
                mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
            }
        });

        mLoginView = (ImageView) findViewById(R.id.login_image);
        Drawable userDrawable = getResources().getDrawable(R.drawable.user);
        mLoginView.setImageDrawable(userDrawable);
        mLoginNo = findViewById(R.id.login_no);
        mLoginNoTips = findViewById(R.id.login_no_tips);
        mPassView = (ImageView) findViewById(R.id.pass_image);
        Drawable passDrawable = getResources().getDrawable(R.drawable.passwd);
        mPassView.setImageDrawable(passDrawable);
        mPassNo = findViewById(R.id.pass_no);
        mPassNoTips = findViewById(R.id.pass_no_tips);

        mLoginBtn = (Button) findViewById(R.id.loginBtn);
        mLoginBtn.setText(R.string.login_info);
        // Checks only that both fields are non-empty, showing the matching error on the first
        // empty one, then sends the login request.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //用户名不为空
                if (mLoginNo.length() <= 0) {
                    mLoginNoTips.setErrorInfo(LoginActivity.this.getString(R.string.error_user_empty));
                    return;
                }

                //密码不为空
                if (mPassNo.length() <= 0) {
                    mPassNoTips.setErrorInfo(LoginActivity.this.getString(R.string.error_pass_empty));
                    return;
                }

                // The user name is sent as typed; only the password goes through RsaUtils
                // encryption.
                LoginReqBeans req = new LoginReqBeans();
                req.setUserName(mLoginNo.getText().toString());
                String pWord = RsaUtils.RsaEnCrypt(mPassNo.getText().toString());
                req.setPwd(pWord);
                Callback loginCB = new Callback<LoginRspBeans>() {

                    @Override
                    public void onResponse(Call<LoginRspBeans> call, Response<LoginRspBeans> response) {
                        // A null body means no usable reply, such as a non-2xx HTTP status in
                        // Retrofit, so the HTTP status code is shown instead of a server message.
                        if (response.body() != null) {
                            LoginRspBeans rsp = response.body();
                            // Code 0 means success; any other code shows the server's error
                            // message in a dialog and keeps the screen open.
                            if (rsp.getCode() == 0) {
                                // The login response is saved first, so the cookie read back from
                                // EsSPHelper on the next line is the one just stored.
                                EsSPHelper.saveLoginInfo(rsp, true);
                                FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                                AppConfig.setLogin(true);

                                hideInput();
                                // Tells EventBus subscribers about the login with event code 1003
                                // and an empty payload, then closes the screen.
                                EventBus.getDefault().post(new MessageEvent(1003, ""));
                                finish();

                            } else {

                                String errTips = "登陆失败: " + rsp.getErrorMsg();
                                AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", errTips, null);
                                hideInput();
                            }
                        } else {
                            AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", "登陆失败: " + response.code(), null);
                            hideInput();
                        }

                        // Reached on every response path, so the loading dialog is closed whatever
                        // the outcome.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss(); //关闭等待弹窗
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginRspBeans> call, Throwable t) {

                        // Network or conversion failure: a generic error dialog is shown and the
                        // keyboard is hidden before the dialog is closed.
                        AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", "网络异常，调用接口失败", null);
                        hideInput();

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss(); //关闭等待弹窗
                        }
                    }
                };

                // The request is sent before the dialog is shown; the callbacks dismiss it only if
                // it is still showing.
                HttpInterface.getInstance().requestLogin(req, loginCB);
                loadingDialog.show(); //显示等待弹窗
            }
        });

        // 微信登录按钮
        wechatLogin = findViewById(R.id.wechatLogin);
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat flow is in weChatLoginClick and wechatLogin below.
                weChatLoginClick();
            }
        });

        // Each field gets an ExamineTextWatcher bound to its own error view; the first argument
        // differs per field, and the register fields below use other values.
        mLoginNo.addTextChangedListener(new ExamineTextWatcher(6, mLoginNo, mLoginNoTips));
        mPassNo.addTextChangedListener(new ExamineTextWatcher(6, mPassNo, mPassNoTips));

        mFindPass = (TextView) findViewById(R.id.findPassBtn);
        mFindPass.setText(R.string.find_pass_info);
        mFindPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password recovery is handled by a separate screen opened through
                // AppRoutingTable.
                AppRoutingTable.startFindPassActivity(LoginActivity.this);
            }
        });

        mRegisterLayout = findViewById(R.id.register_layout);
        mRegisterLayout.setVisibility(View.GONE);

        mRegisterTips = (TextView) findViewById(R.id.register_tips);
        mRegisterTips.setAlpha(1);
        mRegisterTips.getPaint().setFakeBoldText(false);
        mRegisterTips.setText(R.string.register_info);
        mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
        mRegisterTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the login tab handler: shows the register form and makes the register
                // tab bold at 79 px.
                mRegisterLayout.setVisibility(View.VISIBLE);
                mLoginLayout.setVisibility(View.GONE);

                mLoginTips.getPaint().setFakeBoldText(false);
                mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
                mRegisterTips.getPaint().setFakeBoldText(true);
                mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
            }
        });

        mPhoneTips = (BaseErrorInfo) findViewById(R.id.phone_tips);
        mNameTips = (BaseErrorInfo) findViewById(R.id.name_tips);
        mPasswdTips = (BaseErrorInfo) findViewById(R.id.passwd_tips);
        mNumVerifyTips = (BaseErrorInfo) findViewById(R.id.num_verify_tips);
        mImageVerifyTips = (BaseErrorInfo) findViewById(R.id.image_verify_tips);

        mPhoneNo = (EditText) findViewById(R.id.phone_no);
        mName = findViewById(R.id.name);
        mPasswd = findViewById(R.id.passwd);

        mNumVerify = (EditText) findViewById(R.id.num_verify);
        mNumVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Kept so keyboard events only shift the form while the SMS code field is being
                // edited.
                IsFocus = hasFocus;
            }
        });
        mGetNumVerify = (TextView) findViewById(R.id.get_num_verify);
        // The countdown is built on the get-code label with the values 60000 and 1000.
        time = new TimeCount(mGetNumVerify, 60000, 1000);
        mGetNumVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty phone number is required here; the country code is fixed at 86,
                // the same value the register request uses.
                if (mPhoneNo.length() > 0) {
                    Callback smsCB = new Callback<RetCodeBeans>() {

                        @Override
                        public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                            if (response.body() != null) {
                                RetCodeBeans rsp = response.body();
                                // On a non-zero code the countdown stops and the server message is
                                // shown under the code field; on success, or on a null body, the
                                // countdown keeps running.
                                if (rsp.getCode() != 0) {
                                    time.cancelTimeCount();
                                    mNumVerifyTips.setErrorInfo(rsp.getErrorMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                            // A network failure stops the countdown but shows no message.
                            time.cancelTimeCount();
                        }
                    };

                    HttpInterface.getInstance().requestSms("86", mPhoneNo.getText().toString(), smsCB);
                    // The countdown starts right after the request is sent, without waiting for
                    // the reply; the callbacks cancel it on failure.
                    time.start();

                } else {
                    mNumVerifyTips.setErrorInfo(LoginActivity.this.getString(R.string.error_phone_empty));
                }
            }
        });

        mImageVerify = (EditText) findViewById(R.id.image_verify);

        mGetImageView = (ImageView) findViewById(R.id.get_image_verify);
        // The first captcha is loaded as soon as the view is set up, under a fresh random id.
        mImageId = AppConstant.getRandomFileName();
        Glide.with(this).load(AppConstant.VerifyImageUrl + mImageId).into(mGetImageView);
        mGetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageId = AppConstant.getRandomFileName();
                // Each tap draws a new id and reloads, so the stored id always belongs to the
                // image shown.
                Glide.with(LoginActivity.this).load(AppConstant.VerifyImageUrl + mImageId).into(mGetImageView);
            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.checkBox);

        mAgreement = (TextView) findViewById(R.id.agreement);
        mAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in the app's web screen; the last argument is passed
                // through unchanged.
                AppRoutingTable.startEsWebActivity(LoginActivity.this,
                        AppConstant.AgreementUrl,
                        1);

            }
        });
        mRegisterBtn = (Button) findViewById(R.id.registerBtn);
        // The checkbox only recolours the register button; the click handler checks it again
        // before submitting.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRegisterBtn.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.blue));
                } else {
                    mRegisterBtn.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.registerColor));
                }
            }
        });
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a register request is still pending.
                if (flag)
                    return;
                if (!mCheckBox.isChecked()) {
                    ToastUtils.showShort(LoginActivity.this.getString(R.string.error_checkBox_info));
                    return;
                }
                // The trimmed password is used both for encryption and for the checkPassword rule
                // below.
                String password = mPasswd.getText().toString().trim();
                String pwd = RsaUtils.RsaEnCrypt(password);

                // The request is built before validation, so an early return below discards it and
                // sends nothing.
                final RegisterBeans req = new RegisterBeans();
                req.setCountryNo(86);
                req.setPhone(mPhoneNo.getText().toString());
                req.setNickName(mName.getText().toString());
                req.setPassword(pwd);
                req.setAuthCode(mNumVerify.getText().toString());
                req.setImgCode(mImageVerify.getText().toString());
                req.setImgID(mImageId);
                // Checks run in field order and stop at the first problem: phone, name, password,
                // password rule, SMS code, image code.
                if (mPhoneNo.length() <= 0) {
                    mPhoneTips.setErrorInfo(LoginActivity.this.getString(R.string.error_phone_empty));
                    return;
                }
                if (mName.length() <= 0) {
                    mNameTips.setErrorInfo(LoginActivity.this.getString(R.string.error_user_empty));
                    return;
                }
                if (mPasswd.length() <= 0) {
                    mPasswdTips.setErrorInfo(LoginActivity.this.getString(R.string.error_pass_empty));
                    return;
                }
                // Non-empty passwords must also pass ValidateUtil.checkPassword, or a toast is
                // shown and nothing is sent.
                if (!ValidateUtil.checkPassword(password)) {
                    ToastUtils.showShort(LoginActivity.this.getString(R.string.error_pass_special_char));
                    return;
                }
                if (mNumVerify.length() <= 0) {
                    mNumVerifyTips.setErrorInfo(LoginActivity.this.getString(R.string.error_num_empty));
                    return;
                }
                if (mImageVerify.length() <= 0) {
                    mImageVerifyTips.setErrorInfo(LoginActivity.this.getString(R.string.error_image_empty));
                    return;
                }
                // 防止重复提交,请求结束后复位
                flag = true;

                // Both outcomes clear flag and stop the countdown, so after any reply the user can
                // submit again and request a new SMS code.
                Callback registerCB = new Callback<RetCodeBeans>() {

                    @Override
                    public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                        flag = false;
                        if (time != null)
                            time.cancelTimeCount();

                        // A null body shows no dialog; only the loading dialog is closed.
                        if (response.body() != null) {
                            RetCodeBeans rsp = response.body();
                            if (rsp.getCode() != 0) {
                                String tips = "注册失败," + rsp.getErrorMsg();
                                AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", tips, null);
                            } else {
                                // On success, tapping the dialog button runs the login tab's click
                                // handler, switching the user back to the login form.
                                AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", "注册成功", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mLoginTips.callOnClick();
                                    }
                                });
                            }
                        }
                        //关闭逻辑
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss(); //关闭等待弹窗
                        }

                    }

                    @Override
                    public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                        flag = false;
                        if (time != null)
                            time.cancelTimeCount();

                        AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", "网络异常，调用接口失败", null);
                        //关闭逻辑
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss(); //关闭等待弹窗
                        }
                    }
                };

                // Sent with the captcha id current at the time of the tap.
                HttpInterface.getInstance().requestRegister(req, registerCB);
                loadingDialog.show(); //显示等待弹窗
            }
        });

        // Register fields get their own watchers; each shows its messages in the error view placed
        // next to it.
        mPhoneNo.addTextChangedListener(new ExamineTextWatcher(4, mPhoneNo, mPhoneTips));
        mName.addTextChangedListener(new ExamineTextWatcher(3, mName, mNameTips));
        mPasswd.addTextChangedListener(new ExamineTextWatcher(5, mPasswd, mPasswdTips));
        mNumVerify.addTextChangedListener(new ExamineTextWatcher(6, mNumVerify, mNumVerifyTips));
        mImageVerify.addTextChangedListener(new ExamineTextWatcher(6, mImageVerify, mImageVerifyTips));

    }

    /**
     * Only defers to the base class; kept as a hook.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * WeChat must be installed; otherwise a toast is shown and nothing else happens.
     */
    private void weChatLoginClick() {
        final UMShareAPI api = UMShareAPI.get(this);
        if (api.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            //需要进行微信授权的必要参数传递
            UMShareConfig config = new UMShareConfig();
            // Asks for WeChat authorization while fetching the user info, so the profile map
            // returned to onComplete is filled.
            config.isNeedAuthOnGetUserInfo(true);
            api.setShareConfig(config);

            // The callbacks log the start, toast on error or cancel, and on completion start the
            // server login.
            api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i("WxLogin", "onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // The WeChat uid is used as the open id for both the bind data and the login
                    // request; the name and avatar URL are only needed for binding.
                    bindBean = new WXBindReqBean();
                    bindBean.setOpenId(map.get("uid"));
                    bindBean.setNickName(map.get("name"));
                    bindBean.setHeadUrl(map.get("iconurl"));

                    //微信授权完成后,执行微信登录流程。
                    WXLoginReqBean req = new WXLoginReqBean();
                    req.setOpenId(map.get("uid"));
                    // Runs only after authorization succeeds, so bindBean is already set when the
                    // login reply arrives.
                    wechatLogin(req);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    ToastUtils.showShort("授权失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    ToastUtils.showShort("授权取消");
                }
            });
        } else {
            ToastUtils.showShort("未安装微信");
        }
    }

    /**
     * Sends the WeChat open id to the server; code 0 logs in the same way as the password login,
     * and any other code opens the binding screen.
     */
    private void wechatLogin(WXLoginReqBean req) {

        Callback wxCB = new Callback<LoginRspBeans>() {

            @Override
            public void onResponse(Call<LoginRspBeans> call, Response<LoginRspBeans> response) {
                if (response.body() != null) {
                    LoginRspBeans rsp = response.body();
                    // Code 0 means the WeChat account is already bound, so the login info is
                    // stored just as in the password login.
                    if (rsp.getCode() == 0) {
                        //微信绑定账号了直接登陆流程
                        EsSPHelper.saveLoginInfo(rsp, true);
                        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                        AppConfig.setLogin(true);

                        hideInput();
                        EventBus.getDefault().post(new MessageEvent(1003, ""));
                    } else {
                        //微信没绑定进入绑定流程,把微信信息交给绑定界面
                        AppRoutingTable.startLoginOtherActivity(LoginActivity.this, JSON.toJSONString(bindBean));
                    }

                    // Runs after either branch, so the screen closes once any body is returned; a
                    // null body keeps the screen open and shows no error.
                    finish();
                }

                //关闭逻辑
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss(); //关闭等待弹窗
                }

            }

            @Override
            public void onFailure(Call<LoginRspBeans> call, Throwable t) {
                // Same handling of a network failure as the password login.
                AppManager.getAppManager().showErrorDialog(LoginActivity.this, "提示", "网络异常，调用接口失败", null);
                hideInput();
                //关闭逻辑
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss(); //关闭等待弹窗
                }
            }
        };

        // The dialog is shown after the request is sent; the callbacks close it if it is still
        // showing.
        HttpInterface.getInstance().requestWXLogin(req, wxCB);
        loadingDialog.show(); //显示等待弹窗
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Releases the keyboard listener and stops the countdown before the base class tears the
     * activity down.
     */
    @Override
    protected void onDestroy() {
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
        if (time != null) {
            time.cancelTimeCount();
        }
        super.onDestroy();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Scrolls the register form up by half the keyboard height only while the SMS code field
        // has focus, for example 400 px for an 800 px keyboard; any other change scrolls it back
        // to 0.
        if (isShow && IsFocus)
            mRegisterLayout.scrollTo(0, keyboardHeight / 2);
        else
            mRegisterLayout.scrollTo(0, 0);
    }

    /**
     * Hides the soft keyboard through the window's decor view; peekDecorView returns null if the
     * decor does not exist yet, and then nothing is done.
     */
    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
