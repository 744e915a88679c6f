/*
 * Finishes a first WeChat sign-in by binding a phone number to the WeChat user passed in from the
 * previous screen. initData parses that user from the USERINFO extra into bindBean. The confirm
 * tap runs conditionCheck, which stores the trimmed phone and code in phoneStr and codeStr, then
 * copies them into bindBean and sends the bind request. mCallback handles the reply: on success it
 * saves the login and broadcasts events, and on any outcome it dismisses the loading dialog. A
 * separate SMS callback and TimeCount handle the get-code text the same way as on the
 * password-reset screen.
 */
package com.example.myzce.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.WXBindReqBean;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.LoadingDialogUtils;
import com.example.myzce.utils.TimeCount;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信第一次登陆，没有绑定
 */
public class LoginOtherActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBackBtn;
    private ImageView imageVerify;
    private EditText phone, code;

    public Dialog loadingDialog;
    private Typeface tf = null;
    /**
     * Created once in initView and reused for every confirm tap.
     */
    private Callback<LoginRspBeans> mCallback;  //login
    private TimeCount time;
    private TextView mGetNumVerify = null;

    private String phoneStr;
    private String codeStr;
    private Button commitBtn;


    @Override
    public int getContentView() {
        return R.layout.activity_other_login;
    }

    @Override
    public void initView() {
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        // Shown right after the bind request is sent and dismissed in both branches of mCallback.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, getString(R.string.loading_text));
        mBackBtn = (TextView) findViewById(R.id.action_bar_back);
        mBackBtn.setTypeface(tf);
        mBackBtn.setText(R.string.action_bar_goback);


        phone = (EditText) findViewById(R.id.phone_et);
        code = (EditText) findViewById(R.id.code_et);
        commitBtn = (Button) findViewById(R.id.authen_confirm);
        imageVerify = (ImageView) findViewById(R.id.image_verify);

        mBackBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        // A captcha image is loaded under a random id, but the id is not stored and is not part of
        // the bind request.
        String imageId = AppConstant.getRandomFileName();
        Glide.with(this)
                .load(AppConstant.VerifyImageUrl + imageId).
                into(imageVerify);

        //发送短信成功或者失败的回调函数
        mGetNumVerify = (TextView) findViewById(R.id.get_num_verify);
        time = new TimeCount(mGetNumVerify, 60000, 1000);
        Callback handle = new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
                if (response.body() != null) {
                    RetCodeBeans beans = response.body();
                    // Only a non-zero code together with a live timer stops the countdown; a null
                    // body leaves it running.
                    if (beans.getCode() != 0 && time != null) {
                        time.cancelTimeCount();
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


        mGetNumVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone_tel = phone.getText().toString().trim();
                // The phone is trimmed before the emptiness check and before being sent; the timer
                // starts without waiting for the reply.
                if (!TextUtils.isEmpty(phone_tel)) {
                    HttpInterface.getInstance().requestSms("86",
                            phone_tel, handle);
                    time.start();
                } else {
                    ToastUtils.showShort(R.string.error_phone_empty);
                }
            }
        });

        mCallback = new Callback<LoginRspBeans>() {
            @Override
            public void onResponse(Call<LoginRspBeans> call, Response<LoginRspBeans> response) {
                if (response.body() != null) {
                    LoginRspBeans beans = response.body();
                    // A non-zero code shows the server's message in a dialog, and the user stays
                    // on the screen to retry.
                    if (beans.getCode() != 0) {
                        String tips = "登陆失败:  " + beans.getErrorMsg();
                        AppManager.getAppManager().showErrorDialog(LoginOtherActivity.this, "提示",
                                tips, null);
                        hideInput();
                    } else {
                        // The login info is saved first because the next line reads the cookie
                        // back from EsSPHelper to pass it to the home fragment.
                        EsSPHelper.saveLoginInfo(beans, true);
                        //保存cookies 到本地
                        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                        AppConfig.setLogin(true);
                        hideInput();
                        // Both events are posted before finish(), so their subscribers react while
                        // this screen is closing.
                        EventBus.getDefault().post(new MessageEvent(1003, ""));
                        EventBus.getDefault().post(new MessageEvent(1004, ""));
                        finish();
                    }
                }

                // Runs whether the body was null, failed or succeeded, so the loading dialog never
                // stays open after a reply.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<LoginRspBeans> call, Throwable t) {
                AppManager.getAppManager().showErrorDialog(LoginOtherActivity.this, "提示",
                        "网络异常，调用接口失败", null);

                hideInput();

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
    }

    @Override
    public void initData() {
        Intent startIntent = getIntent();
        String wx_user_info = startIntent.getStringExtra(USERINFO);
        // bindBean must be set here before any confirm tap, since onClick writes into it without a
        // null check.
        bindBean = JSON.parseObject(wx_user_info, WXBindReqBean.class);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;

            case R.id.authen_confirm:
                // conditionCheck also fills phoneStr and codeStr, which is why it must run before
                // the two setters.
                if (conditionCheck()) {
                    bindBean.setPhone(phoneStr);
                    bindBean.setAuthCode(codeStr);
                    //http 请求 第一次绑定
                    HttpInterface.getInstance().requestWXBind(bindBean, mCallback);
                    // The dialog is shown after the request is queued; the reply arrives on the
                    // callback and closes it.
                    loadingDialog.show();
                }
                break;
        }

    }

    /**
     * Key of the intent extra that holds the WeChat user as a JSON string, which initData parses
     * into WXBindReqBean.
     */
    public static final String USERINFO = "user_info_str";
    private WXBindReqBean bindBean;

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Checks run as phone empty, code empty, then phone format, and each failure shows a toast and
     * returns false.
     */
    private boolean conditionCheck() {

        phoneStr = phone.getText().toString().trim();
        codeStr = code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showShort(R.string.error_phone_empty);
            return false;
        }

        if (TextUtils.isEmpty(codeStr)) {
            ToastUtils.showShort(R.string.error_num_empty);
            return false;
        }
        // The format check runs only after the emptiness checks, so an empty phone reports the
        // empty-phone message rather than a format error.
        if (!RegexUtils.isMobileExact(phoneStr)) {
            ToastUtils.showShort("手机号格式错误");
            return false;
        }

        return true;

    }

    @Override
    protected void onDestroy() {
        // Unlike the password-reset screen, this screen registers no keyboard listener, so only
        // the timer needs releasing here.
        if (time != null) {
            time.cancelTimeCount();
            time = null;
        }

        super.onDestroy();
    }

}
