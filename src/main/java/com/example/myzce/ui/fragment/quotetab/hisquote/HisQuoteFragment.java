/*
 * Shows one history quote page: a web view loaded from the URL given by SetUrl, a horizontal row
 * of commodity names and a date label. SetUrl must run before initView, because the web view is
 * built there with the stored URL. The commodity list comes from an HTTP request made on first
 * visibility, with a synthetic total entry put first. When SetInitialQuote delivers an initial
 * date, the date is shown and a date picker is wired to the label. Picking a date or tapping a
 * commodity calls requestData, which sends the commodity, the exchange letter, the date and a
 * period code to the web view.
 */
package com.example.myzce.ui.fragment.quotetab.hisquote;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.data.CommodityBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.datapicker.CustomDatePicker;
import com.example.myzce.library.datapicker.DateFormatUtils;
import com.example.myzce.library.safeweb.NestedWebViewUtils;
import com.example.myzce.ui.fragment.quotetab.realquote.EsCommodityListAdapter;
import com.example.myzce.ui.main.MainActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HisQuoteFragment extends BaseLazyFragment implements NestedWebViewUtils.CallBackHandle {

    private static final String TAG = "HisQuoteFragment";
    @BindView(R.id.es_rv_quote_commodity_select)
    RecyclerView mChooseCommodityView;
    @BindView(R.id.commodity_select)
    View mCommoditySelect;
    @BindView(R.id.date)
    TextView mDateTextView;

    private EsCommodityListAdapter mEsCommodityListAdapter;

    private MainActivity mActivity;

    private NestedWebViewUtils mWebView;
    private CustomDatePicker mDatePicker;

    private String mUrl = null;
    /**
     * Set to Daily, Week or Month by SetUrl. requestData compares it to choose the period code, so
     * any other value sends no request.
     */
    private String mTag = "HisQuoteFragment";

    private AppBarLayout mAppBarLayout = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
        Log.i(TAG,"onAttach: ");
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
        // The web view exists only after initView, hence the null check.
        if (mWebView != null)
            mWebView.Pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.Resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The picker exists only after the first SetInitialQuote call.
        if (mDatePicker != null)
            mDatePicker.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_hisquote;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {
        Log.i(mTag, "SetInitialQuote initView: " + mUrl);
        // Uses mUrl as stored by SetUrl at this moment, and passes this fragment as the
        // CallBackHandle.
        mWebView = new NestedWebViewUtils(view, getContext(), R.id.webView,mUrl, null, this);
        initCommodifyChooseRecyclerView();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // mWebView is dereferenced without a check, so this relies on initView having run before
        // the first visibility change.
        if(isVisible) {
            if (mCommodityRequestFailed)
                initData();
            mWebView.updateIndex();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {

        // The commodity list is requested on the first visibility, and again on a later one
        // after a failed request.
        initData();

    }

    /**
     * Names shown in the commodity row. The adapter is given this list, and once the list is
     * filled it is told to refresh through updateCommodityName.
     */
    LinkedList<String> mCommodityNameList = new LinkedList<>();
    /**
     * Entries in step with the names, which requestData matches by name to find a commodity id.
     */
    LinkedList<CommodityBeans.CommodityData> mCommodityData = new LinkedList<>();
    /**
     * Set when a request fails and cleared at the start of the next one. While it is set,
     * onFragmentVisibleChange retries.
     */
    boolean mCommodityRequestFailed = false;
    public void initData()
    {
        mCommodityRequestFailed = false;
        mCommodityNameList.clear();
        Callback callback = new Callback<CommodityBeans>() {
            @Override
            public void onResponse(Call<CommodityBeans> call, Response<CommodityBeans> response) {
                Log.i(mTag, "SetInitialQuote request(): " + mUrl);

                // A response without a body leaves the name list empty and the row unrefreshed.
                if (response.body() != null)
                {
                    int size = response.body().getData().size();
                    for (int i = 0 ; i < size; i ++)
                    {
                        mCommodityNameList.add(response.body().getData().get(i).getCommodityName());
                        mCommodityData.add(response.body().getData().get(i));
                    }
                    // The total entry goes in front of both lists after the loop, so it is the
                    // first chip. For example, three commodities from the server give four chips,
                    // with the total first.
                    mCommodityNameList.addFirst("总量");

                    CommodityBeans.CommodityData commodityData = new CommodityBeans().new CommodityData();
                    commodityData.setCommodityId("ZCE|T|TOTAL");
                    commodityData.setCommodityName("总量");
                    mCommodityData.addFirst(commodityData);
                    mEsCommodityListAdapter.updateCommodityName();
                }
            }

            @Override
            public void onFailure(Call<CommodityBeans> call, Throwable t) {
                System.out.println("请求失败");
                mCommodityRequestFailed = true;
                System.out.println(t.getMessage());
            }
        };

        HttpInterface.getInstance().requestCommdoity(callback);

        Log.i(TAG, "initData= ");
    }


    boolean IsInit = false;
    @Override
    public void SetInitialQuote(String message)
    {
        JSONObject jsonObject = JSON.parseObject(message);
        String date = new String();
        date = jsonObject.getString("initialDate");
        Log.i("initialDate", date);
        mDateTextView.setText(date);

        // Only the first call builds the picker and its listener. Later calls only update the
        // shown date.
        if (!IsInit)
        {
            initDatePicker();
            IsInit = true;
            mDateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at whatever date the label currently shows.
                    mDatePicker.show(mDateTextView.getText().toString());
                }
            });
        }
    }

    private void initCommodifyChooseRecyclerView()
    {
        mEsCommodityListAdapter = new EsCommodityListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Names scroll sideways in one row. A tapped item's view is passed to requestData, which
        // reads the item's name text.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mChooseCommodityView.setLayoutManager(layoutManager);
        mChooseCommodityView.setHasFixedSize(true);
        mChooseCommodityView.setAdapter(mEsCommodityListAdapter);
        mEsCommodityListAdapter.setCommodityNameList(mCommodityNameList);
        mEsCommodityListAdapter.setOnCommodityItemClickListener(new EsCommodityListAdapter.OnCommodityItemClickListener() {
            @Override
            public void onCommodityItemClick(View view) {
                requestData(view);
            }
        });
    }

    /**
     * Stores the page URL, the period tag and the app bar. The factory calls it at creation and
     * again for each new bar, so it can run either before or after the views exist.
     */
    public void SetUrl(String mUrl, String Tag, AppBarLayout appBarLayout) {
        this.mUrl = mUrl;
        mTag = Tag;
        if (appBarLayout != null)
        {
            mAppBarLayout =appBarLayout;
            // A listener is added to the app bar each time a page is created or gets a new bar. It
            // pushes the commodity row down by the collapse amount. With a 200px range fully collapsed, the
            // offset is -200 and the translation is 200.
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    appBarLayout.getTotalScrollRange();
                    // This view is null until the views are bound, so offsets that arrive earlier
                    // are ignored.
                    if (mCommoditySelect != null)
                        mCommoditySelect.setTranslationY(Math.abs(verticalOffset));
                }

            });
        }

    }

    /**
     * Starts as the total entry's name, so a date pick made before any tap requests the total.
     */
    String mChooseCommodity = new String("总量");
    /**
     * QuoteFragment calls this when the tab is selected. It does nothing until the web view
     * exists.
     */
    public void Activite()
    {
        if (mWebView != null)
            mWebView.Activite();
    }

    private void initDatePicker()
    {
        String beginTimeStr = "2009-05-01";

        long beginTimestamp = DateFormatUtils.str2Long(beginTimeStr, false);
        // The upper bound is taken once, here, when the picker is built on the first
        // SetInitialQuote call.
        long endTimestamp = System.currentTimeMillis();

        mDatePicker = new CustomDatePicker(mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mDateTextView.setText(DateFormatUtils.long2Str(timestamp, false));
                // A null view keeps the current commodity and resends it with the new date.
                requestData(null);
            }
        }, beginTimestamp, endTimestamp);

        // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * Sends one request for each entry whose name equals mChooseCommodity. When a view is passed,
     * it first updates that choice from the tapped item's name text. The period code follows mTag:
     * Daily gives D, Week gives W and Month gives M.
     */
    void requestData(View v)
    {
        if (v != null)
            mChooseCommodity = ((TextView)v.findViewById(R.id.tv_commodity_name)).getText().toString();
        int size = mCommodityData.size();
        for (int i = 0 ; i < size; i++)
        {
            if (mCommodityData.get(i).getCommodityName().compareTo(mChooseCommodity) == 0)
            {
                // Splits the id at its last bar. For ZCE|T|TOTAL the last bar is at index 5, so
                // the commodity is TOTAL, taken from after it, and the exchange is T, the single
                // character before it.
                int index = mCommodityData.get(i).getCommodityId().lastIndexOf("|");
                String strCommodity = mCommodityData.get(i).getCommodityId().substring(index + 1);
                String strExchange = mCommodityData.get(i).getCommodityId().substring(index - 1, index);
                if (mTag.equals("Daily")) {
                    mWebView.callAppQuote(strCommodity,strExchange,
                            mDateTextView.getText().toString(),"D");
                }
                else if (mTag.equals("Week")) {
                    mWebView.callAppQuote(strCommodity, strExchange,
                            mDateTextView.getText().toString(),"W");
                }
                else if (mTag.equals("Month"))
                {
                    mWebView.callAppQuote(strCommodity, strExchange,
                            mDateTextView.getText().toString(),"M");
                }
            }
        }
    }

    /**
     * Scroll callback of the handle, which reports 0 whatever values it receives.
     */
    public int onScroll(int value1, int value2) {
        return 0;
    }
}
