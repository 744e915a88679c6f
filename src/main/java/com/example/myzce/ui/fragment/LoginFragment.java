/*
 * Shows a two-tab screen that either logs a user in or registers a new account, switching between
 * the tabs by showing one layout and hiding the other. Login runs either with a user name and an
 * RSA-encrypted password, or through third-party authorization on SHARE_MEDIA.WEIXIN followed by a
 * login by encrypted open id. Registration gathers phone, nickname, password, an SMS code and an
 * image captcha code, then sends them in one request. Every request goes through HttpInterface
 * with a Retrofit callback and shares one loading dialog. A successful login saves the login info,
 * marks the app logged in, posts event 1003 and asks MainActivity to jump to the personal
 * fragment.
 */
package com.example.myzce.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.example.myzce.base.BaseErrorInfo;
import com.example.myzce.base.BaseFragment;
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
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.widget.ClearEditText;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every clickable view and dispatches by view id in onClick,
 * and also receives soft-keyboard show and hide changes.
 */
public class LoginFragment extends BaseFragment implements KeyboardChangeListener.KeyboardListener,
        View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks check it for null before
     * navigating, because a reply can arrive after detach.
     */
    private MainActivity mActivity;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * One dialog shared by the login, WEIXIN login and registration requests; each flow shows it
     * after sending the request, and its callbacks dismiss it.
     */
    private Dialog loadingDialog;
    //登录布局元素
    private View mLoginLayout;
    private TextView mLoginTips;
    private ImageView mLoginView;
    private ClearEditText mLoginNo;
    private BaseErrorInfo mLoginNoTips;
    private ImageView mPassView;
    private ClearEditText mPassNo;
    private BaseErrorInfo mPassNoTips;
    private Button mLoginBtn;
    private TextView mFindPass;
    private ImageView wechatLogin;
    //注册布局元素
    private View mRegisterLayout;
    private TextView mRegisterTips;
    private ClearEditText mPhoneNo;
    private BaseErrorInfo mPhoneTips;
    private ClearEditText mName;
    private BaseErrorInfo mNameTips;
    private ClearEditText mPasswd;
    private BaseErrorInfo mPasswdTips;
    private EditText mNumVerify;
    private BaseErrorInfo mNumVerifyTips;
    private TextView mGetNumVerify;
    private EditText mImageVerify;
    private BaseErrorInfo mImageVerifyTips;
    private ImageView mGetImageView;
    /**
     * Random id of the captcha image now on screen; every reload replaces it, so registration
     * sends the id of the image the user is looking at.
     */
    private String mImageId = "";
    private TextView mAgreement;
    private CheckBox mCheckBox;
    private Button mRegisterBtn;
    private BaseErrorInfo mCheckBoxTips;
    /**
     * Countdown tied to the SMS button: started when a code is requested, cancelled when that
     * request fails or returns an error code, and on any registration reply. onDestroy nulls it,
     * so the callbacks' null checks skip it afterwards.
     */
    private TimeCount time;
    /**
     * Mirrors the agreement checkbox; registration stops at this check while it is false.
     */
    private Boolean checkFlag = false;//同意协议选择框校验标志
    /**
     * Only onKeyboardChange reads this flag, so only the SMS code field makes the registration
     * layout scroll.
     */
    private boolean IsFocus = false;//验证码输入框焦点标志，用于虚拟键盘弹出时滚动
    private boolean isVisibleToUser = false;
    /**
     * Filled from the authorization result so that, if login by open id returns a non-zero code,
     * this data can be handed to the account-binding screen as JSON.
     */
    private WXBindReqBean bindBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity;
        // navigation calls such as JumpToPersonalFragment rely on it.
        mActivity = (MainActivity) context;
        // The keyboard listener is created here and destroyed in onDetach, so it lives exactly as
        // long as the attachment.
        mKeyboardChangeListener = KeyboardChangeListener.create(mActivity);
        mKeyboardChangeListener.setKeyboardListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mKeyboardChangeListener.destroy();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only stores the flag; the shown code never reads it back.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forces the visible hint to true before the base class runs its own onCreate.
        setUserVisibleHint(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
    }


    @Override
    public void onDestroy() {
        // Cancels the countdown so it stops driving the SMS button of a destroyed view; setting it
        // to null makes later callbacks skip it.
        if (time != null) {
            time.cancelTimeCount();
            time = null;
        }
        // Registration happens in initView, so this check covers the case where the view was never
        // built.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built once per view; all three request flows reuse this dialog.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(), getString(R.string.loading_text));
        mLoginLayout = view.findViewById(R.id.login_layout);
        // The login form starts visible and the registration form hidden; loginTipsClick and
        // registerTipsClick swap them later.
        mLoginLayout.setVisibility(View.VISIBLE);
        mLoginTips = view.findViewById(R.id.login_tips);
        mLoginTips.setAlpha(1);
        mLoginTips.getPaint().setFakeBoldText(true);//加粗
        // The active tab label is bold at 79 px and the inactive one plain at 43 px; the two tab
        // click handlers swap these values.
        mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
        mLoginTips.setText(R.string.login_info);
        mLoginTips.setOnClickListener(this);
        mLoginView = view.findViewById(R.id.login_image);
        Drawable login_drawable = getResources().getDrawable(R.drawable.user);
        mLoginView.setImageDrawable(login_drawable);
        mLoginNo = view.findViewById(R.id.login_no);
        mLoginNoTips = view.findViewById(R.id.login_no_tips);
        mPassView = view.findViewById(R.id.pass_image);
        Drawable pass_drawable = getResources().getDrawable(R.drawable.passwd);
        mPassView.setImageDrawable(pass_drawable);
        mPassNo = view.findViewById(R.id.pass_no);
        mPassNoTips = view.findViewById(R.id.pass_no_tips);
        mLoginBtn = view.findViewById(R.id.loginBtn);
        mLoginBtn.setText(R.string.login_info);
        mLoginBtn.setOnClickListener(this);
        // Each field gets an ExamineTextWatcher with an integer mode and its own tip view, so the
        // field's tip updates while the user types.
        mLoginNo.addTextChangedListener(new ExamineTextWatcher(6, mLoginNo, mLoginNoTips));
        mPassNo.addTextChangedListener(new ExamineTextWatcher(6, mPassNo, mPassNoTips));
        mFindPass = view.findViewById(R.id.findPassBtn);
        mFindPass.setText(R.string.find_pass_info);
        mFindPass.setOnClickListener(this);
        mRegisterLayout = view.findViewById(R.id.register_layout);
        mRegisterLayout.setVisibility(View.GONE);
        mRegisterTips = view.findViewById(R.id.register_tips);
        mRegisterTips.setAlpha(1);
        mRegisterTips.getPaint().setFakeBoldText(false);//设为非加粗
        mRegisterTips.setText(R.string.register_info);
        mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
        mRegisterTips.setOnClickListener(this);
        mPhoneTips = view.findViewById(R.id.phone_tips);
        mNameTips = view.findViewById(R.id.name_tips);
        mPasswdTips = view.findViewById(R.id.passwd_tips);
        mNumVerifyTips = view.findViewById(R.id.num_verify_tips);
        mImageVerifyTips = view.findViewById(R.id.image_verify_tips);
        mCheckBoxTips = view.findViewById(R.id.checkbox_tips);
        mPhoneNo = view.findViewById(R.id.phone_no);
        mName = view.findViewById(R.id.name);
        mPasswd = view.findViewById(R.id.passwd);
        mNumVerify = view.findViewById(R.id.num_verify);
        // Keeps IsFocus in step with this field's focus for the keyboard scroll logic.
        mNumVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IsFocus = hasFocus;
            }
        });
        mGetNumVerify = view.findViewById(R.id.get_num_verify);
        // The countdown is bound to the SMS button, with 60000 and 1000 passed to TimeCount.
        time = new TimeCount(mGetNumVerify, 60000, 1000);
        mGetNumVerify.setOnClickListener(this);
        mImageVerify = view.findViewById(R.id.image_verify);
        mGetImageView = view.findViewById(R.id.get_image_verify);
        // The first captcha is loaded under a new random id; its URL is VerifyImageUrl followed by
        // that id.
        mImageId = AppConstant.getRandomFileName();
        Glide.with(this).load(AppConstant.VerifyImageUrl + mImageId).into(mGetImageView);
        mGetImageView.setOnClickListener(this);
        mAgreement = view.findViewById(R.id.agreement);
        mAgreement.setOnClickListener(this);
        mCheckBox = view.findViewById(R.id.checkBox);
        // mRegisterBtn is assigned a few lines below, which still works because this listener only
        // runs on a later user toggle. Checking the box clears its error and turns the button
        // blue; unchecking restores registerColor.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkFlag = isChecked;
                if (isChecked) {
                    mCheckBoxTips.setErrorInfo("");
                    mRegisterBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.blue));
                } else {
                    mRegisterBtn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.registerColor));
                }
            }
        });
        mRegisterBtn = view.findViewById(R.id.registerBtn);
        mRegisterBtn.setOnClickListener(this);
        wechatLogin = view.findViewById(R.id.wechatLogin);
        wechatLogin.setOnClickListener(this);

        // Each registration field gets its own watcher mode and tip view, in the same way as the
        // login fields.
        mPhoneNo.addTextChangedListener(new ExamineTextWatcher(4, mPhoneNo, mPhoneTips));
        mName.addTextChangedListener(new ExamineTextWatcher(3, mName, mNameTips));
        mPasswd.addTextChangedListener(new ExamineTextWatcher(5, mPasswd, mPasswdTips));
        mNumVerify.addTextChangedListener(new ExamineTextWatcher(6, mNumVerify, mNumVerifyTips));
        mImageVerify.addTextChangedListener(new ExamineTextWatcher(6, mImageVerify, mImageVerifyTips));
    }

    @Override
    public void initListener() {
    }

    /**
     * 监听虚拟键盘，以支持输入框被覆盖。
     *
     * @param isShow         是否显示虚拟键盘
     * @param keyboardHeight 虚拟键盘高度
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Scrolls only when the keyboard is up and the SMS code field has focus. For example, an
        // 800 px keyboard scrolls the registration layout by 400 px; any other change resets the
        // scroll to 0.
        if (isShow && IsFocus) {
            mRegisterLayout.scrollTo(0, keyboardHeight / 2);
        } else {
            mRegisterLayout.scrollTo(0, 0);
        }
    }

    /**
     * Returns quietly once detached. peekDecorView returns null if the window has no decor yet,
     * and then nothing is hidden.
     */
    public void hideInput() {
        if (mActivity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = mActivity.getWindow().peekDecorView();
        if (null != view) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case hands the click to one handler or opens a screen; views without a case are
        // ignored.
        switch (view.getId()) {
            case R.id.wechatLogin:
                weChatLoginClick();
                break;
            case R.id.loginBtn:
                loginBtnClick();
                break;
            case R.id.registerBtn:
                registerBtnClick();
                break;
            case R.id.get_num_verify:
                getNumVerifyClick();
                break;
            case R.id.get_image_verify:
                getImageClick();
                break;
            case R.id.findPassBtn:
                AppRoutingTable.startFindPassActivity(mActivity);
                break;
            case R.id.agreement:
                // Opens the agreement page in the app's web activity, passing mode 1.
                AppRoutingTable.startEsWebActivity(mActivity, AppConstant.AgreementUrl, 1);
                break;
            case R.id.login_tips:
                loginTipsClick();
                break;
            case R.id.register_tips:
                registerTipsClick();
                break;
            default:
                break;
        }
    }

    private void weChatLoginClick() {
        // Stops with a toast if the client app is not installed, so the authorization below never
        // starts without it.
        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        UMShareConfig config = new UMShareConfig();
        // Asks the library to authorize before fetching user info, so getPlatformInfo returns the
        // uid, name and iconurl values used below.
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("LoginFragment", "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The uid is RSA-encrypted for both beans. The bind bean also keeps the nickname
                // and avatar URL for a possible binding step.
                bindBean = new WXBindReqBean();
                bindBean.setOpenId(RsaUtils.RsaEnCrypt(data.get("uid")));
                bindBean.setNickName(data.get("name"));
                bindBean.setHeadUrl(data.get("iconurl"));
                WXLoginReqBean wxLoginReqBean = new WXLoginReqBean();
                wxLoginReqBean.setOpenId(RsaUtils.RsaEnCrypt(data.get("uid")));
                // Login by encrypted open id; the reply decides whether the user is logged in or
                // sent on to binding.
                wechatLogin(wxLoginReqBean);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtils.showShort("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.showShort("授权取消");
            }
        });
    }

    /**
     * A code of 0 runs the same success path as password login; any other code opens the binding
     * screen with bindBean as JSON. A null body only dismisses the dialog.
     */
    private void wechatLogin(WXLoginReqBean wxLoginReqBean) {
        Callback callback = new Callback<LoginRspBeans>() {
            @Override
            public void onResponse(Call<LoginRspBeans> call, Response<LoginRspBeans> response) {
                if (response.body() != null) {
                    LoginRspBeans loginRspBeans = response.body();
                    if (loginRspBeans.getCode() == 0) {
                        EsSPHelper.saveLoginInfo(loginRspBeans, true);
                        // Passes the stored login cookie to the home fragment's local storage.
                        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                        AppConfig.setLogin(true);
                        // Announces the login to other EventBus subscribers with action 1003; this
                        // fragment's own OnEvent ignores that action.
                        EventBus.getDefault().post(new MessageEvent(1003, ""));
                        if (mActivity != null) {
                            mActivity.JumpToPersonalFragment();
                            hideInput();
                        }
                    } else if (mActivity != null) {
                        //绑定账号
                        AppRoutingTable.startLoginOtherActivity(mActivity, JSON.toJSONString(bindBean));
                    }
                }
                // The dismiss is guarded because the dialog may already be closed when the reply
                // arrives.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginRspBeans> call, Throwable t) {
                String errorMessage = "网络异常，调用接口失败";
                // Shows a generic network-error dialog and hides the keyboard; the user stays on
                // this screen.
                AppManager.getAppManager().showErrorDialog(mActivity, "提示", errorMessage, null);
                hideInput();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        HttpInterface.getInstance().requestWXLogin(wxLoginReqBean, callback);
        loadingDialog.show();
    }

    /**
     * The request bean is filled first, then the checks run in a fixed order: phone, agreement,
     * nickname, empty password, password characters, SMS code, image code. The first failure shows
     * its message and returns, so one click shows at most one error; for example, an empty phone
     * with the box unchecked shows only the phone error.
     */
    private void registerBtnClick() {
        // Trimmed before encryption and before the character check, while the empty check below
        // uses the untrimmed field length; "  " passes that check and reaches checkPassword as "".
        String password = mPasswd.getText().toString().trim();
        String passwd = RsaUtils.RsaEnCrypt(password);
        RegisterBeans info = new RegisterBeans();
        // The country number is fixed at 86, matching the "86" sent with the SMS request.
        info.setCountryNo(86);
        info.setPhone(mPhoneNo.getText().toString());
        info.setNickName(mName.getText().toString());
        info.setPassword(passwd);
        info.setAuthCode(mNumVerify.getText().toString());
        info.setImgCode(mImageVerify.getText().toString());
        // Sends the id of the captcha currently shown, so the typed image code matches that image.
        info.setImgID(mImageId);
        if (mPhoneNo.length() <= 0) {
            mPhoneTips.setErrorInfo(getString(R.string.error_phone_empty));
            return;
        }
        if (!checkFlag) {
            mCheckBoxTips.setErrorInfo(getString(R.string.error_checkBox_info));
            return;
        }
        if (mName.length() <= 0) {
            mNameTips.setErrorInfo(getString(R.string.error_user_empty));
            return;
        }
        if (mPasswd.length() <= 0) {
            mPasswdTips.setErrorInfo(getString(R.string.error_pass_empty));
            return;
        }
        if (!ValidateUtil.checkPassword(password)) {
            ToastUtils.showShort(getString(R.string.error_pass_special_char));
            return;
        }
        if (mNumVerify.length() <= 0) {
            mNumVerifyTips.setErrorInfo(getString(R.string.error_num_empty));
            return;
        }
        if (mImageVerify.length() <= 0) {
            mImageVerifyTips.setErrorInfo(getString(R.string.error_image_empty));
            return;
        }
        Callback callback = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                // Any reply, success or error, ends the SMS countdown so the button is usable
                // again.
                if (time != null) {
                    time.cancelTimeCount();
                }
                if (response.body() != null) {
                    RetCodeBeans registerRSPBeans = response.body();
                    if (registerRSPBeans.getCode() != 0) {
                        String errorInfo = "注册失败," + registerRSPBeans.getErrorMsg();
                        AppManager.getAppManager().showErrorDialog(mActivity, "提示", errorInfo, null);
                    } else {
                        // Confirming the success dialog fires the login tab's click, which
                        // switches the screen back to the login form.
                        AppManager.getAppManager().showErrorDialog(mActivity, "提示", "注册成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLoginTips.callOnClick();
                            }
                        });
                    }
                }
                // Runs whether or not the body was null, so the dialog never stays open after a
                // reply.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
                loadingDialog.dismiss();
                if (time != null) {
                    time.cancelTimeCount();
                }
                String errorMessage = "网络异常，调用接口失败";
                AppManager.getAppManager().showErrorDialog(mActivity, "提示", errorMessage, null);
            }
        };
        HttpInterface.getInstance().requestRegister(info, callback);
        loadingDialog.show();
    }

    /**
     * Restores the login form and gives the login label the active style (bold, 79 px) and the
     * register label the inactive one (plain, 43 px).
     */
    private void loginTipsClick() {
        mRegisterLayout.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        mLoginTips.getPaint().setFakeBoldText(true);
        mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
        mRegisterTips.getPaint().setFakeBoldText(false);
        mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
    }

    /**
     * Stops on an empty user name or password. The user name is sent as typed, and the password is
     * RSA-encrypted without trimming.
     */
    private void loginBtnClick() {
        if (mLoginNo.length() <= 0) {
            mLoginNoTips.setErrorInfo(getString(R.string.error_user_empty));
            return;
        }
        if (mPassNo.length() <= 0) {
            mPassNoTips.setErrorInfo(getString(R.string.error_pass_empty));
            return;
        }
        LoginReqBeans info = new LoginReqBeans();
        info.setUserName(mLoginNo.getText().toString());
        info.setPwd(RsaUtils.RsaEnCrypt(mPassNo.getText().toString()));
        if (mLoginNo.length() <= 0) {
            mLoginNoTips.setErrorInfo(getString(R.string.error_user_empty));
            return;
        }
        if (mPassNo.length() <= 0) {
            mPassNoTips.setErrorInfo(getString(R.string.error_pass_empty));
            return;
        }
        Callback callback = new Callback<LoginRspBeans>() {
            @Override
            public void onResponse(Call<LoginRspBeans> call, Response<LoginRspBeans> response) {
                if (response.body() != null) {
                    LoginRspBeans loginRspBeans = response.body();
                    // A non-zero code shows the server's error message and keeps the user on the
                    // login form.
                    if (loginRspBeans.getCode() != 0) {
                        String errorMsg = "登陆失败, 错误信息:" + loginRspBeans.getErrorMsg();
                        AppManager.getAppManager().showErrorDialog(mActivity, "提示", errorMsg, null);
                        hideInput();
                    } else {
                        // Same success sequence as the WEIXIN login: save info, hand the cookie to
                        // the home fragment, set the login flag, post 1003 and navigate.
                        EsSPHelper.saveLoginInfo(loginRspBeans, true);
                        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                        AppConfig.setLogin(true);
                        EventBus.getDefault().post(new MessageEvent(1003, ""));
                        if (mActivity != null) {
                            mActivity.JumpToPersonalFragment();
                            hideInput();
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginRspBeans> call, Throwable t) {
                String errorMessage = "网络异常，调用接口失败";
                AppManager.getAppManager().showErrorDialog(mActivity, "提示", errorMessage, null);
                hideInput();
                // Dismissed after the error dialog so no spinner remains once the request has
                // failed.
                loadingDialog.dismiss();
            }
        };
        HttpInterface.getInstance().requestLogin(info, callback);
        loadingDialog.show();
    }

    /**
     * Mirror of loginTipsClick: the registration form is shown and its label gets the active
     * style.
     */
    private void registerTipsClick() {
        mRegisterLayout.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        mLoginTips.getPaint().setFakeBoldText(false);
        mLoginTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
        mRegisterTips.getPaint().setFakeBoldText(true);
        mRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 79);
    }

    /**
     * Requests an SMS code only when the phone field is not empty. No loading dialog is used; the
     * countdown starts right after the request is sent and stays running on success.
     */
    private void getNumVerifyClick() {
        if (mPhoneNo.length() > 0) {
            Callback callback = new Callback<RetCodeBeans>() {
                @Override
                public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                    if (response.body() != null) {
                        RetCodeBeans smsRSPBeans = response.body();
                        if (smsRSPBeans.getCode() != 0) {
                            if (time != null) {
                                time.cancelTimeCount();
                            }
                            // The server's error text goes under the SMS code field, next to the
                            // button the user just pressed.
                            mNumVerifyTips.setErrorInfo(smsRSPBeans.getErrorMsg());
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
            HttpInterface.getInstance().requestSms("86", mPhoneNo.getText().toString(), callback);
            time.start();
        } else {
            // The empty-phone message appears under the SMS code field, not the phone field.
            mNumVerifyTips.setErrorInfo(getString(R.string.error_phone_empty));
        }
    }

    private void getImageClick() {
        // A new id gives a new URL each tap, so Glide, which caches by URL, fetches a fresh image
        // instead of showing the cached one.
        mImageId = AppConstant.getRandomFileName();
        Glide.with(this).load(AppConstant.VerifyImageUrl + mImageId).into(mGetImageView);
    }

    /**
     * Runs on the main thread. Action 1004 sends the user to the personal fragment, and every
     * other action, including 1003, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageEvent event) {
        switch (event.getAction()) {
            case 1004:
                mActivity.JumpToPersonalFragment();
                hideInput();
                break;
            default:
                break;
        }
    }
}
