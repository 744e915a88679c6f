/*
 * Draws an intraday price chart: a main area with close-price and average-price lines over a
 * gradient fill, an optional lower sub-chart, time labels along the bottom, and, in live mode, a
 * five-level bid/ask order book to the right of the chart. The sub-chart shows either volume bars
 * with a position line or MACD. onMeasure fixes the view size, the chart width and the main and
 * sub rectangles. Each onDraw then runs calculateValue, which sets the value ranges and
 * pixel-per-unit scales that every drawing and coordinate-conversion method below reads.
 * setHisTick switches the view to historical mode, which hides the order book and takes its
 * buckets from setHisDate. Taps on the two toggle tabs flip shared show-quotes and show-volume
 * flags in EsKLineData.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.bean.quote.QuoteField;
import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.kline.adapter.KLineAdapter;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.utils.EsSPHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * A single view instance serves either the live chart or, after setHisTick, a historical chart;
 * most methods branch on mIsHis.
 */
public class EsKLineMinView extends EsKLineBaseView {

    private static final String TAG = "EsKLineMinView";

    /**
     * Because this is true, every onDraw pass writes a debug log line.
     */
    private static final boolean DEBUG = true;

    private static final String DOUBLE_LINE_STRING = "--";

    private Paint mAvgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its vertical gradient shader is rebuilt in initChartRect, because the gradient spans the
     * main chart height, which is only known after measuring.
     */
    private Paint mMainPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSettlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws volume bars; drawChartLine sets its stroke width to one column's width before each
     * pass.
     */
    private Paint mCandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPositionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPriceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPricePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBottomBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTopSeparatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mExpendBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTradeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mQtyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //DIF快线
    private Paint mMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  //DEA慢线
    private Paint mCostPriceRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCostPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mTextLeftPadding;    //左边文字padding
    private float mTextSpaceFromLine;  //文字距离线高度
    private float mMidPadding;
    private float mBottomPadding;      //下边到底点的距离

    private float mQuotesWidth;         //行情盘口的宽度
    /**
     * Fraction used to size the order book: it is taken of the view width in portrait and of the
     * display's y size in landscape.
     */
    private double mQuotesWidthRadio;   //行情盘口的宽度占比

    private Rect mMainRect;             // 主指标图的Rect
    private Rect mVolumeRect;           // 副指标图的Rect
    private float mChartWidth;          // k线图的宽度

    private float mMainHeightRadio;               //分时和成交量的占比比例
    private float mQuoteTextSize;

    /**
     * Number of grid rows in the main chart; setHisTick lowers it to 2, and calculateValue also
     * uses it to build a fallback price range.
     */
    private int mMainRows;        //主图显示的分割块Y轴方向的个数
    /**
     * Number of grid rows in the sub-chart; calculateValue also uses it as the minimum span for
     * the volume and position scales.
     */
    private int mVolumeRows;
    private float mMainChartHeight;

    private OnRedPointCallback mPointCallback;
    /**
     * Pixel point of the last price, reused between frames and passed to OnRedPointCallback; it
     * stays null until the last price first falls inside the drawn range.
     */
    private Point mPoint;

    /**
     * Receives crosshair selections in historical mode instead of the on-chart selector panel.
     */
    private OnMinViewSelectedCallback mSelectedCallback;

    /**
     * Time buckets for the historical date; base buckets place the time labels and calculated
     * buckets set the column count. Both stay null until setHisDate loads them, and until then the
     * shared live buckets are used.
     */
    private List<HisQuoteTimeBucket> mBaseBuckets;
    private List<HisQuoteTimeBucket> mCalBuckets;

    private double mPreSettlePrice;      // 昨结算
    private double mVolumeMaxValue;      // 副指标最大值
    private float mCandleLineWidth;     // 线的宽度
    private BigInteger mPositionMaxValue;      // 副指标最大值
    private BigInteger mPositionMinValue;      // 副指标最小值
    /**
     * Pixels per price unit in the main chart. calculateValue sets it to 0 when no item is valid,
     * and getMainValue then returns the previous settlement price.
     */
    private double mMainUnitY = 1;      // 像素数/价格
    private double mVolumeUnitY = 1;   // 像素数/volume
    private double mMacdUnitY = 1;   //像素数/macd
    private double mPositionUnitY = 1; //像素数/position

    private double mMACDMaxValue;
    private double mMACDMinValue;

    private float displayHeight; // 除底部padding剩余的高度

    /**
     * Set only by setHisTick; init runs inside the constructor while this is still false, so every
     * instance starts out holding the live bet data.
     */
    private boolean mIsHis;   //是否是历史分笔走势
    /**
     * Totals of the first five order-book levels. drawQuotesText computes them and drawQuotesGrid
     * reads them, which is why drawQuotes draws the text first.
     */
    BigInteger mQuoteBuyAllQty;  //盘口买入总数量
    BigInteger mQuoteSellAllQty;  //盘口卖出总数量

    public EsKLineMinView(Context context) {
        this(context, null);
    }

    public EsKLineMinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineMinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Base stroke width for the MACD bars, later divided by the view's x scale when the view
        // is scaled up.
        mCandleLineWidth = getResources().getDimension(R.dimen.x4);

        // At construction this always runs; historical views replace the data afterwards through
        // setHisBetData.
        if (!mIsHis) {
            mBetData = EsKLineData.getInstance().getBetData();
        }
        mQuotesWidthRadio = 0.30303030303030304;
        mMainHeightRadio = 0.6F;

        // Live defaults; setHisTick changes both to 2 for the historical chart.
        mMainRows = 6;
        mVolumeRows = 5;

        mTextSpaceFromLine = getDimension(R.dimen.x5);

        // Padding must be set before measuring, because initChartRect subtracts mBottomPadding and
        // mMidPadding.
        setPaddingValue();
        setThemeColor();
        setTextSize();

