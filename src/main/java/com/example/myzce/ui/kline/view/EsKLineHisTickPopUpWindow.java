/*
 * Shows, in a popup, the minute-level chart and title figures for a day chosen on the
 * EsKLineDayView that owns it. updateData(HisQuoteData) is the entry point. It sets the
 * previous/next buttons from the day view's selection flag and clones the shared bet data. It then
 * either loads today's data directly or subscribes to minute quotes for the chosen day. mDate
 * holds the day currently subscribed, with 0 meaning none, so each switch and dismiss() first
 * unsubscribes it. showAtLocation forces volume display on in EsKLineData, and dismiss puts back
 * the value saved when the popup was shown.
 */
package com.example.myzce.ui.kline.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsIconTextView;
import com.example.myzce.ui.kline.adapter.KLineAdapter;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.math.BigInteger;

class EsKLineHisTickPopUpWindow extends PopupWindow {
    private static final String TAG = "EsKLineHisTick";

    /**
     * Values compared with mDayView.selectedIndexFlag(). START disables the previous-day button,
     * STOP disables the next-day button, and any other value enables both.
     */
    public static final int SELECTED_INDEX_FLAG_START = -1;
    public static final int SELECTED_INDEX_FLAG_STOP  = 1;
    public static final int SELECTED_INDEX_FLAG_NORMAL = 0;

    private LinearLayout   mView;
    private EsKLineDayView mDayView;

    private EsKLineMinView mMinView;
    private EsKLineHisTickButton mBeforeButton;
    private EsKLineHisTickButton mAfterButton;
    private KLineAdapter         mAdapter;

    private TextView   mTimeView;
    private TextView   mAvePriceView;
    private TextView   mLastPriceView;
    private TextView   mChangeView;
    private TextView    mChangePercentView;

    /**
     * Entity the title falls back to when the minute view's selection disappears. It is set in
     * setAdapterData to the last adapter item, or to an empty HisQuoteData.
     */
    private HisQuoteData  mKLineEntity;
    /**
     * Reference price for change, change percent and up/down colour in setTitle. It is also passed
     * to the minute view.
     */
    private double mPreSettlePrice;
    /**
     * Day key derived from a timestamp by dropping its last nine digits. 0 means no minute-quote
     * subscription is open.
     */
    private long   mDate;
    private QuoteBetData mBetData;

    /**
     * Volume setting saved in showAtLocation and written back to EsKLineData in dismiss.
     */
    private boolean   mShowVolumeInMin;

    EsKLineHisTickPopUpWindow(EsKLineDayView dayView) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDayView = dayView;
        // Inflated without a parent, so the root's own layout params are not applied. The popup
        // size comes from the MATCH_PARENT/WRAP_CONTENT passed to super.
        mView = (LinearLayout) LayoutInflater.from(mDayView.getContext()).inflate(R.layout.es_kline_his_tick_popup_window, null);

