/*
 * Builds the K-line chart's title bar from one of two layouts, picked by the landscape flag of the
 * shared EsKLineData singleton, and fills it from that singleton's contract and quote data.
 * initWidget inflates the layout and binds its views, and changeScreen runs it again and then
 * updateContract so the bar is rebuilt after the orientation changes. updateContract and
 * updateBetData read the latest QuoteBetData and get an up/down sign using the user's price
 * calculation method. That sign sets the background and text colors, and in landscape the data is
 * also passed to the bet view. Clicks on the arrows and right icons are passed on by view id to
 * mToolbarClickListener.
 */
package com.example.myzce.ui.kline;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.base.EsBaseToolBar;
import com.example.myzce.ui.fragment.quotetab.realquote.EsIconTextView;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineBetFullView;
import com.example.myzce.utils.EsSPHelper;

import skin.support.widget.SkinCompatTextView;

/**
 * 报价列表 K 线标题栏
 */
public class KlineToolbar extends EsBaseToolBar {
    // 标题（竖屏）
    private SkinCompatTextView mLastPriceTv;
    /**
     * Portrait-only container for the price texts; it is shown only when the double title is on.
     */
    private RelativeLayout mRlQuoteData;
    private SkinCompatTextView mPriceChangeTv;
    private SkinCompatTextView mPriceChangePercentageTv;
    // 右方按钮
    private EsIconTextView mFirstRightIcon;
    private EsIconTextView mSecondRightIcon;
    // 左方  > 和 <
    private EsIconTextView mLeftArrow;
    private EsIconTextView mRightArrow;
    // 双标题
    private boolean mIsDoubleTitle;
    // bet 数据
    private EsKLineBetFullView mBetView;

    public KlineToolbar(Context context) {
        super(context);
    }

