/*
 * Draws a fixed ten-row, two-column quote panel for one contract straight onto the canvas, with a
 * label and value in each half of every row. Callers must invoke updateContract to pull the
 * current QuoteBetData from the EsKLineData singleton and trigger a redraw; until then only the
 * background is painted. init fixes the view height once from two dimension resources, and
 * onMeasure takes the width from the parent. onDraw then walks the rows top to bottom, recoloring
 * the price paint for each value by its sign against the previous settle price or the data's own
 * up/down result.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.utils.EsSPHelper;

import skin.support.content.res.SkinCompatResources;

/**
 * 合约详情
 */

public class EsKLineBetInfoView extends BaseDrawView {
    /**
     * Log tag used by init and onDraw.
     */
    private static final String TAG = "KLineBetInfoView";

    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 格子色
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 字体色
    /**
     * Has no theme color of its own: setTextColor recolors it just before each price is drawn, so
     * every draw call sees the sign color of the value it renders.
     */
    private Paint mPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 价格色
    private Paint mAddQtyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 持仓字体色
    /**
     * Colored once from the skin in setThemeColor and never recolored, so quantities and totals
     * keep a neutral color regardless of direction.
     */
    private Paint mNumTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 数量字体色
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 背景色

    /**
     * Stays null until updateContract runs; onDraw returns right after the background while it is
     * null.
     */
    private QuoteBetData mBetData; // K 线详情

    /**
     * Height of one row; onDraw advances the baseline by exactly this amount per row.
     */
    private float mItemHigh;          // 格子高
    /**
     * Extra space applied above the first row and, through the height formula, once more below the
     * last.
     */
    private float mPaddingTopHigh;    // 顶部偏移

    public EsKLineBetInfoView(Context context) {
        super(context);
        init();
    }

    public EsKLineBetInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineBetInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so every inflation path gets the same sizes, fonts and
     * colors.
     */
    private void init() {
        EsLog.d(TAG, "init");

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        mPaddingTopHigh = getDimension(R.dimen.x5);
        mItemHigh = getDimension(R.dimen.x90);
        // Ten rows plus top and bottom padding; if x5 resolved to 5 and x90 to 90, the height is
        // 5*2 + 90*10 = 910. Adding or removing a row in onDraw needs this factor changed too.
        mHeight = mPaddingTopHigh * 2 + mItemHigh * 10; //高度
        setTextSize();
        setTextType();
        setThemeColor();
        setLineWidth();
    }

