/*
 * Shows an option chain as three vertically linked lists (call quotes, strike prices and put
 * quotes) for the option series held as current in the shared EsOptionListData singleton, and
 * keeps live quote subscriptions limited to the rows on screen. The first lazy visibility builds
 * the views from the first commodity's series; each later restore re-reads the quote text size,
 * reloads the pair list into all three adapters and resets the subscription bookkeeping. Scrolling
 * one list scrolls the other two, and a settled call or put range is diffed against the stored one
 * to subscribe or unsubscribe only the rows that changed. Picking a commodity opens a popup of its
 * series, and picking a series swaps subscriptions, header and lists. EventBus quote events
 * refresh either the header or the one row of the updated contract.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.base.BaseView;
import com.example.myzce.ui.event.EsEventMessage;
import com.example.myzce.ui.fragment.quotetab.realquote.EsCommodityListAdapter;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.kline.utils.EsOptionListData;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class OptionFragment extends BaseLazyFragment implements BaseView, EsObservableHorizontalScrollView.EsScrollViewListener, EsCommodityListAdapter.OnCommodityItemClickListener{

    private static final String TAG = "EsOptionFragment";


    // ui
    @BindView(R.id.es_fragment_option_tv_buy_volume)
    TextView mTvBuyVolume;
    /**
     * Header labels over the call columns; updateHeaderUI resizes every one of them to the chosen
     * quote text size.
     */
    @BindView(R.id.es_fragment_option_tv_buy_position)
    TextView mTvBuyPosition;
    @BindView(R.id.es_fragment_option_tv_buy)
    TextView mTvBuy;

    @BindView(R.id.es_fragment_option_tv_buy_change)
    TextView mTvBuyChange;
    @BindView(R.id.es_fragment_option_tv_buy_change_percent)
    TextView mTvBuyChangePercent;
    @BindView(R.id.es_fragment_option_tv_buy_pre_settle_price)
    TextView mTvBuyPreSettlePrice;
    @BindView(R.id.es_fragment_option_tv_buy_sell_amount)
    TextView mTvBuySellAmount;
    @BindView(R.id.es_fragment_option_tv_buy_sell_price)
    TextView mTvBuySellPrice;

    @BindView(R.id.es_fragment_option_tv_buy_buy_amount)
    TextView mTvBuyBuyAmouont;
    @BindView(R.id.es_fragment_option_tv_buy_buy_price)
    TextView mTvBuyBuyPrice;
    @BindView(R.id.es_fragment_option_tv_buy_delta)
    TextView mTvBuyDelta;
    @BindView(R.id.es_fragment_option_tv_buy_gamma)
    TextView mTvBuyGamma;
    @BindView(R.id.es_fragment_option_tv_buy_implied_volatility)
    TextView mTvBuyImpliedVolatility;
    @BindView(R.id.es_fragment_option_tv_buy_option_newvol)
    TextView mTvBuyOptionNewvol;
    @BindView(R.id.es_fragment_option_tv_buy_last_price)
    TextView mTvBuyLastPrice;

    /**
     * Header labels over the put columns, sized together with the call labels.
     */
    @BindView(R.id.es_fragment_option_tv_put_last_price)
    TextView mTvPutLastPrice;

    @BindView(R.id.es_fragment_option_tv_put_option_newvol)
    TextView mTvPutOptionNewvol;

    @BindView(R.id.es_fragment_option_tv_put_buy_price)
    TextView mTvPutBuyPrice;
    @BindView(R.id.es_fragment_option_tv_put_buy_amount)
    TextView mTvPutBuyAmouont;

    @BindView(R.id.es_fragment_option_tv_put_sell_price)
    TextView mTvPutSellPrice;
    @BindView(R.id.es_fragment_option_tv_put_sell_amouont)
    TextView mTvPutSellAmount;

    @BindView(R.id.es_fragment_option_tv_put_implied_volatility)
    TextView mTvPutImpliedVolatility;
    @BindView(R.id.es_fragment_option_tv_put_delta)
    TextView mTvPutDelta;
    @BindView(R.id.es_fragment_option_tv_put_gamma)
    TextView mTvPutGamma;
    @BindView(R.id.es_fragment_option_tv_put_turnover)
    TextView mTvPutTurnover;

    // data

    private Handler mHandler = new Handler();

    /**
     * Also reassigned by findViewById in initOptionHeaderView to the same id; upDateInfo is given
     * the current series' target contract.
     */
    @BindView(R.id.es_view_option_header) EsOptionHeaderView mOptionHeaderView;

    /**
     * Adapter of the middle strike column; it shares the pair list with the call and put adapters,
     * so one row position means the same contract pair in all three lists.
     */
    private EsStrikePriceAdapter mStrikePriceAdapter;


    /**
     * When true, the next onDealCallScroll or onDealPutScroll subscribes the whole visible window
     * instead of diffing it. onRestoreFragmentStatus and a series switch set them back to true,
     * because the stored ranges no longer describe live subscriptions then.
     */
    private boolean isCallFirstScroll = true;
    private boolean isPutFirstScroll = true;

    /**
     * Row range of the call list whose quotes are currently subscribed, as last recorded by
     * onDealCallScroll; it is the baseline for the next diff.
     */
    private int mCallFirstVisibleItem = 0;
    private int mCallLastVisibleItem = 0;

    /**
     * Same bookkeeping for the put list, kept by onDealPutScroll.
     */
    private int mPutFirstVisibleItem = 0;
    private int mPutLastVisibleItem = 0;

    private Activity mActivity;
    private Context mContext;

    /**
     * Pair list handed to the adapters when the lists were built; onEvent treats null or empty
     * here as a sign that the initial data never loaded and calls InitViewData again.
     */
    private List<OptionContractPair> contractPairList;
    /**
     * Header row height in pixels picked by updateHeaderUI from the quote text size setting.
     */
    private int mHeight;

    private AppBarLayout mAppBarLayout = null;
    private boolean isInForground = false;
    /**
     * Root view passed to initView; the init methods and onEvent look views up from it again.
     */
    private View mRootView = null;

    private EsOptionListAdapter mOptionListAdapter;
    private EsPutOptionListAdapter mPutOptionListAdapter;
    /**
     * Layout managers of the call and put lists, kept as fields because the scroll handlers ask
     * them for the first and last visible positions.
     */
    private CustomLinearLayoutManager mOptionListLayoutMgr;
    private CustomLinearLayoutManager mOptionWeaknessListLayoutMgr;

    /**
     * Commodity selector bar; SetAppBarLayout shifts it down by the app bar's collapse offset.
     */
    private View mCommoditySelect;
    @BindView(R.id.es_rv_quote_commodity_select) RecyclerView mChooseCommodityView;

    private List<Commodity> mAllCommodityArrayList = new ArrayList<>();
    private List<OptionSeries> mOptionSeriesArrayList = new ArrayList<>();

    @BindView(R.id.es_rv_option_list) RecyclerView mRvCall;
    @BindView(R.id.es_fragment_option_rv_option_weakness_list) RecyclerView mRvPut;
    @BindView(R.id.es_fragment_option_rv_exercise_price) RecyclerView mRvStrike;

    /**
     * Horizontal scrollers holding the wide call and put column sets; onScrollChanged keeps them
     * mirrored, so one at its left edge puts the other at its right edge.
     */
    @BindView(R.id.es_fragment_option_hsv_buy) EsObservableHorizontalScrollView hsv_buy;
    @BindView(R.id.es_fragment_option_hsv_sell) EsObservableHorizontalScrollView hsv_sell;

    @BindView(R.id.es_fragment_option_tv_contract_no) TextView tv_contract_no;

    /**
     * Milliseconds before a series switch re-runs onRestoreFragmentStatus; updateOptionUI waits
     * this minus 250, so 250 ms, before its full adapter rebind.
     */
    private final static  int REFRESH_DELAY = 500 ;
    /**
     * Quote text size level read from EsSPHelper; updateHeaderUI maps 0 to 3 onto text size and
     * row height pairs.
     */
    int mQuoteTextSize;

    @BindView(R.id.es_fragment_option_ll_buy_left) LinearLayout mLlBuyLeft;
    @BindView(R.id.es_fragment_option_ll_buy_main) LinearLayout mLlCallMain;
    @BindView(R.id.es_fragment_option_ll_strike_price) LinearLayout mLlStrikePrice;
    @BindView(R.id.es_fragment_option_ll_strike_price_main) LinearLayout mLlStrikeMain;
    @BindView(R.id.es_fragment_option_ll_put_main) LinearLayout mLlPutMain;
    @BindView(R.id.es_fragment_option_ll_sell_right) LinearLayout mLlSellRight;

    @BindView(R.id.es_fragment_option_tv_strike_price) TextView mTvStrikePrice;
    @BindView(R.id.es_fragment_option_tv_sell) TextView mTvSell;
    @BindView(R.id.es_fragment_option_tv_put_pre_settle_price) TextView mTvPutPreSettlePrice;
    @BindView(R.id.es_fragment_option_tv_put_change) TextView mTvPutChange;
    @BindView(R.id.es_fragment_option_tv_put_change_percent) TextView mTvPutChangePercent;
    @BindView(R.id.es_fragment_option_tv_put_option_position) TextView mTvPutPosition;


    @Override
    public int getContentView() {
        return R.layout.fragment_option;
    }


    /**
     * The host must be MainActivity; any other activity makes this cast throw ClassCastException
     * on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (MainActivity) context;
    }


    /**
     * Pending delayed runnables from updateOptionUI and the series popup are dropped first, since
     * they would run with mContext and mActivity already cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mHandler.removeCallbacksAndMessages(null);
        if (mActivity != null) {
            mActivity = null;
            mContext = null;
        }
    }

    /**
     * Leaving the foreground drops the target contract's quote, the EventBus subscription and the
     * option data callback. It then unsubscribes shown pairs over a range running from one row
     * before the call list's tracked first row to one row past the put list's tracked last row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EsOptionListData.getInstance().getCurrentOptionSeries() != null){
            EsDataApi.unSubQuote(EsOptionListData.getInstance().getCurrentOptionSeries().getTargetContract().getContractNo());
        }

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        EsOptionListData.getInstance().unRegisterCallback();
        EsQuoteUtil.unSubShowPair(mCallFirstVisibleItem - 1,
                mPutLastVisibleItem + 1,
                EsOptionListData.getInstance().getAllOptionContract());
    }


    /**
     * The restore and EventBus registration run only when the base class reports the fragment
     * visible, so a resumed page that is off screen stays unsubscribed until
     * onFragmentVisibleChange.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSupportVisible()) {
            onRestoreFragmentStatus();
            if (!EventBus.getDefault().isRegistered(this) && !isHidden()) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Registration follows visibility, so events reach only the page on screen, and a hidden
     * fragment never registers. On becoming visible the data is restored and the call scroller is
     * set to the sell scroller's maximum offset, which is where the mirror in onScrollChanged puts
     * it while the put side sits at 0.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            if (!EventBus.getDefault().isRegistered(this) && !isHidden()) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        if (isVisible) {
            onRestoreFragmentStatus();
            // Content width minus viewport width is the farthest horizontal scroll. Example:
            // content 1500 px in a 1000 px viewport gives 500, and the call side jumps there at
            // once. A result of 0 means nothing to scroll yet, so the same sum is posted to run
            // after the next layout pass.
            int srollX = hsv_sell.getChildAt(0).getWidth() - hsv_sell.getMeasuredWidth();
            if (srollX - 0 == 0) {
                hsv_buy.post(new Runnable() {
                    @Override
                    public void run() {
                        int srollX = hsv_sell.getChildAt(0).getWidth() - hsv_sell.getMeasuredWidth();

                        hsv_buy.scrollTo(srollX, 0);
                    }
                });
            } else {
                // already measured (the pager keeps the page alive off screen): mirror at once
                hsv_buy.scrollTo(srollX, 0);
            }
            return;
        } else {
            // While hidden, quote callbacks stop and the call list's tracked rows, widened by one
            // row on each side, are unsubscribed.
            EsOptionListData.getInstance().unRegisterCallback();
            EsQuoteUtil.unSubShowPair(mCallFirstVisibleItem - 1, mCallLastVisibleItem + 1,
                    EsOptionListData.getInstance().getAllOptionContract());
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        InitViewData();
    }

    /**
     * Shared by resume, visibility and the series popup: it reloads the current series into the
     * lists and resizes the header. The first-scroll flags are reset before updateOptionUI's 50 ms
     * post runs, so that delayed pass subscribes the full visible window rather than diffing
     * against stale ranges.
     */
    private void onRestoreFragmentStatus() {
        mQuoteTextSize = EsSPHelper.getQuoteTextSize(mContext);
        updateOptionUI();
        updateHeaderUI();
        if (!isHidden()) {
            isCallFirstScroll = true;
            isPutFirstScroll = true;
            EsOptionListData.getInstance().registerCallback();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The visible hint is cleared before the base class's onCreate runs.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps only view references. Data and adapters are set up later by InitViewData on first
     * visibility, and onEvent calls this again when no series is current.
     */
    @Override
    public void initView(View view) {
        mRootView = view;
        mCommoditySelect = view.findViewById(R.id.item_commodity_select);
        mChooseCommodityView= view.findViewById(R.id.es_rv_quote_commodity_select);

    }

    /**
     * Picks the series to show, then builds the views. The first commodity's series list is read;
     * a series already current in EsOptionListData is kept, otherwise the first series of that
     * list is used, and its contract pairs are loaded before the views are built. An empty
     * commodity list returns before any view is set up. The lists must exist before
     * onRestoreFragmentStatus, since updateOptionUI uses their adapters.
     */
    public void InitViewData(){

        Log.i("OptionFragment","start");
        mAllCommodityArrayList = EsOptionListData.getInstance().getAllCommodity();

        if(mAllCommodityArrayList !=null){

            if(mAllCommodityArrayList.size()<=0)
                return;

            Commodity commodity = mAllCommodityArrayList.get(0);
            mOptionSeriesArrayList = EsOptionListData.getInstance().getOptionSeriesDataOfCommodity(commodity);
            Log.i("EsQuoteApi1", mOptionSeriesArrayList.toString());
            if(mOptionSeriesArrayList!=null){
                OptionSeries series = null;
                if(EsOptionListData.getInstance().getCurrentOptionSeries()==null){
                    if(mOptionSeriesArrayList.size()>0)
                    series = mOptionSeriesArrayList.get(0);
                }else{
                    series = EsOptionListData.getInstance().getCurrentOptionSeries();
                }


                if(series!=null){
                    EsOptionListData.getInstance().setOptionContractPairsOfSeries(series);
                    Log.i("EsQuoteApi1",commodity.getCommodityNo());
                    EsOptionListData.getInstance().setCurrentOptionSeries(series);
                }
            }
        }

        initOptionHeaderView(mRootView);
        initChooseCommodityView(mRootView);
        initOptionListView(mRootView);
        onRestoreFragmentStatus();
        Log.i("OptionFragment","over");
    }

    /**
     * The three notify helpers refresh one row position in the call, put or strike list; since all
     * three adapters share one pair list, onEvent calls them together with one position.
     */
    private void updateItem(final int position) {

        mOptionListAdapter.notifyItemChanged(position);
    }

    private void updateWeaknessItem(final int position){
        mPutOptionListAdapter.notifyItemChanged(position);
    }

    private void updateStrikePriceItem(final int position){
        mStrikePriceAdapter.notifyItemChanged(position);
    }


    /**
     * The contract label shows the last "|"-separated part of the series number, so "X|Y|Z" shows
     * "Z" and a number without "|" shows whole.
     */
    private void initOptionHeaderView(View root) {

        mOptionHeaderView = (EsOptionHeaderView)root.findViewById( R.id.es_view_option_header);
        OptionSeries series = EsOptionListData.getInstance().getCurrentOptionSeries();
        if(series==null)
            return;
        mOptionHeaderView.upDateInfo(series.getTargetContract());
        String[] separatedStr = series.getSeriesNo().split("\\|");
        String contractNo = separatedStr[separatedStr.length - 1];
        tv_contract_no.setText(contractNo);
    }

    /**
     * Fills the horizontal commodity strip with names. Null entries are skipped, so a strip
     * position can differ from the list index when nulls exist, while onCommodityItemClick indexes
     * the full list with the item's tag. The first commodity is made current, which assumes
     * InitViewData found at least one.
     */
    private void initChooseCommodityView(View root) {
        EsCommodityListAdapter commodityAdapter = new EsCommodityListAdapter();
        mChooseCommodityView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final List<Commodity> commodityList = EsOptionListData.getInstance().getAllCommodity();
        final List<String> commodityNames = new ArrayList<>();


        for (Commodity commodity : commodityList) {
            if (commodity != null)
                commodityNames.add(commodity.getCommodityName());
        }
        commodityAdapter.setCommodityNameList(commodityNames);
        commodityAdapter.setOnCommodityItemClickListener(this);
        mChooseCommodityView.setLayoutManager(layoutManager);
        mChooseCommodityView.setAdapter(commodityAdapter);

        EsOptionListData.getInstance().setCurrentCommodity(mAllCommodityArrayList.get(0));
    }

    /**
     * Wires the three vertical lists so they scroll as one and feed the subscription bookkeeping.
     * Auto-measure is off and sizes are fixed, so the lists take their size from the layout rather
     * than their content. Change animations are off on the quote lists, so the frequent per-row
     * notifyItemChanged calls from onEvent rebind in place without a crossfade.
     */
    private void initOptionListView(View root)
    {

        hsv_buy = (EsObservableHorizontalScrollView) root.findViewById(R.id.es_fragment_option_hsv_buy);
        hsv_sell = (EsObservableHorizontalScrollView) root.findViewById(R.id.es_fragment_option_hsv_sell);

        mRvCall = (RecyclerView) root.findViewById(R.id.es_rv_option_list);
        mRvPut = (RecyclerView) root.findViewById(R.id.es_fragment_option_rv_option_weakness_list);
        mRvStrike = (RecyclerView) root.findViewById(R.id.es_fragment_option_rv_exercise_price);

        mRvCall.setHasFixedSize(true);
        mRvPut.setHasFixedSize(true);
        mRvStrike.setHasFixedSize(true);

        mRvCall.setNestedScrollingEnabled(false);
        mRvPut.setNestedScrollingEnabled(false);
        mRvStrike.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator)mRvCall.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator)mRvPut.getItemAnimator()).setSupportsChangeAnimations(false);

        mOptionListLayoutMgr = new CustomLinearLayoutManager(mContext);
        mOptionWeaknessListLayoutMgr = new CustomLinearLayoutManager(mContext);
        CustomLinearLayoutManager esOptionStrikePriceLayoutMgr = new CustomLinearLayoutManager(mContext);


        mOptionListLayoutMgr.setAutoMeasureEnabled(false);
        mOptionWeaknessListLayoutMgr.setAutoMeasureEnabled(false);
        esOptionStrikePriceLayoutMgr.setAutoMeasureEnabled(false);

        mRvCall.setLayoutManager(mOptionListLayoutMgr);
        mRvPut.setLayoutManager(mOptionWeaknessListLayoutMgr);
        mRvStrike.setLayoutManager(esOptionStrikePriceLayoutMgr);


        // the three lists scroll together
        mRvPut.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_IDLE){
                    mRvCall.scrollBy(dx,dy);
                    mRvStrike.scrollBy(dx,dy);

                }else{
                    onDealPutScroll();
                }

            }
        });

        mRvCall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_IDLE){
                    mRvStrike.scrollBy(dx,dy);
                    mRvPut.scrollBy(dx,dy);
                }else{
                    onDealCallScroll();
                }
            }
        });

        // The strike column only forwards user scrolls; it has no quote subscriptions of its own,
        // so nothing is done when it is moved while idle.
        mRvStrike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_IDLE){
                    mRvCall.scrollBy(dx,dy);
                    mRvPut.scrollBy(dx,dy);
                }

            }
        });

        mOptionListAdapter = new EsOptionListAdapter(mContext);
        // Opens the chart screen for the tapped call row, with 3 as the first argument; positions
        // beyond the current pair list are ignored, since the list can shrink after a series
        // switch.
        mOptionListAdapter.setOnItemClickListener(new EsOptionListAdapter.OnItemClickListener() {
            @Override
            public void onClickInCallContract(View view, int position) {
                if(position<EsOptionListData.getInstance().getAllOptionContract().size()){
                    AppRoutingTable.startEsKLineActivity(3,position);
                }

            }
        });

        mPutOptionListAdapter = new EsPutOptionListAdapter(mContext);
        // Same as the call list, with 4 as the first argument.
        mPutOptionListAdapter.setOnItemClickListener(new EsPutOptionListAdapter.OnItemClickListener() {
            @Override
            public void onClickInPutContract(View view, int position) {
                if(position<EsOptionListData.getInstance().getAllOptionContract().size()) {
                    AppRoutingTable.startEsKLineActivity(4, position);
                }
            }
        });

        mStrikePriceAdapter = new EsStrikePriceAdapter(mContext);

        // The same list object goes to all three adapters, so row N in each refers to the same
        // contract pair.
        contractPairList = EsOptionListData.getInstance().getAllOptionContract();
        final OptionSeries currentOptionSeries = EsOptionListData.getInstance()
                .getCurrentOptionSeries();

        mOptionListAdapter.setPairs(contractPairList);
        mPutOptionListAdapter.setPairs(contractPairList);
        mStrikePriceAdapter.setPairs(contractPairList);

        if (currentOptionSeries != null) {
            mOptionListAdapter.setTargetContract(currentOptionSeries.getTargetContract());
            mPutOptionListAdapter.setTargetContract(currentOptionSeries.getTargetContract());
        }
        mRvCall.setAdapter(mOptionListAdapter);
        mRvPut.setAdapter(mPutOptionListAdapter);
        mRvStrike.setAdapter(mStrikePriceAdapter);

        hsv_buy.setHorizontalScrollViewListener(this);
        hsv_sell.setHorizontalScrollViewListener(this);

    }

    /**
     * Keeps call quote subscriptions in step with the visible rows. Any negative or out-of-range
     * position (empty list, layout not done) stops the method, and an unchanged range does
     * nothing. Otherwise the old and new ranges are compared. Example, scrolling down from 3..8 to
     * 5..10: rows 3..4 are unsubscribed and 9..10 subscribed. Scrolling up from 5..10 to 3..8
     * takes the last branch: 9..10 unsubscribed, 3..4 subscribed. A jump from 0..5 to 20..25
     * shares no row, so all of 0..5 is dropped and 20..25 added.
     */
    private void onDealCallScroll(){

        final List<OptionContractPair> allOptionContractPairList = EsOptionListData.getInstance().getAllOptionContract();

        final int firstVisibleItem = mOptionListLayoutMgr.findFirstVisibleItemPosition();
        final int lastVisibleItem = mOptionListLayoutMgr.findLastVisibleItemPosition();

        if(firstVisibleItem<0||lastVisibleItem<0||firstVisibleItem>=allOptionContractPairList.size()||lastVisibleItem>=allOptionContractPairList.size()){
            return;
        }
        // No valid baseline yet (first run or after a reset), so the whole visible window is
        // subscribed and recorded.
        if (isCallFirstScroll) {
            EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                    allOptionContractPairList, true);

            mCallFirstVisibleItem = firstVisibleItem;
            mCallLastVisibleItem = lastVisibleItem;
            isCallFirstScroll = false;

        } else if (mCallFirstVisibleItem != firstVisibleItem || mCallLastVisibleItem != lastVisibleItem) {
            // subscribe the rows that became visible, unsubscribe the ones that left
            if ((firstVisibleItem > mCallFirstVisibleItem || (firstVisibleItem == mCallFirstVisibleItem
                    && lastVisibleItem > mCallLastVisibleItem)) && firstVisibleItem <= mCallLastVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem, firstVisibleItem - 1,
                        allOptionContractPairList, true);
                EsQuoteUtil.subShowCallOrPutContract(mCallLastVisibleItem + 1, lastVisibleItem,
                        allOptionContractPairList, true);

            } else if (firstVisibleItem > mCallLastVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem, mCallLastVisibleItem,
                        allOptionContractPairList, true);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                        allOptionContractPairList, true);

            } else if (lastVisibleItem < mCallFirstVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem, mCallLastVisibleItem,
                        allOptionContractPairList, true);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                        allOptionContractPairList, true);

            } else {
                // Covers a window that moved up while still overlapping, and a window whose first
                // row is the same but whose last row shrank; in that second case the range to
                // subscribe runs from the first row to one below it.
                EsQuoteUtil.unSubShowCallOrPutContract(lastVisibleItem + 1, mCallLastVisibleItem,
                        allOptionContractPairList, true);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, mCallFirstVisibleItem - 1,
                        allOptionContractPairList, true);
            }

            // The new range becomes the baseline only after the diff, since the diff reads the old
            // values.
            mCallFirstVisibleItem = firstVisibleItem;
            mCallLastVisibleItem = lastVisibleItem;
        }
    }


    /**
     * Put list counterpart of onDealCallScroll, using the put layout manager, the put range fields
     * and false for the call-or-put argument; the branch cases and traces are the same.
     */
    private void onDealPutScroll(){
        final List<OptionContractPair> allOptionContractPair = EsOptionListData.getInstance().getAllOptionContract();

        final int firstVisibleItem = mOptionWeaknessListLayoutMgr.findFirstVisibleItemPosition();
        final int lastVisibleItem = mOptionWeaknessListLayoutMgr.findLastVisibleItemPosition();

        if(firstVisibleItem<0||lastVisibleItem<0||firstVisibleItem>=allOptionContractPair.size()||lastVisibleItem>=allOptionContractPair.size()){
            return;
        }

        if (isPutFirstScroll) {
            EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                    allOptionContractPair, false);

            isPutFirstScroll = false;
            mPutFirstVisibleItem = firstVisibleItem;
            mPutLastVisibleItem = lastVisibleItem;
        } else if (mPutFirstVisibleItem != firstVisibleItem || mPutLastVisibleItem != lastVisibleItem) {
            if ((firstVisibleItem > mPutFirstVisibleItem || (firstVisibleItem == mPutFirstVisibleItem
                    && lastVisibleItem > mPutLastVisibleItem)) && firstVisibleItem <= mPutLastVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem, firstVisibleItem - 1,
                        allOptionContractPair, false);
                EsQuoteUtil.subShowCallOrPutContract(mPutLastVisibleItem + 1, lastVisibleItem,
                        allOptionContractPair, false);
            } else if (firstVisibleItem > mPutLastVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem, mPutLastVisibleItem,
                        allOptionContractPair, false);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                        allOptionContractPair, false);

            } else if (lastVisibleItem < mPutFirstVisibleItem) {
                EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem, mPutLastVisibleItem,
                        allOptionContractPair, false);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, lastVisibleItem,
                        allOptionContractPair, false);

            } else {
                EsQuoteUtil.unSubShowCallOrPutContract(lastVisibleItem + 1, mPutLastVisibleItem,
                        allOptionContractPair, false);
                EsQuoteUtil.subShowCallOrPutContract(firstVisibleItem, mPutFirstVisibleItem - 1,
                        allOptionContractPair, false);
            }

            mPutFirstVisibleItem = firstVisibleItem;
            mPutLastVisibleItem = lastVisibleItem;
        }
    }

    /**
     * A tap on a commodity makes it current if its number differs, then lists that commodity's
     * series in a popup whose bottom edge sits at the top of the tapped name. Each popup entry
     * shows the text after the last "|" of the series number; a number without "|" shows whole,
     * because lastIndexOf gives -1 and the substring then starts at 0.
     */
    @Override
    public void onCommodityItemClick(View view) {

        final TextView commodityTextView = (TextView)view.findViewById(R.id.tv_commodity_name);

        int position = (int)view.getTag();
        Commodity temp = EsOptionListData.getInstance().getAllCommodity().get(position);
        Commodity currentCommodity = EsOptionListData.getInstance().getCurrentCommodity();
        if(!temp.getCommodityNo().equals(currentCommodity.getCommodityNo())){
            EsOptionListData.getInstance().setCurrentCommodity(temp);
            mOptionSeriesArrayList=EsOptionListData.getInstance().getAllOptionSeries();
        }

        List<OptionSeries> list = EsOptionListData.getInstance().getAllOptionSeries();
        List<String> seriesNames = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            String item = list.get(i).getSeriesNo();
            item = item.substring(item.lastIndexOf("|")+1);
            seriesNames.add(item);
        }

        int width = (int)mContext.getResources().getDimension(R.dimen.x200);
        int yItemHeight = (int) mContext.getResources().getDimension(R.dimen.y90);
        View popupView;

        LayoutInflater inflater = mActivity.getLayoutInflater();
        popupView = inflater.inflate(R.layout.option_popup_window, null);

        int height;

        // The popup is at most six rows tall. Example with a 90 px row: three series give 270 px,
        // eight series are capped at 540 px and the list inside scrolls. No series gives height 0.
        if(seriesNames.size()>5){
            height = yItemHeight * 6;
        }else{
            height = yItemHeight * seriesNames.size();
        }

        PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // show the popup right above the commodity name
        final int[] location_commodity = new int[2];
        commodityTextView.getLocationOnScreen(location_commodity);
        // The y position subtracts the popup height from the name's top on screen, so the popup
        // opens upward and does not cover the strip.
        popupWindow.showAtLocation(commodityTextView, Gravity.NO_GRAVITY, location_commodity[0], location_commodity[1] - height);

        EsListView listView = popupView.findViewById(R.id.es_lsvMore);
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.item_option_list_item,seriesNames);
        listView.setAdapter(adapter);
        // Switching series: the same series or a null entry just closes the popup. Otherwise the
        // header and label change, the rows visible in both lists are unsubscribed using the pair
        // list fetched before the switch, and the old target quote is dropped. Then the new
        // series, its pairs and its target quote become current. The first-scroll flags are set so
        // the immediate onDeal calls subscribe the whole visible window of the new pairs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OptionSeries optionSeries = EsOptionListData.getInstance().getAllOptionSeries().get(position);
                    final OptionSeries currentSeries = EsOptionListData.getInstance()
                            .getCurrentOptionSeries();

                    if (optionSeries == null || (currentSeries != null
                            && optionSeries.getSeriesNo().equals(currentSeries.getSeriesNo()))) {
                        popupWindow.dismiss();
                        return;
                    }

                    mOptionHeaderView.upDateInfo(optionSeries.getTargetContract());
                    String[] separatedStr = optionSeries.getSeriesNo().split("\\|");
                    String contractNo = separatedStr[separatedStr.length - 1];
                    tv_contract_no.setText(contractNo);
                    final List<OptionContractPair> allOptionContractPair = EsOptionListData.getInstance().getAllOptionContract();

                    int startCall = mOptionListLayoutMgr.findFirstVisibleItemPosition();
                    int endCall = mOptionListLayoutMgr.findLastVisibleItemPosition();

                    int startPut = mOptionWeaknessListLayoutMgr.findFirstVisibleItemPosition();
                    int endPut = mOptionWeaknessListLayoutMgr.findLastVisibleItemPosition();
                    EsQuoteUtil.unSubShowCallOrPutContract(startCall, endCall, allOptionContractPair, true);
                    EsQuoteUtil.unSubShowCallOrPutContract(startPut, endPut, allOptionContractPair, false);

                    if (currentSeries != null){
                        EsDataApi.unSubQuote(currentSeries.getTargetContract().getContractNo());
                    }

                    isCallFirstScroll = true;
                    isPutFirstScroll = true;

                    EsOptionListData.getInstance().setCurrentOptionSeries(optionSeries);
                    EsOptionListData.getInstance().setOptionContractPairsOfSeries(optionSeries);
                    EsDataApi.subQuote(optionSeries.getTargetContract().getContractNo());

                mOptionListAdapter.setTargetContract(optionSeries.getTargetContract());
                mPutOptionListAdapter.setTargetContract(optionSeries.getTargetContract());

                onDealCallScroll();
                onDealPutScroll();

                // After REFRESH_DELAY the full restore runs, which reloads adapters and rebinds
                // every row; the popup is closed at once without waiting for it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRestoreFragmentStatus();
                    }
                }, REFRESH_DELAY);

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Mirrors the two horizontal scrollers around the sell side's maximum offset. Example: content
     * 1500 px, viewport 1000 px, maximum 500; the call side at x = 100 puts the put side at 400.
     * The callback from that move computes 500 - 400 = 100 back for the call side, the position it
     * already has.
     */
    @Override
    public void onScrollChanged(EsObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        int scrollViewMeasuredWidth=hsv_sell.getMeasuredWidth();
        int srollX = hsv_sell.getChildAt(0).getWidth();
        int srollrX =srollX -scrollViewMeasuredWidth;
        // the call and put tables scroll mirrored
        if(scrollView==hsv_buy)
        {
            hsv_sell.scrollTo(srollrX-x,y);
        }
        else if(scrollView==hsv_sell)
        {
            hsv_buy.scrollTo(srollrX-x,y);
        }
    }

    /**
     * Required by EsScrollViewListener; touch events on the scrollers need no handling here.
     */
    @Override
    public void onTouchEvent(EsObservableHorizontalScrollView scrollView, MotionEvent ev) {

    }



    /**
     * Layout manager for the three lists. The scroll flag starts true and nothing in this class
     * clears it, so vertical scrolling follows the base class.
     */
    static class CustomLinearLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;

        CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException thrown during a layout pass (for example when the pair list
         * changed before the adapter was notified) is printed and that pass is skipped, rather
         * than crashing the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps the quote text size level to a text size and a header row height: 0 uses x58/y112, 1
     * uses x50/y100, 2 uses x44/y84 and 3 uses x38/y70. Any other value keeps the x44/y84 defaults
     * set first.
     */
    private void updateHeaderUI() {
        float textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
        if (mQuoteTextSize == 0) {

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x58);

            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y112);
        } else if (mQuoteTextSize == 1) {

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);

            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
        } else if (mQuoteTextSize == 2) {

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);

            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
        } else if (mQuoteTextSize == 3) {

            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x38);

            mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y70);
        }

        LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) mLlBuyLeft.getLayoutParams();
        l1.height = mHeight;
        mLlBuyLeft.setLayoutParams(l1);

        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) mLlCallMain.getLayoutParams();
        l2.height = mHeight;
        mLlCallMain.setLayoutParams(l2);

        mTvBuy.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyPosition.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyChange.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyChangePercent.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyPreSettlePrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyVolume.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyGamma.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyDelta.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyImpliedVolatility.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuySellAmount.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuySellPrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyBuyAmouont.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyBuyPrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyOptionNewvol.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvBuyLastPrice.setTextSize(COMPLEX_UNIT_PX, textSize);

        mTvPutLastPrice.setTextSize(COMPLEX_UNIT_PX, textSize);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlStrikePrice.getLayoutParams();
        lp.height = mHeight;
        mLlStrikePrice.setLayoutParams(lp);
        mTvStrikePrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        // The strike main container gets the same params object as mLlStrikePrice, and the put
        // main container gets the call main's, so each pair always shares one height.
        mLlStrikeMain.setLayoutParams(lp);
        tv_contract_no.setTextSize(COMPLEX_UNIT_PX, textSize);
        mLlPutMain.setLayoutParams(l2);
        mTvSell.setTextSize(COMPLEX_UNIT_PX, textSize);
        LinearLayout.LayoutParams l3 = (LinearLayout.LayoutParams) mLlSellRight.getLayoutParams();
        l3.height = mHeight;
        mLlSellRight.setLayoutParams(l3);

        mTvPutOptionNewvol.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutBuyPrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutBuyAmouont.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutSellPrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutSellAmount.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutImpliedVolatility.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutDelta.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutGamma.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutTurnover.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutPreSettlePrice.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutChange.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutChangePercent.setTextSize(COMPLEX_UNIT_PX, textSize);
        mTvPutPosition.setTextSize(COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Reloads the current series into all three adapters and subscribes its target contract; with
     * no current series nothing changes. The 50 ms post lets the lists lay out the new pairs
     * before the visible positions are read for the subscription diff. The later post announces
     * every row as removed and then inserted, which makes the lists rebind the whole new pair
     * list.
     */
    private void updateOptionUI() {
        final OptionSeries optionSeries = EsOptionListData.getInstance()
                .getCurrentOptionSeries();
        if (optionSeries == null) {
            return;
        }
        EsDataApi.subQuote(optionSeries.getTargetContract().getContractNo());
        EsOptionListData.getInstance().setOptionContractPairsOfSeries(optionSeries);
        EsOptionListData.getInstance().setCurrentOptionSeries(optionSeries);

        List<OptionContractPair> contractList = EsOptionListData.getInstance().getAllOptionContract();
        mOptionHeaderView.upDateInfo(optionSeries.getTargetContract());
        mOptionListAdapter.setPairs(contractList);
        mOptionListAdapter.setTargetContract(optionSeries.getTargetContract());
        mPutOptionListAdapter.setPairs(contractList);
        mPutOptionListAdapter.setTargetContract(optionSeries.getTargetContract());
        mStrikePriceAdapter.setPairs(contractList);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDealCallScroll();
                onDealPutScroll();
            }
        }, 50);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOptionListAdapter.notifyItemRangeRemoved(0, mOptionListAdapter.getItemCount());
                mOptionListAdapter.notifyItemRangeInserted(0, mOptionListAdapter.getItemCount());

                mPutOptionListAdapter.notifyItemRangeRemoved(0, mPutOptionListAdapter.getItemCount());
                mPutOptionListAdapter.notifyItemRangeInserted(0, mPutOptionListAdapter.getItemCount());

                mStrikePriceAdapter.notifyItemRangeRemoved(0, mStrikePriceAdapter.getItemCount());
                mStrikePriceAdapter.notifyItemRangeInserted(0, mStrikePriceAdapter.getItemCount());

            }
        }, REFRESH_DELAY - 250);
    }

    /**
     * Full rebind of the call and put lists only; the strike list is not notified.
     */
    private void notifyAdapter() {
        mOptionListAdapter.notifyDataSetChanged();
        mPutOptionListAdapter.notifyDataSetChanged();

    }

    /**
     * As the app bar collapses its offset runs from 0 down to negative values; translating the
     * commodity bar by the absolute value moves it down by the same amount. Example: offset -120
     * gives translationY 120. A null layout is ignored.
     */
    public void SetAppBarLayout(AppBarLayout layout){
        if(layout!=null){
            mAppBarLayout = layout;
            layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if(mCommoditySelect!=null)
                        mCommoditySelect.setTranslationY(Math.abs(verticalOffset));

                }
            });
        }
    }
    /**
     * Quote events on the main thread. Only sender 3 with action 20 are handled, and only while
     * the call list is idle, so a scrolling list is not disturbed. A missing pair list first
     * triggers a full InitViewData, and no current series makes this event just redo initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        if(message.getSender()!=3)
            return;
        final int action = message.getAction();
        if (action == 20 && mRvCall.getScrollState()==RecyclerView.SCROLL_STATE_IDLE) {
            if(contractPairList == null || contractPairList.size()==0){
                InitViewData();
            }
            String contractNo = message.getContent();

            final OptionSeries currentSeries = EsOptionListData.getInstance()
                    .getCurrentOptionSeries();
            if(currentSeries==null){
                initView(mRootView);
                return;
            }
            // An update for the series' target contract refreshes the header; any other contract
            // is looked up in the pair list, and only the one row at its position is refreshed in
            // all three lists.
            if (contractNo.equals(currentSeries.getTargetContract().getContractNo())) {
                mOptionHeaderView.upDateInfo(currentSeries.getTargetContract());
                String[] separatedStr = currentSeries.getSeriesNo().split("\\|");
                String contractNoTv = separatedStr[separatedStr.length - 1];
                tv_contract_no.setText(contractNoTv);
            }
            else{
                final int position = EsQuoteUtil.getPositionPair(contractNo,
                        EsOptionListData.getInstance().getAllOptionContract());
                if (position >= 0) {
                    // Calling notifyItemChanged while RecyclerView computes a layout throws
                    // IllegalStateException, so the row refresh is then posted until after that
                    // pass.
                    if(mRvCall.isComputingLayout()){
                        mRvCall.post(new Runnable() {
                            @Override
                            public void run() {
                                updateWeaknessItem(position);
                                updateStrikePriceItem(position);
                                updateItem(position);
                            }
                        });
                    }else{
                        try {
                            updateWeaknessItem(position);
                            updateStrikePriceItem(position);
                            updateItem(position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

}
