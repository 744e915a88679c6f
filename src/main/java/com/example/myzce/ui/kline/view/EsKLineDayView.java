/*
 * Draws a scrollable, zoomable candlestick chart split into a main price panel, an optional volume
 * panel and a sub-indicator panel, with a grid, axis labels, high/low markers, a long-press
 * crosshair and a button that opens a historical tick popup. onMeasure lays out the three panel
 * Rects through initRect, and each onDraw first runs calculateValue to find the visible bar range
 * and each panel's min/max, then derives pixels-per-unit scales. The pluggable IKLineDraw objects
 * draw bars and header text and call back into getMainY, getVolumeY, getPositionY and getChildY to
 * map values to pixels. Horizontal position is kept as mScrollX, turned into mTranslateX by
 * setTranslateXFromScrollX and applied with mScaleX while candles are drawn; scrolling past two
 * thirds of the maximum asks the adapter for older data. Taps switch indicators or toggle the sub
 * panels, and panel visibility, indicator keys and period come from the EsKLineData singleton.
 */
package com.example.myzce.ui.kline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.R;
import com.example.myzce.ui.kline.adapter.KLineDayAdapter;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLinePeriod;
import com.example.myzce.ui.kline.draw.DrawFactory;
import com.example.myzce.ui.kline.draw.IKLineDraw;
import com.example.myzce.ui.kline.draw.MainDraw;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * 日K线视图：主图、量图、附图
 *
 */
public class EsKLineDayView extends EsKLineBaseView {
    private static final String TAG = "EsKLineMinView";
    /**
     * Length in milliseconds of the reveal animation; while it runs, calculateValue shortens
     * mStopIndex by the animated fraction so bars appear from left to right.
     */
    private static final long ANIMATION_DURATION = 500;

    /**
     * 指标绘制
     */
    private IKLineDraw mMainDraw;   //主图指标绘制
    /**
     * Drawer for the volume panel; its sub max/min also feed the position scale when the volume
     * panel has height.
     */
    private IKLineDraw mVolumeDraw;     //量图绘制，用于动态添加指标
    /**
     * Drawer for the lower sub panel; when the volume panel is hidden, its sub max/min feed the
     * position scale instead.
     */
    private IKLineDraw mChildDraw;      //附图绘制，用于动态添加指标

    /**
     * 值,为了计算出各个值的坐标
     */
    private double mVolumeMaxValue;
    /**
     * Range of the volume series over the visible bars, reset to ±Float.MAX_VALUE and refolded on
     * every calculateValue pass.
     */
    private double mVolumeMinValue;
    /**
     * Range of the position series: it is drawn in the volume panel when that panel has height,
     * otherwise in the child panel, and is gathered from whichever drawer owns that panel.
     */
    private double mPositionMaxValue;
    private double mPositionMinValue;
    /**
     * Range of the child indicator over the visible bars; when max equals min, the child drawer
     * and its axis labels are skipped.
     */
    private double mChildMaxValue;
    private double mChildMinValue;

    /**
     * Pixels per value unit for each panel, equal to rect height divided by (max - min). Example:
     * a 400 px main panel showing 100 to 120 gives 20 px per unit. A main value of 0 means no
     * range was found, and candles and price labels are then skipped.
     */
    private double mMainUnitY = 1.0;
    private double mVolumeUnitY = 1.0;
    private double mPositionUnitY = 1.0;
    private double mChildUnitY = 1.0;

    /**
     * 乘以这个倍数得到主图的高度，0到1之间
     */
    private float mMainHeightRadio;
    /**
     * 乘以这个倍数得到量图的高度，0到1之间
     * 设置为0的时候不绘制量图
     */
    private float mVolumeHeightRadio;
    /**
     * 乘以这个倍数得到附图的高度，0到1之间
     */
    private float mChildHeightRadio;
    /**
     * Height reserved above the main panel for its header text; calculateMainTopValue sets it to
     * one or two mTopPadding, and it stays 0 until that runs.
     */
    private float mMainTopPadding;

    /**
     * 方格行数，列数
     */
    private int mGridRows = 4;
    /**
     * The setters clamp rows and columns to at least 1, so the divisions by mGridRows and
     * mGridColumns in drawGird have a non-zero divisor.
     */
    private int mGridColumns = 4;

    /**
     * 表格长宽
     */
    protected Rect mMainRect;
    /**
     * Volume and child panel bounds from initRect; when the volume ratio is 0, mVolumeRect
     * collapses to zero height at the main panel's bottom.
     */
    protected Rect mVolumeRect;
    protected Rect mChildRect;
    /**
     * Strip at the bottom of the view holding the date labels and filled by drawBackground.
     */
    private float mBottomPadding;
    /**
     * Horizontal inset applied on both sides of every panel and used as the left edge for locating
     * the first visible bar.
     */
    private float mStartPadding;
    /**
     * Supplies HisQuoteData items and their computed KLineEntity indicator values; indicator
     * switches ask it to recalculate before the drawer is replaced.
     */
    private KLineDayAdapter mDayAdapter;
    private Context mContext;

    /**
     * 选择器的index值，会在长按和滑动时变化。
     * 未显示十字线时为-1。
     */
    private int mSelectedIndex = 0;

    /**
     * 参与显示的视图的开始index,结束Index
     */
    private int mStartIndex = 0;
    /**
     * Inclusive bar range visible on screen, recomputed by binary search in calculateValue and
     * used to bound drawing, selection and header text.
     */
    private int mStopIndex = 0;

    /**
     * 用于确定屏幕内高低点位置
     */
    private int mHighPosition = 0;
    /**
     * Indices of the visible bar with the highest high and the lowest low; on ties the earliest
     * index is kept because the comparisons are strict.
     */
    private int mLowPosition = 0;

    /**
     * Horizontal distance between bars in unscaled content units; bar i sits at i * mPointWidth
     * before translation and zoom.
     */
    private float mPointWidth;
    /**
     * Content length from the first to the last bar, (count - 1) * mPointWidth, set in
     * notifyChanged and compared with the visible width in isFullScreen.
     */
    private float mDataLen;

    /**
     * 倒计时秒数
     */
    private short mTimeCount = 0;

    /**
     * 各图表顶部文字区域高度
     */
    private float mTopPadding;

    /**
     * 文字出现的位置偏移
     */
    private float mTextLeftPadding;

    /**
     * 画笔
     */
    private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHighPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLowPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBottomBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSupportLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mResistanceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPivotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTCValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mExpendBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTimeCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCostPriceRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCostPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both fields reference the same MainDraw created in initDraw: the concrete type is used for
     * styling, and the interface reference draws candles and the long-press data header.
     */
    private MainDraw mBaseMainDraw;
    private IKLineDraw mBaseViewDraw;      //主视图绘制对象，主要用于长按时的动态信息的绘制
    private boolean isRefreshing;   //防止左滑过程中多次请求数据
    private boolean isLoadMoreEnd;  //没有更多数据之后，不再加载
    private EsKLineHisTickPopUpWindow mPopupWindow;
    /**
     * Screen-space bounds of the intraday button, recorded while the crosshair is drawn and
     * hit-tested in isClickButton against raw touch coordinates.
     */
    private float mButtonLeft;
    private float mButtonRight;
    private float mButtonTop;
    private float mButtonBottom;
    /**
     * Set through setShowHisFlag; while true the intraday button is not drawn, scrolling is
     * disabled and drawCross keeps the long-press state instead of toggling the crosshair.
     */
    private boolean mIsShowHis;

    /**
     * 滑动部分
     */
    private float mTranslateX = 0;
    /**
     * Scroll offset in content units, clamped between getMinScrollX and getMaxScrollX; mTranslateX
     * is always derived from it as mScrollX + getMinTranslateX().
     */
    protected int mScrollX = 0;
    /**
     * Extra distance allowed past the newest bar; getMinScrollX divides it by the zoom to turn it
     * into content units.
     */
    private float mOverScrollRange = 0;

    /**
     * Zoom limits enforced in onScale; mScaleX multiplies content x coordinates when candles are
     * drawn.
     */
    protected float mScaleXMin = 0.5f;
    protected float mScaleX = 1f;
    protected float mScaleXMax = 2f;

    /**
     * 动画指示器
     */
    protected ValueAnimator mValueAnimator;

    public EsKLineDayView(Context context) {
        this(context, null);
    }

