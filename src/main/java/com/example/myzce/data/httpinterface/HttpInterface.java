/*
 * Provides one shared entry point for the app's HTTP calls. A lazily created singleton holds a
 * single Retrofit instance bound to AppConstant.ApiUrl with a Gson converter. Each public method
 * builds an endpoint proxy from a GetRequest_Interface nested in a bean class, fills in or
 * forwards the request bean, and enqueues the call. Every method returns immediately, and the
 * outcome reaches the caller only through the supplied Callback. Methods that take a token pass it
 * straight into the endpoint call, while the two image uploads first turn a file path into a
 * multipart map.
 */
package com.example.myzce.data.httpinterface;

import com.example.myzce.app.AppConstant;
import com.example.myzce.data.AuthRepBean;
import com.example.myzce.data.AuthReqBean;
import com.example.myzce.data.CommodityBeans;
import com.example.myzce.data.EmailBeans;
import com.example.myzce.data.EmailVerCodeBeans;
import com.example.myzce.data.FindPassBeans;
import com.example.myzce.data.FriendImageBeans;
import com.example.myzce.data.GetuiCidReqBean;
import com.example.myzce.data.GetuiCidRspBean;
import com.example.myzce.data.HeadImageBeans;
import com.example.myzce.data.HttpParameterBuilder;
import com.example.myzce.data.LoadAppStyle;
import com.example.myzce.data.LoadAppStyleBeans;
import com.example.myzce.data.LoginReqBeans;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.ModPassBeans;
import com.example.myzce.data.MsgDetailRepBean;
import com.example.myzce.data.MsgDetailReqBean;
import com.example.myzce.data.MsgRemindBeans;
import com.example.myzce.data.MsgRemindInfo;
import com.example.myzce.data.MyMsgRepBean;
import com.example.myzce.data.MyMsgReqBean;
import com.example.myzce.data.MyVideoRepBean;
import com.example.myzce.data.MyVideoReqBean;
import com.example.myzce.data.PhoneBeans;
import com.example.myzce.data.RegisterBeans;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.SearchFullTextReqBeans;
import com.example.myzce.data.SearchFullTextRspBeans;
import com.example.myzce.data.SearchReqBeans;
import com.example.myzce.data.SearchRspBeans;
import com.example.myzce.data.SmsBeans;
import com.example.myzce.data.TokenBeans;
import com.example.myzce.data.UpdateBeans;
import com.example.myzce.data.UserBeans;
import com.example.myzce.data.UserNameBeans;
import com.example.myzce.data.WXBindReqBean;
import com.example.myzce.data.WXLoginReqBean;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP请求统一接口类
 */

public class HttpInterface {
    /**
     * Built once in the constructor and reused by every request method, so all calls share its
     * base URL and converter.
     */
    private final Retrofit retrofit;
    /**
     * Set lazily by getInstance and stays null until the first call.
     */
    private static HttpInterface mInstance;

