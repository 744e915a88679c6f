/*
 * Hosts the K-line chart screen: it inflates a layout holding a period tab bar, a bet strip, a
 * minute chart and a day chart, and adds a pulsing red point and a full-screen button on top. Only
 * one chart is visible at a time, chosen by the shared EsKLineData singleton, which also holds
 * orientation, period, the selected bottom tab and draw-line mode. Callers must call startView to
 * register on EventBus and stopView to unregister; while registered, KLineEvents whose sender is 2
 * are routed by action code to refresh methods. Outside touch events are shifted into chart
 * coordinates by onKLineTouchEvent before being forwarded to the visible chart.
 */
package com.example.myzce.ui.kline;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsIconTextView;
import com.example.myzce.ui.kline.bean.KLineEvent;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsCustomViewPager;
import com.example.myzce.ui.kline.view.EsKLineBetInfoView;
import com.example.myzce.ui.kline.view.EsKLineBetView;
import com.example.myzce.ui.kline.view.EsKLineDayView;
import com.example.myzce.ui.kline.view.EsKLineDetailView;
import com.example.myzce.ui.kline.view.EsKLineMinView;
import com.example.myzce.ui.kline.view.EsKLinePeriodTabView;
import com.example.myzce.ui.kline.view.EsKLineTitleTabView;
import com.example.myzce.ui.kline.view.EsKLineViewPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * K线主界面
 */

public class KLineView extends RelativeLayout {
    private static final String TAG = "KlineView";
    /**
     * K线页面
     */
    EsKLineMinView mKLineMinView;
    EsKLineDayView mKLineDayView;

    /**
     * 分时日线切换标签
     */
    EsKLinePeriodTabView mPeriodTabView;

    private EsKLineTitleTabView mDetailTitle;
    private EsKLineTitleTabView mBetInfoTitle;
    /**
     * Page indexes in the bottom pager's view list; onPageSelected and updateBottomTapView compare
     * against these, while the title click listeners use the literals 0 and 1, which must stay
     * equal to them.
     */
    private static final int VIEW_PAGE_ITEM_DETAIL_POSITION = 0;
    private static final int VIEW_PAGE_ITEM_BET_INFO_POSITION = 1;

    /**
     * Swiping is turned off in initBottomBetView, so pages change only through title clicks and
     * updateBottomTapView.
     */
    private EsCustomViewPager mKLineBottomPageView;
    //下注视图
    EsKLineBetView mKLineBetView;
    //下注详情视图
    private EsKLineBetInfoView mBetInfoView;
    private EsKLineDetailView mDetailView;


    // 半屏情况下下部分容器
    private LinearLayout mKLineBottomView;

    private EsKLineViewPagerAdapter mBottomAdapter;

    /**
     * Added in code rather than inflated; its text and margins are set later by
     * setImageViewPosition, not here.
     */
    private EsIconTextView mIconTextViewFull;

    private Context mContext;
    private KLineUIListener mListener;

    /**
     * A child of this layout placed by its left and top margins, so its coordinates are relative
     * to this view, not to the minute chart.
     */
    private View mRedPointView;
    private ScaleAnimation mAnim;

    private ProgressBar mProgressBar;

    /**
     * Chains to the three-argument constructor, so init runs once on every construction path.
     */
    public KLineView(Context context) {
        this(context, null);
        this.mContext = context;
    }


