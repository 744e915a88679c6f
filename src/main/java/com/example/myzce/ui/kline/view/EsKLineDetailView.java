/*
 * Draws a fixed-height panel of recent trade details: a title row of five column labels, a grid
 * line, then ten rows of time, price, volume, position change and a trade-type label. Row data
 * comes from the shared EsKLineData singleton, which supplies the quote and the contract, and from
 * EsDataApi.getDetailData, which is queried again on every draw; updateContract only asks for that
 * redraw. Each row is classified by comparing it with the list entry at the next index. Its price
 * and volume columns are tinted through setTextColor before drawItem lays out the text. Paint
 * colors, text sizes and the grid stroke are set once, at construction.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisDetailData;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EsKLineDetailView extends BaseDrawView {
    private static final String TAG = "EsKLineDetailView";
    private static final String DOUBLE_LINE_STRING = "--";
    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mItemTextTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mItemTextPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mItemTextLastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mItemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Heights of the title band and of one detail row; init derives the fixed view height from
     * them as title plus gap plus ten rows.
     */
    private float mTitleHigh, mItemHigh;

    public EsKLineDetailView(Context context) {
        super(context);
        init();
    }

    public EsKLineDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        EsLog.d(TAG, "init");
        mTitleHigh = getDimension(R.dimen.x100);    //文字标签高度
        mItemHigh = getDimension(R.dimen.x82);
        // The height is fixed here, and onMeasure never resets it; for example, a title of 100, a
        // gap of 23 and rows of 82 give 100 + 23 + 820 = 943 px.
        mHeight = mTitleHigh + getDimension(R.dimen.x23) + mItemHigh * 10;  //控件总高度
        setThemeColor();
        setTextSize();
        setLineWidth();
    }

    /**
     * Takes no contract argument; the next onDraw reads the contract from EsKLineData again and
     * fetches the detail data again.
     */
    public void updateContract() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width comes from the spec; mHeight keeps the value computed in init.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EsLog.d(TAG, "onDraw");
        // The background is painted first so the grid line and all text are drawn over it.
        canvas.drawRect(0, 0, mWidth, mHeight, mBackgroundPaint);
        drawDetails(canvas);
    }

    private void drawDetails(Canvas canvas) {
        drawDetailsTitle(canvas);
        drawDetailsItem(canvas);
    }

    private void drawDetailsTitle(Canvas canvas) {
        canvas.drawLine(0, 0 + mTitleHigh, mWidth, 0 + mTitleHigh, mGridPaint);
        //文字绘制基线
        float baseLine = getTextBaseLine(0, mTitleHigh, mItemTextPaint.getFontMetrics());
        float start = getDimension(R.dimen.x20);
        // The title and drawItem share five equal columns inside a start margin on each side: the
        // time is left-aligned at start, and each other text is right-aligned at the end of
        // columns 2 to 5. With mWidth 1000 and start 20, itemWidth is 192 and the right edges fall
        // at 404, 596, 788 and 980.
        float itemWidth = (mWidth - 2*start) / 5;
        //Text
        canvas.drawText(getString(R.string.es_kline_view_quotes_tick_time),
                start, baseLine, mTitleTextPaint);
        String priceString = getString(R.string.es_kline_view_quotes_tick_price);
        canvas.drawText(priceString,
                start + itemWidth*2 - getTextWidth(mTitleTextPaint, priceString), baseLine, mTitleTextPaint);
        String lastString = getString(R.string.es_kline_view_quotes_tick_vol);
        canvas.drawText(lastString,
                start + itemWidth*3 - getTextWidth(mTitleTextPaint, lastString), baseLine, mTitleTextPaint);
        String positionString = getString(R.string.es_kline_view_quotes_tick_hold_chg);
        canvas.drawText(positionString,
                start + itemWidth*4 - getTextWidth(mTitleTextPaint, positionString), baseLine, mTitleTextPaint);
        String offsetString = getString(R.string.es_kline_view_quotes_tick_offset);
        canvas.drawText(offsetString,
                start + itemWidth*5 - getTextWidth(mTitleTextPaint, offsetString), baseLine, mTitleTextPaint);

    }

    private void drawDetailsItem(Canvas canvas) {
        // Rows begin below the title band plus a gap; baseLine here is the text baseline of the
        // first row, centred in its mItemHigh band.
        float start = mTitleHigh + getDimension(R.dimen.x23);
        float baseLine = getTextBaseLine(start, start + mItemHigh, mItemTextPaint.getFontMetrics());
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        if (betData != null) {
            // The loop reads indexes 0 to 10, so the returned list is expected to hold at least 11
            // entries; index 10 only serves as the comparison entry for index 9 and is never
            // drawn.
            List<HisDetailData> list = EsDataApi.getDetailData(EsKLineData.getInstance().getContract(), 11);
            // Starting 11 rows down and subtracting one row height before each step puts index 10
            // at row 10 (not drawn) and index 0 at the top row; with a row height of 82, index 9
            // sits 738 below the first baseline.
            baseLine += mItemHigh*11;
            HisDetailData lastDetailData = null;
            HisDetailData first = list.get(0);
            // Only entries whose trade date equals time are shown; time is the quote's trade date,
            // or the first entry's date when that is later, so entries with other dates show as
            // dashes.
            long time = betData.getTradeDate().getTime();
            if (first != null && first .getTradeDate() > time) {
                time = first .getTradeDate();
            }

            // Walking from the highest index down lets lastDetailData hold the entry at index i+1
            // when index i is drawn.
            for(int i = 10; i>=0; i--) {
                baseLine -= mItemHigh;
                HisDetailData detailData = list.get(i);
                if (i!= 10) {
                    if (detailData !=null && detailData.getTradeDate() == time) {
                        String timeString =
                                EsDataApi.formatTime(detailData.getDateTimeStamp().toString(), 21);
                        // The comparison price is the last price of the entry at i+1, or this
                        // entry's own price when that entry is null, which makes the difference
                        // zero.
                        double price = lastDetailData == null ? detailData.getLastPrice() : lastDetailData.getLastPrice();
                        double lastPrice = detailData.getLastPrice();
                        long lastQty = detailData.getLastQty();
                        int positionChg = detailData.getPositionChg();
                        // The default label, kept when the position did not change and the price
                        // equals the comparison price.
                        String input = getString(R.string.es_kline_view_quotes_chg);
                        if (positionChg > 0) {
                            // When the whole traded volume equals the position increase, for
                            // example qty 5 with change +5, the plain open label is used.
                            // Otherwise the price is compared with the sell price of the entry at
                            // i+1 (or its own when that is null): below it gives ask_open, and at
                            // or above it gives bid_open.
                            if (lastQty == Math.abs(positionChg)) {
                                input = getString(R.string.es_kline_view_quotes_open);
                            }else if (lastDetailData != null) {
                                input = lastPrice < lastDetailData.getSellPrice()
                                        ? getString(R.string.es_kline_view_quotes_ask_open)
                                        : getString(R.string.es_kline_view_quotes_bid_open);
                            }else {
                                input = lastPrice < detailData.getSellPrice()
                                        ? getString(R.string.es_kline_view_quotes_ask_open)
                                        : getString(R.string.es_kline_view_quotes_bid_open);
                            }
                        } else if (positionChg < 0) {
                            // Mirrors the open case: a qty equal to the position decrease, for
                            // example qty 3 with change -3, gives the plain offset label;
                            // otherwise a price above the comparison buy price gives ask_offset,
                            // else bid_offset.
                            if (lastQty == Math.abs(positionChg)) {
                                input = getString(R.string.es_kline_view_quotes_offset);
                            } else if (lastDetailData != null) {
                                input = lastPrice > lastDetailData.getBuyPrice() ?
                                        getString(R.string.es_kline_view_quotes_ask_offset) :
                                        getString(R.string.es_kline_view_quotes_bid_offset);
                            } else {
                                input = lastPrice > detailData.getBuyPrice() ?
                                        getString(R.string.es_kline_view_quotes_ask_offset) :
                                        getString(R.string.es_kline_view_quotes_bid_offset);
                            }
                        } else {
                            // With no position change, the label follows the price move against
                            // the comparison price: up gives big_chg and down gives ask_chg.
                            if (lastPrice > price) {
                                input = getString(R.string.es_kline_view_quotes_big_chg);
                            } else if (lastPrice < price) {
                                input = getString(R.string.es_kline_view_quotes_ask_chg);
                            }
                        }
                        // The price column is tinted against the previous settlement price and the
                        // volume column against the comparison price; these paints keep that
                        // color, so later dash rows are drawn in the last color set.
                        setTextColor(lastPrice - betData.getPreSettlePrice(), mItemTextPricePaint);
                        setTextColor(lastPrice-price, mItemTextLastPaint);
                        drawItem(canvas, baseLine, timeString,
                                betData.price2String(lastPrice),
                                Long.toString(lastQty).toString(),
                                positionChg +"",
                                input);
                    }else {
                            // Null entries and entries from another trade date are drawn as a dash
                            // row; the non-null ones are also logged.
                            if (detailData != null)
                                EsLog.d(TAG, "trade date = " +
                                        detailData.getTradeDate() +
                                        ", trade day =" +
                                        betData.getTradeDay()
                                        );
                        drawItem(canvas, baseLine,
                                DOUBLE_LINE_STRING,
                                DOUBLE_LINE_STRING,
                                DOUBLE_LINE_STRING,
                                DOUBLE_LINE_STRING,
                                DOUBLE_LINE_STRING);
                    }
                }
                // Updated for every index, including 10 and dash rows, so each comparison uses the
                // adjacent list entry even when that row shows dashes.
                lastDetailData = detailData;
            }
        }else {
            // Without quote data, ten dash rows are drawn top-down from the first row's baseline.
            for(int i = 0; i<10; i++) {
                drawItem(canvas, baseLine,
                        DOUBLE_LINE_STRING,
                        DOUBLE_LINE_STRING,
                        DOUBLE_LINE_STRING,
                        DOUBLE_LINE_STRING,
                        DOUBLE_LINE_STRING);
                baseLine += mItemHigh;
            }
        }
    }

    //绘制一行成交明细
    private void drawItem(Canvas canvas, float baseLine, String time, String price,
                          String Last, String Position, String operation) {
        // Uses the same column layout as drawDetailsTitle so values line up under their labels;
        // Last and Position carry the volume and position-change texts.
        float start = getDimension(R.dimen.x20);
        float itemWidth = (mWidth - 2*start) / 5;
        //Text
        canvas.drawText(time, start, baseLine, mItemTextTimePaint);
        canvas.drawText(price, start + itemWidth*2 - getTextWidth(mItemTextPricePaint, price), baseLine, mItemTextPricePaint);
        canvas.drawText(Last, start + itemWidth*3 - getTextWidth(mItemTextLastPaint, Last), baseLine, mItemTextLastPaint);
        canvas.drawText(Position, start + itemWidth*4 - getTextWidth(mItemTextPaint, Position), baseLine, mItemTextPaint);
        canvas.drawText(operation, start + itemWidth*5 - getTextWidth(mItemTextPaint, operation), baseLine, mItemTextPaint);

    }

    /**
     * Maps the sign of chg to a color: zero is blue, positive is the up color and negative is the
     * down color. A NaN chg matches no branch and leaves color 0, which is fully transparent.
     */
    private void setTextColor(double chg, Paint paint) {
        int item = 0;
        if (chg == 0) {
            item = getColor(R.color.es_blueTextColor);
        } else if (chg > 0) {
            item = getColor(R.color.es_priceUpColor);
        } else if (chg < 0) {
            item = getColor(R.color.es_priceDownColor);
        }
        paint.setColor(item);
    }

    /**
     * All five text paints share one size, so the title baseline can be computed with
     * mItemTextPaint's metrics.
     */
    private void setTextSize() {
        mTitleTextPaint.setTextSize(
                getDimension(R.dimen.es_kline_text_size));
        mItemTextPaint.setTextSize(
                getDimension(R.dimen.es_kline_text_size));
        mItemTextTimePaint.setTextSize(
                getDimension(R.dimen.es_kline_text_size));
        mItemTextPricePaint.setTextSize(
                getDimension(R.dimen.es_kline_text_size));
        mItemTextLastPaint.setTextSize(
                getDimension(R.dimen.es_kline_text_size));
    }

    private void setThemeColor() {
        mGridPaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_detail_view_mGridPaint));
        mTitleTextPaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_detail_view_mTitleTextPaint));
        mItemTextPaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_detail_view_mItemTextPaint));
        mItemTextTimePaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_detail_view_mItemTextTimePaint));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_detail_view_mBackgroundPaint));
        // These two paints only get a starting color here; setTextColor overwrites it for each
        // shown row, and unlike the other paints they read getColor rather than the skin
        // resources.
        mItemTextPricePaint.setColor(getColor(R.color.es_kline_bet_view_price_default_color));
        mItemTextLastPaint.setColor(getColor(R.color.es_kline_bet_view_price_default_color));
    }

    private void setLineWidth() {
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
    }
}
