/*
 * Splash screen that starts the quote data API, shows its progress and then opens the main screen.
 * On first window focus a privacy check runs and then posts GUIDE_HANDLER_WHAT_INIT; from there
 * initAPI initialises EsDataApi and arms a 20-second watchdog. Connection and login progress
 * arrives as EventBus quote and history-quote events, and navigation happens once both sides have
 * reported completion. Failures retry through doInitRepeat until the retry budget or the network
 * runs out, then an exit-only dialog is shown. In parallel, initData probes the home URL, and a
 * granted permission result triggers a download of a new splash style.
 */
package com.example.myzce.ui.guide;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.data.AppStyleData;
import com.example.myzce.data.LoadAppStyle;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.image.FileUtils;
import com.example.myzce.library.image.ImageSelectorUtils;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.widget.ProgressBarView;
import com.example.myzce.utils.AppLanguageHelper;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.FileStorage;
import com.example.myzce.utils.HookUtils;
import com.example.myzce.utils.NetworkUtils;
import com.example.myzce.utils.PreferenceUtil;
import com.example.myzce.utils.StatusBarsUtils;
import com.geek.thread.GeekThreadManager;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.geek.thread.task.GeekThread;
import com.luck.picture.lib.permissions.PermissionChecker;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideActivity extends BaseActivity {

    private final String TAG = "guideActivity";

    private GuideHandler guideHandler;
    /**
     * Static, so these completion flags outlive this activity instance for the life of the
     * process; the watchdog and the completion handlers both read them.
     */
    private static boolean mIsQuoteInitCompleted = false;
    private static boolean mIsHQuoteInitCompleted = false;
    private AlertDialog errorDialog;
    private AlertDialog mPermissionDialog;
    /**
     * Counts every progress event handled by processUpdate and is used directly as the progress
     * bar position.
     */
    private int mLoginNum = 0;
    private boolean hasShowPrivacy = false;
    /**
     * Number of retries already spent; doInitRepeat allows retries while it is 0, 1 or 2, so three
     * in all.
     */
    private int initRepeatTimes = 0;
    /**
     * Starts true; the background reachability probe in initData is the only code here that clears
     * it, and navigationActivity refuses to leave while it is false.
     */
    private boolean canConnect = true;

    private AppStyleData appStyle;
    private TextView mLoginState;
    private ProgressBarView mLoginProgressBar;
    private AsyncTask loadDllTask;
    private PopupWindow pop;
    /**
     * Set at the start of initAPI so a second GUIDE_HANDLER_WHAT_INIT message cannot start
     * initialisation twice through initDelayOption.
     */
    private boolean isInit = false;

    private static final int GUIDE_HANDLER_WHAT = 0;
    //初始化行情
    private static final int GUIDE_HANDLER_WHAT_INIT = 1;
    private static final int GUIDE_HANDLER_CONNECT = 2;

    private static final int GUIDE_OPEN_IMG_DOWNLOAD = 3;
    //进度条加载时间
    private static final long GUIDE_MSG_DELAY_TIME = 20 * 1000;
    private static final long GUIDE_INIT_DELAY_TIME = 1000;

    /**
     * 初始化行情API
     */
    private void initAPI() {
        // Set first so any later init message is ignored, even though retries call back into this
        // method directly.
        isInit = true;
        String appNo = getAppMetaStr(this, "packageNoStr");
        // The return value picks one of three paths below: negative retries, positive with no load
        // task goes straight on, and anything else waits for EventBus events after starting the
        // native library load.
        int result = EsDataApi.init(getApplication(), appNo);
        guideHandler.removeMessages(GUIDE_HANDLER_WHAT);
        // Watchdog: if both completion flags are not set within 20 seconds, the handler falls into
        // doInitRepeat. Any earlier watchdog is removed first so retries never stack several
        // timers.
        guideHandler.sendEmptyMessageDelayed(GUIDE_HANDLER_WHAT, GUIDE_MSG_DELAY_TIME);
        if (result < 0) {
            guideHandler.removeMessages(GUIDE_HANDLER_WHAT);
            doInitRepeat();
        } else if (result > 0 && loadDllTask == null) {
            guideHandler.removeMessages(GUIDE_HANDLER_WHAT);
            mLoginProgressBar.setPosition(5);
            mLoginState.setText("行情初始化完成");
            navigationActivity();
        } else {
            // Registration is checked first because retries reach this branch again and a second
            // register call on the same subscriber is not allowed by EventBus.
            if (!EventBus.getDefault().isRegistered(GuideActivity.this)) {
                EventBus.getDefault().register(GuideActivity.this);
            }
            loadLibrary();
        }
    }

    /**
     * Static with a weak reference so pending delayed messages, such as the 20-second watchdog, do
     * not keep a finished activity alive; messages for a collected activity are dropped.
     */
    private static class GuideHandler extends Handler {
        WeakReference<Activity> reference;

        GuideHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null) {
                return;
            }

            GuideActivity guideActivity = (GuideActivity) reference.get();
            if (guideActivity == null) {
                return;
            }

            switch (msg.what) {
                case GUIDE_HANDLER_WHAT:
                    // Only the watchdog case checks the flags: if both sides finished before the
                    // delay ran out, the timeout is ignored.
                    if (!mIsQuoteInitCompleted || !mIsHQuoteInitCompleted) {
                        guideActivity.doInitRepeat();
                    }
                    break;
                case GUIDE_HANDLER_WHAT_INIT:
                    guideActivity.initDelayOption();
                    break;
                case GUIDE_HANDLER_CONNECT:
                    guideActivity.showConnectFailDialog();
                    break;
                case GUIDE_OPEN_IMG_DOWNLOAD:
                    // This case is what writes the downloaded style into preferences, so the
                    // cached splash image only changes when this message arrives.
                    EsSPHelper.setAppStyle(guideActivity.appStyle);
                    break;
            }
        }
    }

    /**
     * 获取AppMetaData数据
     */
    private String getAppMetaStr(Context context, String metaKey) {
        ApplicationInfo appInfo;
        try {
            // Never returns null: a failed lookup, missing meta-data or a missing key all give an
            // empty string.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            EsLog.d(TAG, "getAppMetaStr", e);
            return "";
        }
        if (appInfo != null && appInfo.metaData != null) {
            String data = appInfo.metaData.getString(metaKey);
            return data != null ? data : "";
        }
        return "";
    }

    /**
     * 重试连接行情
     */
    private void doInitRepeat() {
        // 连接失败重试
        if (initRepeatTimes <= 2 && NetworkUtils.isNetworkConnected(this)) {
            initRepeatTimes++;
            initAPI();
            // Runs after initAPI, so the retry number shown overwrites whatever status text
            // initAPI itself set.
            if (initRepeatTimes > 0) {
                mLoginState.setText("尝试第" + initRepeatTimes + "次重连");
            }
        } else {
            showErrorDialog();
        }
    }

    /**
     * 连接失败后的处理方式
     */
    private void showConnectFailDialog() {
        showConnectFailDialog(this);
    }

    /**
     * Runs EsDataApi.startUp off the main thread and reports back on it. A result of 0 does
     * nothing here; further progress comes from the EventBus subscribers.
     */
    static class LoadDllTask extends AsyncTask<Void, Void, Integer> {

        private WeakReference<GuideActivity> weakReference;

        LoadDllTask(GuideActivity guideActivity) {
            weakReference = new WeakReference<>(guideActivity);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            GuideActivity guideActivity = weakReference.get();
            if (guideActivity == null) {
                // The activity has been collected, so startUp is skipped; onPostExecute then finds
                // no activity and returns too.
                return -1;
            }
            EsDataApi.startUp();
            return 0;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            GuideActivity activity = weakReference.get();
            if(activity == null){
                return;
            }
            Log.i("EstarQuote", code + "");
            if (code < 0 ) {
                activity.doInitRepeat();
            } else if(code > 0) {
                activity.navigationActivity();
            }
        }
    }

    private void loadLibrary() {
        // A retry may start a new load while an earlier one is still running, so the old task is
        // cancelled before it is replaced.
        if (loadDllTask != null) {
            loadDllTask.cancel(true);
        }

        loadDllTask = new LoadDllTask(this).execute();
    }

    /**
     * 登录失败，提示并退出
     */
    private void showErrorDialog() {
        // The address details are added to the message only when the API returns them, so the
        // dialog can show zero, one or two address lines.
        AddrInfo quoteAddr = EsDataApi.getQuoteAddrInfo();
        AddrInfo hQuoteAddr = EsDataApi.getHisQuoteAddrInfo();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        String tip = "行情初始化失败,请重启\n";
        if (quoteAddr != null) {
            tip += "实时行情:" + quoteAddr.getIp() + ":" + quoteAddr.getPort() + "\n";
        }
        if (hQuoteAddr != null) {
            tip += "历史行情:" + hQuoteAddr.getIp() + ":" + hQuoteAddr.getPort() + "\n";
        }
        builder.setMessage(tip);
        // Not cancelable and with back key ignored, the only way out of this dialog is the button,
        // which exits the application.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
        });
        // Replaces any dialog already showing so repeated failures do not stack dialogs.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = builder.create();
        errorDialog.show();
        Window dialogWindow = errorDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 95 percent of the display width, for example 1026 pixels on a
        // 1080-pixel display; attributes are changed after show because the window is set up by
        // then.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    public void showConnectFailDialog(final Context context) {
        View view = View.inflate(context, R.layout.connect_fail_dailog, null);
        RelativeLayout cancel = view.findViewById(R.id.cancel);
        // Full-width popup that neither takes focus nor closes on outside touches, so the screen
        // stays blocked until its cancel control is pressed.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // Showing a window on a finishing activity can fail, so the popup is only shown while the
        // activity is alive.
        if (!activity.isFinishing())
            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process rather than just this activity.
                System.exit(0);
            }
        });
    }

    /**
     * 登录行情数据API时更新进度条和显示状态
     *
     * @param action 事件类型
     */
    private void processUpdate(int action) {
        // Incremented before the switch, so the case 1 check sees the updated count: the very
        // first event handled gives 1 and shows the history text, any later one shows the quote
        // text.
        mLoginNum++;
        mLoginProgressBar.setPosition(mLoginNum);
        switch (action) {
            case 33:
                mLoginState.setText("行情已登录");
                break;
            case 1:
                if (mLoginNum < 2) {
                    mLoginState.setText("历史行情已连接");
                } else {
                    mLoginState.setText("行情已连接");
                }
                break;
            case 34:
                mLoginState.setText("行情初始化完成");
                break;
            case 65:
                mLoginState.setText("历史行情已登录");
                break;
            case 66:
                mLoginState.setText("历史行情初始化完成");
                break;
        }
    }

    @Override
    public void initView() {
        Log.i("application_time", "GuideActivity_on_create_start" + System.currentTimeMillis());
        // 设置沉浸状态栏
        StatusBarsUtils.setTranslucent(this, 0);
        // 横竖屏幕设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 界面控件加载
        mLoginState = (TextView) findViewById(R.id.login_info);
        mLoginProgressBar = (ProgressBarView) findViewById(R.id.login_progress_bar);
        // Starting at 1 leaves the bar non-empty before any progress event; processUpdate later
        // sets it from mLoginNum.
        mLoginProgressBar.setPosition(1);
        // 本类包含的数据初始化
        guideHandler = new GuideHandler(this);
        AppStyleData appStyle = EsSPHelper.getAppStyle();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = format.format(new Date());
        // Both bounds are compared as zero-padded yyyy-MM-dd strings, whose text order matches
        // date order, so the cached image is shown only when today falls inside the inclusive
        // range.
        if (appStyle != null && appStyle.getStartTime().compareTo(currentDate) <= 0 &&
                appStyle.getEndTime().compareTo(currentDate) >= 0) {
            Log.i("GuideActivity", "加载下载图片");
            String path = FileUtils.getFilesPath(this) + "/" + "OpenImg" + "/" + "OpenImg.webp";
            FileStorage.setImageBitmap(path, (RelativeLayout) findViewById(R.id.root_layout));
        }
        Log.i("application_time", "GuideActivity_on_create_end" + System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes the activity whenever HookUtils.isHook reports true, which also stops the
        // startup flow before navigation.
        if (HookUtils.isHook(this)){
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        // Focus can be gained many times; the flag makes the privacy step run only on the first
        // gain.
        if (!hasShowPrivacy) {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        hasShowPrivacy = true;
        boolean showPrivacyDialog = PreferenceUtil.getBoolean("show_privacy_dialog", true);
        // Default true means a fresh install shows the dialog; agreeing stores false, so later
        // launches go straight to the one-second delayed init.
        if (showPrivacyDialog) {
            new ImageSelectorUtils().showPrivacyDialog(this, this, new PrivacyListener() {
                @Override
                public void disagreement() {
                    finish();
                }

                @Override
                public void agreement() {
                    PreferenceUtil.putBoolean("show_privacy_dialog", false);
                    guideHandler.sendEmptyMessage(GUIDE_HANDLER_WHAT_INIT);
                }
            });
        } else {
            guideHandler.sendEmptyMessageDelayed(GUIDE_HANDLER_WHAT_INIT, GUIDE_INIT_DELAY_TIME);
        }
    }

    /**
     * 初始化API
     */
    public void initDelayOption() {
        if (isInit) {
            return;
        }

        Log.i(TAG, "premission check success");
        // A launcher start that lands on top of an existing task only finishes here, leaving the
        // task as it was without starting the API again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        initAPI();
    }

    private final static int PERMISSION_REQUEST_CODE = 1;

    /**
     * 申请权限，并检测网络地址是否可以连接成功
     */
    @Override
    public void initData() {
        // The result arrives in onRequestPermissionsResult, which is where the style download
        // starts; the API start does not wait for it.
        PermissionChecker.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE}, PERMISSION_REQUEST_CODE);

        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                // Skips the probe when offline or already marked unreachable; canConnect then
                // stays as it is.
                if (!NetworkUtils.isNetworkConnected(GuideActivity.this) || !canConnect) {
                    return;
                }

                int count = 0;
                boolean connected;
                // Up to three attempts: for example, a failure, failure, success leaves count at 3
                // and connected true, so no dialog is posted.
                do {
                    connected = NetworkUtils.isUrlConnect(AppConstant.HomeUrl);
                    count++;
                } while (!connected && count < 3);
                // Written from the worker thread and read by navigationActivity on the main
                // thread, so a late false can still block navigation.
                canConnect = connected;
                if (!canConnect) {
                    // Posted to the main-thread handler because the popup must be created on the
                    // UI thread.
                    guideHandler.sendEmptyMessage(GUIDE_HANDLER_CONNECT);
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Any denied permission skips the style fetch, and so does an empty result array,
                // as when the request is interrupted.
                if (grantResults.length == 0) {
                    return;
                }
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                //检查appstyle的版本，如果需要更新，下载图片
                Callback<LoadAppStyle> callback = new Callback<LoadAppStyle>() {
                    @Override
                    public void onResponse(Call<LoadAppStyle> call, Response<LoadAppStyle> response) {
                        // A null body, a nonzero code, an unchanged version or a missing date or
                        // image field all stop here without downloading, leaving the stored style
                        // untouched.
                        if (response.body() == null) {
                            return;
                        }
                        LoadAppStyle loadAppStyle = response.body();
                        if (loadAppStyle.getCode() != 0) {
                            Log.i("GuideActivity", "请求AppStyle失败，错误原因：" +
                                    loadAppStyle.getErrorMsg());
                            return;
                        }
                        appStyle = loadAppStyle.getData();
                        Log.i("GuideActivity", "请求AppStyle成功，接口返回值：" +
                                JSON.toJSONString(appStyle));
                        AppStyleData originData = EsSPHelper.getAppStyle();
                        if (originData != null && originData.getVersion() != null
                                && appStyle.getVersion().compareTo(originData.getVersion()) == 0) {
                            Log.i("GuideActivity", "AppStyle接口返回值相同，程序返回");
                            return;
                        }
                        if (TextUtils.isEmpty(appStyle.getEndTime()) || TextUtils.isEmpty(appStyle.getStartTime())
                                || TextUtils.isEmpty(appStyle.getHomeImg())) {
                            return;
                        }
                        FileStorage fileStorage = new FileStorage();
                        // The handler is handed to FileStorage so the download can post back into
                        // GuideHandler, whose style-saving case keeps appStyle.
                        fileStorage.setHandle(guideHandler);
                        fileStorage.imageDownload(GuideActivity.this, appStyle.getHomeImg());
                    }

                    @Override
                    public void onFailure(Call<LoadAppStyle> call, Throwable t) {
                        Log.i("GuideActivity", "网络异常，调用AppStyle接口失败" + t);
                    }
                };
                // The response callback runs after this method returns, so appStyle is assigned
                // later and may still be null when this returns.
                HttpInterface.getInstance().loadAppStyle("A", "", callback);
                break;
            default:
                break;
        }
    }

    /**
     * 登录行情数据API成功时的处理
     *
     * @param action 事件类型
     */
    protected void qInitCompleted(int action) {
        processUpdate(action);
        // The flag is set after the check, so navigation only happens on the second of the two
        // completions. For example, quote completion first finds the history flag false and only
        // sets its own flag; the later history completion then finds the quote flag true and
        // navigates.
        if (mIsHQuoteInitCompleted) {
            initCompleted();
        }
        mIsQuoteInitCompleted = true;
    }

    /**
     * 登录历史行情数据API成功时的处理
     */
    protected void hInitCompleted(int action) {
        processUpdate(action);
        // Same ordering as qInitCompleted. Event 66 comes once per history status bit, so later
        // ones reach initCompleted() too; navigationActivity() ignores them once finishing.
        if (mIsQuoteInitCompleted) {
            initCompleted();
        }
        mIsHQuoteInitCompleted = true;
    }

    /**
     * 初始化完成时的处理
     */
    protected void initCompleted() {
        Log.i("EstarQuote", "行情登录");
        navigationActivity();
    }

    /**
     * 跳转到主界面
     */
    private void navigationActivity() {
        // canConnect starts true and is cleared only by the reachability probe in initData. When
        // it is false this returns and the activity stays. A finishing activity has already
        // started the main screen or given up, so it starts nothing more.
        if (canConnect && !isFinishing()) {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the pending watchdog and then all other messages so no handler case runs against
        // the destroyed activity.
        guideHandler.removeMessages(GUIDE_HANDLER_WHAT);
        //参数为null时，移除全部回调和消息。
        guideHandler.removeCallbacksAndMessages(null);

        // Cancelling stops onPostExecute from calling back into this activity.
        if (loadDllTask != null) {
            loadDllTask.cancel(true);
            loadDllTask = null;
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language chosen in AppLanguageHelper so all resources
        // load in that language.
        super.attachBaseContext(AppLanguageHelper.attachBaseContext(newBase, AppLanguageHelper.mNewLanguageType));
    }

    /**
     * Callback for the privacy dialog: agreement stores the choice and starts init, disagreement
     * closes the screen.
     */
    public interface PrivacyListener {
        void agreement();

        void disagreement();
    }

    /**
     * Delivered on the main thread, so handling can update views and start retries directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Actions 1 and 33 only move the progress bar, 3 and 4 spend a retry, 34 marks the quote
        // side complete; other actions are ignored.
        switch (event.getAction()) {
            case 1:
            case 33:
                processUpdate(event.getAction());
                break;
            case 3:
            case 4:
                doInitRepeat();
                break;
            case 34:
                qInitCompleted(event.getAction());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hisQuoteEvent(HisQuoteEvent event) {
        // Same scheme for the history side: 1 and 65 move the progress, 3 and 4 spend a retry, 66
        // marks completion.
        switch (event.getAction()) {
            case 1:
            case 65:
                processUpdate(event.getAction());
                break;
            case 3:
            case 4:
                doInitRepeat();
                break;
            case 66:
                hInitCompleted(event.getAction());
                break;
        }
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen until navigation or one of the exit
        // dialogs ends it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