    public KLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public KLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    /**
     * Order matters: initMinView creates the red point and finds the minute chart, and
     * switchMinOrDayView needs both charts and the red point before it can set visibility; the
     * button is added last so it is drawn above the inflated children.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.es_kline_view, this);

        mPeriodTabView = findViewById(R.id.es_kline_tab_view);
        mPeriodTabView.setOnKLineTabSelectListener(new EsKLinePeriodTabView.KLineTabSelectListener() {
            @Override
            public void onPeriodTabSelected(int position) {
                resetView(); //重置图形
                switchMinOrDayView();//切换分时、日线
                // A negative position still resets and switches the charts but leaves the stored
                // period unchanged.
                if (position >= 0) {
                    EsKLineData.getInstance().changeCurrentPeriod(position);//更新周期
                }
            }
        });

        // Looked up before any red point callback can arrive, because portrait positioning adds
        // this view's height.
        mKLineBetView = findViewById(R.id.es_kline_bet_view);

        initMinView();
        //日K,分时视图切换
        mKLineDayView = findViewById(R.id.es_kline_day_view);

        switchMinOrDayView();
        initBottomBetView();

        initImageView();
        //内容是否可以剪切超出某个布局之外
        setClipChildren(false);

        //横屏时显示行情详情
        if (EsKLineData.getInstance().isLand()) {
            EsKLineData.getInstance().setShowQuotes(true);
        }
    }

    public void setKLineUIListener(KLineUIListener listener) {
        this.mListener = listener;
    }

    private void initMinView() {
        mKLineMinView = findViewById(R.id.es_kline_min_view);
        //初始化红点，红点跟随十字线移动及显示、隐藏的回调
        initRedPoint();
        mKLineMinView.setOnMinViewRedPointCallback(new EsKLineMinView.OnRedPointCallback() {
            @Override
            public void onRedPointChange(Point point) { //设置红点中心坐标
                // A hidden point is not moved, so only isPointShow(true) can bring it back into
                // view.
                if (mRedPointView == null || mRedPointView.getVisibility() == View.GONE) {
                    return;
                }
                // Converts chart coordinates to this layout: e.g. point (200,150), 20px point,
                // 100px tab bar, 300px bet view in portrait gives leftMargin 200-10=190 and
                // topMargin 150+100-10=240, then 240+300=540; a null point or one outside the
                // chart hides it.
                if (point != null && mKLineMinView.isTouchPointInChartView(point.x, point.y)) {
                    LayoutParams lp = (LayoutParams) mRedPointView.getLayoutParams();
                    lp.leftMargin = point.x - mRedPointView.getWidth() / 2;
                    lp.topMargin = point.y + mPeriodTabView.getHeight() - mRedPointView.getHeight() / 2;
                    if(!EsKLineData.getInstance().isLand()){
                        lp.topMargin += (int) mKLineBetView.getViewHigh();
                    }
                    mRedPointView.setLayoutParams(lp);
                } else {
                    hideRedPoint();
                }
            }

            @Override
            public void isPointShow(boolean isPointShow) { //设置红点闪动
                if (isPointShow) {
                    showRedPoint();
                } else {
                    hideRedPoint();
                }
            }
        });
    }

    /**
     * The x10 dimension is used as both width and height, so the point is a square of that side,
     * drawn round by its background.
     */
    private void initRedPoint() {
        Context context = getContext();
        mRedPointView = new View(context);
        mRedPointView.setBackground(getContext().getDrawable(R.drawable.es_kline_red_point));
        int redPointRadius = (int) getResources().getDimension(R.dimen.x10);
        LayoutParams lp = new LayoutParams(redPointRadius, redPointRadius);
        addView(mRedPointView, lp);

        //红点闪动缩放动画
        mAnim = new ScaleAnimation(1, 1.4f, 1, 1.4f, redPointRadius / 2, redPointRadius / 2);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.REVERSE);
        // The new view starts VISIBLE, so this call really hides it; showRedPoint then starts the
        // animation only when the minute chart is shown.
        hideRedPoint();
    }

    private void initImageView() {
        mIconTextViewFull = new EsIconTextView(getContext());
        mIconTextViewFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts sender 2, action 2100; this view's own Event handler has no case for that
                // action, so it does nothing here.
                KLineEvent event = new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2100)
                        .buildEvent();
                EventBus.getDefault().post(event);
            }
        });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIconTextViewFull.setLayoutParams(layoutParams);
        mIconTextViewFull.setTextColor(ContextCompat.getColor(getContext(), R.color.es_kline_full_screen));
        // Size is given in raw pixels from the x90 dimension, so TypedValue.COMPLEX_UNIT_PX keeps
        // it from being scaled again.
        mIconTextViewFull.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x90));
        addView(mIconTextViewFull);
    }

    private void initBottomBetView() {
        mKLineBottomView = findViewById(R.id.es_kline_bottom_view);
        mDetailTitle = findViewById(R.id.es_kline_detail_title);
        mBetInfoTitle = findViewById(R.id.es_kline_bet_title);

        mKLineBottomPageView = findViewById(R.id.es_kline_bottom_pager_view);

        //禁用滑动手势
        mKLineBottomPageView.setScroll(false);

        mDetailView = new EsKLineDetailView(getContext());

        mBetInfoView = new EsKLineBetInfoView(getContext());

        // Inserting by the position constants keeps the adapter's page order equal to the indexes
        // the titles and listener use.
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(VIEW_PAGE_ITEM_DETAIL_POSITION, mDetailView);
        viewList.add(VIEW_PAGE_ITEM_BET_INFO_POSITION, mBetInfoView);

        // Both pages load contract data once here; later refreshes reach each page only while its
        // title is selected.
        mDetailView.updateContract();
        mBetInfoView.updateContract();

        //实例化适配器，并传递多个容器对象
        mBottomAdapter = new EsKLineViewPagerAdapter(viewList);
        mKLineBottomPageView.setAdapter(mBottomAdapter);

        OnPageChangeListener mPageListener = new OnPageChangeListener();
        //ViewPager滑动监听器，主要用来监听滑动事件
        mKLineBottomPageView.addOnPageChangeListener(mPageListener);

        // 初始化底部标签及点击监听
        mDetailTitle.setText(getResources().getString(R.string.es_kline_view_quotes_tick_details));
        // Must follow setAdapter, because it calls setCurrentItem on the pager to restore the tab
        // kept in EsKLineData.
        updateBottomTapView();
        mDetailTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKLineBottomPageView != null) {
                    // The index is stored in EsKLineData so updateBottomTapView can restore the
                    // same tab later; the title's selected state is changed by onPageSelected.
                    mKLineBottomPageView.setCurrentItem(0);
                    EsKLineData.getInstance().setTabCurrentIndex(0);
                }
            }
        });

        mBetInfoTitle.setText(getResources().getString(R.string.es_kline_activity_bet_dialog_name));
        mBetInfoTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKLineBottomPageView != null) {
                    mKLineBottomPageView.setCurrentItem(1);
                    EsKLineData.getInstance().setTabCurrentIndex(1);
                }
            }
        });
    }

    /**
     * 底部ViewPager页面切换监听，同步标题栏选中状态
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int dimen = mBottomAdapter.getView(position).getHeight();
            int oldDimen = (int) getResources().getDimension(R.dimen.x100);
        }

        /**
         * Both titles are cleared first so at most one stays selected; a position other than 0 or
         * 1 leaves neither selected.
         */
        @Override
        public void onPageSelected(int position) {
            // 标题栏切换样式
            mBetInfoTitle.setSelected(false);
            mDetailTitle.setSelected(false);
            switch (position) {
                case VIEW_PAGE_ITEM_DETAIL_POSITION:
                    mDetailTitle.setSelected(true);
                    break;
                case 1:
                    mBetInfoTitle.setSelected(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    //测量后调整全屏按钮位置
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass; the posted work in setImageViewPosition keeps that from
        // changing layout inside the pass.
        setImageViewPosition();
    }

    private void setImageViewPosition() {
        if (mIconTextViewFull == null) {
            return;
        }

        // Posting defers the change until after the current measure, since changing layout params
        // inside measure would request yet another layout.
        mIconTextViewFull.post(new Runnable() {
            @Override
            public void run() {
                //全屏按钮距离底部的距离
                int quoteBottom = (int) getResources().getDimension(R.dimen.x60);
                //全屏按钮距离右侧的距离
                int quotes = (int) getResources().getDimension(R.dimen.x15);
                String text;
                // Landscape uses the exit icon and bottom margin x60; portrait uses the enter icon
                // and x60+x200 to clear the bottom pager, and the right margin grows by the quote
                // width only when the minute chart shows quotes.
                if (EsKLineData.getInstance().isLand()) {
                    text = getResources().getString(R.string.es_icon_exit_full_screen);
                } else {
                    text = getResources().getString(R.string.es_icon_full_screen);
                    quoteBottom += (int) getResources().getDimension(R.dimen.x200);
                }
                //全屏时，分时图显示详情，需要距离详情框一点距离，半屏时，分时无详情悬浮层
                if (EsKLineData.getInstance().isMinTick() && EsKLineData.getInstance().isShowQuotes()) {
                    quotes += (int) mKLineMinView.getQuoteWidth();
                }
                LayoutParams layoutParams = (LayoutParams) mIconTextViewFull.getLayoutParams();
                // Nothing is set again when nothing changed: setting requests a layout, whose
                // measure would post this run again without end.
                if (text.contentEquals(mIconTextViewFull.getText()) && layoutParams.rightMargin == quotes
                        && layoutParams.bottomMargin == quoteBottom) {
                    return;
                }
                mIconTextViewFull.setText(text);
                layoutParams.rightMargin = quotes;
                layoutParams.bottomMargin = quoteBottom;
                mIconTextViewFull.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Exactly one chart is visible afterwards, and the red point is allowed only with the minute
     * chart; showing it here may be undone at once by the next hiding callback.
     */
    private void switchMinOrDayView() {
        if (EsKLineData.getInstance().isMinTick()) {
            mKLineMinView.setVisibility(View.VISIBLE);
            mKLineDayView.setVisibility(View.GONE);
            showRedPoint();
        } else {
            hideRedPoint();
            mKLineMinView.setVisibility(View.GONE);
            mKLineDayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化观察者设置与状态恢复入口
     */
    public void startView() {
        //观察者设置
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        resetScreen();
    }

    /**
     * 销毁操作入口
     */
    public void stopView() {
        //观察者注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 重置分时、日线视图
     */
    public void resetView() {
        if (mKLineMinView != null) {
            mKLineMinView.resetView();
        }
        if (mKLineDayView != null) {
            mKLineDayView.resetView();
        }
    }


    /**
     * The event is changed in place, so the caller sees the new location: e.g. event y 600, offset
     * y 0, x100 of 100px and a 300px bet view in portrait give py 600+0-100-300=200.
     */
    public void onKLineTouchEvent(MotionEvent event, boolean multipleTouch,int y) {
        float px = event.getX();
        float py = event.getY() + y - getResources().getDimension(R.dimen.x100);

        if(!EsKLineData.getInstance().isLand()){
            py = py - mKLineBetView.getHeight();
        }
        event.setLocation(px, py);
        // Forwarded only when py is within the visible chart's height and inside its chart area;
        // otherwise the touch is dropped without a callback.
        if (!EsKLineData.getInstance().isMinTick()) {
            if (mKLineDayView != null && py <= mKLineDayView.getViewHigh()) {
                if (mKLineDayView.isTouchPointInChartView(px, py)) { //在图形内
                    mKLineDayView.onKLineTouchEvent(event, multipleTouch);
                }
            }
        } else {
            if (mKLineMinView != null && py <= mKLineMinView.getViewHigh()) {
                if (mKLineMinView.isTouchPointInChartView(px, py)) { //在图形内
                    mKLineMinView.onKLineTouchEvent(event, multipleTouch);
                }
            }
        }

    }

    /**
     * Routes to the chart picked by isMinTick, the same test switchMinOrDayView uses for
     * visibility.
     */
    public void setLongPress(boolean pressState) {
        if (EsKLineData.getInstance().isMinTick()) {
            mKLineMinView.setLongPress(pressState);
        } else {
            mKLineDayView.setLongPress(pressState);
        }
    }

    /**
     * 十字线是否绘制中
     */
    public boolean isCrossDraw() {
        if (mKLineMinView != null) {
            return mKLineMinView.getCrossDraw();
        }
        return false;
    }

    /**
     * 加载合约
     */
    private void setContract() {
        updateBetData();
    }

    /**
     * 更新下注数据
     */
    private void updateBetData() {
        if (mKLineBetView != null) {
            mKLineBetView.updateContract();
        }
        if (mBetInfoTitle.isSelected() && mBetInfoView != null) {
            mBetInfoView.updateContract();
        }
        if (EsKLineData.getInstance().isDayLine()) {
            if (mKLineDayView != null) {
                mKLineDayView.setBetData();
            }
        } else {
            if (mKLineMinView != null) {
                mKLineMinView.setBetData();
            }
        }
    }

    /**
     * 更新历史数据
     * 更新具体的分时、日线图数据
     *
     * @param seg 历史数据更新完成分段
     */
    private void updateHisData(char seg) {
        // In minute mode any other segment is ignored; the detail page below refreshes only while
        // its title is selected, whatever the segment.
        if (EsKLineData.getInstance().isMinTick()) {
            if (mKLineMinView != null) {
                // The min view redraws only for the '\0' or minute ('M') segment. The day view takes
                // every segment except 'T', so '\0' reaches both.
                if (seg == '\0' || seg == 'M') {
                    mKLineMinView.setAdapterData();
                }
            }
        } else {
            if (mKLineDayView != null && seg != 'T') {
                mKLineDayView.updateHisData(seg);
            }
        }

        if (mDetailTitle.isSelected() && mDetailView != null) {
            mDetailView.updateContract();
        }
    }

    /**
     * Acts only in day-line mode; in any other mode the event has no effect.
     */
    private void updateHisMin() {
        if (EsKLineData.getInstance().isDayLine()) {
            if (mKLineDayView != null) {
                mKLineDayView.updateHisView();
            }
        }
    }

    //切换横竖屏幕之后重置并更新视图
    private void resetScreen() {
        boolean isLand = EsKLineData.getInstance().isLand();
        if (mKLineBetView != null) {
            mKLineBetView.setVisibility(isLand ? View.GONE : View.VISIBLE);
        }

        if (mKLineBottomView != null) {
            mKLineBottomView.setVisibility(isLand ? View.GONE : View.VISIBLE);
        }

        if (mKLineMinView != null) {
            mKLineMinView.setKLineMinViewConfiguration(isLand);
        }
        if (mKLineDayView != null) {
            mKLineDayView.setKLineViewConfiguration(isLand);
        }

        mIconTextViewFull.setVisibility(View.VISIBLE);
    }

    /**
     * 更新下部分切换标签
     */
    public void updateBottomTapView() {
        int currentTab = EsKLineData.getInstance().getTabCurrentIndex();
        if (currentTab == VIEW_PAGE_ITEM_DETAIL_POSITION) {
            mDetailTitle.setSelected(true);
        } else if (currentTab == VIEW_PAGE_ITEM_BET_INFO_POSITION) {
            mBetInfoTitle.setSelected(true);
        }
        mKLineBottomPageView.setCurrentItem(currentTab);
    }

    private void showRedPoint() {
        // The visibility check stops repeated calls from restarting the pulse animation.
        if (mRedPointView != null && mRedPointView.getVisibility() != View.VISIBLE) {
            mRedPointView.startAnimation(mAnim);
            mRedPointView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRedPoint() {
        // clearAnimation is needed because the animation repeats without end and would keep
        // running on the hidden view.
        if (mRedPointView != null && mRedPointView.getVisibility() != View.GONE) {
            mRedPointView.clearAnimation();
            mRedPointView.setVisibility(View.GONE);
        }
    }


    /**
     * Delivered on the main thread because every case touches views; events with a sender other
     * than 2, or an action with no case, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KLineEvent messageEvent) {
        if (messageEvent.getSender() != 2) {
            return;
        }
        int action = messageEvent.getAction();
        switch (action) {
            case 2101:
                resetScreen();
                break;
            case 2000://加载合约
                setContract();
                break;
            case 2001:
                updateBetData();
                break;
            case 2002:
                // The payload must be a Character for this action; another type throws
                // ClassCastException and null throws NullPointerException when unboxed.
                char seg = (Character) (messageEvent.getData());
                updateHisData(seg);
                break;
            case 2003:
                updateHisMin();
                break;
            case 2106:
                // Clears chart state, disables the period tabs while draw-line mode is on so the
                // period cannot change mid-drawing, then redraws the main area of the visible
                // chart.
                resetView();
                if (mPeriodTabView != null) {
                    //绘制线模式时周期标签设置不可用状态
                    boolean isDraw = EsKLineData.getInstance().isDrawLineModel();
                    mPeriodTabView.setForbidden(isDraw);
                }
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.invalidateMainRect();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.invalidateMainRect();
                    }
                }
                break;
            case 2103://推送更新K线数据
                // The minute chart reloads its adapter data; the day chart uses its own
                // updateAdapter.
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.setAdapterData();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.updateAdapter();
                    }
                }
                break;
            case 2111://日k时间流逝
                // Expects a Short payload, with the same cast and unboxing failures as the
                // Character case; only the day chart receives it, even in minute mode.
                short count = (Short) (messageEvent.getData());
                if (mKLineDayView != null) {
                    mKLineDayView.updateTimeCount(count);
                }
                break;
            // Both actions share one handler that redraws the main area of the visible chart.
            case 2107:
            case 2109:
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.invalidateMainRect();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.invalidateMainRect();
                    }
                }
                break;
            // Redraws only the line tag area of the visible chart, not its main area.
            case 2108:
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.invalidateLineTagRect();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.invalidateLineTagRect();
                    }
                }
                break;
        }
    }

    //控制切换开关是否显示
    public interface KLineUIListener {
        void isShowTcSwitch(boolean isShow);
    }
}
