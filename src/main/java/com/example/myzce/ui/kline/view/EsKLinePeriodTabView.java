/*
 * Provides a horizontally scrolling row of period tabs built once from EsKLineData's period list.
 * The selected index is stored in the EsKLineData singleton rather than in this view, so clicks,
 * layout and orientation changes all read it from there. A click on a different tab deselects the
 * old child, stores the new index and notifies the listener. It then scrolls the new tab to the
 * centre and reapplies the bar height.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.myzce.R;
import com.example.myzce.ui.kline.bean.KLinePeriod;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.utils.AppConfig;

import java.util.ArrayList;

public class EsKLinePeriodTabView extends RelativeLayout implements View.OnClickListener{
    private HorizontalScrollView mView;
    private LinearLayout         mllContainer;
    private LinearLayout mParentContainer;

    private KLineTabSelectListener mListener;
    /**
     * When true, onClick ignores every tab click.
     */
    private boolean                mIsForbidden;
    private boolean mIsLand;

    public EsKLinePeriodTabView(Context context) {
        super(context);
        init();
    }

    public EsKLinePeriodTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLinePeriodTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mParentContainer = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.es_kline_view_peroid, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentContainer.setLayoutParams(layoutParams);
        addView(mParentContainer);
        mView = mParentContainer.findViewById(R.id.es_kline_view_period_hscrollview);
        mllContainer = findViewById(R.id.ll_kline_period_container);
        // Tabs are created during construction, before any listener can be set.
        setItems(EsKLineData.getInstance().getKLinePeriods());
    }

    public void setOnKLineTabSelectListener(KLineTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Adds one tab per period, in list order, so a child's index in mllContainer matches its
     * period index. The tab at the stored selected index starts selected.
     */
    private void setItems(ArrayList<KLinePeriod> items) {
        if(items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            KLinePeriod period = items.get(i);
            EsKLinePeriodTabItem tabItem = new EsKLinePeriodTabItem(getContext());
            tabItem.setOnClickListener(this);
            tabItem.setText(getPeriodName(period));
            mllContainer.addView(tabItem);

            if (i == EsKLineData.getInstance().getSelectedPeriodIndex()) {
                tabItem.setSelected(true);
                // Because setItems runs from init inside a constructor, mListener is still null at
                // this point.
                if(mListener != null) {
                    mListener.onPeriodTabSelected(-1);
                }
            }
        }
    }

    public interface KLineTabSelectListener {
        void onPeriodTabSelected(int tabIdx);
    }

    @Override
    public void onClick(View v) {
        if(mIsForbidden) {
            return;
        }

        if (!(v instanceof EsKLinePeriodTabItem)) {
            return;
        }
        changeItem(v);
    }

    private void changeItem(View v) {
        // The index comes from the child's position in the container, so it relies on tabs having
        // been added in period order.
        int tabIndex = mllContainer.indexOfChild(v);
        int selectPeriodIndex = EsKLineData.getInstance().getSelectedPeriodIndex();

        if (tabIndex != selectPeriodIndex) {
            //取消之前的选中效果
            if (selectPeriodIndex >= 0 && (selectPeriodIndex < mllContainer.getChildCount())) {
                View prev = mllContainer.getChildAt(selectPeriodIndex);
                prev.setSelected(false);
            }

            EsKLineData.getInstance().setSelectedPeriodIndex(tabIndex);
            //设置当前选中的效果
            v.setSelected(true);

            if (mListener != null) {
                mListener.onPeriodTabSelected(tabIndex);
            }

            amendPosition(tabIndex);

            setTabViewHeight(mIsLand, tabIndex == 0);
        }
    }

    /**
     * Centres the tab in the scroll view. Example: a tab at x 300 with width 100 has centre 350;
     * with a 400-wide scroll view it scrolls to 150.
     */
    private void amendPosition(int tabIndex) {
        View tabView = mllContainer.getChildAt(tabIndex);
        if(tabView == null) {
            return;
        }

        int offset = mView.getWidth();
        int position = (int) tabView.getX() + tabView.getWidth() / 2;
        mView.smoothScrollTo(position - offset / 2, 0);
    }

    public void setViewLandscape(boolean isLandscape) {
        mIsLand = isLandscape;
        // Height is applied before the container null check, so it runs even if no tabs exist.
        setTabViewHeight(mIsLand, EsKLineData.getInstance().getSelectedPeriodIndex() == 0);
        if(mllContainer == null) {
            return;
        }

        for(int index = 0; index < mllContainer.getChildCount(); index++) {
            ((EsKLinePeriodTabItem)mllContainer.getChildAt(index)).setViewLandscape(isLandscape);
        }
    }

    private void setTabViewHeight(boolean isLandscape, boolean isInMinIndex) {
        // The cast requires this view to be laid out inside a LinearLayout with params already
        // set. The height is x72 in landscape and x80 otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        if(isLandscape) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.x72);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.x80);
        }
        this.setLayoutParams(layoutParams);
    }

    /**
     * Re-centres the stored selection on every layout pass, so the selected tab stays in view
     * after size changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int tabIndex = EsKLineData.getInstance().getSelectedPeriodIndex();

        amendPosition(tabIndex);
    }

    private String getPeriodName(KLinePeriod period) {
        if (period == null)
            return "";

        int period_minute_chart = R.string.es_kline_period_minute_chart;
        int period_day_line = R.string.es_kline_period_day_line;
        // Codes 0 and 1 use fixed strings. Code 2 always prefixes the slice count, such as 1 plus
        // the type text. Other codes drop the count when it is 1 and show only the type text.
        switch (period.getPeriodName()) {
            case 0:
                return getContext().getString(period_minute_chart);
            case 1:
                return getContext().getString(period_day_line);
            case 2:
                return period.getKLineShowSlice() + AppConfig.convertKLinePeriodType(getContext(), period.getKLineShowType());
            default:
                if (period.getKLineShowSlice() == 1) {
                    return AppConfig.convertKLinePeriodType(getContext(), period.getKLineShowType());
                }
                return period.getKLineShowSlice() + AppConfig.convertKLinePeriodType(getContext(), period.getKLineShowType());
        }
    }

    public void setForbidden(boolean forbidden) {
        mIsForbidden = forbidden;
    }
}