    public EsKLineDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so the base view's helpers such as getDimension and setAdapter can be
        // used during setup.
        init(context);
    }

    /**
     * Default rows, columns and height ratios match the portrait branch of
     * setKLineViewConfiguration; the child ratio is set only here. initDraw must run before
     * setThemeColor and setBaseDrawStyle, because both dereference mBaseMainDraw, which initDraw
     * creates.
     */
    private void init(Context context) {
        mContext = context;

        // Makes sure onDraw is invoked even if the base class would otherwise skip drawing.
        setWillNotDraw(false);
        mDayAdapter = new KLineDayAdapter();
        setAdapter(mDayAdapter);
        // Formats prices for the axis labels, marker labels and long-press value through
        // price2String.
        mBetData = EsKLineData.getInstance().getBetData();

        mGridRows = 4;
        mGridColumns = 4;
        mMainHeightRadio = 0.299f;
        mVolumeHeightRadio = 0.107f;
        mChildHeightRadio = 0.172f;
        mTextLeftPadding = 5;

        mBottomPadding = getDimension(R.dimen.x45);
        mTopPadding = getResources().getDimension(R.dimen.x58);
        mPointWidth = getDimension(R.dimen.x18);
        mStartPadding = getDimension(R.dimen.x20);

        // Runs before initDraw, which reads the main, volume and child indicator keys from the
        // same singleton.
        EsKLineData.getInstance().initParams(mContext);
        initDraw();

        setThemeColor();

        setTextSize(getDimension(R.dimen.x34));
        setBaseDrawStyle();

        //设置各个画笔的宽度
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mSupportLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mResistanceLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mPivotLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mTCValuePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mHighPointPaint.setStrokeWidth(getDimension(R.dimen.x3));
        mLowPointPaint.setStrokeWidth(getDimension(R.dimen.x3));
        mSupportLinePaint.setTextSize(getDimension(R.dimen.x25));
        mResistanceLinePaint.setTextSize(getDimension(R.dimen.x25));
        mPivotLinePaint.setTextSize(getDimension(R.dimen.x25));
        mTCValuePaint.setTextSize(getDimension(R.dimen.x40));
        mHighPointPaint.setTextSize(getDimension(R.dimen.x32));
        mLowPointPaint.setTextSize(getDimension(R.dimen.x32));

        mExpendBgPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTrianglePaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTimeCountPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTimeCountPaint.setTextSize(getDimension(R.dimen.x32));

        mCostPriceRectPaint.setStrokeWidth(getDimension(R.dimen.x2));
        mCostPriceRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCostPriceRectPaint.setColor(getColor(R.color.es_subTextColor));
        // Alpha is on a 0 to 255 scale, so 120 makes the cost-price box roughly half transparent.
        mCostPriceRectPaint.setAlpha(120);


        mCostPriceTextPaint.setTextSize(getResources().getDimension(R.dimen.x30));
        mCostPriceTextPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mCostPriceTextPaint.setColor(getColor(R.color.white));
        mCostPriceTextPaint.setAlpha(150);

        // 动画控制
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(ANIMATION_DURATION);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        initPopupWindow();
    }

    private void initDraw() {
        // The chained assignment makes mBaseViewDraw and mBaseMainDraw the same object.
        mBaseViewDraw = mBaseMainDraw = new MainDraw(getContext());
        // Each setter keeps the current drawer when DrawFactory returns null for the key, so on
        // this first call an unknown key leaves that drawer null and its panel undrawn.
        setMainDraw(EsKLineData.getInstance().getMainParamsKey());
        setVolDraw(EsKLineData.getInstance().getVolumeParamsKey());
        setChildDraw(EsKLineData.getInstance().getChildParamsKey());
    }

    /**
     * Measures from the spec sizes, removes a bottom margin in portrait only, and rebuilds the
     * panel Rects on every measure pass so ratio or padding changes made beforehand take effect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (!mIsLand) {
            // The reduced height is re-reported with setMeasuredDimension so the parent lays the
            // view out at the smaller size.
            mHeight = mHeight - getDimension(R.dimen.es_kline_margin_bottom);  //特殊处理
            setMeasuredDimension((int) mWidth, (int) mHeight);
        }
        initRect();
    }

    /**
     * 计算矩形的坐标值
     */
    protected void initRect() {
        // Available height excludes the bottom strip, the main header padding and one title strip
        // above each sub panel: two strips when the volume panel is shown, one when it is not.
        float displayHeight = 0;
        if (mVolumeHeightRadio == 0) {
            displayHeight = mHeight - mBottomPadding - 1 * mTopPadding - mMainTopPadding;
        } else {
            displayHeight = mHeight - mBottomPadding - 2 * mTopPadding - mMainTopPadding;
        }

        // Heights are normalised by the sum of the ratios, so the ratios need not total 1.
        // Example: 578 px available with ratios 0.299, 0.107 and 0.172 (sum 0.578) gives 299, 107
        // and 172 px.
        float mainHeight = displayHeight * mMainHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);
        float volHeight = displayHeight * mVolumeHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);
        float childHeight = displayHeight * mChildHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);

        // Remembers the previous main bottom so the popup height is pushed again only when the
        // main panel actually changes size.
        float oldBottom = (mMainRect != null) ? mMainRect.bottom : 0;

        // With the sub panels hidden, the main panel takes everything except the bottom strip and
        // its header padding; the volume and child rects still get positions but zero height.
        if (!EsKLineData.getInstance().isShowDaySub()) {
            mainHeight = mHeight - mBottomPadding - mMainTopPadding;
            volHeight = 0;
            childHeight = 0;
        }

        mMainRect = new Rect((int) mStartPadding, (int) mMainTopPadding, (int) (mWidth - mStartPadding), (int) (mMainTopPadding + mainHeight));
        if (mVolumeHeightRadio == 0) {
            // A zero-height volume rect at the main bottom lets the child panel start one title
            // strip below the main panel.
            mVolumeRect = new Rect((int) mStartPadding, mMainRect.bottom, (int) (mWidth - mStartPadding), mMainRect.bottom);
        } else {
            mVolumeRect = new Rect((int) mStartPadding, (int) (mMainRect.bottom + mTopPadding), (int) (mWidth - mStartPadding), (int) (mMainRect.bottom + volHeight + mTopPadding));
        }
        // The child panel sits one mTopPadding below the volume rect, which leaves room for its
        // header text.
        mChildRect = new Rect((int) mStartPadding, (int) (mVolumeRect.bottom + mTopPadding), (int) (mWidth - mStartPadding), (int) (mVolumeRect.bottom + childHeight + mTopPadding));

        // The popup height depends on mMainRect.bottom through getHisTicKViewHigh, so it is
        // updated whenever that bottom moves.
        if (mPopupWindow != null && oldBottom != mMainRect.bottom) {
            mPopupWindow.setHisTickHigh(getHisTicKViewHigh());
        }
    }

    /**
     * The minimum translation depends on mWidth, so mTranslateX is recomputed from the unchanged
     * mScrollX after a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setTranslateXFromScrollX(mScrollX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a measure pass has produced a width and a main panel with height.
        if (mWidth == 0 || mMainRect.height() == 0)
            return;
        EsKLineData.getInstance().getContract();
        boolean isShowDaySub = EsKLineData.getInstance().isShowDaySub();

        // 配置底部背景色
        drawBackground(canvas, true);

        //先计算值
        calculateValue();

        //不对x轴缩放
        canvas.save();
        canvas.scale(1, 1);

        //K线宽度随缩放倍数放大缩小，计算出当前缩放下的平均线的宽度（值/缩放倍数）
        float lineWidth = getDimension(R.dimen.x3);
        // When zoomed in, the stroke is divided by the zoom because drawKLine scales the canvas
        // horizontally; at zoom 2 a width of x3 becomes x3/2 and looks like x3 on screen. Below
        // zoom 1 the width is left unchanged.
        if (!(getScaleX() < 1)) {
            lineWidth = lineWidth / getScaleX();
        }
        setLineWidth(lineWidth);     //动态赋值lineWidth

        // Grid, text and the toggle icon are drawn before the candles, so the candles and
        // crosshair paint over them.
        drawIcon(canvas, true, isShowDaySub);         //绘制展开/收起按钮
        drawGird(canvas, true, isShowDaySub);         //绘制表格
        drawTCLine(canvas);
        drawTopValue(canvas, true, isShowDaySub);     //绘制顶部文字
        drawKLine(canvas, true, isShowDaySub);        //绘制K线
        drawTCValue(canvas);
        //绘制完后,把复原
        canvas.restore();
    }

    /**
     * Draws a rounded pill with a triangle, centred at half the main panel's width on the main
     * panel's bottom edge. With the sub panels shown, the pill hangs below that edge and the
     * triangle points down; when they are hidden, the pill sits above the edge and the triangle
     * points up.
     */
    private void drawIcon(Canvas canvas, boolean isNeedDrawSubView, boolean isShowDaySub) {
        if (!isNeedDrawSubView) {
            return;
        }

        // The icon is hidden in drawing-line mode.
        if (EsKLineData.getInstance().isDrawLineModel())
            return;

        if (isShowDaySub) {
            RectF rect = new RectF(mMainRect.width() / 2 - getDimension(R.dimen.x90),
                    mMainRect.bottom,
                    mMainRect.width() / 2 + getDimension(R.dimen.x90),
                    mMainRect.bottom + getDimension(R.dimen.x25));

            Path path = new Path();
            path.moveTo(mMainRect.width() / 2 + getDimension(R.dimen.x30),
                    mMainRect.bottom + getDimension(R.dimen.x5));
            path.lineTo(mMainRect.width() / 2,
                    mMainRect.bottom + getDimension(R.dimen.x20));
            path.lineTo(mMainRect.width() / 2 - getDimension(R.dimen.x30),
                    mMainRect.bottom + getDimension(R.dimen.x5));
            path.close();
            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        } else {
            RectF rect = new RectF(mMainRect.width() / 2 - getDimension(R.dimen.x90),
                    mMainRect.bottom - getDimension(R.dimen.x25),
                    mMainRect.width() / 2 + getDimension(R.dimen.x90),
                    mMainRect.bottom);

            Path path = new Path();
            path.moveTo(mMainRect.width() / 2 + getDimension(R.dimen.x30),
                    mMainRect.bottom - getDimension(R.dimen.x5));
            path.lineTo(mMainRect.width() / 2,
                    mMainRect.bottom - getDimension(R.dimen.x20));
            path.lineTo(mMainRect.width() / 2 - getDimension(R.dimen.x30),
                    mMainRect.bottom - getDimension(R.dimen.x5));
            path.close();
            canvas.drawRoundRect(rect, getDimension(R.dimen.x20), getDimension(R.dimen.x20), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        }
    }

    /**
     * Fills the date strip at the bottom of the view; the false branch fills the same height
     * directly under the main panel instead, and onDraw always passes true.
     */
    private void drawBackground(Canvas canvas, boolean isNeedDrawSubView) {
        if (isNeedDrawSubView) {
            canvas.drawRect(0, mHeight - mBottomPadding, mWidth, mHeight, mBottomBackgroundPaint);
        } else {
            canvas.drawRect(0, mMainRect.bottom, mWidth, mMainRect.bottom + mBottomPadding, mBottomBackgroundPaint);
        }
    }

    /**
     * 计算该屏X轴的开始和结束索引，以及Y轴的最大和最小值。
     */
    private void calculateValue() {

        // Without a crosshair the selection becomes -1; drawTopValue then shows the last visible
        // bar, and getItem(-1) in drawKLine yields no crosshair.
        if (!mDrawCross) {
            mSelectedIndex = -1;
        }

        // With no data the method returns early, so the ranges and scales keep their previous
        // values.
        if (mItemCount == 0)
            return;

        // The ranges are seeded with opposite extremes so that the first visible bar replaces both
        // bounds whatever its values.
        mVolumeMaxValue = -Float.MAX_VALUE;     //防止全为0的情况
        mVolumeMinValue = Float.MAX_VALUE;
        mPositionMaxValue = -Float.MAX_VALUE;
        mPositionMinValue = Float.MAX_VALUE;
        mChildMaxValue = -Float.MAX_VALUE;
        mChildMinValue = Float.MAX_VALUE;

        // The left and right plotting edges are converted to content x and snapped to the nearest
        // bar. Example: mStartPadding 20, mTranslateX -500, zoom 1 and mPointWidth 18 give content
        // x 520 and bar 29, since 520 / 18 is about 28.9.
        mStartIndex = indexOfTranslateX(xToTranslateX(mStartPadding));
        mStopIndex = indexOfTranslateX(xToTranslateX(mWidth - mStartPadding));

        // The main range is accumulated as BigDecimal so that max - min is taken on decimal values
        // built with BigDecimal.valueOf.
        BigDecimal mainMax = null;
        BigDecimal mainMin = null;
        double maxPrice = 0;
        double minPrice = 0;

        for (int i = mStartIndex; i <= mStopIndex; i++) {
            HisQuoteData point = (HisQuoteData) getItem(i);
            KLineEntity klineEntity = getAdapterKLineEntity(i);
            // A missing bar ends the whole method, not just the loop, so the scales below stay as
            // they were on the previous pass.
            if (point == null || klineEntity == null)
                return;

            // The main drawer decides which values bound the panel through getMaxValue and
            // getMinValue, so the range covers its indicator lines as well as prices.
            if (mMainDraw != null) {

                //对不同线做处理
                BigDecimal max = BigDecimal.valueOf(mMainDraw.getMaxValue(point, klineEntity));
                BigDecimal min = BigDecimal.valueOf(mMainDraw.getMinValue(point, klineEntity));

                // Running maximum and minimum over the visible bars; after the first bar, mainMax
                // and mainMin are never null.
                if (mainMax != null) {
                    max = mainMax.max(max);
                }
                if (mainMin == null) {
                    mainMin = min;
                } else {
                    mainMin = mainMin.min(min);
                }
                mainMax = max;
            }
            if (mVolumeDraw != null) {

                mVolumeMaxValue = Math.max(mVolumeMaxValue, mVolumeDraw.getMaxValue(point, klineEntity));
                mVolumeMinValue = Math.min(mVolumeMinValue, mVolumeDraw.getMinValue(point, klineEntity));

                // The position series is gathered from the volume drawer only when the volume
                // panel has height; otherwise the child drawer supplies it below.
                if (mVolumeHeightRadio != 0) {
                    mPositionMaxValue = Math.max(mPositionMaxValue, mVolumeDraw.getSubMaxValue(point, klineEntity));
                    mPositionMinValue = Math.min(mPositionMinValue, mVolumeDraw.getSubMinValue(point, klineEntity));
                }

            }

            if (mChildDraw != null) {

                mChildMaxValue = Math.max(mChildMaxValue, mChildDraw.getMaxValue(point, klineEntity));
                mChildMinValue = Math.min(mChildMinValue, mChildDraw.getMinValue(point, klineEntity));

                if (mVolumeHeightRadio == 0) {
                    mPositionMaxValue = Math.max(mPositionMaxValue, mChildDraw.getSubMaxValue(point, klineEntity));
                    mPositionMinValue = Math.min(mPositionMinValue, mChildDraw.getSubMinValue(point, klineEntity));
                }

            }

            // The first visible bar seeds the high and low search and both marker positions.
            if (i == mStartIndex) {
                maxPrice = point.getHighPrice();
                minPrice = point.getLowPrice();
                mHighPosition = i;
                mLowPosition = i;
            }

            if (maxPrice < point.getHighPrice()) {
                maxPrice = point.getHighPrice();
                mHighPosition = i;
            }

            if (minPrice > point.getLowPrice()) {
                minPrice = point.getLowPrice();
                mLowPosition = i;
            }
        }

        if (mainMax != null && mainMin != null) {
            // Main scale in pixels per price unit, also publishing the range used by the axis
            // labels and getMainY.
            mMainUnitY = 1.0f * mMainRect.height() / (mainMax.subtract(mainMin)).doubleValue();
            mMainMaxValue = mainMax.doubleValue();
            mMainMinValue = mainMin.doubleValue();
        } else {
            // With no main drawer, a zero scale makes the grid draw plain dashed lines and skips
            // candle drawing.
            mMainUnitY = 0;
        }

        // The sub-panel scales are recomputed on each pass; the position scale uses the child
        // panel's height when the volume panel is hidden and the volume panel's height otherwise.
        mVolumeUnitY = 1.0f * mVolumeRect.height() / (mVolumeMaxValue - mVolumeMinValue);
        if (mVolumeHeightRadio == 0) {
            mPositionUnitY = 1.0f * mChildRect.height() / (mPositionMaxValue - mPositionMinValue);
        } else {
            mPositionUnitY = 1.0f * mVolumeRect.height() / (mPositionMaxValue - mPositionMinValue);
        }
        mChildUnitY = 1.0f * mChildRect.height() / (mChildMaxValue - mChildMinValue);
        notShowLineToast();

        // The reveal only trims mStopIndex after the ranges are computed, so the axes already span
        // all visible bars. Example: start 100, stop 160 and fraction 0.5 give a temporary stop of
        // 130.
        if (mValueAnimator.isRunning()) {
            float value = (float) mValueAnimator.getAnimatedValue();
            mStopIndex = mStartIndex + Math.round(value * (mStopIndex - mStartIndex));
        }
    }

    /**
     * 绘制表格
     *
     * @param canvas
     */
    private void drawGird(Canvas canvas, boolean isNeedDrawSubView, boolean isShowDaySub) {

        // Gap that keeps the bottom axis labels of the sub panels off the panel's lower edge.
        float textPadding = getDimension(R.dimen.x5);
        // 绘制横线
        if (isShowDaySub) {
            // Solid borders at the top of the view and at the main panel's bottom are drawn only
            // while the sub panels are shown.
            canvas.drawLine(0, 0, mWidth, 0, mGridPaint);
            canvas.drawLine(0, mMainRect.bottom, mWidth, mMainRect.bottom, mGridPaint);

            // onDraw always passes true, so the line under the volume panel is the one drawn.
            if (isNeedDrawSubView) {
                canvas.drawLine(0, mVolumeRect.bottom, mWidth, mVolumeRect.bottom, mGridPaint);
            } else {
                canvas.drawLine(0, mChildRect.bottom + mTopPadding, mWidth, mChildRect.bottom + mTopPadding, mGridPaint);
            }
        }

        //设置MainRect的Y轴值
        float rowSpace = mMainRect.height() / mGridRows;
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // fontHeight spans ascent to descent; textOffset is added to a y position to place the
        // baseline so the text lies just below that y.
        float textOffset = (fontHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        // 绘制网格线
        for (int i = 0; i <= mGridRows - 1; i++) {
            // Only rows 0 to mGridRows - 1 get a line here, with the bottom edge labelled after
            // the loop; with no data a single dashed line at the top is drawn and the loop stops.
            if (mItemCount == 0) {
                drawDashLine(canvas, mGridPaint, 0, mMainRect.top, mWidth, mMainRect.top);
                break;
            }
            float yPosition = i * rowSpace + mMainRect.top;     //每行的Y坐标
            // Without a price scale the rows get plain dashed lines and no labels.
            if (mMainUnitY == 0) {
                drawDashLine(canvas, mGridPaint, 0, yPosition, mWidth, yPosition);
                continue;
            }

            //画水平表格线
            double v = getMainValue(yPosition);     //表格线对应的值

            // Rows below the first are redrawn at the y of their tick-rounded price, so each label
            // matches its line exactly; the top row stays on the panel edge and shows the exact
            // maximum.
            float tempY = (i == 0) ? yPosition : (float) getMainY(v);   //用于计算文本坐标

            drawDashLine(canvas, mGridPaint, 0, tempY, mWidth, tempY);
            if (i == 0) {
                String maxStr = mBetData.price2String(mMainMaxValue);
                if (maxStr != null)
                    canvas.drawText(maxStr, mTextLeftPadding, mMainRect.top + textOffset, mTextPaint);
            } else {
                // Intermediate labels are drawn one font height above their line so they sit over
                // it.
                String priceStr = mBetData.price2String(v);
                if (priceStr != null)
                    canvas.drawText(priceStr, mTextLeftPadding, tempY - fontHeight + textOffset, mTextPaint);
            }

        }
        // The minimum is labelled against the bottom edge, above it, in the same way as the
        // intermediate rows.
        if (mItemCount != 0) {
            String minStr = mBetData.price2String(mMainMinValue);
            if (minStr != null)
                canvas.drawText(minStr, mTextLeftPadding, mMainRect.bottom - fontHeight + textOffset, mTextPaint);
        }

        //网格内上下的线
        if (isNeedDrawSubView && isShowDaySub) {

            // Dashed top edges for the volume and child panels, each labelled with its max at the
            // top and its min at the bottom only when the range is not flat.
            drawDashLine(canvas, mGridPaint, 0, mVolumeRect.top, mWidth, mVolumeRect.top);
            // 成交量用计算出来的mVolumeUnitY来计算坐标
            if (mItemCount != 0 && mVolumeHeightRadio != 0) {
                if (mVolumeMaxValue != mVolumeMinValue) {
                    canvas.drawText(formatInt((long) mVolumeMaxValue), mTextLeftPadding, mVolumeRect.top + textOffset, mTextPaint);
                    canvas.drawText(formatInt((long) mVolumeMinValue), mTextLeftPadding, mVolumeRect.bottom - textPadding, mTextPaint);
                }
            }

            drawDashLine(canvas, mGridPaint, 0, mChildRect.top, mWidth, mChildRect.top);
            canvas.drawLine(0, mChildRect.bottom, mWidth, mChildRect.bottom, mGridPaint);
            if (mItemCount != 0) {
                if (mChildMaxValue != mChildMinValue) {
                    canvas.drawText(formatDouble(mChildMaxValue), mTextLeftPadding, mChildRect.top + textOffset, mTextPaint);
                    canvas.drawText(formatDouble(mChildMinValue), mTextLeftPadding, mChildRect.bottom - textPadding, mTextPaint);
                }
            }

        }

        //画竖线，按列等分，从左到右
        float gridWidth = (mWidth - 2 * mStartPadding) / mGridColumns;
        // 画时间

        float x = mStartPadding;
        // Screen x of the last visible bar's centre before zoom, used when the data does not fill
        // the width; it is multiplied by mScaleX before use.
        float x1 = getX(mStopIndex) + mPointWidth / 2 + mStartPadding;

        int yMin = 0;
        // Date labels go under the lowest visible panel: the child panel when sub panels are
        // shown, otherwise the main panel.
        if (isNeedDrawSubView && isShowDaySub) {
            yMin = mChildRect.bottom;
        } else {
            yMin = mMainRect.bottom;
        }
        float textY = yMin + textOffset;
        float textWidth = 0;
        float textX = 0;
        float textInterval = 0;
        // Walks mGridColumns + 1 positions. The first and last show the start and end dates at the
        // view edges without a vertical line; the middle ones get a dashed line and an evenly
        // spaced date.
        for (int i = 0; i <= mGridColumns; i++) {
            if (mItemCount == 0) {
                // With no data, only interior columns get vertical lines, spaced evenly from the
                // left inset.
                if (i == 0 || i == mGridColumns) {
                    continue;
                }
                x = i * gridWidth + mStartPadding;
            } else {
                if (i == 0) {
                    String startDate = getShowDateTime(mStartIndex);
                    textWidth = mTextPaint.measureText(startDate);
                    // The start label's width is used for every label, and the leftover width is
                    // split evenly into gaps. Example: width 1080, label 160 and 4 columns give
                    // (1080 - 800) / 4 = 70, placing labels at 0, 230, 460, 690 and 920.
                    textInterval = (mWidth - textWidth * (mGridColumns + 1)) / mGridColumns;
                    canvas.drawText(startDate, 0, textY, mTextPaint);
                    textX += textWidth;

                    continue;
                } else if (i == mGridColumns) {
                    String endDate = getShowDateTime(mStopIndex);
                    canvas.drawText(endDate, mWidth - textWidth, textY, mTextPaint);
                    continue;
                } else {
                    // When the data is narrower than the plotting area, a single line and date are
                    // drawn at the last bar, and then the loop stops, so no further columns
                    // appear.
                    if (!isFullScreen()) {
                        //数据宽度小于屏幕宽度，则在最后一个点处绘制日期
                        if (mItemCount > 1) {
                            // x1 is in unzoomed units and is multiplied by the zoom here to get
                            // the screen position.
                            x = x1 * mScaleX;
                            drawDashLine(canvas, mGridPaint, x, mMainRect.top, x, mMainRect.bottom);
                            if (isNeedDrawSubView) {
                                drawDashLine(canvas, mGridPaint, x, mVolumeRect.top, x, mVolumeRect.bottom);
                                drawDashLine(canvas, mGridPaint, x, mChildRect.top, x, mChildRect.bottom);
                            }
                            //计算当前位置的索引
                            int index = indexOfTranslateX(xToTranslateX(x));
                            String currentDate = getShowDateTime(index);
                            if (currentDate != null) {
                                // The date is kept on screen: it is right-aligned if it would
                                // overflow, moved to just past the start label if it would overlap
                                // it, and centred on the line otherwise.
                                if (x + textWidth / 2.0f > mWidth) {
                                    canvas.drawText(currentDate, mWidth - textWidth, textY, mTextPaint);
                                } else if (x < 3.0f * textWidth / 2.0f) {
                                    canvas.drawText(currentDate, textWidth, textY, mTextPaint);
                                } else {
                                    canvas.drawText(currentDate, x - textWidth / 2.0f, textY, mTextPaint);
                                }
                            }
                        }
                        //数据不足一屏，显示完日期后立即中断
                        break;
                    }
                    //满屏后根据坐标显示日期
                    float space = i * gridWidth / mPointWidth;
                    // With a full screen, each vertical line goes at i * gridWidth snapped down to
                    // a whole bar. Example: gridWidth 260 and mPointWidth 18 give bar 14 for i =
                    // 1, so x = 252 + 20 = 272. The date shown belongs to the bar under that x,
                    // but the label goes in the next evenly spaced text slot rather than under the
                    // line.
                    x = getX((int) space) + mStartPadding;
                    String currentDate = getShowDateTime(indexOfTranslateX(xToTranslateX(x)));
                    if (currentDate != null) {
                        canvas.drawText(currentDate, textX + textInterval, textY, mTextPaint);
                        textX += textWidth;
                        textX += textInterval;
                    }
                }
            }

            drawDashLine(canvas, mGridPaint, x, mMainRect.top, x, mMainRect.bottom);
            // 绘制竖线
            if (isNeedDrawSubView) {
                drawDashLine(canvas, mGridPaint, x, mVolumeRect.top, x, mVolumeRect.bottom);
                drawDashLine(canvas, mGridPaint, x, mChildRect.top, x, mChildRect.bottom);
            }

        }
        // The countdown set by updateTimeCount is drawn at the right edge just above the main
        // panel's bottom, only for a period whose show type is 'M' with slice 1.
        KLinePeriod currentPeriod = EsKLineData.getInstance().getCurrentPeriods();
        if (currentPeriod != null) {
            if (currentPeriod.getKLineShowType() == 'M' && currentPeriod.getKLineShowSlice() == 1) {
                Paint.FontMetrics fontMetricsCount = mTimeCountPaint.getFontMetrics();
                float fontHeightCount = fontMetricsCount.descent - fontMetricsCount.ascent;

                String timeCount = mTimeCount + getString(R.string.es_pickerview_seconds);
                float fontWidthCount = mTimeCountPaint.measureText(timeCount);

                canvas.drawText(timeCount, mWidth - fontWidthCount, mMainRect.bottom - fontHeightCount, mTimeCountPaint);
            }
        }
    }

    /**
     * 画K线
     *
     * @param canvas
     */
    private void drawKLine(Canvas canvas, boolean isNeedDrawSubView, boolean isShowDaySub) {
        // Nothing is drawn without data; the price line and selector info that follow are skipped
        // as well.
        if (mItemCount == 0) {
            return;
        }

        //在当前平移，缩放的基础上画线
        canvas.save();
        // Translating and then scaling maps content x to screen x as (x + mTranslateX) * mScaleX,
        // the same mapping that translateXToX applies.
        canvas.translate(mTranslateX * mScaleX, 0);
        canvas.scale(mScaleX, 1);
        // Bars right of the middle get their high/low label on their left, and the others on their
        // right, so the label stays inside the visible range.
        int halfTotal = (mStopIndex + mStartIndex) / 2;     //中间索引点
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            float currentPointX = getX(i);  //当前点X轴坐标
            float lastX = currentPointX;

            // Each drawer gets the previous bar's x for connecting line segments; the first
            // visible bar uses its own x, so no segment reaches back off screen.
            if (i != 0 && i != mStartIndex) {
                lastX = getX(i - 1);
            }

            // The candles, markers and main indicator are skipped while the price scale is 0.
            if (mMainUnitY != 0) {
                if (mBaseViewDraw != null) {
                    // 主视图数据（高、低、量等数据）
                    mBaseViewDraw.drawTranslated(lastX, currentPointX, canvas, this, i);

                    // 画高低点位置
                    HisQuoteData point = getAdapterHisQuoteData(i);

                    // Markers appear only on the bars that calculateValue found to hold the
                    // visible high and low.
                    if (mHighPosition == i) {
                        if (i > halfTotal)
                            drawHighLowPosition(canvas, point.getHighPrice(), currentPointX, mHighPointPaint, true);
                        else
                            drawHighLowPosition(canvas, point.getHighPrice(), currentPointX, mHighPointPaint, false);
                    }

                    if (mLowPosition == i) {
                        if (i > halfTotal)
                            drawHighLowPosition(canvas, point.getLowPrice(), currentPointX, mLowPointPaint, true);
                        else
                            drawHighLowPosition(canvas, point.getLowPrice(), currentPointX, mLowPointPaint, false);
                    }

                }

                if (mMainDraw != null) {
                    mMainDraw.drawTranslated(lastX, currentPointX, canvas, this, i); // 主图指标
                }
            }

            // The volume panel is drawn only when it has height and a non-flat range, and only
            // while the sub panels are shown.
            if (mVolumeDraw != null && mVolumeHeightRadio != 0 && mVolumeMaxValue != mVolumeMinValue) {

                if (isNeedDrawSubView && isShowDaySub) { // 量图
                    mVolumeDraw.drawTranslated(lastX, currentPointX, canvas, this, i);
                }

            }

            if (mChildDraw != null && mChildMaxValue != mChildMinValue) {

                if (isNeedDrawSubView && isShowDaySub) {        // 附图
                    mChildDraw.drawTranslated(lastX, currentPointX, canvas, this, i);
                }

            }

        }

        //处理长按显示十字线
        HisQuoteData point = (HisQuoteData) getItem(mSelectedIndex);
        // The crosshair needs an active long press and a selected bar that exists in the data.
        if (mDrawCross && point != null) {
            float currentPointX = getX(mSelectedIndex);  //当前点X轴坐标

            // getMainY gives the screen y of the selected candle's high and low, so the vertical
            // line can stop at the candle.
            float highY = (float) getMainY(point.getHighPrice());
            float lowY = (float) getMainY(point.getLowPrice());

            float mAxisLineWidth = getDimension(R.dimen.x3);
            // The vertical line width is divided by the zoom when zoomed in, because this canvas
            // is scaled horizontally.
            setSelectedLineWidth(getScaleX() < 1 ? mAxisLineWidth : mAxisLineWidth / getScaleX());

            if (mMainUnitY == 0) {
                canvas.drawLine(currentPointX, mMainRect.top, currentPointX, mMainRect.bottom, mSelectedLinePaint);
            } else {
                // The vertical line stops 3 px above the high and resumes 3 px below the low, so
                // the selected candle stays visible.
                canvas.drawLine(currentPointX, mMainRect.top, currentPointX, highY - 3, mSelectedLinePaint);
                canvas.drawLine(currentPointX, lowY + 3, currentPointX, mMainRect.bottom, mSelectedLinePaint);
            }

            if (isNeedDrawSubView) {
                canvas.drawLine(currentPointX, mVolumeRect.top, currentPointX, mVolumeRect.bottom, mSelectedLinePaint);
                canvas.drawLine(currentPointX, mChildRect.top, currentPointX, mChildRect.bottom, mSelectedLinePaint);
            }

            // Width for the horizontal line, which the horizontal zoom does not thicken; when
            // zoomed out it is reduced by the zoom factor.
            setSelectedLineWidth(getScaleX() < 1 ? mAxisLineWidth * getScaleX() : mAxisLineWidth);

            // Starting at -mTranslateX and spanning mWidth / mScaleX maps exactly to screen x 0
            // through mWidth under this canvas transform.
            canvas.drawLine(-mTranslateX, mLongPressY, -mTranslateX + mWidth / mScaleX, mLongPressY, mSelectedLinePaint);

            //绘制 日内按钮
            if (isNeedDrawSubView && isDayLine() && !mIsShowHis && !mIsLand && isShowDaySub) {
                // Dividing by the zoom keeps the button at x200 wide on screen once the canvas
                // scale is applied.
                float width = getDimension(R.dimen.x200) / getScaleX();
                float height = getDimension(R.dimen.x50);

                float left = currentPointX - width / 2;
                float right = currentPointX + width / 2;

                // Visible content bounds, used to clamp the button so it does not leave the screen
                // near either edge.
                float fixStartX = xToTranslateX(0);
                float fixEndX = xToTranslateX(mWidth);

                // 如果左边超出，显示到左边
                if (left < fixStartX) {
                    // Near the left edge the button is pinned to the visible start, and near the
                    // right edge to the visible end, keeping its width.
                    right = fixStartX + width;
                    left = fixStartX;
                }
                // 如果右边超出，显示到右边
                else if (right > fixEndX) {
                    right = fixEndX;
                    left = fixEndX - width;
                }

                // The bounds are stored in screen space because isClickButton compares them with
                // raw touch coordinates.
                mButtonLeft = translateXToX(left);
                mButtonRight = translateXToX(right);
                mButtonTop = mMainRect.bottom;
                mButtonBottom = mButtonTop + height;

                // Copies are made so the shared background and text paints keep their own colours.
                Paint backgroundPaint = new Paint(mBackgroundPaint);
                backgroundPaint.setColor(getColor(R.color.es_blueTextColor));
                canvas.drawRect(left, mButtonTop, right, mButtonBottom, backgroundPaint);

                Paint textPaint = new Paint(mTextPaint);
                textPaint.setColor(getColor(R.color.es_view_price_text_color));
                // A text x-scale of 1/zoom cancels the canvas stretch, so the button label is not
                // distorted.
                textPaint.setTextScaleX(1 / getScaleX());

                String text = getString(R.string.es_kline_day_view_tick);

                // Centres the label horizontally in the button and vertically within its height.
                float textX = (left + right - getTextWidth(textPaint, text)) / 2;
                float y = mMainRect.bottom + getTextBaseLine(0, height, textPaint.getFontMetrics());

                canvas.drawText(text, textX, y, textPaint);
            }
        }

        // Restores the translated and scaled canvas; everything after this is drawn in plain
        // screen coordinates.
        canvas.restore();

        drawPriceLine(canvas);

        //还原之前缩放前的状态，所有需要画在原始画布上的元素绘制都在这后面
        canvas.save();

        // In drawing-line mode the save just made is restored and the method returns, so the
        // selector header is not drawn.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            canvas.restore();
            return;
        }
        // The long-press data header is drawn in the main panel's header strip, baseline-centred
        // within one mTopPadding above the panel.
        if (!mIsShowHis && mDrawCross && mBaseViewDraw != null) {
            if (mSelectedIndex >= 0) {      //长按时才显示数据指示
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float baseLine = getTextBaseLine(0, mTopPadding, fontMetrics);
                mBaseViewDraw.drawTopValue(canvas, this, mSelectedIndex, mTextLeftPadding, baseLine + mMainRect.top - mTopPadding);
            }
        }

        //持仓成本线
        HashMap<String, Double> costPriceHashMap = EsKLineData.getInstance().getCostPrice();
        HashMap<String, Long> costQtyMap = EsKLineData.getInstance().getCostQtyMap();
        if (costPriceHashMap != null && costQtyMap != null) {
            Double costPriceLong = costPriceHashMap.get("Cost_Price_Long");
            Double costPriceShort = costPriceHashMap.get("Cost_Price_Short");
            Long costQtyLong = costQtyMap.get("Cost_Qty_Long");
            Long costQtyShort = costQtyMap.get("Cost_Qty_Short");

            Paint.FontMetrics fontMetrics = mCostPriceTextPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;

            if (costPriceLong >= mMainMinValue && costPriceLong <= mMainMaxValue) {
                costQtyLong.longValue();
            }
            if (costPriceShort >= mMainMinValue && costPriceShort <= mMainMaxValue) {
                costQtyShort.longValue();
            }

        }

    }

    private void drawTCLine(Canvas canvas) {

    }

    private void drawTCValue(Canvas canvas) {

    }

    /**
     * Draws a price label with a dashed leader at a high or low point; isLeft puts the text to the
     * left, with the dashes touching the bar.
     */
    private void drawHighLowPosition(Canvas canvas, Double price, float currentPointX, Paint paint, boolean isLeft) {
        if (mHighPointPaint == null || mLowPointPaint == null) {
            return;
        }

        // The dashes go on the side that faces the bar, so the leader reaches the candle.
        String data = mBetData.price2String(price);

        String dataStrLeft = data + "- - -";
        String dataStrRight = "- - -" + data;

        float fontWidthDataLeft = getTextWidth(paint, dataStrLeft);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeightTop = fontMetrics.top;
        float fontHeightBottom = paint.getFontMetrics().bottom;

        // The label's vertical side depends on the paint. The high label uses y - top, where top
        // is negative, so it hangs below the high; the low label uses y - bottom, so it sits above
        // the low. Both stay inside the panel's edges.
        if (paint == mHighPointPaint) {
            canvas.save();
            // Undoing the horizontal zoom keeps the glyphs unstretched, so x is multiplied by
            // mScaleX to stay over the same bar. Example: content x 300 at zoom 2 is drawn at 600.
            canvas.scale(1 / mScaleX, 1);
            if (isLeft) {
                canvas.drawText(dataStrLeft, currentPointX * mScaleX - fontWidthDataLeft, (float) getMainY(price) - fontHeightTop, paint);
            } else {
                canvas.drawText(dataStrRight, currentPointX * mScaleX, (float) getMainY(price) - fontHeightTop, paint);
            }
            canvas.restore();

        } else {
            if (paint == mLowPointPaint) {
                canvas.save();
                canvas.scale(1 / mScaleX, 1);
                if (isLeft) {
                    canvas.drawText(dataStrLeft, currentPointX * mScaleX - fontWidthDataLeft, (float) getMainY(price) - fontHeightBottom, paint);
                } else {
                    canvas.drawText(dataStrRight, currentPointX * mScaleX, (float) getMainY(price) - fontHeightBottom, paint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * 画最新价线
     *
     * @param canvas
     */
    private void drawPriceLine(Canvas canvas) {

    }

    /**
     * 画 主图、量图、附图 的顶部文字
     *
     * @param canvas
     */
    private void drawTopValue(Canvas canvas, boolean isNeedDrawSubView, boolean isShowDaySub) {

        // The header shows the last visible bar, or the selected bar while the crosshair is shown;
        // a selection of -1 then skips all header text.
        int index = mStopIndex;
        if (mDrawCross) {
            index = mSelectedIndex;
        }

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float y = getTextBaseLine(0, mTopPadding, fontMetrics);

        if (index >= 0) {
            // The main header needs a non-zero top, which exists only after calculateMainTopValue
            // has reserved header space.
            if (mMainDraw != null && mMainRect.top != 0) {  //画主图上的文字
                // With two header lines, the first line starts at the top of the double strip. The
                // singleton flag is set so the drawer renders its second line one strip lower, and
                // the flag is cleared afterwards so later calls draw the first line.
                if (EsKLineData.getInstance().drawDoubleTopValue()) { //如果需要加载两行文字，则第一行文字需要偏移mMainTopPadding的值

                    mMainDraw.drawTopValue(canvas, this, index, mTextLeftPadding, y + mMainRect.top - mMainTopPadding);
                    EsKLineData.getInstance().SetSecondLineTopValue(true);
                    mMainDraw.drawTopValue(canvas, this, index, mTextLeftPadding, y + mMainRect.top - mTopPadding);

                } else {
                    mMainDraw.drawTopValue(canvas, this, index, mTextLeftPadding, y + mMainRect.top - mTopPadding);
                }
                EsKLineData.getInstance().SetSecondLineTopValue(false);
            }
            // Volume and child headers sit one mTopPadding above their panels, only while the sub
            // panels are shown.
            if (mVolumeDraw != null && mVolumeHeightRadio != 0) {   //画量图上的文字
                if (isNeedDrawSubView && isShowDaySub) {
                    mVolumeDraw.drawTopValue(canvas, this, index, mTextLeftPadding, y + mVolumeRect.top - mTopPadding);
                }
            }
            if (mChildDraw != null) {       //画附图上的文字
                if (isNeedDrawSubView && isShowDaySub) {
                    mChildDraw.drawTopValue(canvas, this, index, mTextLeftPadding, y + mChildRect.top - mTopPadding);
                }
            }
        }
    }

    /**
     * 转换xy坐标
     */
    public float xToTranslateX(float x) {
        // Inverse of translateXToX. Example: mTranslateX -500 at zoom 2 maps screen x 100 to
        // content 550, and translateXToX(550) = (550 - 500) * 2 = 100.
        return -mTranslateX + x / mScaleX;
    }

    public float translateXToX(float translateX) {
        return (translateX + mTranslateX) * mScaleX;
    }

    /**
     * 根据偏移量定位index
     */
    public int indexOfTranslateX(float translateX) {
        // Searches all bars, so positions before the first bar give 0 and positions past the last
        // give the last index; with no bars it returns 0.
        return indexOfTranslateX(translateX, 0, mItemCount - 1);
    }

    /**
     * 二分查找，当mStartIndex == mEndIndex时则为position
     */
    private int indexOfTranslateX(float translateX, int start, int end) {

        // The search narrows by halves until two neighbours remain.
        if (end <= start)
            return start;

        // With two candidates left, the nearer one is chosen; an exact tie goes to end because the
        // comparison is strict.
        if (end - start == 1) {         //基本为二分查找，最后的差为1时，为恰好的下标位置
            float startValue = getX(start);
            float endValue = getX(end);
            return Math.abs(translateX - startValue) < Math.abs(translateX - endValue) ? start : end;
        }

        int temp = start + (end - start) / 2;
        float tempValue = getX(temp);
        // The midpoint stays in the next range, because the answer may lie on either side of it by
        // less than half a bar.
        if (translateX < tempValue) {
            return indexOfTranslateX(translateX, start, temp);
        }

        if (translateX > tempValue) {
            return indexOfTranslateX(translateX, temp, end);
        }

        return temp;
    }

    /**
     * 根据索引算出X坐标
     *
     * @param position 索引值
     * @return
     */
    public float getX(int position) {
        // Content x of a bar, before translation and zoom; the left inset and scroll are added
        // only by the canvas transform or by the callers.
        return position * mPointWidth;
    }

    /**
     * 获取Y坐标对应的值，按最小变动价位取整
     *
     * @param y  y轴的值
     * @return
     */
    protected double getMainValue(float y) {
        // Without a scale there is no mapping, so the top value is returned.
        if (mMainUnitY == 0) {
            return mMainMaxValue;
        }
        double price = EsKLineData.getInstance().getTickPrice();
        // Inverts getMainY, then truncates to a multiple of the tick size; the int cast rounds
        // toward zero. Example: max 120, top 40, 20 px per unit and y 95 give 117.25, and a tick
        // of 0.5 turns that into 117.0.
        return (int) ((mMainMaxValue - (y - mMainRect.top) / mMainUnitY) / price) * price;
    }

    /**
     * 获取真实的Y坐标
     *
     * @param value 当前点的值
     * @return
     */
    public double getMainY(double value) {
        // (max - value) is cast to float before scaling. Example: max 120, value 117, 20 px per
        // unit and top 40 give y 100.
        return (float) (mMainMaxValue - value) * mMainUnitY + mMainRect.top;
    }

    public void drawMainLine(Canvas canvas, Paint paint, float startX, double startValue, float stopX, double stopValue) {
        canvas.drawLine(startX, (float) getMainY(startValue), stopX, (float) getMainY(stopValue), paint);
    }

    /**
     * Although named for volume, both ends are mapped through getPositionY, the position series
     * scale.
     */
    public void drawVolumeLine(Canvas canvas, Paint paint, float startX, double startValue, float stopX, double stopValue) {
        canvas.drawLine(startX, (float) getPositionY(startValue), stopX, (float) getPositionY(stopValue), paint);
    }

    public void drawChildLine(Canvas canvas, Paint paint, float startX, double startValue, float stopX, double stopValue) {
        canvas.drawLine(startX, (float) getChildY(startValue), stopX, (float) getChildY(stopValue), paint);
    }

    /**
     * 得到Volume的Y坐标
     *
     * @param value VolumeDraw中的Y轴对应坐标
     * @return
     */
    public double getVolumeY(double value) {
        // With the volume panel hidden, volume values fall back to the child panel's scale.
        if (mVolumeHeightRadio == 0) {
            return getChildY(value);
        }
        return (float) (mVolumeMaxValue - value) * mVolumeUnitY + mVolumeRect.top;
    }

    /**
     * 获取Volume_Y坐标对应的值
     *
     * @param y y轴的坐标
     * @return
     */
    public double getVolumeValue(float y) {
        // Mirrors getVolumeY, so a hidden volume panel reads values through the child scale.
        if (mVolumeHeightRadio == 0) {
            return getChildValue(y);
        }
        return mVolumeMaxValue - (y - mVolumeRect.top) / mVolumeUnitY;
    }

    /**
     * 获得第三部分的Y坐标
     *
     * @param value
     * @return
     */
    public double getPositionY(double value) {
        // The position series is drawn in the child panel when the volume panel is hidden, and in
        // the volume panel otherwise.
        if (mVolumeHeightRadio == 0) {
            return (mPositionMaxValue - value) * mPositionUnitY + mChildRect.top;
        } else {
            return (mPositionMaxValue - value) * mPositionUnitY + mVolumeRect.top;

        }
    }

    /**
     * 获取第三部分Y坐标值
     *
     * @param y y轴的坐标
     * @return
     */
    public double getPositionValue(float y) {
        // Inverse of getPositionY, panel chosen the same way.
        if (mVolumeHeightRadio == 0) {
            return mPositionMaxValue - (y - mChildRect.top) / mPositionUnitY;
        }
        return mPositionMaxValue - (y - mVolumeRect.top) / mPositionUnitY;
    }

    /**
     * 得到ChildDraw的Y坐标
     *
     * @param value ChildDraw中的Y轴对应坐标
     * @return
     */
    public double getChildY(double value) {
        // Maps a child indicator value to screen y, with the child max at the panel's top edge.
        return (float) (mChildMaxValue - value) * mChildUnitY + mChildRect.top;
    }

    /**
     * Inverse of getChildY, used for the long-press value label inside the child panel.
     */
    public double getChildValue(float y) {
        return mChildMaxValue - (y - mChildRect.top) / mChildUnitY;
    }

    /**
     * Baseline for volume bars, the y of the visible minimum in whichever panel holds volume.
     */
    public double getVolumeBaseY() {
        if (mVolumeHeightRadio == 0) {
            return getChildY(mChildMinValue);
        } else {
            return getVolumeY(mVolumeMinValue);
        }
    }

    /**
     * The y of value 0 in the child panel, for indicators drawn around a zero line.
     */
    public double getChildBaseY() {
        return getChildY(0);
    }

    public void drawGirdDashLine(Canvas canvas, float startX, float startY, float endX, float endY) {
        drawDashLine(canvas, mGridPaint, startX, startY, endX, endY);
    }

    /**
     * 替换指标，动态添加指标
     *
     * @param mainName
     */
    public void setMainDraw(String mainName) {

        // An unknown key leaves the current drawer in place; callers such as changeMainParam
        // recalculate adapter data for the key first.
        IKLineDraw mainDraw = DrawFactory.createDraw(getContext(), mainName);
        if (mainDraw != null) {
            mMainDraw = mainDraw;
        }
    }

    public void setVolDraw(String volName) {
        IKLineDraw volumeDraw = DrawFactory.createDraw(getContext(), volName);
        if (volumeDraw != null) {
            mVolumeDraw = volumeDraw;
        }
    }

    public void setChildDraw(String childName) {
        IKLineDraw childDraw = DrawFactory.createDraw(getContext(), childName);
        if (childDraw != null) {
            mChildDraw = childDraw;
        }
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
    }

    /**
     * Pushes the zoom-adjusted width from onDraw to the three indicator drawers; the base candle
     * drawer keeps the widths set in setBaseDrawStyle.
     */
    public void setLineWidth(float width) {

        if (mMainDraw != null) {
            mMainDraw.setLineWidth(width);
        }

        if (mVolumeDraw != null) {
            mVolumeDraw.setLineWidth(width);
        }

        if (mChildDraw != null) {
            mChildDraw.setLineWidth(width);
        }
    }

    public void setBaseDrawStyle() {
        mBaseMainDraw.setCandleWidth(getDimension(R.dimen.x10));
        mBaseMainDraw.setCandleLineWidth(getDimension(R.dimen.x4));

        //设置长按提示文字大小
        mBaseMainDraw.setSelectorTextSize(getDimension(R.dimen.x34));
        mBaseMainDraw.setSelectorPriceSize(getDimension(R.dimen.x36));
    }

    /**
     * Most colours are read through SkinCompatResources from skin-dependent resources; the
     * high/low, triangle and expand-background colours use getColor instead.
     */
    private void setThemeColor() {

        mTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));
        mBottomBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_bottom_background_paint));
        mHighPointPaint.setColor(getColor(R.color.es_high_point_paint));
        mLowPointPaint.setColor(getColor(R.color.es_low_point_paint));
        mGridPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_grid_paint));
        mSupportLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_klineMaMid));
        mPivotLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_tc_pivot_line));
        mTCValuePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_tc_value_paint));
        mSelectedLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_line_frame));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_view_background_color));

        mTrianglePaint.setColor(getColor(R.color.es_viewBkColor));
        mExpendBgPaint.setColor(getColor(R.color.es_kline_quotes_expend_bg));
        mTimeCountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));

        mBaseMainDraw.setSelectorTextColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));
        mBaseMainDraw.setSelectorBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_background_color));
        mBaseMainDraw.setSelectFramePaintColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_line_frame));
        mBaseMainDraw.setSelectorPriceColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_price_text_color));
    }

    /**
     * 设置十字线线宽
     *
     * @param width
     */
    public void setSelectedLineWidth(float width) {
        mSelectedLinePaint.setStrokeWidth(width);
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Restarts the reveal; each animation frame invalidates, and calculateValue trims the
        // visible range by the current fraction.
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }

    /**
     * 设置横竖屏表现
     */
    public void setKLineViewConfiguration(boolean isLand) {

        // Landscape uses 3 rows, 8 columns, a 0.6 main ratio and a zero volume ratio, so the
        // position series moves to the child panel. Portrait restores the values from init. The
        // new ratios take effect at the next initRect.
        mIsLand = isLand;

        if (isLand) {
            setGridRows(3);
            setGridColumns(8);
            setMainHeightRadio(0.6f);
            setVolumeHeightRadio(0f);
        } else {
            setGridColumns(4);
            setGridRows(4);
            setMainHeightRadio(0.299f);
            setVolumeHeightRadio(0.107f);
        }

        // In portrait the adapter recalculates the child indicator before the child drawer is
        // recreated for the same key.
        if (!isLand) {
            mDayAdapter.calculateData(EsKLineData.getInstance().getChildParamsKey());
        }

        setChildDraw(EsKLineData.getInstance().getChildParamsKey());
        calculateMainTopValue();
    }

    /**
     * Reserves one header strip above the main panel, or two when the current main indicator needs
     * two lines of top text.
     */
    private void calculateMainTopValue() {

        EsKLineData.getInstance().getContract();
        //判断是否需要增加顶部文字高度
        if (EsKLineData.getInstance().drawDoubleTopValue()) {     //两行顶部文字时，主图文字高度加mTopPadding

            mMainTopPadding = mTopPadding * 2;

        } else {
            mMainTopPadding = mTopPadding;
        }
    }


    /**
     * 设置表格的行数
     *
     * @param mGridRows
     */
    public void setGridRows(int mGridRows) {

        // Values below 1 are raised to 1, so later divisions by the row count have a non-zero
        // divisor.
        if (mGridRows < 1) {
            mGridRows = 1;
        }
        this.mGridRows = mGridRows;
    }

    /**
     * 设置表格的列数
     *
     * @param mGridColumns
     */
    public void setGridColumns(int mGridColumns) {

        // Same clamp for columns, which drawGird divides the plotting width by.
        if (mGridColumns < 1) {
            mGridColumns = 1;
        }
        this.mGridColumns = mGridColumns;
    }

    /**
     * 设置主图的高度占整个表格高度的比例
     *
     * @param mMainHeightRadio
     */
    public void setMainHeightRadio(float mMainHeightRadio) {
        this.mMainHeightRadio = mMainHeightRadio;
    }

    /**
     * 设置量图的高度占整个表格高度的比例,设置为0则不绘制量图
     *
     * @param mVolumeHeightRadio
     */
    public void setVolumeHeightRadio(float mVolumeHeightRadio) {
        this.mVolumeHeightRadio = mVolumeHeightRadio;
    }

    public boolean isDayLine() {
        return EsKLineData.getInstance().isDayLine();
    }

    /**
     * 是否点击在日内按钮上
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isClickButton(float x, float y) {
        // A hit needs an active crosshair on day data, and the touch must fall inside the bounds
        // recorded when the button was last drawn.
        if (mDrawCross && isDayLine() && x >= mButtonLeft && x <= mButtonRight) {
            if (y >= mButtonTop && y <= mButtonBottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called with the press state and touch position. A release on the intraday button opens the
     * popup instead of changing the crosshair; otherwise the selected bar and a panel-snapped
     * horizontal line position are updated.
     */
    @Override
    public void drawCross(boolean draw, float x, float y) {

        // Ignored with no data or in drawing-line mode.
        if (mItemCount == 0)
            return;

        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        // While the history popup is shown, the long-press state is held so the crosshair stays
        // visible and scrolling stays blocked.
        if (mIsShowHis) {
            mIsLongPress = true;
        } else {

            // Only a release (draw false) in portrait triggers the button.
            if (isClickButton(x, y) && !mIsLand && !draw) {
                openHisTickWindow();        //打开历史tick
                return;         //此时点击到了日内按钮，直接跳过
            }

            mDrawCross = draw;
        }


        calculateSelectedX(x);


        // The previous y decides where a touch in a gap between panels snaps: coming from above
        // keeps the line at the upper panel's bottom, and coming from below keeps it at the lower
        // panel's top.
        float tempY = mLongPressY;

        // Above the main panel clamps to its top, and below the child panel clamps to its bottom;
        // inside a panel the y is used as is.
        if (y < mMainRect.top) {
            mLongPressY = mMainRect.top;
        } else if (y > mMainRect.bottom && y < mVolumeRect.top) {

            if (tempY <= mMainRect.bottom) {
                mLongPressY = mMainRect.bottom;
            } else {
                mLongPressY = mVolumeRect.top;
            }

        } else if (y > mVolumeRect.bottom && y < mChildRect.top) {

            if (tempY >= mChildRect.top) {
                mLongPressY = mChildRect.top;
            } else {
                mLongPressY = mVolumeRect.bottom;
            }

        } else if (y > mChildRect.bottom) {
            mLongPressY = mChildRect.bottom;
        } else {
            mLongPressY = y;
        }
        invalidate();

    }

    /**
     * Selection is the nearest bar to the touch, clamped to the visible range; an open popup is
     * refreshed only when the index actually changes.
     */
    private void calculateSelectedX(float x) {

        int oldSelectIndex = mSelectedIndex;
        mSelectedIndex = indexOfTranslateX(xToTranslateX(x));

        if (mSelectedIndex < mStartIndex) {
            mSelectedIndex = mStartIndex;
        } else if (mSelectedIndex > mStopIndex) {
            mSelectedIndex = mStopIndex;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing() && oldSelectIndex != mSelectedIndex) {
            HisQuoteData data = (HisQuoteData) getItem(mSelectedIndex);
            if (data != null)
                mPopupWindow.updateData(data);

        }
    }

    public boolean canDrawCross() {
        return mDrawCross;
    }

    public float getTopPadding() {
        return mTopPadding;
    }

    /**
     * 获取选中的索引
     *
     * @return
     */
    public int getSelectIndex() {
        return mSelectedIndex;
    }

    public String getLongPressStringValue() {
        return getLongPressStringValue(mLongPressY);
    }

    /**
     * Formats the value under a y position using the panel it falls in: a tick-rounded price for
     * the main panel, an integer for volume and a decimal for the child panel. Outside all panels
     * it returns formatDouble(0).
     */
    public String getLongPressStringValue(float markPointY) {
        if (mMainRect != null && markPointY >= mMainRect.top && markPointY <= mMainRect.bottom) {
            double value = getMainValue(markPointY);
            return mBetData.price2String(value);
        } else if (mVolumeRect != null && markPointY >= mVolumeRect.top && markPointY <= mVolumeRect.bottom) {
            return formatInt((long) getVolumeValue(markPointY));
        } else if (mChildRect != null && markPointY >= mChildRect.top && markPointY <= mChildRect.bottom) {
            return formatDouble(getChildValue(markPointY));
        }
        return formatDouble(0);
    }

    //-------------------------------------------------------------滑动缩放相关-------------------------//

    /**
     * 获取宽度缩放的大小
     *
     */
    @Override
    public float getScaleX() {
        // Returns the chart's own horizontal zoom instead of the View property, so the drawers and
        // width calculations all use mScaleX.
        return mScaleX;
    }

    /**
     * 返回最大偏移
     *
     * @return
     */
    public int getMaxScrollX() {
        // Scroll range equals the span between the two translation limits; it is 0 when the data
        // does not fill the screen, because both limits are equal then. Example: width 1080, inset
        // 20, bar width 18, zoom 1 and 100 bars give 29 - (-731) = 760.
        return Math.round(getMaxTranslateX() - getMinTranslateX());
    }

    /**
     * 返回最小偏移
     *
     * @return
     */
    public int getMinScrollX() {
        // Negative scroll of up to the over-scroll range lets the newest bar be dragged inward; a
        // scroll of 0 leaves it at the right edge.
        return (int) -(mOverScrollRange / mScaleX);
    }

    //获取内容最小偏移
    private float getMinTranslateX() {
        // When the data is narrower than the screen, the first bar is pinned half a bar inside the
        // left inset.
        if (!isFullScreen())
            return mStartPadding + mPointWidth / 2;

        // Places the last bar's centre at mWidth - mStartPadding - mPointWidth * mScaleX / 2 on
        // screen. Example: content length 1782, width 1080, inset 20, bar 18 and zoom 1 give -1782
        // + 1060 - 9 = -731.
        return -mDataLen + (mWidth - mStartPadding) / mScaleX - mPointWidth / 2;
    }

    private float getMaxTranslateX() {

        // The largest translation puts the first bar half a bar inside the left inset.
        return mStartPadding + mPointWidth / 2;
    }

    /**
     * Called when the data changes. It recomputes the content length, clamps the scroll to the new
     * limits and reapplies the translation; with no data, scroll returns to 0.
     */
    @Override
    public void notifyChanged() {
        if (mItemCount != 0) {
            mDataLen = (mItemCount - 1) * mPointWidth;
            checkAndFixScrollX();
            setTranslateXFromScrollX(mScrollX);
        } else {
            setScrollX(0);
        }
        invalidate();

    }

    //边界检查
    protected void checkAndFixScrollX() {
        // Clamping also stops any fling, so the scroller does not keep pushing past a limit.
        if (mScrollX < getMinScrollX()) {
            mScrollX = getMinScrollX();
            mScroller.forceFinished(true);
        } else if (mScrollX > getMaxScrollX()) {
            mScrollX = getMaxScrollX();
            mScroller.forceFinished(true);
        }
    }

    private void setTranslateXFromScrollX(float scrollX) {
        // Scroll 0 equals the minimum translation, which shows the newest bars; larger scroll
        // values move toward older data.
        mTranslateX = scrollX + getMinTranslateX();
    }

    protected boolean isFullScreen() {
        // Compares the content length with the plotting width in content units. Example: 1782
        // against (1080 - 40) / 1 = 1040 is full screen, while at zoom 0.5 the width becomes 2080
        // and it is not.
        return mDataLen >= (mWidth - mStartPadding * 2) / mScaleX;
    }

    /**
     * 切换主图指标
     */
    private void changeMainParam() {
        // Takes the next main indicator key from the singleton; the adapter computes that
        // indicator's data before the drawer is swapped, and only the main panel is then redrawn.
        String paramsKey = EsKLineData.getInstance().getNextMainParamsKey();
        if (paramsKey != null && !paramsKey.isEmpty()) {
            if (mDayAdapter != null) {
                mDayAdapter.calculateData(paramsKey);
                setMainDraw(paramsKey);

                invalidate(mMainRect);
            }
        }
    }

    /**
     * 切换成交量指标
     */
    private void changeVolumeParam() {
        // Same cycle for the volume indicator, redrawing only the volume panel.
        String paramsKey = EsKLineData.getInstance().getNextVolumeParamsKey();
        if (paramsKey != null && !paramsKey.isEmpty()) {
            if (mDayAdapter != null) {
                mDayAdapter.calculateData(paramsKey);
                setVolDraw(paramsKey);

                invalidate(mVolumeRect);
            }
        }
    }

    /**
     * 切换副图指标
     */
    private void changeChildParam() {
        // Same cycle for the child indicator, redrawing only the child panel.
        String paramsKey = EsKLineData.getInstance().getNextChildParamsKey();
        if (paramsKey != null && !paramsKey.isEmpty()) {
            if (mDayAdapter != null) {
                mDayAdapter.calculateData(paramsKey);
                setChildDraw(paramsKey);

                invalidate(mChildRect);
            }
        }
    }

    /**
     * 设置可拖拽越界的范围
     *
     */
    public void setOverScrollRange(float overScrollRange) {
        // Negative ranges are treated as 0, which disables over-scroll.
        if (overScrollRange < 0) {
            overScrollRange = 0;
        }
        mOverScrollRange = overScrollRange;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Tap handling: in drawing-line mode the base class handles it; a tap on the toggle icon shows
     * or hides the sub panels; a tap in a panel cycles that panel's indicator and saves the keys.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return super.onSingleTapUp(e);
        }

        // A pending mNotChangeActionDown consumes one tap without switching anything and is then
        // cleared.
        if (!mNotChangeActionDown && !mIsPresent) {
            float y = e.getY();
            if (isTouchPointInIcon(e.getX(), e.getY())) {    //点击展开/收起按钮，切换副图显示
                if (EsKLineData.getInstance().isShowDaySub()) {
                    EsKLineData.getInstance().setShowDaySub(false);
                } else {
                    EsKLineData.getInstance().setShowDaySub(true);
                }
                // Toggling changes the panel heights, so the rects are rebuilt and notifyChanged
                // reclamps the scroll before redrawing.
                initRect();
                notifyChanged();
                return true;
            } else if (y >= mMainRect.top && y <= mMainRect.bottom) {   //点击事件在主图范围内
                changeMainParam();

                // A new main indicator may need one or two header lines, so the header padding is
                // recomputed before the relayout.
                calculateMainTopValue();
                initRect();

                //切换指标后，保存下指标
                EsKLineData.getInstance().saveCurrentParamsKey(mContext);
            } else if (y >= mVolumeRect.top && y <= mVolumeRect.bottom) {   //点击事件在成交量图范围内
                changeVolumeParam();

                //切换指标后，保存下指标
                EsKLineData.getInstance().saveCurrentParamsKey(mContext);
            } else if (y >= mChildRect.top && y <= mChildRect.bottom) {   //点击事件在副图范围内
                changeChildParam();

                //切换指标后，保存下指标
                EsKLineData.getInstance().saveCurrentParamsKey(mContext);
            }
        } else if (mNotChangeActionDown) {
            mNotChangeActionDown = false;
        }

        // Returns false for indicator switches and true only for the toggle.
        return false;
    }

    /**
     * The hit area is taller than the drawn pill. With sub panels shown, it spans from x20 above
     * to x45 below the main bottom; when they are hidden, it is measured from the bottom strip
     * down to x20 past the view's bottom.
     */
    public boolean isTouchPointInIcon(float x, float y) {

        boolean isShowDaySub = EsKLineData.getInstance().isShowDaySub();

        if (isShowDaySub) {
            if (y > mMainRect.bottom - getDimension(R.dimen.x20) && y <= mMainRect.bottom + getDimension(R.dimen.x45)) {
                if (x >= mMainRect.width() / 2 - getDimension(R.dimen.x90) && x <= mMainRect.width() / 2 + getDimension(R.dimen.x90)) {

                    return true;
                }
            }
            return false;
        } else {
            if (y > mHeight - mBottomPadding - getDimension(R.dimen.x65) && y <= mHeight + getDimension(R.dimen.x20)) {
                if (x >= mMainRect.width() / 2 - getDimension(R.dimen.x90) && x <= mMainRect.width() / 2 + getDimension(R.dimen.x90)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Steps an active fling; a new touch aborts the fling instead of moving the chart.
        if (mScroller.computeScrollOffset()) {//如果没有触摸，需要在这里根据fling计算当前x的位置并显示出来
            if (!mIsTouch) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            } else {
                mScroller.forceFinished(true);
            }
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Dividing by the zoom makes a drag of d pixels move the content by d / zoom units, so the
        // chart follows the finger; subtracting makes a leftward drag reveal newer bars.
        scrollTo(mScrollX - Math.round(x / mScaleX), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When scrolling is disabled, any fling is stopped and the position stays unchanged.
        if (!isScrollEnable()) {
            mScroller.forceFinished(true);
            return;
        }

        int oldX = mScrollX;
        mScrollX = x;
        int maxX = getMaxScrollX();
        int minX = getMinScrollX();

        // Hitting the newest end clears the loading flags through onRightSlide.
        if (mScrollX < minX) {
            mScrollX = minX;
            onRightSlide();
            mScroller.forceFinished(true);
        } else if (mScrollX > maxX * 2 / 3) {
            // Beyond two thirds of the maximum, older data is requested even before the edge is
            // reached. Example: a maximum of 760 gives a threshold of 506 by integer math.
            if (mScrollX > maxX) {
                mScrollX = maxX;
                mScroller.forceFinished(true);
            }
            onLeftSlide();
        }

        // The overridden onScrollChanged converts the new scroll into mTranslateX before the
        // redraw.
        onScrollChanged(mScrollX, 0, oldX, 0);
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setTranslateXFromScrollX(mScrollX);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Scrolling is ignored while the crosshair is held or two fingers are down.
        if (mIsLongPress || mIsMultiTouch) {
            return false;

        }

        scrollBy(Math.round(distanceX), 0);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mIsTouch) {
            if (isScrollEnable()) {
                int initX = mScrollX;
                // The fling is unbounded here because scrollTo clamps each step; velocity is
                // divided by the zoom to match the drag scaling.
                mScroller.fling(initX, 0, Math.round(velocityX / mScaleX),
                        0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom is blocked while the crosshair is shown or when scaling is disabled.
        if (!isScaleEnable() || mIsLongPress) {
            return false;
        }

        // 放大缩小的绘制方程式
        mScaleX = mScaleX * detector.getScaleFactor();
        // Results outside the limits are snapped to the nearest limit; only in-range results
        // re-clamp the scroll and redraw in this call.
        if (mScaleX < mScaleXMin) {
            mScaleX = mScaleXMin;
        } else if (mScaleX > mScaleXMax) {
            mScaleX = mScaleXMax;
        } else {

            checkAndFixScrollX();
            setTranslateXFromScrollX(mScrollX);
            invalidate();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 判断点击事件是否落在图表区域
     *
     * @param x 点击X坐标
     * @param y 点击Y坐标
     * @return 点击事件落在图表区域返回True ，反之返回False
     */
    @Override
    public boolean isTouchPointInChartView(float x, float y) {
        // The chart area is the whole view except the bottom date strip.
        float bottomPadding = getResources().getDimension(R.dimen.x45);
        return y >= 0 && y <= mHeight - bottomPadding && x >= 0 && x <= mWidth;
    }

    /**
     * 左平移
     */
    public void onLeftSlide() {
        // While loading is possible, asks the adapter for older data and returns without
        // re-enabling scroll or zoom; if the adapter reports nothing more, further requests stop.
        // Otherwise scroll and zoom are re-enabled.
        if (!isLoadMoreEnd && !isRefreshing) {
            if (mDayAdapter != null) {
                if (!mDayAdapter.addHeaderData()) {
                    isLoadMoreEnd = true;
                }
                return;
            }
        }

        mScrollEnable = true;
        mScaleEnable = true;
    }

    /**
     * 右平移
     */
    public void onRightSlide() {
        // Reaching the newest end clears both flags, so a later left slide may load older data
        // again.
        isRefreshing = false;
        isLoadMoreEnd = false;
    }

    /**
     * 当k线左滑动 且 数据获取完加上后 调用下
     *
     * @param isArrayEnd 是否可拖拽
     */

    public void refreshComplete(boolean isArrayEnd) {
        // One flag value drives all four states: true stops further loading and enables scroll and
        // zoom, while false does the opposite.
        isRefreshing = isArrayEnd;
        isLoadMoreEnd = isArrayEnd;
        mScrollEnable = isArrayEnd;
        mScaleEnable = isArrayEnd;
    }

    @Override
    public void resetView() {
        super.resetView();

        // Resetting the view also closes the history popup if it is open.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void initPopupWindow() {
        mPopupWindow = new EsKLineHisTickPopUpWindow(this);
        // When the popup closes, the singleton is told to stop showing the historical minute
        // ticks.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EsKLineData.getInstance().showHisMinTick(false);
            }
        });
    }

    private void openHisTickWindow() {
        // Opens the popup once, loaded with the selected bar, and anchors it to the bottom of this
        // view.
        if (!mPopupWindow.isShowing()) {
            HisQuoteData data = (HisQuoteData) getItem(mSelectedIndex);
            if (data != null) {
                mPopupWindow.updateData(data);
                mPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public float getHisTicKViewHigh() {
        // Popup height is x296 plus everything below the main panel, so it grows when the sub
        // panels are hidden.
        return getDimension(R.dimen.x296) + mHeight - mMainRect.bottom;
    }

    public void setShowHisFlag(boolean isShowHis) {
        mIsShowHis = isShowHis;

        // Scrolling is disabled for as long as the history popup is shown.
        mScrollEnable = !isShowHis;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void changeIndex(int stepValue) {
        // Moves the selection by stepValue and clamps it to the visible bars; only the main panel
        // area is redrawn and an open popup is refreshed.
        mSelectedIndex += stepValue;

        if (mSelectedIndex >= mStopIndex) {
            mSelectedIndex = mStopIndex;
        } else if (mSelectedIndex <= mStartIndex) {
            mSelectedIndex = mStartIndex;
        }
        invalidate(0, 0, (int) mWidth, mMainRect.bottom);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            HisQuoteData data = (HisQuoteData) getItem(mSelectedIndex);
            if (data != null)
                mPopupWindow.updateData(data);

        }
    }

    public int selectedIndexFlag() {

        // Tells callers whether the selection is at the left edge (-1), the right edge (1) or
        // inside (0); when start equals stop, -1 wins.
        if (mSelectedIndex == mStartIndex) {
            return -1;
        } else if (mSelectedIndex == mStopIndex) {
            return 1;
        }

        return 0;
    }

    public void updateHisView() {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.setAdapterData(false);
        }
    }

    private int getSelectedLineY() {

        return (int) mSelectedLineY;
    }

    /**
     * type is a period letter, and '\0' means an update without a period.
     */
    public void updateHisData(char type) {
        if (mDayAdapter != null) {
            // A matching period type reloads all data (week and month are built from 'D'). '\0'
            // updates in place, or reloads if nothing is loaded yet.
            KLinePeriod period = EsKLineData.getInstance().getCurrentPeriods();
            if (period != null && (period.isDayData() ? type == 'D' : period.getKLineType() == type)) {
                mDayAdapter.setData();
            } else if (type == '\0') {
                if (mDayAdapter.getCount() > 0) {
                    mDayAdapter.updateData();
                } else {
                    mDayAdapter.setData();
                }

            }
        }
    }

    /**
     * A full reload also clears the end-of-data flag so older data can be requested again.
     */
    public void updateAdapter() {
        if (mDayAdapter != null) {
            mDayAdapter.setData();
            isLoadMoreEnd = false;
        }
    }

    public void invalidateMainRect() {
        if (mMainRect != null) {
            invalidate(mMainRect);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration here is paired with unregistration on detach; EventBus needs the @Subscribe
        // method below to accept registration.
        super.onAttachedToWindow();

        // 注册接收消息
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setBetData() {
        super.setBetData();

        // The popup is refreshed only when the selection is the newest visible bar, since only
        // that bar changes with new data.
        if (mPopupWindow != null && mPopupWindow.isShowing() && mSelectedIndex == mStopIndex) {
            mPopupWindow.updateData();
        }
    }


    public HisQuoteData getAdapterHisQuoteData(int position) {
        // Returns null for an out-of-range index or a missing adapter instead of calling into the
        // adapter.
        if (mDayAdapter != null && position >= 0 && position < mDayAdapter.getCount()) {
            return mDayAdapter.getItem(position);
        }

        return null;
    }

    public KLineEntity getAdapterKLineEntity(int position) {
        if (mDayAdapter != null && position >= 0 && position < mDayAdapter.getCount()) {
            return mDayAdapter.getEntityItem(position);
        }

        return null;
    }

    /**
     * Returns the text between the first strStart and the first strEnd, excluding strStart.
     * Example: "a[b]c" with "[" and "]" gives "b". Either marker missing gives "". If strEnd comes
     * before strStart, substring throws StringIndexOutOfBoundsException.
     */
    public String subString(String str, String strStart, String strEnd) {

        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);

        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            return "";
        }
        if (strEndIndex < 0) {
            return "";
        }
        /* 开始截取 */
        String result = str.substring(strStartIndex, strEndIndex).substring(strStart.length());
        return result;
    }

    /**
     * Stores the countdown and redraws only for the 'M' period with slice 1, the same condition
     * drawGird checks before showing it.
     */
    public void updateTimeCount(short timeCount) {

        KLinePeriod currentPeriod = EsKLineData.getInstance().getCurrentPeriods();
        if (currentPeriod != null) {
            if (currentPeriod.getKLineShowType() == 'M' && currentPeriod.getKLineShowSlice() == 1) {
                mTimeCount = timeCount;
                invalidate();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsEvent(NewsEvent event) {
        event.getAction();
    }

}