        //设置画笔统一宽度
        setChartAttr();
    }

    /**
     * Lets callers find out whether the long-press crosshair is currently drawn.
     */
    public boolean getCrossDraw() {
        return mDrawCross;
    }

    /**
     * 设置文字左边距及底部、中间的间距
     */
    private void setPaddingValue() {
        // Orientation is read from the shared EsKLineData rather than from mIsLand; landscape gets
        // a smaller bottom strip and a wider gap between the main chart and the sub-chart.
        mTextLeftPadding = getDimension(R.dimen.x5);

        if (EsKLineData.getInstance().isLand()) {
            mBottomPadding = getDimension(R.dimen.x40);
            mMidPadding = getDimension(R.dimen.x18);
        } else {
            mBottomPadding = getDimension(R.dimen.x45);
            mMidPadding = getDimension(R.dimen.x12);
        }
    }

    public void setHisBetData(QuoteBetData quoteBetData) {
        // Null data is ignored, and so is any call made in live mode, so setHisTick must run
        // before this.
        if (quoteBetData != null && mIsHis) {
            mBetData = quoteBetData;
        }
    }

    @Override
    public void setBetData() {
        // Historical charts keep their fixed snapshot, so refreshes from the live feed are
        // skipped.
        if (mIsHis) {   //不实时更新
            return;
        }
        super.setBetData();
    }

    /**
     * 设置昨结算
     * @param mPreSettlePrice 昨结算
     */
    public void setPreSettlePrice(double mPreSettlePrice) {
        this.mPreSettlePrice = mPreSettlePrice;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes directly, whatever the measure mode, and then trims the height for
        // orientation.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // In live portrait mode a bottom margin is removed from the drawable height; historical
        // views keep the full height.
        if (!EsKLineData.getInstance().isLand() && !mIsHis) {
            mHeight = mHeight - getDimension(R.dimen.es_kline_margin_bottom);
        }

        if (EsKLineData.getInstance().isLand()) {
            mHeight = mHeight - getDimension(R.dimen.x3);
        }

        setMeasuredDimension((int) mWidth, (int) mHeight);

        // The order matters: initChartRect builds both rectangles from mChartWidth, which
        // calculateWidth sets.
        calculateWidth();
        initChartRect();
    }

    /**
     * 调整k线图宽度
     */
    private void calculateWidth() {

        // A historical chart has no order book, so the chart takes the whole width.
        if (mIsHis) {   //不实时更新
            mChartWidth = mWidth;
            mQuotesWidth = 0;
            return;
        }

        // The order-book width is computed once and then cached while it is non-zero. For example,
        // a portrait width of 1080 px gives 1080 × 0.30303 ≈ 327 px.
        if (mQuotesWidth == 0) {
            if (!mIsLand) {  //竖屏
                mQuotesWidth = (float) (mWidth * mQuotesWidthRadio);
            } else {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Point size = new Point();
                    wm.getDefaultDisplay().getSize(size);
                    mQuotesWidth = (float) (size.y * mQuotesWidthRadio);
                }
            }
        }
        // Subtracts the book width only while the book is shown; onDraw also calls this every
        // frame.
        setChartWidth();
    }

    /**
     * 初始化区域大小范围
     */
    private void initChartRect() {

        // Everything above the bottom time strip; the main chart and the sub-chart share this
        // height.
        displayHeight = mHeight - mBottomPadding;

        // With the volume area shown, the main chart gets 60% of it. For example, with
        // displayHeight 955 px the main chart is 573 px, the main rect ends at 573 − mMidPadding
        // and the volume rect spans 573 to 955.
        if (EsKLineData.getInstance().isShowVolume()) {
            mMainChartHeight = displayHeight * mMainHeightRadio;
        } else {
            mMainChartHeight = displayHeight;
        }

        mMainRect = new Rect(0, 0, (int) mChartWidth, (int) (mMainChartHeight - mMidPadding));
        mVolumeRect = new Rect(0, (int) (mMainChartHeight), (int) mChartWidth, (int) (displayHeight));

        // Fades from the start color at the top to the end color at the main chart's bottom; CLAMP
        // keeps colors steady beyond those ends.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, mMainChartHeight, getColor(R.color.es_kline_min_view_main_start_color), getColor(R.color.es_kline_min_view_main_end_color), Shader.TileMode.CLAMP);

        mMainPricePaint.setShader(linearGradient);
        mMainPricePaint.setAntiAlias(true);
        mMainPricePaint.setStyle(Paint.Style.FILL);

        //主区域文字大小
        if (mIsLand) {
            mTextUpPaint.setTextSize(getResources().getDimension(R.dimen.x36));
            mTextDownPaint.setTextSize(getResources().getDimension(R.dimen.x36));
            mTextDefaultPaint.setTextSize(getResources().getDimension(R.dimen.x36));
        } else {
            mTextUpPaint.setTextSize(getResources().getDimension(R.dimen.x34));
            mTextDownPaint.setTextSize(getResources().getDimension(R.dimen.x34));
            mTextDefaultPaint.setTextSize(getResources().getDimension(R.dimen.x34));
        }

    }

    /**
     * 设置画笔的戳细大小
     **/
    private void setChartAttr() {

        //kline上下颜色
        mSettlePaint.setTextSize(getResources().getDimension(R.dimen.x28));
        // Time labels along the bottom strip and the crosshair time label both use this paint.
        mTimePaint.setTextSize(getResources().getDimension(R.dimen.x34));

        mTextUpPaint.setColor(getColor(R.color.es_priceUpColor));
        mTextDownPaint.setColor(getColor(R.color.es_priceDownColor));
        mTextDefaultPaint.setColor(getColor(R.color.es_subTextColor));
        mPricePaint.setColor(getColor(R.color.es_kline_min_view_main_price_line_color));
        mPricePaint.setStrokeWidth(getDimension(R.dimen.x3));

        mAvgPaint.setColor(getColor(R.color.es_kline_min_view_main_avg_line_color));
        mAvgPaint.setStrokeWidth(getDimension(R.dimen.x3));

        mPositionPaint.setColor(getColor(R.color.es_kline_min_view_main_price_line_color));
        mPositionPaint.setStrokeWidth(getDimension(R.dimen.x3));

        mGridPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mSelectorTitleTextPaint.setTextSize(getDimension(R.dimen.x36));
        mSelectorTextPaint.setTextSize(getDimension(R.dimen.x36));
        mSelectorLinePaint.setStrokeWidth(getDimension(R.dimen.x3));

        mSelectFramePaint.setStyle(Paint.Style.STROKE);
        mSelectFramePaint.setStrokeWidth(getDimension(R.dimen.x3));

        mPricePointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPricePointPaint.setStrokeWidth(getDimension(R.dimen.x4));

        mCostPriceRectPaint.setStrokeWidth(getDimension(R.dimen.x2));
        mCostPriceRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCostPriceRectPaint.setColor(getColor(R.color.es_subTextColor));
        // An alpha of 120 out of 255 makes the cost-price box fill translucent.
        mCostPriceRectPaint.setAlpha(120);

        mCostPriceTextPaint.setTextSize(getResources().getDimension(R.dimen.x30));
        mCostPriceTextPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mCostPriceTextPaint.setColor(getColor(R.color.white));
        mCostPriceTextPaint.setAlpha(150);

        mExpendBgPaint.setColor(getColor(R.color.es_kline_quotes_expend_bg));
        mExpendBgPaint.setStrokeWidth(getDimension(R.dimen.x1));

        mTrianglePaint.setColor(getColor(R.color.es_viewBkColor));
        mTrianglePaint.setStrokeWidth(getDimension(R.dimen.x1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Logs every draw pass while DEBUG is on.
        super.onDraw(canvas);

        if (DEBUG)
            Log.d(TAG, "onDraw");

        // Recomputed each frame because touching the order-book tab flips the show-quotes flag
        // without a new measure.
        setChartWidth();

        // The background is painted first so that grid, lines and overlays sit on top of it.
        drawBackground(canvas);

        drawChart(canvas);

        // The order book and both toggle tabs exist only in live mode.
        if (!mIsHis) {
            drawQuotes(canvas);
            drawQuotesIcon(canvas, EsKLineData.getInstance().isShowQuotes());
            drawVolumeIcon(canvas, EsKLineData.getInstance().isShowVolume());
        }
    }

    /**
     * 画盘口隐藏/显示图标
     */
    private void drawQuotesIcon(Canvas canvas, boolean isShowQuotes) {

        // No order-book tab in landscape or in draw-line mode; isTouchPointInQuotesIcon applies
        // the same two exclusions.
        if (EsKLineData.getInstance().isLand() || EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        // While the book is shown, the tab sits just right of the chart's right edge with its
        // triangle pointing right. While the book is hidden, it sits just left of that edge with
        // the triangle pointing left. Either way it is centred vertically on the chart area.
        if (isShowQuotes) {
            RectF rect = new RectF(mChartWidth, (mHeight - mBottomPadding) / 2f - getDimension(R.dimen.x90), mChartWidth + getDimension(R.dimen.x25), (mHeight - mBottomPadding) / 2f + getDimension(R.dimen.x90));

            Path path = new Path();
            path.moveTo(mChartWidth + getDimension(R.dimen.x5), (mHeight - mBottomPadding) / 2f - getDimension(R.dimen.x30));// 此点为多边形的起点
            path.lineTo(mChartWidth + getDimension(R.dimen.x20), (mHeight - mBottomPadding) / 2f);
            path.lineTo(mChartWidth + getDimension(R.dimen.x5), (mHeight - mBottomPadding) / 2f + getDimension(R.dimen.x30));
            path.close(); // 使这些点构成封闭的多边形

            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        } else {
            RectF rect = new RectF(mChartWidth - getDimension(R.dimen.x25), (mHeight - mBottomPadding) / 2f - getDimension(R.dimen.x90), mChartWidth, (mHeight - mBottomPadding) / 2f + getDimension(R.dimen.x90));

            Path path = new Path();
            path.moveTo(mChartWidth - getDimension(R.dimen.x5), (mHeight - mBottomPadding) / 2f - getDimension(R.dimen.x30));// 此点为多边形的起点
            path.lineTo(mChartWidth - getDimension(R.dimen.x20), (mHeight - mBottomPadding) / 2f);
            path.lineTo(mChartWidth - getDimension(R.dimen.x5), (mHeight - mBottomPadding) / 2f + getDimension(R.dimen.x30));
            path.close(); // 使这些点构成封闭的多边形

            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        }
    }

    /**
     * 画成交量隐藏/显示图标
     */
    private void drawVolumeIcon(Canvas canvas, boolean isShow) {

        // Hidden in draw-line mode, as isTouchPointInVolumeIcon is too.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        // While the sub-chart is shown, the tab hangs below mMainChartHeight with a downward
        // triangle. While it is hidden, mMainChartHeight equals displayHeight, so the tab sits
        // above the time strip with an upward triangle.
        if (isShow) {
            RectF rect = new RectF(mChartWidth / 2f - getDimension(R.dimen.x90), mMainChartHeight, mChartWidth / 2f + getDimension(R.dimen.x90), mMainChartHeight + getDimension(R.dimen.x25));

            Path path = new Path();
            path.moveTo(mChartWidth / 2f + getDimension(R.dimen.x30), mMainChartHeight + getDimension(R.dimen.x5));
            path.lineTo(mChartWidth / 2f, mMainChartHeight + getDimension(R.dimen.x20));
            path.lineTo(mChartWidth / 2f - getDimension(R.dimen.x30), mMainChartHeight + getDimension(R.dimen.x5));
            path.close(); // 使这些点构成封闭的多边形

            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        } else {
            RectF rect = new RectF(mChartWidth / 2f - getDimension(R.dimen.x90), mMainChartHeight - getDimension(R.dimen.x25), mChartWidth / 2f + getDimension(R.dimen.x90), mMainChartHeight);

            Path path = new Path();
            path.moveTo(mChartWidth / 2f + getDimension(R.dimen.x30), mMainChartHeight - getDimension(R.dimen.x5));
            path.lineTo(mChartWidth / 2f, mMainChartHeight - getDimension(R.dimen.x20));
            path.lineTo(mChartWidth / 2f - getDimension(R.dimen.x30), mMainChartHeight - getDimension(R.dimen.x5));
            path.close(); // 使这些点构成封闭的多边形

            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        }
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        // The top separator runs across the full width, including the order book.
        canvas.drawLine(0, 0, mWidth, 0, mTopSeparatorPaint);//主图的顶部分割线
        canvas.drawRect(0, 0, mWidth, mHeight - mBottomPadding, mBackgroundPaint);
        canvas.drawRect(0, mHeight - mBottomPadding, mWidth, mHeight, mBottomBackgroundPaint);
    }

    private void drawChart(Canvas canvas) {
        // Nothing can be scaled before measuring or before bet data arrives, so drawing stops
        // early.
        if (mChartWidth == 0 || mMainRect.height() == 0 || mBetData == null) {
            return;
        }

        if (mPointCallback != null) {
            // The last-price marker is hidden while the crosshair is drawn; drawChartSelectorView
            // may show it again.
            mPointCallback.isPointShow(!mDrawCross);
        }

        // calculateValue must run first, because the grid labels and every y conversion use the
        // ranges and scales it sets.
        calculateValue();
        drawChartGrid(canvas);
        drawChartLine(canvas);

        // The long-press coordinates are copied once so that the whole crosshair pass uses the
        // same position.
        float longPressX = mLongPressX;
        float longPressY = mLongPressY;

        if (mDrawCross) {
            // Snaps the touch x to a column and moves forward to a valid item.
            calculateSelectX(longPressX);

            HisQuoteData quoteEntity = (HisQuoteData) getItem(mSelectIndex);
            // When no valid item is found, the crosshair lines and panel are left out.
            if (quoteEntity == null || !quoteEntity.isValidity()) {
                return;
            }

            drawChartSelectorLine(canvas, longPressY, quoteEntity);

            // Historical views pass the selected item to the callback; live views draw the value
            // panel over the chart.
            if (mIsHis && mSelectedCallback != null) {
                mSelectedCallback.onSelectedIndex(quoteEntity);
            } else {
                drawChartSelectorView(canvas, longPressY, quoteEntity);
            }
        }
    }

    /**
     * 计算主图表、副图表的最大值和最小值
     */
    private void calculateValue() {
        // The main chart centres on the previous settlement of its bet data; the popup sets its own.
        if (!mIsHis) {
            // Historical charts keep the value given through setPreSettlePrice.
            mPreSettlePrice = mBetData.getPreSettlePrice();
        }

        double pre = mPreSettlePrice;
        // BigDecimal keeps the range that is made symmetric around this price exact.
        BigDecimal preSettleBigPrice = BigDecimal.valueOf(mPreSettlePrice);

        BigDecimal mainMinValue = null;
        BigDecimal mainMaxValue = null;

        // The ranges are rebuilt from scratch on each draw pass.
        mVolumeMaxValue = 0;
        mMACDMaxValue = 0;
        mMACDMinValue = 0;

        //读取MACD指标
        ArrayList<KLineParam> macd = EsKLineData.getInstance().getParamsOfKey("MACD");

        // Reads the first three MACD parameters as the short EMA period, the long EMA period and
        // the DEA period, so the list must hold at least three entries.
        int shortValue = macd.get(0).getValue();
        int longValue = macd.get(1).getValue();
        int deaValue = macd.get(2).getValue();

        mPositionMaxValue = BigInteger.ZERO;
        mPositionMinValue = BigInteger.ZERO;

        // With no items, the range collapses to the previous settlement price; drawChartLine skips
        // price lines when the maximum equals the minimum.
        if (mItemCount == 0) {    //无数据走势，初始化Y轴坐标为昨结算
            mainMinValue = BigDecimal.valueOf(pre);
            mainMaxValue = BigDecimal.valueOf(pre);
        }

        // Makes the first valid item seed both EMAs, even when earlier items were invalid.
        boolean first = true;
        double shortEma = 0;
        double longEma = 0;
        double dea = 0;

        //计算主图的最大最小值、成交量最大值、MACD以及持仓量的最大最小值
        for (int i = 0; i < mItemCount; i++) {

            HisQuoteData quoteEntity = (HisQuoteData) getItem(i);

            if (quoteEntity == null || !quoteEntity.isValidity()) {
                continue;
            }

            // Only close prices set the main range; average prices are drawn on this same scale.
            BigDecimal closeBigValue = BigDecimal.valueOf(quoteEntity.getClosePrice());

            if (mainMaxValue == null) {
                mainMaxValue = closeBigValue;
            } else {
                mainMaxValue = mainMaxValue.max(closeBigValue);
            }

            if (mainMinValue == null) {
                mainMinValue = closeBigValue;
            } else {
                mainMinValue = mainMinValue.min(closeBigValue);
            }

            // Only positive volumes count, and the comparison uses the volume's int value.
            if (quoteEntity.getVolume() != null && quoteEntity.getVolume().doubleValue() > 0) {
                mVolumeMaxValue = Math.max(mVolumeMaxValue, quoteEntity.getVolume().intValue());
            }

            //计算MACD
            double closePrice = quoteEntity.getClosePrice();

            if (i == 0 || first) {
                shortEma = closePrice;
                longEma = closePrice;
                first = false;
            }

            // Standard EMA with weight 2/(n+1). For example, with n = 12, a previous EMA of 100
            // and a close of 113: (11×100 + 2×113)/13 = 102.
            shortEma = ((shortValue - 1) * shortEma + 2 * closePrice) / (shortValue + 1);
            longEma = (2 * closePrice + (longValue - 1) * longEma) / (longValue + 1);
            double dif = shortEma - longEma;

            // DEA is seeded with DIF only at index 0.
            if (i == 0) {
                dea = dif;
            }

            dea = (2 * dif + (deaValue - 1) * dea) / (deaValue + 1);
            // The histogram value is twice DIF minus DEA. For example, DIF 0.8 and DEA 0.5 give
            // 0.6.
            double macd1 = (dif - dea) * 2;

            ArrayList<Double> macdData = new ArrayList<Double>();
            macdData.add(dif);
            macdData.add(dea);
            macdData.add(macd1);

            // Stored on the item so that drawChartLine can draw bars and lines without
            // recomputing.
            quoteEntity.setMACDIndex(macdData);

            // Both extremes start at 0, so the sub-chart range always includes the zero line.
            mMACDMaxValue = Math.max(mMACDMaxValue, Collections.max(macdData));
            mMACDMinValue = Math.min(mMACDMinValue, Collections.min(macdData));
            // Recomputed on each iteration; only the value after the last valid item matters.
            mMacdUnitY = mVolumeRect.height() / (mMACDMaxValue - mMACDMinValue);

            BigInteger positionBigValue = quoteEntity.getPosition();

            // A minimum that is not positive is treated as unset, so the first positive position
            // seeds it.
            if (positionBigValue != null) {
                if (mPositionMaxValue == null) {
                    mPositionMaxValue = positionBigValue;
                } else {
                    mPositionMaxValue = mPositionMaxValue.max(positionBigValue);
                }

                if (mPositionMinValue.compareTo(BigInteger.ZERO) <= 0) {
                    mPositionMinValue = positionBigValue;
                } else {
                    mPositionMinValue = mPositionMinValue.min(positionBigValue);
                }
            }
        }

        // Fallback span of one tick per main row, used when items exist but none is valid.
        BigDecimal tickDecimal = new BigDecimal(EsKLineData.getInstance().getTickPrice() * mMainRows);

        BigDecimal unitBigvalue = null;

        if (mainMinValue == null || mainMaxValue == null) {
            unitBigvalue = tickDecimal;
            mMainMinValue = 0;
            mMainMaxValue = unitBigvalue.doubleValue();
            // A zero scale makes getMainValue return the previous settlement price for every row.
            mMainUnitY = 0;
        } else {

            // Makes the range symmetric around the previous settlement price. For example, with
            // previous settlement 100, maximum 104 and minimum 97, the larger distance is 4, so
            // the range becomes 96 to 104 and 100 sits on the middle grid row.
            if (preSettleBigPrice.doubleValue() != 0) {
                BigDecimal temp = mainMaxValue.subtract(preSettleBigPrice);
                BigDecimal temp2 = preSettleBigPrice.subtract(mainMinValue);
                BigDecimal maxDistance = temp.max(temp2);
                mainMinValue = preSettleBigPrice.subtract(maxDistance);
                mainMaxValue = preSettleBigPrice.add(maxDistance);
            }

            mMainMinValue = mainMinValue.doubleValue();
            mMainMaxValue = mainMaxValue.doubleValue();
            mMainUnitY = mMainRect.height() / (mMainMaxValue - mMainMinValue);
        }

        // Keeps at least one unit per grid row and a non-zero divisor. For example, a maximum
        // volume of 3 with 5 rows becomes 5.
        if (mVolumeMaxValue < mVolumeRows) {
            mVolumeMaxValue = mVolumeRows;
        }
        mVolumeUnitY = mVolumeRect.height() / mVolumeMaxValue;

        if (mPositionMaxValue != null && mPositionMinValue != null) {
            // Pads a narrow position span up to mVolumeRows. For example, positions between 1000
            // and 1002 become 1000 to 1005 when there are 5 rows.
            int mountInt = mPositionMaxValue.subtract(mPositionMinValue).intValue();

            if (mountInt < mVolumeRows) {
                mPositionMaxValue = mPositionMinValue.add(BigInteger.valueOf(mVolumeRows));
            }

            //用于显示position图
            mPositionUnitY = mVolumeRect.height() / mPositionMaxValue.subtract(mPositionMinValue).doubleValue();
        }

        notShowLineToast();
    }

    /**
     * 画背景表格,主区域表格，上、中、下表格线
     */
    private void drawChartGrid(Canvas canvas) {
        // Grid lines and labels are drawn before the price lines, so the lines appear on top of
        // them.
        drawChartMainGrid(canvas);

        if (EsKLineData.getInstance().isShowVolume()) {
            drawChartSubGrid(canvas);
            // Paints the band between the bottom of the main rect and the top of the volume rect
            // in the bottom-strip color, separating the two charts.
            canvas.drawRect(0, (mMainChartHeight - mMidPadding), mChartWidth, mVolumeRect.top, mBottomBackgroundPaint);
        }

        // Vertical time lines run down through both charts to the volume rect's bottom.
        drawCharTimeGrid(canvas);
    }

    //主图表格，按mMainRows分行
    private void drawChartMainGrid(Canvas canvas) {

        // Rows divide the main area minus the middle gap, matching the height of mMainRect.
        float rowHeight = (mMainChartHeight - mMidPadding) / mMainRows;
        Paint.FontMetrics fm = mTextDownPaint.getFontMetrics();
        // Text offset from font metrics so that the label on the top border sits below the edge
        // instead of being clipped.
        float y = (fm.descent - fm.ascent - fm.bottom - fm.top) / 2;
        double preSettle = mBetData.getPreSettlePrice();
        Paint textPaint;

        double tickPrice = EsKLineData.getInstance().getTickPrice();

        for (int i = 0; i <= mMainRows; i++) {

            float rowY = 0;
            double value = 0;

            // The top and bottom rows show the exact extremes. Middle rows convert their y back
            // through getMainValue, so the labels match the drawing scale.
            if (i == 0) {
                rowY = mMainRect.top;
                value = mMainMaxValue;
            } else if (i == mMainRows) {
                rowY = mMainChartHeight - mMidPadding;
                value = mMainMinValue;
            } else {
                rowY = i * rowHeight + mMainRect.top;
                value = getMainValue(rowY);
            }

            // Values within one tick of the previous settlement get the neutral color. For
            // example, with a tick of 0.5, the value 100.2 against 100 counts as equal.
            if (Math.abs(preSettle - value) < tickPrice) { // 保护两个double相等副使用大小判断
                textPaint = mTextDefaultPaint;
            } else if (value > preSettle) {
                textPaint = mTextUpPaint;
            } else {
                textPaint = mTextDownPaint;
            }

            String price = mBetData.price2String(value);

            // Change against the previous settlement, guarded for 0. For example, value 104
            // against 100 gives "4.00%".
            String percent = String.format(Locale.CHINA, "%.2f%%", preSettle == 0 ? 0 : ((value - preSettle) / Math.abs(preSettle) * 100));

            // The top label is drawn below its line; the others sit mTextSpaceFromLine above their
            // line.
            if (i == 0) {
                if (price != null)
                    canvas.drawText(price, mTextLeftPadding, mMainRect.top + y, textPaint);
                // The three text paints share one size, so measuring with mTextUpPaint
                // right-aligns any of them.
                canvas.drawText(percent, mChartWidth - mTextLeftPadding - mTextUpPaint.measureText(percent), mMainRect.top + y, textPaint);
            } else {
                // The bottom row gets no dashed line, because the main area ends there.
                if (i != mMainRows) {
                    drawDashLine(canvas, mGridPaint, 0, rowY, mChartWidth, i * rowHeight);
                }

                float textY = rowY - mTextSpaceFromLine;

                if (price != null) {
                    canvas.drawText(price, mTextLeftPadding, textY, textPaint);
                }
                canvas.drawText(percent, mChartWidth - mTextLeftPadding - mTextUpPaint.measureText(percent), textY, textPaint);
            }

        }
    }

    /**
     * 画副图表格
     */
    private void drawChartSubGrid(Canvas canvas) {
        // Both operands are ints, so the row height is truncated. For example, 382 px over 5 rows
        // gives 76.
        float rowHeight = mVolumeRect.height() / mVolumeRows;

        String subKey = EsKLineData.getInstance().getCurrentSubParamsKey();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        // Only the interior lines are labelled; the top and bottom edges are not.
        for (int i = 1; i <= mVolumeRows - 1; i++) {
            float rowY = i * rowHeight + mVolumeRect.top;

            double volumeValue = getVolumeValue(rowY);
            double positionValue = getPositionValue(rowY);
            double macdValue = getMACDValue(rowY);

            // In volume mode, volume labels go on the left and position labels on the right, both
            // converted from y through the current scales.
            if (subKey.equals("CJL")) {
                String valueStr = String.valueOf(BigInteger.valueOf((long) volumeValue).intValue());

                drawDashLine(canvas, mGridPaint, 0, rowY, mChartWidth, rowY);
                float y = rowY - mTextSpaceFromLine;
                canvas.drawText(valueStr, mTextLeftPadding, y, mTextDefaultPaint);

                String valueStr2 = String.valueOf(BigInteger.valueOf((long) positionValue).intValue());
                canvas.drawText(valueStr2, mChartWidth - mTextLeftPadding - mTextDefaultPaint.measureText(valueStr2), y, mTextDefaultPaint);
            } else if (subKey.equals("MACD")) {

                String valueStr = decimalFormat.format(macdValue);
                drawDashLine(canvas, mGridPaint, 0, rowY, mChartWidth, rowY);
                float y = rowY - mTextSpaceFromLine;
                canvas.drawText(valueStr, mTextLeftPadding, y, mTextDefaultPaint);

            }
        }

        // This closing line spans mWidth, so it also runs under the order book.
        canvas.drawLine(0, mVolumeRect.bottom, mWidth, mVolumeRect.bottom, mGridPaint);  // 最底部勾线
    }

    /**
     * 画时间表格
     */
    private void drawCharTimeGrid(Canvas canvas) {

        Paint.FontMetrics fm = mTimePaint.getFontMetrics();
        float y = (fm.descent - fm.ascent - fm.bottom - fm.top) / 2;

        List<HisQuoteTimeBucket> currentQuoteTimeBuckets = null;
        List<HisQuoteTimeBucket> currentCalTimeBuckets = null;

        if (mIsHis) {
            // Both historical lists must be present; otherwise the shared live buckets are used.
            boolean hasKey = (mBaseBuckets != null) & (mCalBuckets != null);
            if (!hasKey) {  //未设置历史日期的时间段，使用当前数据
                currentQuoteTimeBuckets = EsKLineData.getInstance().getBaseTimeBucketData();
                currentCalTimeBuckets = EsKLineData.getInstance().getCalTimeBucketData();
            } else {
                currentQuoteTimeBuckets = mBaseBuckets;
                currentCalTimeBuckets = mCalBuckets;
            }
        } else {
            currentQuoteTimeBuckets = EsKLineData.getInstance().getBaseTimeBucketData();
            currentCalTimeBuckets = EsKLineData.getInstance().getCalTimeBucketData();
        }

        int baseLength = 0;
        int calLength = 0;

        if (currentQuoteTimeBuckets != null) {
            baseLength = currentQuoteTimeBuckets.size();
        }
        if (currentCalTimeBuckets != null) {
            calLength = currentCalTimeBuckets.size();
        }

        // One column per calculated bucket. The calculated list sets the x scale, and each base
        // bucket marks a boundary on that scale.
        float columnSpace = mChartWidth / calLength;
        float startX = 0;

        for (int i = 0; i < baseLength; i++) {

            // A boundary's x is its cumulative column count times the column width. For example,
            // 960 px over 240 columns gives 4 px, and a count of 120 lands at x = 480.
            startX = columnSpace * currentQuoteTimeBuckets.get(i).getCalCount();

            drawDashLine(canvas, mGridPaint, startX, 0, startX, mVolumeRect.bottom);

            String time = EsDataApi.formatTime(Long.toString(currentQuoteTimeBuckets.get(i).getBeginTime()), 10);

            // The first time label is left-aligned at the chart start.
            if (i == 0) {  //开始时间
                if (time != null) {
                    canvas.drawText(time, mTextLeftPadding, mVolumeRect.bottom + y, mTimePaint);
                }
            } else if (i == baseLength - 1) {    //结束时间
                if (time != null) {
                    // The last label is right-aligned when there is no order book. Otherwise it
                    // starts at the chart's right edge and extends under the book area.
                    if (mIsHis || !EsKLineData.getInstance().isShowQuotes()) {    //盘口不展示则右对齐
                        canvas.drawText(time, mChartWidth - getTextWidth(mTimePaint, time), mVolumeRect.bottom + y, mTimePaint);
                    } else {
                        canvas.drawText(time, mChartWidth, mVolumeRect.bottom + y, mTimePaint);
                    }
                }
            } else {
                // Interior labels appear only in landscape, and only where the next base bucket
                // starts at the same column; both begin times are then joined by a slash and
                // centred on the line.
                if (mIsLand) {
                    if (currentQuoteTimeBuckets.get(i).getCalCount() == currentQuoteTimeBuckets.get(i + 1).getCalCount()) {
                        time += "/" + EsDataApi.formatTime(Long.toString(currentQuoteTimeBuckets.get(i + 1).getBeginTime()), 10);
                        float textWidth = mTimePaint.measureText(time);
                        float left = startX - textWidth / 2;

                        // 超出右边界则右对齐
                        if (startX + textWidth / 2 > mChartWidth) {
                            left = mChartWidth - textWidth;
                        }

                        canvas.drawText(time, left, mVolumeRect.bottom + y, mTimePaint);
                    }
                }
            }
        }


    }

    private void drawChartLine(Canvas canvas) {

        if (mItemCount >= 0) {
            List<HisQuoteTimeBucket> currentTimeBuckets = null;
            // Historical views use their own calculated buckets once setHisDate has loaded them.
            if (!mIsHis || (mCalBuckets == null)) {
                currentTimeBuckets = EsKLineData.getInstance().getCalTimeBucketData();
            } else {
                currentTimeBuckets = mCalBuckets;
            }

            if (currentTimeBuckets == null) {
                return;
            }

            int length = currentTimeBuckets.size();
            float columnSpace = mChartWidth / length;
            float startX = 0;
            String subKey = EsKLineData.getInstance().getCurrentSubParamsKey();
            // Seeded with item 0, so when that item is valid the first pass draws a zero-length
            // segment and starts the fill path at x = 0.
            HisQuoteData preQuote = (HisQuoteData) getItem(0);
            Path closePath = new Path();
            HisQuoteData startQuote = null;

            //循环画线
            mCandlePaint.setStrokeWidth(columnSpace);
            // Each item occupies one column at x = index × column width.
            for (int i = 0; i < mItemCount; i++) {
                HisQuoteData currentQuote = (HisQuoteData) getItem(i);
                final float x = columnSpace * i;

                // An invalid item becomes the previous item, so the next valid item draws no
                // segment back to it and the line shows a gap.
                if (currentQuote == null || !currentQuote.isValidity()) {
                    preQuote = currentQuote;
                    startX = x;
                    continue;
                }

                if (preQuote == null) {
                    preQuote = currentQuote;
                    startX = x;
                    continue;
                }

                if (EsKLineData.getInstance().isShowVolume()) {

                    if (subKey.equals("CJL")) {
                        //成交量柱状间距与宽度相等
                        setTextColor(currentQuote.getClosePrice() - currentQuote.getOpenPrice(), mCandlePaint);
                        // The bar runs from the volume rect's bottom up to the volume's y
                        // position.
                        canvas.drawLine(x, mVolumeRect.bottom, x, (float) getVolumeY(currentQuote.getVolume().doubleValue()), mCandlePaint);
                    } else if (subKey.equals("MACD")) {
                        ArrayList<Double> macdCurrentQuote = currentQuote.getMACDIndex();
                        ArrayList<Double> macdPreQuote = preQuote.getMACDIndex();

                        //绘制macd指标
                        drawMACD(canvas, x, macdCurrentQuote.get(2));

                        if (macdPreQuote != null) {
                            drawDifLine(canvas, startX, macdPreQuote.get(0), x, macdCurrentQuote.get(0));  //绘制DIF快线
                            drawDeaLine(canvas, startX, macdPreQuote.get(1), x, macdCurrentQuote.get(1)); //绘制DEA慢线
                        }
                    }

                }

                if (preQuote.isValidity()) {  //防止恢复正常的无效数据

                    // A flat range would make the scale infinite, so the price and average lines
                    // are skipped.
                    if (mMainMaxValue != mMainMinValue) {
                        canvas.drawLine(startX, getMainPriceY(preQuote.getClosePrice()), x, getMainPriceY(currentQuote.getClosePrice()), mPricePaint);  //当前价
                        canvas.drawLine(startX, getMainPriceY(preQuote.getAvgPrice()), x, getMainPriceY(currentQuote.getAvgPrice()), mAvgPaint);           //均价
                    }

                    if (EsKLineData.getInstance().isShowVolume() && subKey.equals("CJL")) {
                        // The position line shares the volume area, but only in volume mode.
                        canvas.drawLine(startX, (float) getPositionY(preQuote.getPosition().doubleValue()), x, (float) getPositionY(currentQuote.getPosition().doubleValue()), mPositionPaint);
                    }

                    // The fill path starts on the baseline below the first drawn point, follows
                    // each close price and drops back to the baseline at the last item, giving the
                    // area under the price line that the gradient fills.
                    if (startQuote == null) {
                        closePath.moveTo(startX, mMainChartHeight);
                        closePath.lineTo(startX, getMainPriceY(preQuote.getClosePrice()));
                        startQuote = preQuote;
                    }

                    closePath.lineTo(x, getMainPriceY(currentQuote.getClosePrice()));

                    if (i == mItemCount - 1) {
                        closePath.lineTo(x, mMainChartHeight);
                        closePath.close();
                    }
                }
                preQuote = currentQuote;
                startX = x;
            }

            // With nothing drawn or a flat range, the callback gets the existing point, which may
            // be null or from an earlier frame, and the last-price line is skipped.
            if (startQuote == null || (mMainMaxValue == mMainMinValue)) {
                if (mPointCallback != null) {
                    mPointCallback.onRedPointChange(mPoint);
                }

                return;
            }

            canvas.drawPath(closePath, mMainPricePaint);
            // After the loop, startX is the x of the last item, so the marker sits at the
            // last-price level at the right end of the data.
            double lastPrice = mBetData.getLastPrice();
            if (lastPrice >= mMainMinValue && lastPrice <= mMainMaxValue) {
                float y = getMainPriceY(lastPrice);
                drawDashLine(canvas, mPriceLinePaint, mTextLeftPadding, y, mChartWidth - mTextLeftPadding, y);

                // The same Point instance is updated in place once it exists.
                if (mPoint == null) {
                    mPoint = new Point((int) startX, (int) y);
                } else {
                    mPoint.x = (int) startX;
                    mPoint.y = (int) y;
                }
            }
        }

        // The callback also runs when the data loop has drawn something, so listeners get the
        // point on every draw.
        if (mPointCallback != null) {
            mPointCallback.onRedPointChange(mPoint);
        }
    }

    /**
     * 画macd指标
     */
    private void drawMACD(Canvas canvas, float x, Double macd1Value) {

        // Bars are drawn between the value's y and the zero line's y, both from the MACD scale.
        float y = (float) getMacdY(macd1Value);
        float zero = (float) getMacdY(0);
        float lineWidth = 0;

        // When the view is scaled up, the stroke width is divided by the scale so bars keep their
        // on-screen width.
        if (getScaleX() < 1) {
            lineWidth = mCandleLineWidth;
        } else {
            lineWidth = mCandleLineWidth / getScaleX();
        }

        // Positive values go up from zero in red; zero and negative values go down in green.
        if (macd1Value > 0) {
            mRedPaint.setStrokeWidth(lineWidth);
            canvas.drawLine(x, y, x, zero, mRedPaint);
        } else {
            mGreenPaint.setStrokeWidth(lineWidth);
            canvas.drawLine(x, zero, x, y, mGreenPaint);
        }

        // A short dashed mark at the zero level for each column.
        drawDashLine(canvas, mGridPaint, x - 4, zero, x + 4, zero);
    }

    /**
     * 画dif快线
     */
    private void drawDifLine(Canvas canvas, float startX, Double startDif, float x, Double difValue) {

        float lineWidth = 0;

        // Same scale compensation as the MACD bars, applied to the DIF line width.
        lineWidth = getDimension(R.dimen.x3);
        lineWidth = getScaleX() < 1 ? lineWidth : (lineWidth / getScaleX());

        mMinPaint.setStrokeWidth(lineWidth);
        canvas.drawLine(startX, (float) getMacdY(startDif), x, (float) getMacdY(difValue), mMinPaint);
    }

    /**
     * 画dea慢线
     */
    private void drawDeaLine(Canvas canvas, float startX, Double startDea, float x, Double deaValue) {

        float lineWidth = 0;

        // Same scale compensation as the MACD bars, applied to the DEA line width.
        lineWidth = getDimension(R.dimen.x3);
        lineWidth = getScaleX() < 1 ? lineWidth : (lineWidth / getScaleX());

        mMidPaint.setStrokeWidth(lineWidth);
        canvas.drawLine(startX, (float) getMacdY(startDea), x, (float) getMacdY(deaValue), mMidPaint);

    }

    /**
     * 画买卖盘口(盘口、五档，上、下表格线)
     */
    private void drawQuotes(Canvas canvas) {

        // Hidden when the order book is collapsed; the chart then takes the full width.
        if (!EsKLineData.getInstance().isShowQuotes()) {  //盘口未展开时不绘制
            return;
        }

        // Text is drawn first because it fills mQuoteBuyAllQty and mQuoteSellAllQty, which the
        // grid's ratio bar reads.
        drawQuotesText(canvas);

        drawQuotesGrid(canvas);
    }

    private void drawQuotesGrid(Canvas canvas) {

        float quoteHeight = mHeight - mBottomPadding;
        float gapHeight = getContext().getResources().getDimension(R.dimen.x20);
        float startX = mChartWidth;
        float stopX = mWidth;

        // Outlines the book area as four segments: top, left, bottom and right.
        canvas.drawLines(new float[]{startX, 0, stopX, 0,  /* 盘口边框 */
                        startX, 0, startX, quoteHeight, startX, quoteHeight, stopX, quoteHeight, stopX, 0, stopX,
                        quoteHeight}, mGridPaint);

        // Ten level rows plus one gap band share the book height.
        float step = (quoteHeight - gapHeight) / 10;

        //计算出买入的宽度
        float positionWidth = 0;

        // Width given to the buy share. For example, a 360 px book with buy 300 and sell 100 gives
        // 360 × 300 / 400 = 270 px.
        if (mQuoteBuyAllQty.compareTo(BigInteger.ZERO) > 0) {
            positionWidth = ((mWidth - mChartWidth) * mQuoteBuyAllQty.longValue() / (mQuoteSellAllQty.longValue() + mQuoteBuyAllQty.longValue()));
        }

        float endPosition = 0;

        for (int i = 1; i < 10; i++) {
            float height = i * step;
            int start = (int) mChartWidth;

            // The ratio bar fills the gap band after row 5: the left part, sized by the buy share,
            // uses one color and the rest uses the other.
            if (i == 5) {    //中间画买卖量的比例条
                if (positionWidth != 0) {

                    endPosition = mChartWidth + positionWidth;

                    mQuotePositionPaint.setColor(getColor(R.color.es_high_point_paint));

                    Rect sellRect = new Rect(start, (int) height, (int) (endPosition), (int) (height + gapHeight));

                    canvas.drawRect(sellRect, mQuotePositionPaint);

                    mQuotePositionPaint.setColor(getColor(R.color.es_low_point_paint));

                    Rect buyRect = new Rect((int) (endPosition), (int) height, (int) stopX, (int) (height + gapHeight));

                    canvas.drawRect(buyRect, mQuotePositionPaint);
                }
            } else {
                // Other rows only reset the grid stroke width; no divider lines are drawn here.
                mGridPaint.setStrokeWidth(getDimension(R.dimen.x1));
            }
        }
    }

    private void drawQuotesText(Canvas canvas) {

        float startX = mChartWidth;
        float gapHeight = getContext().getResources().getDimension(R.dimen.x20);
        float quoteHeight = (mHeight - mBottomPadding) - gapHeight;//px
        // Same ten-row division as drawQuotesGrid, so the text lines up with the ratio bar.
        float step = quoteHeight / 10;
        String priceStr = getString(R.string.es_trade_buy);
        String volumeStr = getString(R.string.es_trade_sell);

        // Baseline that centres text inside one row.
        float baseLine = getTextBaseLine(0, step, mTradeTextPaint.getFontMetrics());

        QuoteField[] bidQuoteFieldArray = EsKLineData.getInstance().getBidQuoteField();
        QuoteField[] askQuoteFieldArray = EsKLineData.getInstance().getAskQuoteField();

        // Depth bars default to the buy color and switch to the sell color when the price is down
        // under the saved calculation method.
        mQuotePositionPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_quote_volume_buy));

        //更新价格颜色
        if (mBetData != null) {
            setTextColor(mBetData.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(getContext())), mPriceTextPaint);
            //委托量的阴影框颜色
            if (mBetData.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(getContext())) < 0) {
                mQuotePositionPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_quote_volume_sell));
            }
        } else {
            mPriceTextPaint.setColor(getColor(R.color.es_blueTextColor));
        }


        float start = startX;

        // Sell level 1 sits in row 4, directly above the gap, and buy level 1 in the row just
        // below it. The loop then moves sells up and buys down.
        float sellHeight = 4 * step + baseLine;
        float buyHeight = 5 * step + baseLine + gapHeight;

        float endX = mWidth;
        // The book width minus two side gaps splits into three columns: level name, price
        // right-aligned at the second column's end, and quantity right-aligned against the right
        // gap.
        float stepX = (endX - start - gapHeight * 2) / 3;

        boolean isPositionShow = EsSPHelper.getIsKLinePositionShow(getContext());
        // When this preference is set, each side gets fixed price and depth-bar colors, overriding
        // the up or down coloring.
        boolean isBuyGreen = EsSPHelper.getIsKLineBuyRed(getContext());

        //计算前5档最大值
        mQuoteBuyAllQty = BigInteger.ZERO;
        mQuoteSellAllQty = BigInteger.ZERO;

        BigInteger maxQty = BigInteger.ZERO;

        for (int i = 1; i < 6; i++) {
            if (askQuoteFieldArray[i - 1] != null) {
                mQuoteSellAllQty = mQuoteSellAllQty.add(askQuoteFieldArray[i - 1].getQty());
                if (askQuoteFieldArray[i - 1].getQty().compareTo(maxQty) > 0) {
                    maxQty = askQuoteFieldArray[i - 1].getQty();
                }
            }
            if (bidQuoteFieldArray[i - 1] != null) {
                mQuoteBuyAllQty = mQuoteBuyAllQty.add(bidQuoteFieldArray[i - 1].getQty());
                if (bidQuoteFieldArray[i - 1].getQty().compareTo(maxQty) > 0) {
                    maxQty = bidQuoteFieldArray[i - 1].getQty();
                }
            }
        }

        // Once a side meets an empty level, that level and every deeper level on that side show
        // "--".
        boolean isSell = true;
        boolean isBuy = true;

        for (int i = 1; i < 6; i++) {

            if (isBuyGreen) {
                mPriceTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_priceDownColor));
            }

            //卖盘的显示
            if (isSell) {

                // A level is empty when it is null or its quantity is zero or less.
                if (askQuoteFieldArray[i - 1] == null || askQuoteFieldArray[i - 1].getQty().compareTo(BigInteger.ZERO) <= 0) {
                    //填充卖的委托数量
                    canvas.drawText("--", endX - gapHeight - getTextWidth(mQtyTextPaint, "--"), sellHeight, mQtyTextPaint);

                    //填充卖的委托价格
                    canvas.drawText("--", start + stepX * 2 - getTextWidth(mPriceTextPaint, "--"), sellHeight, mPriceTextPaint);
                    isSell = false;
                } else {

                    String qty = askQuoteFieldArray[i - 1].getQty().toString();
                    // Implied quantities and prices are prefixed with "*".
                    if (askQuoteFieldArray[i - 1].isImpliedQty()) {
                        qty = "*" + qty;
                    }

                    if (isPositionShow) {

                        if (isBuyGreen) {
                            mQuotePositionPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_quote_volume_sell));
                        }

                        float right = endX;
                        // The bar is anchored at the right edge, and its length is the quantity's
                        // share of the largest level times the book width. For example, with a
                        // maximum of 50, a quantity of 20 and a 300 px book, the bar is 120 px.
                        float multiply = (float) (askQuoteFieldArray[i - 1].getQty().longValue()) / (maxQty.longValue());
                        float finalLeft = right - (endX - start) * multiply;
                        float top = sellHeight - baseLine;
                        Rect rect = new Rect((int) finalLeft, (int) top, (int) right, (int) (top + step));

                        canvas.drawRect(rect, mQuotePositionPaint);
                    }

                    //填充卖的委托数量
                    mQtyTextPaint.setTextSize(mQuoteTextSize);
                    fixTextSize(mQtyTextPaint, qty, mQuoteTextSize, stepX + gapHeight);
                    canvas.drawText(qty, endX - gapHeight - getTextWidth(mQtyTextPaint, qty), sellHeight, mQtyTextPaint);

                    //填充卖的委托价格
                    String sellPrice = EsKLineData.getInstance().formatPrice(askQuoteFieldArray[i - 1].getPrice());

                    if (askQuoteFieldArray[i - 1].isImpliedPrice()) {
                        sellPrice = "*" + sellPrice;
                    }

                    mPriceTextPaint.setTextSize(mQuoteTextSize);
                    fixTextSize(mPriceTextPaint, sellPrice, mQuoteTextSize, stepX + gapHeight);
                    canvas.drawText(sellPrice, start + stepX * 2 - getTextWidth(mPriceTextPaint, sellPrice), sellHeight, mPriceTextPaint);

                }

            } else {
                //填充卖的委托数量
                canvas.drawText("--", endX - gapHeight - getTextWidth(mQtyTextPaint, "--"), sellHeight, mQtyTextPaint);

                //填充卖的委托价格
                canvas.drawText("--", start + stepX * 2 - getTextWidth(mPriceTextPaint, "--"), sellHeight, mPriceTextPaint);
            }

            // Level names use fixed colors: down color for sells, green for buys.
            mTradeTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_priceDownColor));

            String textVolume = volumeStr + i;

            //填充卖几名称
            canvas.drawText(textVolume, start + gapHeight, sellHeight, mTradeTextPaint);


            if (isBuyGreen) {
                mPriceTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_main_draw_price_up_green));
            }

            //买盘的显示
            if (isBuy) {

                if (bidQuoteFieldArray[i - 1] == null || bidQuoteFieldArray[i - 1].getQty().compareTo(BigInteger.ZERO) <= 0) {
                    canvas.drawText("--", endX - gapHeight - getTextWidth(mQtyTextPaint, "--"), buyHeight, mQtyTextPaint);
                    canvas.drawText("--", start + stepX * 2 - getTextWidth(mPriceTextPaint, "--"), buyHeight, mPriceTextPaint);

                    isBuy = false;
                } else {

                    //买的委托数量
                    String qty = bidQuoteFieldArray[i - 1].getQty().toString();

                    if (bidQuoteFieldArray[i - 1].isImpliedQty()) {
                        qty = "*" + qty;
                    }


                    if (isPositionShow) {

                        if (isBuyGreen) {
                            mQuotePositionPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_quote_volume_buy));
                        }

                        float right = endX;
                        float multiply = (float) (bidQuoteFieldArray[i - 1].getQty().longValue()) / (float) (maxQty.longValue());
                        float finalLeft = right - (endX - start) * multiply;
                        float top = buyHeight - baseLine;
                        Rect rect = new Rect((int) finalLeft, (int) top, (int) right, (int) (top + step));
                        canvas.drawRect(rect, mQuotePositionPaint);
                    }

                    //填充买的委托数量
                    mQtyTextPaint.setTextSize(mQuoteTextSize);
                    fixTextSize(mQtyTextPaint, qty, mQuoteTextSize, stepX + gapHeight);
                    canvas.drawText(qty, endX - gapHeight - getTextWidth(mQtyTextPaint, qty), buyHeight, mQtyTextPaint);

                    //买的委托价格
                    String buyPrice = EsKLineData.getInstance().formatPrice(bidQuoteFieldArray[i - 1].getPrice());

                    if (bidQuoteFieldArray[i - 1].isImpliedPrice()) {
                        buyPrice = "*" + buyPrice;
                    }

                    mPriceTextPaint.setTextSize(mQuoteTextSize);
                    fixTextSize(mPriceTextPaint, buyPrice, mQuoteTextSize, stepX + gapHeight);
                    canvas.drawText(buyPrice, start + stepX * 2 - getTextWidth(mPriceTextPaint, buyPrice), buyHeight, mPriceTextPaint);

                }

            } else {
                canvas.drawText("--", endX - gapHeight - getTextWidth(mQtyTextPaint, "--"), buyHeight, mQtyTextPaint);
                canvas.drawText("--", start + stepX * 2 - getTextWidth(mPriceTextPaint, "--"), buyHeight, mPriceTextPaint);
            }

            mTradeTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_main_draw_price_up_green));

            //买几的名称
            canvas.drawText(priceStr + i, start + gapHeight, buyHeight, mTradeTextPaint);

            // The next sell level moves one row up and the next buy level one row down.
            sellHeight -= step;
            buyHeight += step;
        }
    }

    /**
     * 获取当前得X轴下标
     */
    private void calculateSelectX(float selectX) {
        // Uses the same column layout as drawChartLine and getX, so the index matches the drawn x.
        List<HisQuoteTimeBucket> currentCalBuckets = null;
        int length = 0;

        if (mIsHis && mCalBuckets != null) {  //历史分笔逻辑
            currentCalBuckets = mCalBuckets;
        } else {
            currentCalBuckets = EsKLineData.getInstance().getCalTimeBucketData();
        }

        length = currentCalBuckets.size();

        float columnSpace = mChartWidth / length;

        // Converts the touch x to a column index. For example, x = 482 with 4 px columns gives
        // 120.
        mSelectIndex = (int) (selectX / columnSpace);

        // Clamped to the columns that exist and then to the loaded items; with no items at all,
        // the index ends at −1.
        if (mSelectIndex < 0) {
            mSelectIndex = 0;
        }

        length--;
        if (mSelectIndex > length) {
            mSelectIndex = length;
        }

        if (mSelectIndex >= mItemCount) {
            mSelectIndex = mItemCount - 1;
        }

        //当前点无数据，寻找有效数据
        HisQuoteData currentEntity = (HisQuoteData) getItem(mSelectIndex);

        // Moves forward past invalid items, stopping at the first valid one or when getItem
        // returns null.
        while (currentEntity != null) {
            if (!currentEntity.isValidity() && mSelectIndex < mItemCount) {
                mSelectIndex++;
                currentEntity = (HisQuoteData) getItem(mSelectIndex);
            } else {
                break;
            }
        }
    }

    /**
     * 画长按的x线和y线
     */
    private void drawChartSelectorLine(Canvas canvas, float selectY, HisQuoteData point) {
        // The vertical line snaps to the selected column while the horizontal line follows the
        // finger.
        float x = getX(mSelectIndex);
        canvas.drawLine(0, selectY, mChartWidth, selectY, mSelectorLinePaint); // 横线
        canvas.drawLine(x, 0, x, mHeight, mSelectorLinePaint);// 竖线

        String time = EsDataApi.formatTime(point.getDateTimeStamp(), 10);

        float width = mTimePaint.measureText(time);
        // The time label is centred on the line and pushed right when it would run past the left
        // edge.
        float left = x - width / 2;
        left = left < 0 ? 0 : left;

        Paint.FontMetrics fm = mTimePaint.getFontMetrics();
        float y = (fm.descent - fm.ascent - fm.bottom - fm.top) / 2;

        canvas.drawText(time, left, mVolumeRect.bottom + y, mTimePaint);
    }

    /**
     * 长按面板
     */
    private void drawChartSelectorView(Canvas canvas, float selectY, HisQuoteData point) {

        final float width = getDimension(R.dimen.y312);
        final float lineSpace = getDimension(R.dimen.y24);
        final float height = getDimension(R.dimen.y464);
        final float top = 0;
        final float padding = getDimension(R.dimen.y20);
        final float left;

        // The panel opens on the half of the chart away from the finger.
        if (mLongPressX > mChartWidth / 2) {
            left = 0;
        } else {
            left = mChartWidth - 0 - width;
        }

        //k线上面显示红色标识
        if (mPoint != null && mPointCallback != null) {
            // The last-price marker is hidden only when it falls under the panel: it stays visible
            // when below the panel's height or outside its x span.
            if (mPoint.y > height) {
                mPointCallback.isPointShow(true);
            } else if (mPoint.x > left && mPoint.x < left + width) {
                mPointCallback.isPointShow(false);
            } else {
                mPointCallback.isPointShow(true);
            }
        }

        RectF rectF = new RectF(left, top, left + width, top + height);
        canvas.drawRect(rectF, mSelectorBackgroundPaint);
        canvas.drawRect(rectF, mSelectFramePaint);

        float titleHeight = getDimension(R.dimen.x36);

        // Rows stack from the top: the value at the finger's y, the full timestamp, then price,
        // average, change, change percent, volume and position.
        float y = getTextBaseLine(top, titleHeight, mSelectorTitleTextPaint.getFontMetrics()) + top + padding;
        String value = getLongPressStringValue(selectY);

        canvas.drawText(value, left + padding, y, mSelectorTitleTextPaint);

        float settleHeight = getDimension(R.dimen.x28);
        float textHeight = getDimension(R.dimen.x36);

        y = getTextBaseLine(0, settleHeight, mSettlePaint.getFontMetrics()) + top + padding + titleHeight + lineSpace;

        String time = getShowFullDateTime(point);
        canvas.drawText(time, left + padding, y, mSettlePaint);

        y = getTextBaseLine(0, textHeight, mSelectorTextPaint.getFontMetrics()) + +top + padding + titleHeight + lineSpace + settleHeight + lineSpace;
        String str = getString(R.string.es_quote_price);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        str = mBetData.price2String(point.getClosePrice());
        canvas.drawText(str, left + width - padding - mSelectorTextPaint.measureText(str), y, mSelectorTextPaint);

        y += padding + titleHeight;
        str = getString(R.string.es_quote_price_avg);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        str = mBetData.price2String(point.getAvgPrice());
        canvas.drawText(str, left + width - padding - mSelectorTextPaint.measureText(str), y, mSelectorTextPaint);

        double preSettle = mBetData.getPreSettlePrice();
        double currentClose = point.getClosePrice();
        String strRate = mBetData.price2String((currentClose - preSettle));

        String strPercent = formatPercentage((currentClose - preSettle) / Math.abs(preSettle) * 100);

        // A copy is colored so that the shared selector paint keeps its color for the labels.
        Paint textPaint = new Paint(mSelectorTextPaint);
        setTextColor(point.getClosePrice() - mBetData.getPreSettlePrice(), textPaint);

        y += padding + titleHeight;
        str = getString(R.string.es_quote_price_change);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        canvas.drawText(strRate, left + width - padding - textPaint.measureText(strRate), y, textPaint);

        y += padding + titleHeight;
        str = getString(R.string.es_quote_price_amount_increase);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        canvas.drawText(strPercent, left + width - padding - textPaint.measureText(strPercent), y, textPaint);

        //交易量
        y += padding + titleHeight;
        str = getString(R.string.es_quote_qty_turnover);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        str = EsQuoteUtil.dealLargeQty(getContext(), point.getVolume());
        canvas.drawText(str, left + width - padding - mSelectorTextPaint.measureText(str), y, mSelectorTextPaint);

        //持仓量
        y += padding + titleHeight;
        str = getString(R.string.es_quote_qty_inventory);
        canvas.drawText(str, left + padding, y, mSelectorTextPaint);
        str = EsQuoteUtil.dealLargeQty(getContext(), point.getPosition());
        canvas.drawText(str, left + width - padding - mSelectorTextPaint.measureText(str), y, mSelectorTextPaint);
    }

    /**
     * 根据y轴获取Price值
     */
    protected double getMainValue(float y) {
        // Inverse of the main price mapping. For example, with range 96 to 104 over 560 px (70 px
        // per unit), y = 280 gives 104 − 280/70 = 100.
        if (mMainUnitY == 0) {
            return mPreSettlePrice;
        }

        double tickPrice = EsKLineData.getInstance().getTickPrice();

        double value = (mMainMaxValue - (y - mMainRect.top) / mMainUnitY);

        return value;
    }

    /**
     * 根据y轴获取Volume值
     */
    public double getVolumeValue(float y) {
        // Same inverse mapping for volume, measured from the volume rect's top.
        if (mVolumeUnitY == 0) {
            return mVolumeMaxValue / 2;
        }

        return (mVolumeMaxValue - (y - mVolumeRect.top) / mVolumeUnitY);
    }

    public double getPositionValue(float y) {
        if (mPositionUnitY == 0) {
            // Falls back to the midpoint of the position range, computed in integers.
            return mPositionMaxValue.add(mPositionMinValue).intValue() / 2;
        }
        return mPositionMaxValue.intValue() - (y - mVolumeRect.top) / mPositionUnitY;
    }

    public double getMACDValue(float y) {
        if (mMacdUnitY == 0) {
            return (mMACDMaxValue + mMACDMinValue) / 2;
        }

        // MACD maximum at the volume rect's top, decreasing downward.
        return mMACDMaxValue - (y - mVolumeRect.top) / mMacdUnitY;
    }


    /**
     * 根据当前的价格返回在主区域的Y坐标
     *
     * @param price 该值在mMainMinValue和mMainMaxValue之间
     * @return y轴坐标
     */
    private float getMainPriceY(double price) {
        //  mMainUnitY表示单位价格所占Y轴坐标长度
        return (float) ((mMainMaxValue - price) * mMainUnitY);
    }

    /**
     * 根据当前的value返回在成交量表上的Y坐标
     *
     * @param value 该值在0和mVolumeMaxValue之间
     * @return y轴坐标
     */
    public double getVolumeY(double value) {
        //  mVolumeUnitY表示单位Volume所占Y轴坐标长度
        return (float) ((mVolumeMaxValue - value) * mVolumeUnitY + mVolumeRect.top);
    }

    /**
     * Maps MACD values so that mMACDMaxValue lands on the volume rect's top; 0 lands in between,
     * because the range always contains it.
     */
    public double getMacdY(double value) {
        return (float) ((mMACDMaxValue - value) * mMacdUnitY + mVolumeRect.top);
    }

    public double getPositionY(double value) {
        // Maps positions so that the range maximum lands on the volume rect's top and the minimum
        // on its bottom.
        return (float) ((mPositionMaxValue.doubleValue() - value) * mPositionUnitY + mVolumeRect.top);
    }

    //选中线的Y坐标
    private int getSelectedLineY() {
        return (int) mSelectedLineY;
    }

    /**
     * 设置文字字体大小
     */
    private void setTextSize() {

        // The order-book text is larger in landscape; this size is also the starting point that
        // the level text is fitted from.
        if (mIsLand) {
            mQuoteTextSize = getResources().getDimension(R.dimen.x40);
        } else {
            mQuoteTextSize = getResources().getDimension(R.dimen.x38);
        }

        mTradeTextPaint.setTextSize(mQuoteTextSize);
        mPriceTextPaint.setTextSize(mQuoteTextSize);
        mQtyTextPaint.setTextSize(mQuoteTextSize);
    }

    /**
     * 设置k线图的宽度
     */
    private void setChartWidth() {
        // Uses the cached book width; while that is still 0, the chart covers the whole view.
        if (EsKLineData.getInstance().isShowQuotes()) {
            mChartWidth = mWidth - mQuotesWidth;
        } else {
            mChartWidth = mWidth;
        }
    }

    /**
     * 设置颜色的主题
     */
    private void setThemeColor() {
        // Colors from SkinCompatResources follow the active skin, while plain getColor values stay
        // fixed.
        mPriceLinePaint.setColor(getColor(R.color.orange));
        mPricePointPaint.setColor(getColor(R.color.es_priceUpColor));

        mQtyTextPaint.setColor(getColor(R.color.orange));

        mRedPaint.setColor(getColor(R.color.es_kline_macd_red));
        mGreenPaint.setColor(getColor(R.color.es_kline_macd_green));

        mMinPaint.setColor(getColor(R.color.es_klineMaMin));
        mMidPaint.setColor(getColor(R.color.es_klineMaMid));

        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mBackgroundPaint));
        mBottomBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mBottomBackgroundPaint));
        mTopSeparatorPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mTopSeparatorPaint));

        mGridPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mGridPaint));
        mSettlePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSettlePaint));
        mTimePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mTimePaint));
        mSelectorLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSelectorLinePaint));
        mSelectorBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSelectorBackgroundPaint));
        mSelectorTitleTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSelectorTitleTextPaint));
        mSelectorTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSelectorTextPaint));
        mSelectFramePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_min_view_mSelectFramePaint));
    }


    /**
     * 屏幕横竖屏变化时更新配置
     */
    public void setKLineMinViewConfiguration(boolean isLand) {
        // Only the flag and paddings change here; the rectangles and the cached book width are
        // refreshed by later measuring and drawing.
        mIsLand = isLand;
        setPaddingValue();
    }

    /**
     * 盘口宽度
     */
    public float getQuoteWidth() {
        return mQuotesWidth;
    }

    /**
     * 获取当前x轴坐标
     */
    public float getX(int position) {

        // Column x for an index, using the same bucket choice as calculateSelectX.
        int length = 0;
        List<HisQuoteTimeBucket> currentCalBuckets;

        if (mIsHis && mCalBuckets != null) {
            currentCalBuckets = mCalBuckets;
        } else {
            currentCalBuckets = EsKLineData.getInstance().getCalTimeBucketData();
        }

        length = currentCalBuckets.size();

        float columnSpace = mChartWidth / length;
        return position * columnSpace;
    }

    //显示点击y轴的数据
    public String getLongPressStringValue(float y) {

        // The main area includes the middle gap up to mMainChartHeight and returns a price.
        if (mMainRect != null && y >= mMainRect.top && y <= mMainChartHeight) {
            double yValue = getMainValue(y);
            return mBetData.price2String(yValue);
        }

        // The sub-chart returns a volume value regardless of the sub-indicator shown.
        if (mVolumeRect != null && y >= mVolumeRect.top && y <= mVolumeRect.bottom) {
            return formatInt((long) getVolumeValue(y));
        }

        return formatDouble(0);
    }

    //判断点击的点是否在图形区域
    @Override
    public boolean isTouchPointInChartView(float x, float y) {

        // Excludes a strip at the bottom where the time labels sit.
        float timeHeight = getResources().getDimension(R.dimen.x45);

        boolean result = (y >= 0 && y <= (mHeight - timeHeight) && x >= 0 && x <= mChartWidth);

        return result;
    }

    public boolean isTouchPointInQuotesIcon(float x, float y) {

        if (EsKLineData.getInstance().isLand() || EsKLineData.getInstance().isDrawLineModel()) {
            return false;
        }

        // Accepts x within x40 on either side of the chart edge, which covers the tab in both its
        // shown and hidden positions.
        boolean result = (y >= (mHeight - mBottomPadding) / 2f - getDimension(R.dimen.x90)
                && y <= (mHeight - mBottomPadding) / 2f + getDimension(R.dimen.x90) &&
                x >= mChartWidth - getDimension(R.dimen.x40)
                && x <= mChartWidth + getDimension(R.dimen.x40));

        return result;
    }

    public boolean isTouchPointInVolumeIcon(float x, float y) {
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return false;
        }

        boolean result = false;

        // While the sub-chart is shown, the hit box straddles the main/sub boundary. While it is
        // hidden, the box sits just above the time strip, where the tab is then drawn.
        if (EsKLineData.getInstance().isShowVolume()) {
            result = (y > mMainChartHeight - getDimension(R.dimen.x10) && y <= mMainChartHeight + getDimension(R.dimen.x35) &&
                    x >= mChartWidth / 2f - getDimension(R.dimen.x90) && x <= mChartWidth / 2f + getDimension(R.dimen.x90));
        } else {
            result = (y > (mHeight - mBottomPadding) - getDimension(R.dimen.x35) && y <= (mHeight) &&
                    x >= mChartWidth / 2f - getDimension(R.dimen.x90) && x <= mChartWidth / 2f + getDimension(R.dimen.x90));
        }
        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (EsKLineData.getInstance().isDrawLineModel()) {
            return super.onSingleTapUp(e);
        }

        float x = e.getX();
        float y = e.getY();

        // A tap inside the sub-chart cycles its indicator and saves the choice. This is skipped
        // when the press lasted long enough to count as a show-press, or when mNotChangeActionDown
        // is set.
        if (x > 0 && x < mVolumeRect.right && y > mVolumeRect.top && y < mVolumeRect.bottom && !mNotChangeActionDown) {
            if (!mFingerMoved) {
                changeSubParam();
                EsKLineData.getInstance().saveCurrentParamsKey(getContext());
            }
        }
        // Cleared so that the next tap starts fresh.
        mFingerMoved = false;
        return super.onSingleTapUp(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // Marks the press as held, so the following tap-up does not switch the indicator.
        mFingerMoved = true;
        super.onShowPress(e);
    }

    /**
     * 切换副图的指标
     */
    private void changeSubParam() {
        // Advances the shared indicator key and redraws; onSingleTapUp then persists the key.
        EsKLineData.getInstance().setNextSubParamsKey();
        invalidate();
    }

    public void setHisTick() {
        // Must run before measuring and before setHisBetData or setHisDate, because those and
        // calculateWidth branch on this flag.
        mIsHis = true;
        mMainRows = 2;
        mVolumeRows = 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mIsHis) {
            // Historical views handle every touch themselves and always consume it.
            mIsMultiTouch = event.getPointerCount() > 1;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mIsTouch = true;
                    // A new touch while the crosshair is up removes it, tells the listener the
                    // selection is gone and blocks the indicator switch on this tap.
                    if (mDrawCross) {
                        drawCross(false, event.getX(), event.getY());
                        mNotChangeActionDown = true;

                        if (mIsHis && mSelectedCallback != null) {
                            mSelectedCallback.onSelectedIndexDisappear();
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The crosshair follows a single finger, and only after a long press has
                    // started it.
                    if (!mIsMultiTouch && mIsLongPress) {
                        drawCross(true, event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mIsTouch = false;
                    mIsLongPress = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mIsTouch = false;
                    mIsLongPress = false;
                    break;
            }
            mDetector.onTouchEvent(event);
            return true;
        }

        if (isTouchPointInQuotesIcon(event.getX(), event.getY())) {

            // Toggles the shared show-quotes flag on finger down, clears the crosshair and lets
            // the event continue to the base handler.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (EsKLineData.getInstance().isShowQuotes()) {
                    EsKLineData.getInstance().setShowQuotes(false);
                } else {
                    EsKLineData.getInstance().setShowQuotes(true);
                }

                mDrawCross = false;
                notifyChanged();
            }

        } else if (isTouchPointInVolumeIcon(event.getX(), event.getY())) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (EsKLineData.getInstance().isShowVolume()) {
                    EsKLineData.getInstance().setShowVolume(false);
                } else {
                    EsKLineData.getInstance().setShowVolume(true);
                }

                // The main/sub split depends on the show-volume flag, so the rectangles are
                // rebuilt before redrawing, and the event is consumed.
                mDrawCross = false;
                initChartRect();
                notifyChanged();
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Historical views start the crosshair at once; live views leave long presses to the base
        // class.
        if (mIsHis) {
            mIsLongPress = true;
            drawCross(true, e.getX(), e.getY());
        } else {
            super.onLongPress(e);
        }
    }

    public void setAdapterData() {
        // The adapter is attached before it loads its data.
        KLineAdapter adapter = new KLineAdapter();
        setAdapter(adapter);
        adapter.setData();
    }

    public void invalidateMainRect() {
        // Redraws only the main area; before the first measure there is no rect, so nothing
        // happens.
        if (mMainRect != null) {
            invalidate(mMainRect);
        }
    }

    /**
     * 监听最新价点是否需要红色卧底图标显示
     */
    public interface OnRedPointCallback {
        /**
         * Tells the listener whether the last-price marker should be visible.
         */
        void isPointShow(boolean show);

        /**
         * Receives the marker's latest pixel point, which may be null.
         */
        void onRedPointChange(Point point);
    }

    public void setOnMinViewRedPointCallback(OnRedPointCallback callback) {
        mPointCallback = callback;
    }

    public interface OnMinViewSelectedCallback {
        /**
         * Receives the valid item under the historical crosshair on each draw.
         */
        void onSelectedIndex(HisQuoteData quoteData);

        /**
         * Called when a new touch removes the historical crosshair.
         */
        void onSelectedIndexDisappear();
    }

    public void setOnMinViewSelectedCallback(OnMinViewSelectedCallback callback) {
        mSelectedCallback = callback;
    }

    /**
     * 设置当前view所在的日期
     */
    public void setHisDate(long date) {

        // Only historical views load buckets, and they keep the old ones when no contract is set.
        if (mIsHis) {
            Contract contract = EsKLineData.getInstance().getContract();

            if (contract != null) {
                // Both bucket lists come from the contract's commodity number and the given date.
                mBaseBuckets = EsDataApi.getBaseTimeBucketData(contract.getCommodity().getCommodityNo(), date);
                mCalBuckets = EsDataApi.getCalTimeBucketData(contract.getCommodity().getCommodityNo(), date);
            }
        }
    }
}