        setContentView(mView);
        init();
    }

    public void init() {
        final EsIconTextView iconTextView = mView.findViewById(R.id.es_kline_his_tick_title_close_icon);
        iconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBeforeButton = mView.findViewById(R.id.es_kline_his_tick_last_day);
        mBeforeButton.setButtonType(0);
        mBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the day view's selection one bar back. The day view is then expected to
                // call updateData again for the new bar.
                mDayView.changeIndex(-1);
            }
        });

        mAfterButton = mView.findViewById(R.id.es_kline_his_tick_next_day);
        mAfterButton.setButtonType(1);
        mAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDayView.changeIndex(1);
            }
        });

        mMinView = mView.findViewById(R.id.es_kline_his_tick_view);
        // While the user points into the minute chart, the title shows that point's figures. When
        // the pointer leaves, the title returns to mKLineEntity.
        mMinView.setHisTick();
        mMinView.setOnMinViewSelectedCallback(new EsKLineMinView.OnMinViewSelectedCallback() {
            @Override
            public void onSelectedIndex(HisQuoteData entity) {
                setTitle(entity);
            }

            @Override
            public void onSelectedIndexDisappear() {
                setTitle(mKLineEntity);
            }
        });

        mAdapter = new KLineAdapter();
        mMinView.setAdapter(mAdapter);

        mTimeView = mView.findViewById(R.id.es_kline_his_tick_title_time);
        mAvePriceView = mView.findViewById(R.id.es_kline_his_tick_title_ave_price);
        mLastPriceView = mView.findViewById(R.id.es_kline_his_tick_title_last_price);
        mChangeView = mView.findViewById(R.id.es_kline_his_tick_title_change);
        mChangePercentView = mView.findViewById(R.id.es_kline_his_tick_title_change_per);
    }

    void updateData(HisQuoteData entity) {
        if (entity == null) {
            return;
        }

        if (mMinView != null) {
            mMinView.resetView();
        }

        // The flag is read from the day view at call time, so the buttons follow whichever bar the
        // day view currently reports as selected.
        switch (mDayView.selectedIndexFlag()) {
            case SELECTED_INDEX_FLAG_START :
                mBeforeButton.setButtonClickable(false);
                mAfterButton.setButtonClickable(true);
                break;
            case SELECTED_INDEX_FLAG_STOP :
                mBeforeButton.setButtonClickable(true);
                mAfterButton.setButtonClickable(false);
                break;
            default :
                mBeforeButton.setButtonClickable(true);
                mAfterButton.setButtonClickable(true);
                break;
        }

        Contract contract = EsKLineData.getInstance().getContract();
        // The bet data is cloned, so later price formatting in this popup uses a snapshot rather
        // than the shared instance.
        mBetData = (QuoteBetData) EsKLineData.getInstance().getBetData().clone();

        // For the STOP position, the data comes from today's bet data instead of a historical
        // subscription. Any open historical subscription is released first.
        if (mDayView.selectedIndexFlag() == SELECTED_INDEX_FLAG_STOP) {
            if (mDate != 0) {
                EsDataApi.unSubMinQuote(contract.getContractNo(), mDate);
            }
            updateData();
        } else {
            HisQuoteData preEntity = entity.getPreKlineEntity();
            // With no previous bar, the chosen bar's own open price stands in as the reference
            // price.
            if (preEntity == null) {
                mPreSettlePrice = entity.getOpenPrice();
            } else {
                mPreSettlePrice = preEntity.getSettlePrice();
            }
            // The timestamp string must parse as a decimal integer, or the BigInteger constructor
            // throws NumberFormatException.
            BigInteger time = new BigInteger(entity.getDateTimeStamp());

            updateData(time);
        }
    }

    void updateData() {
        // Today path: the trade day is reduced the same way as historical timestamps. It must run
        // after updateData(HisQuoteData) has assigned mBetData.
        mDate = mBetData.getTradeDay().longValue() / 1000000000L;
        mPreSettlePrice = mBetData.getPreSettlePrice();
        setAdapterData(true);
    }


    /**
     * Subscribes to minute quotes only when the day changes. For example, timestamps 123456789012
     * and 123999999999 both reduce to 123, so the second call does nothing.
     */
    private void updateData(BigInteger quoteTime) {
        if (quoteTime == null) {
            return;
        }

        Contract currentContract = EsKLineData.getInstance().getContract();
        long date = quoteTime.longValue() / 1000000000L;

        if (mDate != date) {
            if (mDate != 0) {
                EsDataApi.unSubMinQuote(currentContract.getContractNo(), mDate);
            }

            // The adapter is filled here only when this call returns 2. For any other result,
            // mDate is still updated but the chart is not refreshed by this method.
            int subStatus = EsDataApi.subMinQuote(currentContract.getContractNo(), date);
            EsLog.d(TAG, "res = " + subStatus);
            mDate = date;
            if(subStatus == 2) {
                setAdapterData(false);
            }
        }
    }

    private void setTitle(HisQuoteData entity) {
        if(entity == null) {
            return;
        }

        // The same timestamp is formatted twice with different format codes and joined with a
        // space.
        String time = EsDataApi.formatTime(entity.getDateTimeStamp(), 22) +
                " " + EsDataApi.formatTime(entity.getDateTimeStamp(), 10);

        double avePrice = entity.getAvgPrice();
        double lastPrice = entity.getClosePrice();

        double prePrice = mPreSettlePrice;
        QuoteBetData betData = mBetData;
        // Example: last 105 and reference 100 give change 5 and percent 5.0. A reference of 0 or
        // less leaves the percent at 0 to avoid dividing by it.
        double change = lastPrice - prePrice;
        String changeStr = betData.price2String(change);
        double changePercent = 0;
        if(prePrice > 0) {
            changePercent = change / prePrice * 100.0d;
        }

        String changePercentStr = mDayView.formatPercentage(changePercent);

        mTimeView.setText(time);
        mAvePriceView.setText(mView.getResources().getString(R.string.es_kline_his_tick_title_ave_price, mBetData.price2String(avePrice)));

        // The up colour is the default, so a last price equal to the reference is shown in the up
        // colour. Only a strictly lower price switches all three fields to the down colour.
        int color = ContextCompat.getColor(getContentView().getContext(), R.color.es_priceUpColor);
        if (lastPrice < prePrice) {
            color = ContextCompat.getColor(getContentView().getContext(), R.color.es_priceDownColor);
        }
        mLastPriceView.setTextColor(color);
        mChangeView.setTextColor(color);
        mChangePercentView.setTextColor(color);

        mLastPriceView.setText(mView.getResources().getString(R.string.es_kline_his_tick_title_close_price, mBetData.price2String(lastPrice)));
        mChangeView.setText(changeStr);
        mChangePercentView.setText(changePercentStr);
    }

    /**
     * Pushes the reference price and day to the minute view before loading the adapter. It loads
     * today's series when isToday is true, otherwise the series for mDate, and then sets the title
     * from the result.
     */
    void setAdapterData(boolean isToday) {
        mMinView.setPreSettlePrice(mPreSettlePrice);
        mMinView.setHisDate(mDate);

        if(isToday) {
            mAdapter.setData();
        } else {
            mAdapter.setData(mDate);
        }

        int count = mAdapter.getCount();
        // The title uses the last item only when there are at least two items. Otherwise it gets a
        // fresh HisQuoteData.
        if (count > 1) {
            mKLineEntity = mAdapter.getItem(count - 1);
        } else {
            mKLineEntity = new HisQuoteData();
        }
        setTitle(mKLineEntity);
    }

    public void setHisTickHigh(float barHeight) {
        if(mMinView != null) {
            ViewGroup.LayoutParams layoutParams = mMinView.getLayoutParams();
            // The chart takes the given bar height minus the fixed x158 dimension for the title
            // rows.
            layoutParams.height = (int) (barHeight - getContentView().getResources().getDimension(R.dimen.x158));
            mMinView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(mDayView != null) {
            mDayView.setShowHisFlag(true);
            mDayView.invalidate();
        }

        // Bet data is passed to the minute view only if updateData has already run. Otherwise
        // mBetData is still null.
        if(mMinView != null && mBetData != null) {
            mMinView.setHisBetData(mBetData);
        }

        // The current volume setting is saved before being forced on, so dismiss can restore it.
        mShowVolumeInMin = EsKLineData.getInstance().isShowVolume();
        EsKLineData.getInstance().setShowVolume(true);
        EsKLineData.getInstance().showHisMinTick(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Unsubscribes the day in mDate and resets it to 0. The next updateData then always
        // subscribes again, even for the same day.
        EsDataApi.unSubMinQuote(EsKLineData.getInstance().getContract().getContractNo(), mDate);
        mDate = 0;

        if(mDayView != null) {
            mDayView.setShowHisFlag(false);
            mDayView.invalidate();
        }

        EsKLineData.getInstance().setShowVolume(mShowVolumeInMin);
        super.dismiss();
    }
}