    /**
     * Private, so instances come only from getInstance. Gson turns request beans into JSON bodies
     * and JSON responses into the Callback's type. Retrofit rejects a base URL whose path does not
     * end with a slash.
     */
    private HttpInterface() {
        /* 创建Retrofit实例 */
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.ApiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static HttpInterface getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (HttpInterface.class) {
                if (mInstance == null) {
                    mInstance = new HttpInterface();
                }
            }
        }
        return mInstance;
    }

    /* 请求短信验证码 */
    public void requestSms(String CountryNo,String Mobile,Callback<RetCodeBeans> handle) {
        /* 添加Api接口 */
        RetCodeBeans.GetRequest_Interface gri = retrofit.create(RetCodeBeans.GetRequest_Interface.class);
        // Wraps the two separate arguments into a SmsBeans so the endpoint receives them as a
        // single body object.
        SmsBeans beans = new SmsBeans();
        beans.setCountryNo(CountryNo);
        beans.setMobile(Mobile);
        // enqueue sends the call on a background thread and later reports to handle through
        // onResponse or onFailure, so nothing is returned here.
        gri.request(beans).enqueue(handle);         //执行入队操作
    }

    /* 找回密码*/
    public void requestFindPass(FindPassBeans beans, Callback<RetCodeBeans>handle){
        // Forwards the caller-filled bean unchanged, and a new proxy is created on each call
        // rather than cached.
        retrofit.create(FindPassBeans.GetRequest_Interface.class).request(beans).enqueue(handle);  //执行入队操作
    }

    /* 注册*/
    public void requestRegister(RegisterBeans beans, Callback<RetCodeBeans>handle){
        retrofit.create(RegisterBeans.GetRequest_Interface.class).request(beans).enqueue(handle);  //执行入队操作
    }

    /* 登陆*/
     public void requestLogin(LoginReqBeans beans, Callback<LoginRspBeans>handle){
        // Password login and the two WeChat methods below share LoginRspBeans as the response type
        // but use different nested endpoint interfaces.
        retrofit.create(LoginRspBeans.GetRequest_Login.class).request(beans).enqueue(handle);  //执行入队操作
     }

    public void requestWXLogin(WXLoginReqBean bean,Callback<LoginRspBeans>handle){
        retrofit.create(LoginRspBeans.GetRequest_WXLogin.class).request(bean).enqueue(handle);
    }

    public void requestWXBind(WXBindReqBean bean,Callback<LoginRspBeans>handle){
        retrofit.create(LoginRspBeans.GetRequest_WXBind.class).request(bean).enqueue(handle);
    }

    /* 获取商品信息 */
     public void requestCommdoity(Callback<CommodityBeans>handle) {
         /* 添加Api接口 */
         CommodityBeans.GetRequest_Interface gri = retrofit.create(CommodityBeans.GetRequest_Interface.class);
         // Takes no arguments, so this method adds no token or body to the request.
         gri.getCall().enqueue(handle);//执行入队操作
     }

    /* 更新Toke */
    public void updateToken(String Token,Callback<TokenBeans>handle) {
        /* 添加Api接口 */
        TokenBeans.GetRequest_Interface gri = retrofit.create(TokenBeans.GetRequest_Interface.class);
        // The token is handed to the endpoint as-is, and the interface's annotations decide where
        // it goes in the request.
        gri.getCall(Token).enqueue(handle);//执行入队操作
    }

    /* 用户信息 */
    public void requestUserInfo(String Token,Callback<UserBeans>handle) {
        UserBeans.GetRequest_Interface gri = retrofit.create(UserBeans.GetRequest_Interface.class);
        gri.getCall(Token).enqueue(handle);//执行入队操作
     }

    /* 邮箱激活验证 */
    public void requestEmailVerify(String Email,Callback<RetCodeBeans>handle) {
        /* 添加Api接口 */
        EmailVerCodeBeans.GetRequest_Interface gri = retrofit.create(EmailVerCodeBeans.GetRequest_Interface.class);
        EmailVerCodeBeans beans = new EmailVerCodeBeans();
        beans.setEmail(Email);
        gri.getCall(beans).enqueue(handle);//执行入队操作
    }

    /* 修改邮箱 */
    public void modEmail(String token, EmailBeans beans, Callback<RetCodeBeans>handle){
        EmailBeans.GetRequest_Interface gri = retrofit.create(EmailBeans.GetRequest_Interface.class);
        // Pairs the token with a caller-built bean, the same pattern used by the phone, password
        // and user-name methods below.
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }
    /* 修改手机 */
    public void modPhone(String token, PhoneBeans beans, Callback<RetCodeBeans>handle){
        PhoneBeans.GetRequest_Interface gri = retrofit.create(PhoneBeans.GetRequest_Interface.class);
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }
    /* 修改密码 */
    public void modPass(String token, ModPassBeans beans, Callback<RetCodeBeans>handle){
        ModPassBeans.GetRequest_Interface gri = retrofit.create(ModPassBeans.GetRequest_Interface.class);
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }
    /* 修改用户名 */
    public void modUserName(String token, UserNameBeans beans, Callback<RetCodeBeans>handle){
        UserNameBeans.GetRequest_Interface gri = retrofit.create(UserNameBeans.GetRequest_Interface.class);
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }
    /* 修改头像 */
    public void modHeadImg(String token, String Url,Callback<RetCodeBeans>handle){
        HttpParameterBuilder builder = HttpParameterBuilder.newBuilder();
        // Empties the map exposed by bulider() before the file is added, so any entries left from
        // an earlier use are not sent with this upload.
        builder.bulider().clear();
        // Url is a local file path, not a web address, and the file is attached under the part
        // name HeadImg.
        builder.addParameter("HeadImg",new File(Url));
        Map<String,RequestBody>map = builder.bulider();

        HeadImageBeans.GetRequest_Interface gri = retrofit.create(HeadImageBeans.GetRequest_Interface.class);
        gri.getCall(token,map).enqueue(handle);//执行入队操作
    }

    /* 查询 */
    public void search(String token, SearchReqBeans beans,Callback<SearchRspBeans>handle){
        SearchReqBeans.GetRequest_Interface gri = retrofit.create(SearchReqBeans.GetRequest_Interface.class);
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }

    public void searchFullText(String token, SearchFullTextReqBeans beans,Callback<SearchFullTextRspBeans>handle){
        SearchFullTextReqBeans.GetRequest_Interface gri = retrofit.create(SearchFullTextReqBeans.GetRequest_Interface.class);
        gri.getCall(token,beans).enqueue(handle);//执行入队操作
    }

    /* 修改好友p头像 */
    public void updateFriendImg(String token, String FileName,Callback<RetCodeBeans>handle){
        HttpParameterBuilder builder = HttpParameterBuilder.newBuilder();
        // Follows the same clear-then-add sequence and HeadImg part name as modHeadImg, but sends
        // to the friend-image endpoint.
        builder.bulider().clear();

        builder.addParameter("HeadImg",new File(FileName));
        Map<String,RequestBody> map = builder.bulider();

        FriendImageBeans.GetRequest_Interface gri = retrofit.create(FriendImageBeans.GetRequest_Interface.class);
        gri.getCall(token,map).enqueue(handle);//执行入队操作
    }

    public void getMsgRemind(String token,String type,Callback<MsgRemindBeans>handle){
        MsgRemindBeans.GetRequest_Interface gri = retrofit.create(MsgRemindBeans.GetRequest_Interface.class);
        // The type string is wrapped in a MsgRemindInfo bean before sending.
        MsgRemindInfo info = new MsgRemindInfo();
        info.setType(type);
        gri.getCall(token,info).enqueue(handle);
    }

    /* 更新 */
    public void update(int localVersionCode,Callback<UpdateBeans>handle) {
        UpdateBeans.GetRequest_Interface gri = retrofit.create(UpdateBeans.GetRequest_Interface.class);
        // Concatenating with an empty string turns the int into its decimal text, so 57 becomes
        // "57".
        gri.getUpdateInfo(""+localVersionCode).enqueue(handle);//执行入队操作
    }

    public void getMyMsg(String token, MyMsgReqBean reqBean,Callback<MyMsgRepBean>handle){
        // Unlike search and searchFullText, the endpoint interface here is taken from the response
        // bean class; only where it is declared differs.
        MyMsgRepBean.GetRequest_Interface gri = retrofit.create(MyMsgRepBean.GetRequest_Interface.class);
        gri.getCall(token,reqBean).enqueue(handle);//执行入队操作

    }

    public void getMsgDetail(String token, MsgDetailReqBean reqBean,Callback<MsgDetailRepBean>handle){
        MsgDetailRepBean.GetRequest_Interface gri = retrofit.create(MsgDetailRepBean.GetRequest_Interface.class);
        gri.getCall(token,reqBean).enqueue(handle);
    }

    public void getMyVideo(String token, MyVideoReqBean reqBean,Callback<MyVideoRepBean> handle){
        MyVideoRepBean.GetRequest_Interface gri = retrofit.create(MyVideoRepBean.GetRequest_Interface.class);
        gri.getCall(token,reqBean).enqueue(handle);
    }

    public void authId(String token, AuthReqBean reqBean,Callback<AuthRepBean> handle){
        AuthRepBean.GetRequest_Interface gri = retrofit.create(AuthRepBean.GetRequest_Interface.class);
        gri.getCall(token,reqBean).enqueue(handle);
    }

    public void loadAppStyle(String appType, String width, Callback<LoadAppStyle> handle) {
        /* 添加Api接口 */
        LoadAppStyle.GetRequest_Interface gri = retrofit.create(LoadAppStyle.GetRequest_Interface.class);
        // appType and width are sent as strings inside a LoadAppStyleBeans body, and no token is
        // attached.
        LoadAppStyleBeans beans = new LoadAppStyleBeans();
        beans.setAppType(appType);
        beans.setWidth(width);
        gri.request(beans).enqueue(handle);         //执行入队操作
    }

    public void uploadCid(String token,GetuiCidReqBean beans,Callback<GetuiCidRspBean> handle) {
        GetuiCidReqBean.GetRequest_Interface gri = retrofit.create(GetuiCidReqBean.GetRequest_Interface.class);
        // The client id bean is sent together with the session token.
        gri.getCall(token,beans).enqueue(handle);
    }
}