    /**
     * Snapshots whatever data the singleton holds now and schedules a redraw; nothing else
     * refreshes mBetData, so later quote changes appear only after another call.
     */
    public void updateContract() {
        mBetData = EsKLineData.getInstance().getBetData();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EsLog.d(TAG, "onDraw");

        // Read from preferences on every draw, so a changed calculation setting shows up on the
        // next redraw without recreating the view.
        int calMethod = EsSPHelper.getPriceCalculateMethod(getContext());

        canvas.drawRect(0, 0, mWidth, mHeight, mBackgroundPaint);

        // Baseline of the first row: getTextBaseLine is given the band from 0 to mItemHigh with
        // the title font metrics, and the result is pushed down by the top padding.
        float startY = getTextBaseLine(0, mItemHigh, mTitleTextPaint.getFontMetrics()) + mPaddingTopHigh;

        float startX = getDimension(R.dimen.x20);
        // Gap centered on the midline between the two columns. With mWidth 1000 and padding_H 48,
        // left values end at x = 476 and right labels start at x = 524.
        float padding_H = getDimension(R.dimen.x48);

        if (mBetData == null) {
            return;
        }

        // 卖一
        setTextColor(mBetData.priceUpOrDown(calMethod), mPriceTextPaint);
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_Ask), startX, startY, mTitleTextPaint);

        String sellPrice = mBetData.getSellPriceString();
        // Bid, average, open, high and low prices are colored by their difference from the
        // previous settle price. A sell price of 101.5 against 100 gives +1.5 and the up color; an
        // equal price gives 0 and the neutral blue.
        setTextColor(mBetData.getSellPrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        // Subtracting the measured width right-aligns the value so it ends at the left edge of the
        // central gap, whatever its length.
        canvas.drawText(sellPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(sellPrice), startY, mPriceTextPaint);

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_Ask_qty), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String sellQty = mBetData.getSellQty().toString();
        // Right-column values are right-aligned so they end startX short of the right edge,
        // mirroring the left margin.
        canvas.drawText(sellQty, mWidth - startX - mNumTextPaint.measureText(sellQty), startY, mNumTextPaint);

        startY += mItemHigh;
        //买一
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_Bid), startX, startY, mTitleTextPaint);

        String buyPrice = mBetData.getBuyPriceString();
        setTextColor(mBetData.getBuyPrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        canvas.drawText(buyPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(buyPrice), startY, mPriceTextPaint);

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_Bid_qty), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String buyQty = mBetData.getBuyQty().toString();
        canvas.drawText(buyQty, mWidth - startX - mNumTextPaint.measureText(buyQty), startY, mNumTextPaint);

        startY += mItemHigh;
        //最新价
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_lastPrice), startX, startY, mTitleTextPaint);

        String lastPrice = mBetData.getLastPriceString();
        // Last price and both change figures use the data's own up/down value for the selected
        // calculation method instead of a settle-price difference.
        setTextColor(mBetData.priceUpOrDown(calMethod), mPriceTextPaint);
        canvas.drawText(lastPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(lastPrice), startY, mPriceTextPaint);

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_lastVol), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String lastQty = mBetData.getLastQty().toString();
        canvas.drawText(lastQty, mWidth - startX - mNumTextPaint.measureText(lastQty), startY, mNumTextPaint);

        startY += mItemHigh;
        //涨跌
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_Chg), startX, startY, mTitleTextPaint);

        String priceChange = mBetData.getPriceChangeString(calMethod);
        setTextColor(mBetData.priceUpOrDown(calMethod), mPriceTextPaint);
        canvas.drawText(priceChange, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(priceChange), startY, mPriceTextPaint);

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_chg_per), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String priceChangePercent = mBetData.getPriceChangePercentageString(calMethod);
        setTextColor(mBetData.priceUpOrDown(calMethod), mPriceTextPaint);
        // Percentage change is a price-style value, so it is measured and drawn with the recolored
        // price paint, not the quantity paint.
        canvas.drawText(priceChangePercent, mWidth - startX - mPriceTextPaint.measureText(priceChangePercent), startY, mPriceTextPaint);

        //总量
        startY += mItemHigh;

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_volume), startX, startY, mTitleTextPaint);

        String totalQty = mBetData.getTotalQty().toString();
        // Volume, open interest, position change and the two totals use the quantity paint, so
        // they are not direction-colored.
        canvas.drawText(totalQty, (mWidth - padding_H) / 2 - mNumTextPaint.measureText(totalQty), startY, mNumTextPaint);

        //持仓
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_OI), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String position = mBetData.getPosition().toString();
        canvas.drawText(position, mWidth - startX - mNumTextPaint.measureText(position), startY, mNumTextPaint);

        //均价
        startY += mItemHigh;

        canvas.drawText(getString(R.string.es_quote_price_avg), startX, startY, mTitleTextPaint);

        String averagePrice = mBetData.getAveragePriceString();
        setTextColor(mBetData.getAveragePrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        canvas.drawText(averagePrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(averagePrice), startY, mPriceTextPaint);

        // 持仓变化
        canvas.drawText(getString(R.string.es_quote_qty_add), (mWidth + padding_H) / 2, startY, mTitleTextPaint);

        String addQty = mBetData.getAddPositionQty().toString();
        canvas.drawText(addQty, mWidth - startX - mNumTextPaint.measureText(addQty), startY, mNumTextPaint);

        //今开
        startY += mItemHigh;

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_open), startX, startY, mTitleTextPaint);

        String openPrice = mBetData.getOpenPriceString();
        setTextColor(mBetData.getOpenPrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        canvas.drawText(openPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(openPrice), startY, mPriceTextPaint);

        //昨结
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_prior_settle), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String preSettlePrice = mBetData.getPreSettlePriceString();
        // Previous settle is the reference for the other prices, so it is forced to 0 and always
        // gets the neutral color.
        setTextColor(0, mPriceTextPaint);
        canvas.drawText(preSettlePrice, mWidth - startX - mPriceTextPaint.measureText(preSettlePrice), startY, mPriceTextPaint);

        //最高
        startY += mItemHigh;
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_high), startX, startY, mTitleTextPaint);

        String highPrice = mBetData.getHighPriceString();
        setTextColor(mBetData.getHighPrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        canvas.drawText(highPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(highPrice), startY, mPriceTextPaint);

        //最低
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_low), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String lowPrice = mBetData.getLowPriceString();
        setTextColor(mBetData.getLowPrice() - mBetData.getPreSettlePrice(), mPriceTextPaint);
        canvas.drawText(lowPrice, mWidth - startX - mPriceTextPaint.measureText(lowPrice), startY, mPriceTextPaint);

        //涨停板
        startY += mItemHigh;
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_limit_up), startX, startY, mTitleTextPaint);

        String limitUpPrice = mBetData.getLimitUpPriceString();
        // Limit prices take their sign from dedicated limit comparisons supplied by the data
        // object.
        setTextColor(mBetData.limitHighUpOrDown(), mPriceTextPaint);
        canvas.drawText(limitUpPrice, (mWidth - padding_H) / 2 - mPriceTextPaint.measureText(limitUpPrice), startY, mPriceTextPaint);

        //跌停板
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_limit_down), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String limitDownPrice = mBetData.getLimitDownPriceString();
        setTextColor(mBetData.limitLowUpOrDown(), mPriceTextPaint);
        canvas.drawText(limitDownPrice, mWidth - startX - mPriceTextPaint.measureText(limitDownPrice), startY, mPriceTextPaint);

        //TotalBid
        startY += mItemHigh;

        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_TotalBid), startX, startY, mTitleTextPaint);
        String totalBuyPrice = mBetData.getTotalBuyPriceString();
        // Despite the price-style getters, these totals are drawn with the quantity paint and get
        // no sign color.
        canvas.drawText(totalBuyPrice, (mWidth - padding_H) / 2 - mNumTextPaint.measureText(totalBuyPrice), startY, mNumTextPaint);

        //TotalAsk
        canvas.drawText(getString(R.string.es_kline_activity_bet_dialog_TotalAsk), (mWidth + padding_H) / 2, startY, mTitleTextPaint);
        String totalSellPrice = mBetData.getTotalSellPriceString();
        canvas.drawText(totalSellPrice, mWidth - startX - mNumTextPaint.measureText(totalSellPrice), startY, mNumTextPaint);
    }

    /**
     * Maps a signed value to a color: 0 to blue, positive to the up color, negative to the down
     * color. NaN matches none of the comparisons and falls through to color 0.
     */
    private void setTextColor(double value, Paint paint) {
        paint.setColor(value == 0 ? getColor(R.color.es_blueTextColor) : value > 0 ? getColor(R.color.es_priceUpColor) : value < 0 ? getColor(R.color.es_priceDownColor) : 0);
    }

    private void setTextSize() {
        // All four text paints share one size, so row baselines computed from the title font
        // metrics fit the other texts as well.
        mTitleTextPaint.setTextSize(getDimension(R.dimen.es_kline_bet_sub_text_size));
        mPriceTextPaint.setTextSize(getDimension(R.dimen.es_kline_bet_sub_text_size));
        mNumTextPaint.setTextSize(getDimension(R.dimen.es_kline_bet_sub_text_size));
        mAddQtyTextPaint.setTextSize(getDimension(R.dimen.es_kline_bet_sub_text_size));
    }

    private void setTextType() {
        mPriceTextPaint.setFakeBoldText(true);
        mNumTextPaint.setFakeBoldText(true);
        mTitleTextPaint.setFakeBoldText(true);
        mAddQtyTextPaint.setFakeBoldText(true);
    }

    /**
     * Colors come from the skin-support resources, so they follow the active skin at the time init
     * runs; later skin changes are not reapplied here.
     */
    private void setThemeColor() {
        mGridPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_bet_info_view_mGridPaint));
        mTitleTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_bet_info_view_mTitleTextPaint));
        mNumTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_bet_info_view_mNumTextPaint));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_bet_info_view_mBackgroundPaint));
    }

    /**
     * Only the stroke width of the grid paint is set; onDraw draws no lines with it.
     */
    private void setLineWidth() {
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
    }
}
