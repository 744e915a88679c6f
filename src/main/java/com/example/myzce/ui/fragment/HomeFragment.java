/*
 * Hosts the home web page in a pull-to-refresh layout and feeds it live quote rows. initView
 * creates or reuses the WebView, wires its refresh, load and scroll callbacks, and fills
 * mContracts from two plates. Each time the fragment becomes visible it subscribes those
 * contracts, rebuilds one ContactAllData row per contract in h5Data and sends the list to the page
 * as JSON. While registered on EventBus, quote events rebuild single rows and resend the list;
 * hiding, pausing or destroying unregisters. Local storage writes are held back on a handler until
 * the page has finished loading.
 */
package com.example.myzce.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.Plate;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.data.ContactAllData;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteListData;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.widget.MyShakeHeader;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.DesEcbUtils;
import com.example.myzce.utils.EsSPHelper;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeFragment extends BaseLazyFragment {

    /**
     * Created in initView and kept across view recreation; onFragmentVisibleChange dereferences it
     * when becoming visible, so initView must have run first.
     */
    public WebViewUtils webViewInitUtils = null;
    private MainActivity mActivity;

    private Typeface tf = null;
    private TextView mTxtSweepCode = null;
    private TextView mTxtFind = null;

    private int REQUEST_CODE_SCAN = 111;
    public String url = "";
    private SmartRefreshLayout refreshLayout;

    private boolean isCallRedraw = false;

    private ArrayList<Contract> mContracts = new ArrayList<>();
    private ArrayList<ContactAllData> h5Data = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewInitUtils != null) {
            webViewInitUtils.Pause();
        }
        // No quote events are delivered while paused; onResume registers again only if the
        // fragment is not hidden.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewInitUtils != null) {
            webViewInitUtils.Resume();
        }
        // EventBus throws if a subscriber registers twice, so every register in this class is
        // guarded by isRegistered.
        if (!EventBus.getDefault().isRegistered(this) && !this.isHidden()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Flags the fragment as user-visible before the base class's onCreate runs.
        setUserVisibleHint(true);
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this) && !this.isHidden()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed saves so the handler does not call back into a destroyed fragment.
        if (storeHandler != null) {
            storeHandler.removeMessages(SAVE_LOCAL_STORAGE);
            storeHandler.removeCallbacksAndMessages(null);
        }
        if (webViewInitUtils != null) {
            webViewInitUtils.Destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible && (webViewInitUtils.getmWebView() != null)) {
            webViewInitUtils.updateIndex();
        }

        if (isVisible) {
            if (!EventBus.getDefault().isRegistered(this) && !this.isHidden()) {
                EventBus.getDefault().register(this);
            }
            // The end index is size minus one, so an empty mContracts passes the range 0 to -1.
            int length = mContracts.size() - 1;
            EsQuoteUtil.subShowContract(0, length, mContracts);
            // Rows are rebuilt in ascending order from 0, keeping h5Data index i aligned with
            // mContracts index i, which quoteEvent relies on.
            for (int i = 0; i < mContracts.size(); i++) {
                setH5Data(i, mContracts.get(i));
            }
            if (webViewInitUtils != null) {
                webViewInitUtils.callUploadQuote(JSON.toJSONString(h5Data));
            }

        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Unsubscribes all quotes, not only the contracts this fragment subscribed.
            EsDataApi.unSubAllQuote();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first visibility takes the same path as later ones, so quotes are subscribed and
        // sent on first show too.
        onFragmentVisibleChange(true);
    }


    @Override
    public void initView(View view) {
        initToolBar(view);

        // Only a newly created helper loads the home URL; a reused one keeps its loaded page.
        if (webViewInitUtils == null || webViewInitUtils.getmWebView() == null) {
            webViewInitUtils = new WebViewUtils(getContext());
            webViewInitUtils.getmWebView().loadUrl(AppConstant.HomeUrl);
        }
        storeHandler = new LocalStorageHandler(this);


        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        //视图刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the flag makes saveLocalStorage defer writes until the reloaded page
                // fires onPageFinished.
                pageLoadFinished = false;
                webViewInitUtils.getmWebView().loadUrl(AppConstant.HomeUrl);
            }
        });
        // The reused WebView can still be attached to the previous view's parent; Android refuses
        // to add a child that already has a parent, so it is detached before setRefreshContent.
        if (webViewInitUtils != null
                && webViewInitUtils.getmWebView() != null
                && (webViewInitUtils.getmWebView().getParent() != null)) {
            ((ViewGroup) webViewInitUtils.getmWebView().getParent()).removeAllViews();
        }

        //设置刷新 Header
        refreshLayout.setRefreshHeader(new MyShakeHeader(getContext()));
        refreshLayout.setRefreshContent(webViewInitUtils.getmWebView());

        //设置页面加载完成监听
        webViewInitUtils.setCallBackPageFinished(new WebViewUtils.CallBackPageFinished() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page ready for local storage writes and stops the refresh animation
                // started by a pull or by autoRefresh.
                pageLoadFinished = true;
                refreshLayout.finishRefresh();
            }
        });

        webViewInitUtils.setWebViewClient(getContext());

        //设置web参数
        webViewInitUtils.setWebViewParams(getContext(), view, this.url);

        webViewInitUtils.getmWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // isCallRedraw is never reset in this class, so callRedraw runs once on the first
                // scroll of this fragment instance.
                if (!isCallRedraw) {
                    isCallRedraw = true;
                    webViewInitUtils.callRedraw();
                }
            }
        });

        // 页面未加载完成时，开始刷新
        if (webViewInitUtils.getmWebView().getProgress() < 100) {
            // Progress below 100 means the page is still loading, so the refresh header is shown
            // until onPageFinished calls finishRefresh.
            refreshLayout.autoRefresh();
        }

        Plate plate = new Plate();
        plate.setParentPlateNo("CHN");
        plate.setPlateNo("ZCE");
        // Each getAllContract read follows a setPlate call, and the two reads are kept in this
        // order.
        EsQuoteListData.getInstance().setPlate(plate);

        ArrayList<Contract> allContract = EsQuoteListData.getInstance().getAllContract();
        mContracts.clear();
        // Up to three contracts come from the first plate, followed by all contracts of the
        // second. If the first read holds only 2 contracts, none of them is kept and mContracts
        // holds only the second plate's list.
        if (allContract.size() >= 3) {
            mContracts.add(allContract.get(0));
            mContracts.add(allContract.get(1));
            mContracts.add(allContract.get(2));
        }

        Plate plate1 = new Plate();
        plate1.setParentPlateNo("ESCI3");
        plate1.setPlateNo("ESCI4");
        EsQuoteListData.getInstance().setPlate(plate1);

        mContracts.addAll(EsQuoteListData.getInstance().getAllContract());
    }

    private void initToolBar(View mView) {
        // The icon font lets the action bar strings render as icon glyphs; mActivity must already
        // be attached.
        tf = Typeface.createFromAsset(mActivity.getAssets(), "iconfont.ttf");

        mTxtSweepCode = (TextView) mView.findViewById(R.id.action_bar_sweepcode);
        mTxtFind = (TextView) mView.findViewById(R.id.action_bar_find);

        mTxtSweepCode.setTypeface(tf);
        mTxtFind.setTypeface(tf);


        mTxtSweepCode.setText(getResources().getString(R.string.action_bar_sweepcode));
        mTxtSweepCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        mTxtFind.setText(getResources().getString(R.string.action_bar_find));
        mTxtFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRoutingTable.startSearchActivity(mActivity,"0");
            }
        });
    }

    private void startScan() {
        // Asks for camera permission with request code 2.
        PermissionChecker.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initListener() {

    }


    public boolean goback() {
        // Delegates back navigation to the helper and returns its result to the caller.
        return webViewInitUtils.goback();
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        webViewInitUtils.updateIndex();

    }

    /**
     * 针对大局存本地储存值，存入值到 local storage 中
     */
    private static final long SAVE_LOCAL_STORAGE_DELAY = 500;
    /**
     * Message code checked in LocalStorageHandler to tell a deferred save apart from other
     * messages.
     */
    private static final int SAVE_LOCAL_STORAGE = 0x00;
    private LocalStorageHandler storeHandler;
    /**
     * Static, so its value is shared by every HomeFragment instance and outlives a single
     * instance.
     */
    private static boolean pageLoadFinished;

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep the
     * fragment alive.
     */
    private static class LocalStorageHandler extends Handler {

        WeakReference<Fragment> reference;

        LocalStorageHandler(Fragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null) {
                return;
            }
            // The constructor accepts any Fragment, but the cast requires a HomeFragment; a
            // collected fragment makes the message a no-op.
            HomeFragment fragment = (HomeFragment) reference.get();
            if (fragment != null) {
                if (msg.what == SAVE_LOCAL_STORAGE) {
                    fragment.saveLocalStorage((String) msg.obj);
                }
            }
        }
    }

    /**
     * A null value is ignored. Before the page finishes loading, the value is re-posted after 500
     * ms, and the handler calls this method again, so the write retries every 500 ms until
     * pageLoadFinished is true or onDestroy clears the queue.
     */
    public void saveLocalStorage(final String saveValue) {
        if (saveValue == null) {
            return;
        }
        if (pageLoadFinished) {
            webViewInitUtils.saveLocalStorage(saveValue);
        } else if (storeHandler != null) {
            Message message = Message.obtain();
            message.what = SAVE_LOCAL_STORAGE;
            message.obj = saveValue;
            storeHandler.sendMessageDelayed(message, SAVE_LOCAL_STORAGE_DELAY);
        }
    }

    /**
     * Reuses the row at index i or creates one; a new row is appended, so callers must pass
     * indexes no greater than h5Data.size(), as the ascending loops do.
     */
    private void setH5Data(int i, Contract contract) {
        QuoteBetData quoteBetData = new QuoteBetData(contract);
        ContactAllData contactAllData;

        if (h5Data.size() <= i) {
            contactAllData = new ContactAllData();
        } else {
            contactAllData = h5Data.get(i);
        }

        contactAllData.setContractId(contract.getContractNo());
        contactAllData.setCHSName(contract.getContractName());

        double preSettlePrice = quoteBetData.getPreSettlePrice();
        double lastPrice = quoteBetData.getLastPrice();

        // The change is computed with the price calculation method stored in preferences.
        double upDown = quoteBetData.getDiffPrice(EsSPHelper.getPriceCalculateMethod(getContext()));
        String lastPriceStr, preSettlePriceStr, upDownStr, amountOfIncreaseStr;

        String totalQtyStr, positionStr;

        // Without permission for the contract, price and volume fields show "--" instead of
        // values.
        if (!EsDataApi.hasContractPermission(contract)) {
            lastPriceStr = "--";
            preSettlePriceStr = "--";
            totalQtyStr = "--";
            positionStr = "--";
        } else {
            lastPriceStr = quoteBetData.getLastPriceString();
            preSettlePriceStr = quoteBetData.getPreSettlePriceString();
            totalQtyStr = quoteBetData.getTotalQty() + "";
            positionStr = quoteBetData.getPosition() + "";
        }

        contactAllData.setLastPrice(lastPriceStr);
        contactAllData.setPreSettlePrice(preSettlePriceStr);


        // && binds tighter than ||, so this is true for a non-arbitrage contract whose previous
        // settle or last price is 0. Example: settle 0, last 3500, with permission gives "0.00"
        // for both change fields. Arbitrage contracts always take the else branch.
        if (preSettlePrice == 0 && !contract.isArbitrageContract()
                || lastPrice == 0 && !contract.isArbitrageContract()) {
            if (!EsDataApi.hasContractPermission(contract)) {
                upDownStr = "--";
                amountOfIncreaseStr = "--";
            } else {
                upDownStr = "0.00";
                amountOfIncreaseStr = "0.00";
            }
        } else {
            if (contract.isArbitrageContract()) {
                upDownStr = EsDataApi.formatPrice(contract.getCommodity(), upDown, false);
                amountOfIncreaseStr = quoteBetData.getPriceChangePercentageString(EsSPHelper.getPriceCalculateMethod(getContext()));
            } else {
                upDownStr = EsDataApi.formatPrice(contract.getCommodity(), upDown, false);
                amountOfIncreaseStr = quoteBetData.getPriceChangePercentageString(EsSPHelper.getPriceCalculateMethod(getContext()));
            }
            // The page expects a bare number, so "1.25%" becomes "1.25".
            amountOfIncreaseStr = amountOfIncreaseStr.replace("%","");
        }

        contactAllData.setUpDown(upDownStr);
        contactAllData.setAmountOfIncrease(amountOfIncreaseStr);

        contactAllData.setTotalQty(totalQtyStr);

        contactAllData.setPositionQty(positionStr);

        // Trade date as epoch milliseconds.
        contactAllData.setDataTimestamp(BigInteger.valueOf(quoteBetData.getTradeDate().getTime()));

        if (h5Data.size() <= i) {
            h5Data.add(contactAllData);
        } else {
            h5Data.set(i, contactAllData);
        }

    }

    /**
     * Unlike saveLocalStorage, writes at once without waiting for the page to finish loading.
     */
    public void saveData(String json) {
        if (webViewInitUtils != null) {
            webViewInitUtils.saveLocalStorage(json);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewInitUtils != null) {
            // Every activity result is passed to the web helper before the scan check below.
            webViewInitUtils.UploadMessage(requestCode, resultCode, data);
        }
        // 扫码结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String s = data.getStringExtra("codedContent");
                if (s.contains(AppConstant.BaseUrl)) {
                    AppRoutingTable.startEsWebActivity(mActivity, s, 101);
                } else if (s.startsWith(AppConstant.ELearningBase)) {
                    if (AppConfig.getLogin()) {
                        getFinalUrl(s);
                        AppRoutingTable.startEsWebActivity(mActivity, getFinalUrl(s), 101);
                    } else {
                        AppRoutingTable.startLoginActivity(getActivity());
                    }
                } else {
                    ToastUtils.showShort(R.string.qr_code_error);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        // Only events whose action equals 32 are handled.
        if (quoteEvent.getAction() == 32) {
            Contract contract = EsDataApi.getContract(quoteEvent.getContractNo());
            // Contracts not in mContracts give -1 and are ignored; a match rebuilds the row at the
            // same index and resends the whole list.
            int index = mContracts.indexOf(contract);
            if (index >= 0) {
                setH5Data(index, contract);
                if (webViewInitUtils != null) {
                    webViewInitUtils.callUploadQuote(JSON.toJSONString(h5Data));
                }
            }
        }
    }

    private String getFinalUrl(String s) {
        String phoneNumber = EsSPHelper.getLoginInfo().getData().getMobile();
        // The plain text is the stored mobile number, a "|" and the current time in milliseconds.
        String srcData = phoneNumber + "|" + System.currentTimeMillis();

        String encode = null;
        try {
            encode = DesEcbUtils.encode("YOUR_KEY", srcData);
            encode = DesEcbUtils.toURLEncoded(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        String s1 = "type=h5&param=" + encode;
        // Strips the base prefix plus one separator character, leaving only the query items.
        s = s.substring(AppConstant.ELearningBase.length() + 1);
        String[] split = s.split("&");

        // With more than two items, the second one is replaced. Example: items a=1&b=2&c=3 give
        // ELearningBaseDES + "type=h5&param=" + encoded + "&a=1&typee=1&c=3".
        if (split.length > 2) {
            split[1] = "typee=1";
        }

        for (String item : split) {
            stringBuilder.append("&");
            stringBuilder.append(item);
        }

        return AppConstant.ELearningBaseDES + s1 + stringBuilder.toString();
    }

}