    public KlineToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        initWidget(context);
    }

    /**
     * Removing the views first lets changeScreen call this again without stacking two layouts.
     * Fields are assigned only in their own branch, so views that belong only to the other layout
     * stay null on a first build.
     */
    private void initWidget(Context context) {
        removeAllViews();
        if (EsKLineData.getInstance().isLand()) {
            LayoutInflater.from(context).inflate(R.layout.es_kline_view_toolbar_full, this);

            //   标题
            mTvTitle = findViewById(R.id.es_kline_full_toolbar_title);
            mFirstRightIcon = findViewById(R.id.es_kline_full_toolbar_right_first);
            mSecondRightIcon = findViewById(R.id.es_kline_full_toolbar_right_second);
            mLeftArrow = findViewById(R.id.es_kline_full_toolbar_left_arrow);
            mRightArrow = findViewById(R.id.es_kline_full_toolbar_right_arrow);
            mBetView = findViewById(R.id.es_kline_full_toolbar_bet_view);

            // In landscape the title may be at most six times the x42 dimension wide.
            mTitleMaxWidth = getResources().getDimension(R.dimen.x42) * 6;
        } else {
            LayoutInflater.from(context).inflate(R.layout.es_kline_view_toolbar, this);

            //   标题
            mTvTitle = findViewById(R.id.es_kline_toolbar_title);
            mLastPriceTv = findViewById(R.id.es_kline_toolbar_title_last_price);
            mRlQuoteData = findViewById(R.id.es_kline_toolbar_rl_quotedata);
            mPriceChangeTv = findViewById(R.id.es_kline_toolbar_title_price_change);
            mPriceChangePercentageTv = findViewById(R.id.es_kline_toolbar_title_price_change_percent);
            //   左上角 返回按钮
            mLeftFirstEsIconTextView = (EsIconTextView) findViewById(R.id.es_kline_toolbar_left);
            mFirstRightIcon = findViewById(R.id.es_kline_toolbar_right_first);
            mSecondRightIcon = findViewById(R.id.es_kline_toolbar_right_second);
            mLeftArrow = findViewById(R.id.es_kline_toolbar_left_arrow);
            mRightArrow = findViewById(R.id.es_kline_toolbar_right_arrow);

            // Portrait mode needs an Activity context to read the screen width; any other context
            // makes this cast throw.
            Activity activity = (Activity) context;
            WindowManager w = activity.getWindowManager();
            Point point = new Point();
            w.getDefaultDisplay().getSize(point);
            // The title may use the screen width minus an x350 margin on each side. For example,
            // if the width were 1080 px and x350 were 300 px, the title would get at most 480 px.
            mTitleMaxWidth = point.x - 2 * getResources().getDimension(R.dimen.x350);

            // Puts the back icon into the left slot through the base class overload.
            setLeftIcons();
        }
        // Listeners are set for both layouts; onClick forwards the ids of these views.
        mFirstRightIcon.setOnClickListener(this);
        mSecondRightIcon.setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
    }

    /**
     * Fills the price texts with the last price, the change and the change percentage, both using
     * the user's price calculation method. It writes them only in portrait with the double title
     * on, since in landscape those views are not bound.
     */
    public void setQuoteTitleData() {
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        String lastPrice = betData.getLastPriceString();
        String priceChange = betData.getPriceChangeString(EsSPHelper.getPriceCalculateMethod(getContext()));
        String priceChangePercent = betData.getPriceChangePercentageString(EsSPHelper.getPriceCalculateMethod(getContext()));

        if (!EsKLineData.getInstance().isLand()) {
            if (mIsDoubleTitle) {
                mLastPriceTv.setText(lastPrice);
                mPriceChangeTv.setText(priceChange);
                mPriceChangePercentageTv.setText(priceChangePercent);
            }
        }
    }

    /**
     * Only changes visibility and sets no text; it does nothing in landscape.
     */
    public void setShowingQuoteTitleData() {
        if (!EsKLineData.getInstance().isLand()) {
            if (mIsDoubleTitle) {
                mRlQuoteData.setVisibility(VISIBLE);
            } else {
                mRlQuoteData.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the title width to the text's measured width, capped at mTitleMaxWidth. For example, a
     * name measuring 600 px with a 480 px cap gets 480 px, while one measuring 300 px gets exactly
     * 300 px.
     */
    public void setQuoteTitle(String contractName) {
        Paint paint = new Paint(mTvTitle.getPaint());
        float len = paint.measureText(contractName);
        if (len > mTitleMaxWidth) {
            mTvTitle.setWidth((int) mTitleMaxWidth);
        } else {
            mTvTitle.setWidth((int) len);
        }
        mTvTitle.setText(contractName);
    }

    private void setLeftIcons() {
        setLeftIcons(R.string.es_icon_toolbar_back);
    }

    /**
     * When EsSPHelper.getTheme() is true, the background follows the sign of diff: down color
     * below zero, up color above zero, gray at zero. Otherwise it is always the fixed dark toolbar
     * color.
     */
    public void setBackground(int diff) {
        if (EsSPHelper.getTheme()) {
            if (diff < 0)
                setBackgroundResource(R.color.es_priceDownColor);
            else if (diff > 0)
                setBackgroundResource(R.color.es_priceUpColor);
            else
                setBackgroundResource(R.color.gray);
        } else {
            setBackgroundResource(R.color.es_kline_tool_bar_background_dark);
        }
    }

    /**
     * The right icons get a pressed-state color list, and the price texts get the basic color only
     * when all three are bound. In landscape the bet view gets the basic color plus an up, down or
     * zero color from the sign of diff. In portrait the back icon gets the pressed-state colors.
     */
    public void setViewColor(int diff) {
        int basicColor = ContextCompat.getColor(getContext(), R.color.es_view_price_text_color);

        ColorStateList foregroundColor =
                getContext().getColorStateList(R.drawable.es_kline_color_icon_pressed);

        mFirstRightIcon.setTextColor(foregroundColor);
        mSecondRightIcon.setTextColor(foregroundColor);

        if (mLastPriceTv != null &&
                mPriceChangeTv != null &&
                mPriceChangePercentageTv != null) {
            mLastPriceTv.setTextColor(basicColor);
            mPriceChangeTv.setTextColor(basicColor);
            mPriceChangePercentageTv.setTextColor(basicColor);
        }

        if (EsKLineData.getInstance().isLand()) {
            int persistColor;
            if (diff > 0) {
                persistColor = ContextCompat.getColor(getContext(),
                        R.color.es_kline_tool_bar_price_up_color);
            } else if (diff < 0){
                persistColor = ContextCompat.getColor(getContext(),
                        R.color.es_kline_tool_bar_price_down_color);
            } else{
                persistColor = ContextCompat.getColor(getContext(),
                        R.color.es_kline_tool_bar_diff_price_zero_color);
            }

            if (mBetView != null) {
                mBetView.setTextColor(basicColor, persistColor);
            }
        }else {
            mLeftFirstEsIconTextView.setTextColor(getContext()
                    .getColorStateList(R.drawable.es_kline_color_icon_pressed));
        }
    }

    /**
     * Stores the double-title flag that setQuoteTitleData and setShowingQuoteTitleData read later.
     * It sets the title only when a contract exists and then refreshes the colors and bet view; it
     * does not fill the price texts itself.
     */
    public void updateContract(boolean isDoubleTitle) {
        mIsDoubleTitle = isDoubleTitle;

        Contract contract = EsKLineData.getInstance().getContract();
        if (contract != null) {
            setQuoteTitle(contract.getContractName());
        }

        updateFullBetData();
    }

    /**
     * Fills the portrait price texts only when a contract is loaded, then reapplies the colors
     * from the current bet data.
     */
    public void updateBetData() {
        Contract contract = EsKLineData.getInstance().getContract();
        if (contract != null) {
            setQuoteTitleData();
        }

        updateFullBetData();
    }

    /**
     * With no bet data it returns early, so the colors and bet view keep their previous state.
     */
    private void updateFullBetData() {
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        if (betData == null) {
            return;
        }

        // Only the sign of diff is used later: negative means down, positive means up and zero
        // means unchanged.
        int diff = betData.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(getContext()));

        setBackground(diff);
        setViewColor(diff);

        if (EsKLineData.getInstance().isLand()) {
            if (mBetView != null) {
                mBetView.setBetData(betData);
            }
        }
    }

    /**
     * Rebuilds the views for the new orientation and then reapplies the stored double-title flag,
     * so the title and colors come back without the caller passing them again.
     */
    public void changeScreen() {
        initWidget(getContext());
        updateContract(mIsDoubleTitle);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mToolbarClickListener == null) {
            return;
        }

        int viewId = v.getId();
        mToolbarClickListener.onClick(viewId);
    }
}
