/*
 * Shows a scrolling list of contract quotes with a horizontal strip of commodity names, and keeps
 * live quote subscriptions limited to the rows on screen. The presenter fills both lists through
 * configQuoteRecyclerView and configCommodityChooseRecyclerView and asks for row redraws through
 * refreshQuoteItemUI, while EventBus events delivered on the main thread ask the presenter to
 * reload or resubscribe. Each scroll callback runs onDealScroll, which compares the new visible
 * range with the one stored in mFirstVisibleItem and mLastVisibleItem and subscribes or
 * unsubscribes single rows at the edges. Pausing or hiding the page unsubscribes the visible range
 * and sets isFirstScroll, so the next scroll after resume or show subscribes the whole visible
 * range again. Both lists are built in onFragmentFirstVisible, so code that touches
 * mRecyclerLinearLayoutMgr or the adapters relies on that having run.
 */
package com.example.myzce.ui.fragment.quotetab.realquote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Contract;
import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.ui.event.EsEventMessage;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.EsSPHelper;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsQuoteFragment extends BaseLazyFragment<QuotePresenter> implements BaseListAdapter.OnItemClickListener, View.OnClickListener, QuoteContract.View {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; the presenter is bound to it.
     */
    private MainActivity activity;

    LinearLayout ll_title_double;
    TextView mTvChangDouble;
    TextView tv_change;
    TextView tv_newest_or_old_price;
    TextView tv_turnover;
    LinearLayout mLlTitleSingle;
    /**
     * Text size level read from EsSPHelper on each restore; updateHeaderUI maps 0 to the largest
     * header, 1 to the middle size and 2 or 3 to the default.
     */
    private int mQuoteTextSize;
    @BindView(R.id.rv_quote_list)
    RecyclerView mRecyclerView;
    private AppBarLayout mAppBarLayout = null;
    private LinearLayoutManager mRecyclerLinearLayoutMgr = null;
    /**
     * True when the next onDealScroll call must subscribe the whole visible range instead of
     * tracking edge changes; saveFragmentState, initChangeData and scrollToUpdateListUI set it
     * again.
     */
    private boolean isFirstScroll = true;
    /**
     * Visible range last seen by onDealScroll, -1 until the first scroll; events 22 and 33 pass
     * this range back to the presenter for resubscription.
     */
    private int mFirstVisibleItem = -1;
    private int mLastVisibleItem = -1;
    private EsQuoteListAdapter mQuoteListAdapter;
    /**
     * One list instance shared with the adapter; configQuoteRecyclerView refills it in place so
     * the adapter keeps the same reference.
     */
    private ArrayList<Contract> mSContractArrayList = new ArrayList<>();
    View mCommoditySelect;
    @BindView(R.id.es_quote_header_double)
    LinearLayout mLlTitleDouble;
    @BindView(R.id.es_quote_header_single_tv_contract_name_double)
    TextView mTvContractNameDouble;
    @BindView(R.id.es_quote_header_single_tv_last_double)
    TextView mTvLastDouble;
    @BindView(R.id.es_quote_header_single_tv_change_double)
    TextView mTvChangeDouble;
    @BindView(R.id.es_quote_header_single_tv_position_double)
    TextView mTvPositionDouble;
    @BindView(R.id.es_quote_header_single_rl_hold_turnover)
    LinearLayout mRlTurnOver;
    @BindView(R.id.es_quote_header_single_rl_up_and_down)
    LinearLayout mRlUpAndDown;
    @BindView(R.id.es_quote_header_single_rl_newest)
    LinearLayout mRlNewest;
    @BindView(R.id.es_quote_header_single_tv_change)
    TextView mTvChange;
    @BindView(R.id.es_quote_header_single_tv_contract_name)
    TextView mTvContractNameSingle;
    @BindView(R.id.es_quote_header_single_tv_turnover)
    TextView mTvTurnOver;
    @BindView(R.id.es_quote_header_single_tv_newest)
    TextView mTvNewestOrOldPrice;
    @BindView(R.id.item_quote_view)
    View mQuoteView;

    @BindView(R.id.es_rv_quote_commodity_select)
    RecyclerView mChooseCommodityView;
    /**
     * Shared with the commodity adapter and refilled in place by
     * configCommodityChooseRecyclerView.
     */
    List<String> mCommodityNameList = new ArrayList<String>();
    private EsCommodityListAdapter mEsCommodityListAdapter;
    /**
     * Created on the fragment's thread and used for the 100 ms delayed one-pixel nudge scrolls.
     */
    private Handler mHandler = new Handler();
    /**
     * Built at construction with this view; bindActivity in onAttach supplies the activity later.
     */
    private QuoteContract.Presenter mPresenter = new QuotePresenter(this);

    @Override
    public int getContentView() {
        return R.layout.fragment_quote;
    }

    @Override
    public void initListener() {

    }

    public void initData() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) context;
        mPresenter.bindActivity(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes the visible rows and stops event delivery; onResume undoes both when the
        // page is visible.
        saveFragmentState();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only when the page is actually shown to the user, so a paused background tab
        // does not resubscribe quotes.
        if (isSupportVisible()) {
            onRestoreFragmentStatus();
            //启用平滑滚动条
            mRecyclerLinearLayoutMgr.setSmoothScrollbarEnabled(true);
            if (!EventBus.getDefault().isRegistered(this) && !isHidden()) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onCreate(savedInstanceState);
        // The presenter subscribes at creation, before any view is bound.
        mPresenter.subscribe();
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice; a hidden fragment is left unregistered until onResume or
        // onFragmentVisibleChange registers it.
        if (!EventBus.getDefault().isRegistered(this) && !isHidden()) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Visible means register and then restore, which reloads the list and nudges a scroll;
        // hidden means unregister and unsubscribe the visible rows.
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
        } else {
            saveFragmentState();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        Log.i("QuoteFragment", "start");
        // The quote list is set up first because the commodity strip's click handler uses
        // mRecyclerLinearLayoutMgr, and both adapters must exist before the presenter's initView
        // since the config callbacks dereference them.
        initQuoteRecyclerView();
        initCommodifyChooseRecyclerView();
        mPresenter.initView();
        Log.i("QuoteFragment", "over");
    }

    @Override
    public void initView(View view) {
        bindIncludeView(view);
    }

    private void bindIncludeView(View v) {
        mLlTitleSingle = (LinearLayout) v.findViewById(R.id.es_quote_header_single_ll_title);
        ll_title_double = (LinearLayout) v.findViewById(R.id.es_quote_header_double);
        mTvChangDouble = (TextView) v.findViewById(R.id.es_quote_header_single_tv_change_double);
        tv_turnover = (TextView) v.findViewById(R.id.es_quote_header_single_tv_turnover);
        tv_change = (TextView) v.findViewById(R.id.es_quote_header_single_tv_change);
        tv_newest_or_old_price = (TextView) v.findViewById(R.id.es_quote_header_single_tv_newest);
        mCommoditySelect = v.findViewById(R.id.item_commodity_select);
    }

    private void initCommodifyChooseRecyclerView() {
        mEsCommodityListAdapter = new EsCommodityListAdapter();
        LinearLayoutManager chooseCommodityLayoutMgr = new LinearLayoutManager(mContext);
        chooseCommodityLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChooseCommodityView.setLayoutManager(chooseCommodityLayoutMgr);
        mChooseCommodityView.setHasFixedSize(true);
        mChooseCommodityView.setAdapter(mEsCommodityListAdapter);
        mEsCommodityListAdapter.setCommodityNameList(mCommodityNameList);
        mEsCommodityListAdapter.setOnCommodityItemClickListener(new EsCommodityListAdapter.OnCommodityItemClickListener() {
            @Override
            public void onCommodityItemClick(View itemView) {
                TextView commodityNameView = itemView.findViewById(R.id.tv_commodity_name);
                String commodityName = commodityNameView.getText().toString();
                int commodityIndex = mPresenter.getIndexOfSwitchCommodity(commodityName);
                mRecyclerLinearLayoutMgr.setSmoothScrollbarEnabled(true);
                // An offset of 0 puts the chosen row at the top edge of the list.
                mRecyclerLinearLayoutMgr.scrollToPositionWithOffset(commodityIndex, 0);
                //从底部开始排列列表项
                mRecyclerLinearLayoutMgr.setStackFromEnd(true);
                initChangeData();
            }
        });
    }

    private void initQuoteRecyclerView() {
        // Returns when the list view was not bound, leaving mRecyclerLinearLayoutMgr and
        // mQuoteListAdapter null.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerLinearLayoutMgr = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mRecyclerLinearLayoutMgr);
        mRecyclerView.setHasFixedSize(true);
        mQuoteListAdapter = new EsQuoteListAdapter(mContext);
        mQuoteListAdapter.setOnItemClickListener(this);
        mQuoteListAdapter.setListContract(mSContractArrayList);
        mRecyclerView.setAdapter(mQuoteListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with dx and dy of 0 after a layout changes
                // the visible range, so a first layout or a jump starts subscriptions too.
                onDealScroll();
            }

        });
    }

    /**
     * Moves the commodity strip down by the app bar's collapsed distance, keeping it pinned while
     * the bar scrolls away.
     */
    public void SetAppBarLayout(AppBarLayout barLayout) {
        if (barLayout != null) {
            mAppBarLayout = barLayout;
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if (mCommoditySelect != null) {
                        // The offset is 0 when expanded and negative while collapsing, so an
                        // offset of -120 gives a translation of 120 px.
                        mCommoditySelect.setTranslationY(Math.abs(i));
                    }
                }
            });
        }
    }

    /**
     * Returns v alone in a one-element list when it is not a ViewGroup, otherwise only its direct
     * children, logging each child's class.
     */
    private ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<View>();
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Log.i("ViewName", child.getClass().getName());
            result.add(child);
        }
        return result;
    }

    private void initChangeData() {
        if (mRecyclerView == null) {
            return;
        }
        // Stops any fling first so no further onScrolled calls track edges against the old range.
        mRecyclerView.stopScroll();
        // Drops every quote subscription at once through EsDataApi rather than row by row;
        // isFirstScroll then makes the next onDealScroll subscribe the visible range afresh.
        EsDataApi.unSubAllQuote();
        isFirstScroll = true;
    }

    private void saveFragmentState() {
        if (mRecyclerView == null) {
            return;
        }
        // Set before unsubscribing so the first scroll after restore subscribes the full visible
        // range again.
        isFirstScroll = true;
        mRecyclerView.stopScroll();
        if (mRecyclerLinearLayoutMgr != null) {
            // Only the visible range is unsubscribed. Resume or showing the page subscribes it again
            // through onRestoreFragmentStatus.
            mPresenter.unSubscribeQuoteInList(mRecyclerLinearLayoutMgr.findFirstVisibleItemPosition(), mRecyclerLinearLayoutMgr.findLastVisibleItemPosition());
        }
    }

    @Override
    public void onClickItem(View v, int position) {
        // NO_POSITION (-1) is reported when the holder's position is unknown, such as during a
        // pending layout.
        if (position != RecyclerView.NO_POSITION) {
            mPresenter.jumpToKLine(position);
        }
    }

    private void updateItem(int position) {
        mQuoteListAdapter.notifyItemChanged(position);
    }

    private void initItemInfo(final int position) {
        // The notify is moved out of the onScrolled callback that calls this; the inner post
        // pushes it behind anything queued while the outer one ran.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mQuoteListAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
    }

    private void onDealScroll() {
        int firstVisibleItem = mRecyclerLinearLayoutMgr.findFirstVisibleItemPosition();
        int lastVisibleItem = mRecyclerLinearLayoutMgr.findLastVisibleItemPosition();
        // Both positions are -1 while the list is empty or not yet laid out, and nothing is
        // subscribed then.
        if ((firstVisibleItem < 0) || (lastVisibleItem < 0)) {
            return;
        }
        // 首次打开界面加载
        if (isFirstScroll) {
            //注册需要更新的合约
            mPresenter.subscribeQuoteInList(firstVisibleItem, lastVisibleItem);
            isFirstScroll = false;
            mFirstVisibleItem = firstVisibleItem;
            mLastVisibleItem = lastVisibleItem;
            return;
        }
        // 滚动
        if (mFirstVisibleItem != firstVisibleItem) {
            // 顶部可见Item变化才调用
            if ((mFirstVisibleItem > firstVisibleItem) &&
                    (firstVisibleItem < mSContractArrayList.size())) {
                // 增加
                mPresenter.subscribeSingleShowingQuote(firstVisibleItem);
                // The newly shown row is redrawn once its subscription is in place, so it does not
                // keep stale values.
                initItemInfo(firstVisibleItem);
            } else if ((mFirstVisibleItem < firstVisibleItem) &&
                    (mFirstVisibleItem < mSContractArrayList.size())) {
                // 取消
                mPresenter.unSubscribeSingleShowingQuote(mFirstVisibleItem);
            }
            mFirstVisibleItem = firstVisibleItem;
        }
        // 底部可见Item变化才调用
        if (mLastVisibleItem != lastVisibleItem) {
            // A larger last position means a row appeared at the bottom; a smaller one means the
            // stored bottom row left the screen.
            if ((mLastVisibleItem < lastVisibleItem) &&
                    (lastVisibleItem < mSContractArrayList.size())) {
                // 增加
                mPresenter.subscribeSingleShowingQuote(lastVisibleItem);
                initItemInfo(lastVisibleItem);
            } else if (mLastVisibleItem > lastVisibleItem &&
                    (mLastVisibleItem < mSContractArrayList.size())) {
                // 取消
                mPresenter.unSubscribeSingleShowingQuote(mLastVisibleItem);
            }
            mLastVisibleItem = lastVisibleItem;
        }
    }

    @Override
    public void onClick(View v) {
        // The current header label holds the toggle state: while it reads price change, a tap
        // switches rows to the increase amount, and the next tap switches back.
        if (v.getId() == R.id.es_quote_header_single_rl_up_and_down) {
            if (mTvChange.getText().toString().equals(getString(R.string.es_quote_price_change))) {
                mTvChange.setText(R.string.es_quote_price_amount_increase);
                mQuoteListAdapter.setShowChange(false);
                mQuoteListAdapter.notifyDataSetChanged();
            } else {
                mTvChange.setText(R.string.es_quote_price_change);
                mQuoteListAdapter.setShowChange(true);
                mQuoteListAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.es_quote_header_single_rl_hold_turnover) {
            // Same label-driven toggle between turnover and inventory columns, redrawing every
            // row.
            if (mTvTurnOver.getText().toString().equals(getString(R.string.es_quote_qty_turnover))) {
                mTvTurnOver.setText(R.string.es_quote_qty_inventory);
                mQuoteListAdapter.setShowInventory(true);
                mQuoteListAdapter.notifyDataSetChanged();
            } else {
                mTvTurnOver.setText(R.string.es_quote_qty_turnover);
                mQuoteListAdapter.setShowInventory(false);
                mQuoteListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage messageEvent) {
        int action = messageEvent.getAction();
        // Action 20 reloads the list only when the sender is 0, 21 refreshes the item named by the
        // content, and 22 resubscribes the stored visible range.
        if (action == 20) {
            //刷新Quote界面列表
            if (messageEvent.getSender() == 0) {
                mPresenter.updateQuoteList();
            }
        } else if (action == 21) {
            mPresenter.updateQuoteItem(messageEvent.getContent());
        } else if (action == 22) {
            mPresenter.subscribeQuoteInList(mFirstVisibleItem, mLastVisibleItem);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        int action = event.getAction();
        // Action 32 refreshes the row for the event's contract number; 33 resubscribes the stored
        // visible range.
        if (action == 32) {
            mPresenter.updateQuoteItem(event.getContractNo());
        } else if (action == 33) {
            mPresenter.subscribeQuoteInList(mFirstVisibleItem, mLastVisibleItem);
        }
    }

    /**
     * 更新某一Item的行情
     */
    private void updateQuoteItem(String contractNo) {
        // getIndexOfContract returns -1 when the contract is not in the list.
        int updateContractIndex = getIndexOfContract(contractNo);
        updateItem(updateContractIndex);
    }


    @Override
    public void refreshQuoteItemUI(int index) {
        // Ignored until initQuoteRecyclerView has created the adapter.
        if (mQuoteListAdapter != null) {
            mQuoteListAdapter.notifyItemChanged(index);
        }
    }


    /**
     * Scans in list order and returns the position of the first contract whose number matches, or
     * -1 after scanning the whole list.
     */
    public int getIndexOfContract(String contractNo) {
        for (Contract contract : mSContractArrayList) {
            if (contract.getContractNo().equals(contractNo)) {
                return mSContractArrayList.indexOf(contract);
            }
        }
        return -1;
    }

    /**
     * Reloads the list, applies the stored text size to the header, then after 100 ms scrolls one
     * pixel so onScrolled fires and onDealScroll subscribes the visible rows, and applies the
     * header again.
     */
    private void onRestoreFragmentStatus() {
        //更新列表
        mPresenter.updateQuoteList();
        mQuoteTextSize = EsSPHelper.getQuoteTextSize(mContext);
        updateHeaderUI();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollBy(0, 1);
                    updateHeaderUI();
                }
            }
        }, 100);
    }

    private void updateHeaderUI() {
        // Returns until the @BindView fields have been bound.
        if (mTvPositionDouble == null) {
            return;
        }
        // These defaults stay in place for any size level other than 0 to 3.
        float headerTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
        int headerTitleSingleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y85);
        // Example: level 1 gives header text of dimension x44 and a header height of dimension
        // y100, both in pixels.
        switch (mQuoteTextSize) {
            case 0:
                headerTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
                headerTitleSingleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y120);
                break;
            case 1:
                headerTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
                headerTitleSingleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
                break;
            case 2:
                headerTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
                headerTitleSingleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y85);
                break;
            case 3:
                headerTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
                headerTitleSingleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y85);
                break;
        }
        boolean isShowSingle = EsSPHelper.getIsShowSingle(mContext);
        // The two-line header is resized and shown, the single header hidden, and the adapter told
        // which row layout to draw.
        if (!isShowSingle) {
            LinearLayout.LayoutParams doubleLayParams = (LinearLayout.LayoutParams) ll_title_double.getLayoutParams();
            doubleLayParams.height = headerTitleSingleHeight;

            // Sizes are in pixels because they come from getDimensionPixelSize, not from sp
            // values.
            mTvPositionDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            mTvChangDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            mTvLastDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            mTvContractNameDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);

            mQuoteListAdapter.setShowSingle(false);
            ll_title_double.setVisibility(View.VISIBLE);
            mLlTitleSingle.setVisibility(View.GONE);
            // Every row is redrawn because switching between single and double mode changes each
            // row's layout.
            mQuoteListAdapter.notifyDataSetChanged();
        } else {
            LinearLayout.LayoutParams singleLayoutParams =
                    (LinearLayout.LayoutParams) mLlTitleSingle.getLayoutParams();
            singleLayoutParams.height = headerTitleSingleHeight;
            // Reassigning the params makes the view request a new layout with the new height.
            mLlTitleSingle.setLayoutParams(singleLayoutParams);

            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            tv_change.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            tv_newest_or_old_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);
            mTvContractNameSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextHeight);

            mQuoteListAdapter.setShowSingle(true);
            ll_title_double.setVisibility(View.GONE);

            mLlTitleSingle.setVisibility(View.VISIBLE);

            mQuoteListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void configQuoteRecyclerView(ArrayList<Contract> contractArrayList) {
        // Cleared and refilled in place so the adapter and onDealScroll's size checks keep working
        // on the same list object.
        mSContractArrayList.clear();
        mSContractArrayList.addAll(contractArrayList);
        mQuoteListAdapter.setListContract(mSContractArrayList);
        mQuoteListAdapter.notifyDataSetChanged();
    }

    @Override
    public void configCommodityChooseRecyclerView(List<String> strings) {
        mCommodityNameList.clear();
        mCommodityNameList.addAll(strings);
        // The commodity adapter already holds mCommodityNameList, so only a notify is needed.
        mEsCommodityListAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getFragmentContext() {
        return mContext;
    }

    @Override
    public void scrollToUpdateListUI() {
        // Resets tracking, then calls onDealScroll at once, which subscribes the visible range now
        // if the list is laid out; the delayed one-pixel scroll later fires onScrolled again to
        // track edges.
        isFirstScroll = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollBy(0, 1);
                }
            }
        }, 100);
        onDealScroll();
    }


    @OnClick(R.id.es_quote_header_single_rl_up_and_down)
    public void changeProfitAndLossShow() {
        // tv_change is the same view as mTvChange, so this ButterKnife handler performs the same
        // price change toggle as onClick.
        if (tv_change.getText().toString().equals(getString(R.string.es_quote_price_change))) {
            tv_change.setText(R.string.es_quote_price_amount_increase);
            mQuoteListAdapter.setShowChange(false);
            mQuoteListAdapter.notifyDataSetChanged();
        } else {
            tv_change.setText(R.string.es_quote_price_change);
            mQuoteListAdapter.setShowChange(true);
            mQuoteListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.es_quote_header_single_rl_hold_turnover)
    public void changeTurnOver() {

        // Same turnover and inventory toggle as onClick, read from the label bound by hand to that
        // view.
        if (tv_turnover.getText().toString().equals(getString(R.string.es_quote_qty_turnover))) {
            tv_turnover.setText(R.string.es_quote_qty_inventory);
            mQuoteListAdapter.setShowInventory(true);
            mQuoteListAdapter.notifyDataSetChanged();
        } else {
            tv_turnover.setText(R.string.es_quote_qty_turnover);
            mQuoteListAdapter.setShowInventory(false);
            mQuoteListAdapter.notifyDataSetChanged();
        }
    }
}
