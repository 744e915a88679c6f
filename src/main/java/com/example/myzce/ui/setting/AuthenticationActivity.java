/*
 * Lets the user submit a real name and an ID card number for verification. On confirm, the inputs
 * are trimmed and validated, then sent with the stored bearer token through HttpInterface while a
 * loading dialog is shown. The callback created in initView handles the reply. On code 0 it marks
 * both in-memory user objects as verified, saves the login info, passes the login cookie to the
 * home fragment and closes the screen. Every outcome shows a toast and dismisses the dialog.
 */
package com.example.myzce.ui.setting;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.data.AuthRepBean;
import com.example.myzce.data.AuthReqBean;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.LoadingDialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证activity.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;//返回
    private Typeface tf = null;//设置字体
    private EditText name,idCard;//真实姓名，身份证号码
    private Button commitBtn;//提交按钮
    private Callback<AuthRepBean> mCallback;
    private String nameStr,idStr;
    public Dialog loadingDialog;//提交时加载框

    @Override
    public int getContentView() {
        return R.layout.activity_authen;
    }

    @Override
    public void initView() {
        tf = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, getString(R.string.loading_text));
        mBackBtn = (TextView) findViewById(R.id.action_bar_back);
        mBackBtn.setTypeface(tf);
        mBackBtn.setText(R.string.action_bar_goback);
        name=(EditText) findViewById(R.id.real_name_et);
        idCard=(EditText) findViewById(R.id.real_idcard_et);
        commitBtn=(Button) findViewById(R.id.authen_confirm);
        mBackBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        // A single callback instance is created here and reused for every submission from this
        // screen.
        mCallback = new Callback<AuthRepBean>() {
            @Override
            public void onResponse(Call<AuthRepBean> call, Response<AuthRepBean> response) {
                if (response.body() != null) {
                    // Only code 0 counts as success. Any other code, or a null body, shows the
                    // same failure toast.
                    if (response.body().getCode() == 0) {
                        ToastUtils.showShort("认证成功");
                        // The flag is set to "Y" on both cached objects so they agree. The next
                        // line then saves mLoginInfo to preferences.
                        AppConfig.mUserBeans.getData().setRealNameState("Y");  //更新实名认证的基本信息
                        AppConfig.mLoginInfo.getData().setRealNameState("Y");  //更新实名认证的基本信息
                        //保存实名认证本地信息
                        EsSPHelper.saveLoginInfo(AppConfig.mLoginInfo, true);
                        // This runs after saveLoginInfo, so the home fragment gets the cookie once
                        // the updated login info has been stored.
                        FragmentFactory.getInstance().getHomeFragment().saveLocalStorage(EsSPHelper.getLoginCookie());
                        finish();

                    } else {
                        ToastUtils.showShort("认证失败");
                    }
                }else {
                    ToastUtils.showShort("认证失败");
                }

                // Reached on both the success and the failure branches, so the dialog never stays
                // up after a response.
                loadingDialog.dismiss();
            }
            @Override
            public void onFailure(Call<AuthRepBean> call, Throwable t) {
                ToastUtils.showShort("认证失败");
                loadingDialog.dismiss();
            }
        };
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                this.finish();
                break;
            case R.id.authen_confirm:
                if(conditionCheck()){
                    AuthReqBean authReqBean=new AuthReqBean();
                    authReqBean.setUserName(nameStr);
                    authReqBean.setUserCode(idStr);
                    // The token gets the "Bearer " prefix for the authorization argument. The
                    // reply arrives in mCallback, which dismisses the dialog shown on the next
                    // line.
                    HttpInterface.getInstance().authId("Bearer " + EsSPHelper.getToken(), authReqBean,mCallback);
                    loadingDialog.show();
                }
                break;
        }
    }

    //检查提交条件
    private boolean conditionCheck(){
        boolean isPass=true;
        // The trimmed values are kept in fields because onClick reads nameStr and idStr after this
        // check returns true. Whitespace-only input trims to empty and fails the checks below.
        nameStr=name.getText().toString().trim();
        idStr=idCard.getText().toString().trim();

        if(TextUtils.isEmpty(nameStr)){
            ToastUtils.showShort(R.string.authen_real_hint);
            return false;
        }
        if(TextUtils.isEmpty(idStr)){
            ToastUtils.showShort(R.string.authen_id_hint);
            return false;
        }
        // Only an exact 18-character ID card number passes this utility check; for example, a
        // 15-digit number is rejected with a format-error toast.
        if(!RegexUtils.isIDCard18Exact(idStr)){
            ToastUtils.showShort("身份证号格式错误");
            return false;
        }
        return isPass;
    }
}
