/*
 * Base K-line chart view that owns touch and gesture state, the item count taken from a
 * KLineAdapter, and shared text-formatting helpers. Touch events enter through onKLineTouchEvent,
 * which updates the flags for crosshair and line-drawing modes and then passes the same event to
 * the gesture and scale detectors, whose callbacks land on this view. No drawing happens here:
 * crosshair and selected-line changes only store coordinates and invalidate. The line-drawing mode
 * and time-frame checks read the shared EsKLineData singleton, which also supplies the bet data
 * used by formatPrice.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;
import com.example.myzce.ui.kline.adapter.KLineAdapter;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.util.Locale;

/**
 * K线图的基类
 */
public class EsKLineBaseView extends BaseDrawView
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    //滚动、缩放
    protected boolean mScrollEnable = true;//可滚动
    protected boolean mScaleEnable = true; //可缩放
    //bet
    protected QuoteBetData mBetData;
    //滚动、缩放
    protected OverScroller mScroller;
    protected GestureDetectorCompat mDetector;
    protected ScaleGestureDetector mScaleDetector;
    /**
     * Recomputed from the pointer count on every event passed to onKLineTouchEvent.
     */
    protected boolean mIsMultiTouch;//多指触控
    protected boolean mIsLongPress;//长按图表
    /**
     * Set when a down hides the crosshair and cleared again by onSingleTapUp.
     */
    protected boolean mNotChangeActionDown;//ActionDown后不需要改变十字线状态
    protected float mLongPressX;       //长按图表时候的X值
    protected float mLongPressY;       //长按图表时候的Y值
    protected boolean mIsTouch;               //触控中
    //画线
    protected boolean mHasNotShowLine;   //无法画线
    private boolean mCanDrawLine;      //在画线点击范围内
    /**
     * -1 means no line is selected; resetView restores it.
     */
    protected float mSelectedLineY = -1;  //选中线位置
    /**
     * While this is null, isInLineCircle returns false, so a line drag cannot begin.
     */
    private Point mCircleCenter;         //画线状态显示的点
    protected boolean mDrawCross;  //绘制十字线
    protected boolean mIsPresent;//当前K线
    protected boolean mIsLand;//是否横屏
    /**
     * -1 means no single point is selected.
     */
    protected int mSelectIndex = -1;   //单点选中

    // K线数据数量
    protected int mItemCount;
    //主图最大值最小值
    protected double mMainMaxValue;
    protected double mMainMinValue;
    // 报价绘制相关
    protected Paint mQuotePositionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mQtyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCostPriceRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCostPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //设置指定Adapter下数据数量，数据改变就重绘布局
    private KLineAdapter mAdapter;
    /**
     * onChanged re-reads the count before redrawing, while onInvalidated only redraws and keeps
     * the old count.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = mAdapter.getCount();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            notifyChanged();
        }
    };
    protected boolean mFingerMoved;
    private Rect mLineTagRect;

    public EsKLineBaseView(Context context) {
        this(context, null);
    }

    public EsKLineBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(getContext());
        // Both detectors report back to this view, so the gesture callbacks below receive events
        // passed through onKLineTouchEvent.
        mDetector = new GestureDetectorCompat(getContext(), this);
        mScaleDetector = new ScaleGestureDetector(getContext(), this);
    }

    public void notifyChanged() {
        invalidate();
    }

    public void setAdapter(KLineAdapter adapter) {
        // Detaching from the old adapter first stops its data changes from redrawing this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mItemCount = mAdapter.getCount();
        } else {
            // With no adapter there are zero items, so the crosshair cannot be shown.
            mItemCount = 0;
        }
    }

    public Object getItem(int position) {
        // Checks against the live adapter count, not mItemCount, and returns null without an
        // adapter or for an out-of-range position.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getItem(position);
    }

    public void onKLineTouchEvent(MotionEvent event, boolean isPresent) {
        mIsPresent = isPresent;
        mIsMultiTouch = event.getPointerCount() > 1;
        // Masking removes the pointer-index bits, so second-finger down and up actions fall to the
        // default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mIsTouch = true;
                //画线状态
                if (EsKLineData.getInstance().isDrawLineModel()) {
                    mCanDrawLine = isInLineCircle(event.getX(), event.getY());
                } else {
                    if (mDrawCross) {
                        drawCross(false, event.getX(), event.getY());

                        mNotChangeActionDown = true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //画线状态
                if (EsKLineData.getInstance().isDrawLineModel() && mCanDrawLine) {
                    drawSelectedLine(event.getY());
                } else {
                    //判断是否为多指操作，如果是，取消长按监听
                    if (!mIsMultiTouch) {
                        if (mIsLongPress) {
                            //判断触摸点是否在可滑动图标区域内
                            if (isTouchPointInChartView(event.getX(), event.getY())) {
                                drawCross(true, event.getX(), event.getY());
                            }
                        }
                    }

                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Up and cancel clear the touch, long-press and drag flags but leave the crosshair
                // on screen until the next down.
                mIsTouch = false;
                mIsLongPress = false;
                mCanDrawLine = false;
            }
            break;
            default:
                break;
        }

        // The detectors see every event after the state above is updated, which is how onLongPress
        // gets its chance to show the crosshair.
        mDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
    }

    /**
     * 点击是否在图标中
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInLineCircle(float x, float y) {
        // Hit box is a square with exclusive edges: center (100, 200) and rangeWidth 50 accept x
        // in (50, 150) and y in (150, 250).
        float rangeWidth = getDimension(R.dimen.x50);
        if (mCircleCenter != null) {
            return x > mCircleCenter.x - rangeWidth && x < mCircleCenter.x + rangeWidth &&
                    y > mCircleCenter.y - rangeWidth && y < mCircleCenter.y + rangeWidth;
        }
        return false;
    }

    /**
     * 判断触摸点是否在图表区域内
     *
     * @param x
     * @param y
     * @return
     */
    public boolean isTouchPointInChartView(float x, float y) {
        return false;
    }

    /**
     * 画出选中的线
     *
     * @param left        线的起始X
     * @param right       线的终点X
     * @param lineY       指定横线Y轴位置
     */
    protected void drawSelectedLine(Canvas canvas, Paint borderPaint, float left, float right, float lineY) {

    }

    /**
     * 画出选中的线,通过Y坐标
     *
     * @param lineY
     */
    protected void drawSelectedLine(float lineY) {
        // Only stores the Y for subclasses to read when drawing, then requests a full redraw.
        mSelectedLineY = lineY;
        invalidate();
    }

    public void invalidateLineTagRect() {
        // Redraws just the tag area, and only in line mode once mLineTagRect has been set.
        if (mLineTagRect != null && EsKLineData.getInstance().isDrawLineModel()) {
            invalidate(mLineTagRect);
        }
    }

    /**
     * 绘制或取消十字线
     */
    public void drawCross(boolean drawCross, float x, float y) {

        // Line-drawing mode ignores every crosshair request, including requests to hide it.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        //当没有数据的时候,不画十字线
        if (!drawCross || mItemCount > 0) {
            mDrawCross = drawCross;
            mLongPressX = x;
            mLongPressY = y;
            invalidate();
        }
    }

    public void setLongPress(boolean isLongPress) {
        mIsLongPress = isLongPress;
    }

    public boolean isScrollFinish() {
        // Without a scroller this reports false, as if a scroll were still running.
        if (mScroller != null) {
            return mScroller.isFinished();
        }
        return false;
    }

    public boolean isScaleEnable() {
        return mScaleEnable;
    }

    public boolean isScrollEnable() {
        // Line-drawing mode disables scrolling whatever mScrollEnable holds.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return false;
        }
        return mScrollEnable;
    }

    public void resetView() {
        mDrawCross = false;
        mLongPressX = 0;
        mLongPressY = 0;
        mIsLongPress = false;
        mSelectedLineY = -1;
        invalidate();
    }

    /**
     * 不可画线时候的提示 画线默认实现
     */
    protected void notShowLineToast() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A completed tap clears the flag that a crosshair-hiding down set.
        mNotChangeActionDown = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        // Shows the crosshair only when setLongPress(true) was called beforehand and the point
        // passes the chart-area test.
        if (mIsLongPress) {
            if (isTouchPointInChartView(e.getX(), e.getY())) {
                drawCross(true, e.getX(), e.getY());
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    public String getShowFullDateTime(HisQuoteData item) {
        String timeStr = "";
        if (item != null) {
            // Date part uses format code 22; minute-tick and minute-day-line modes append format
            // code 10 after a space. A null item gives an empty string.
            timeStr = EsDataApi.formatTime(
                    item.getDateTimeStamp(), 22);

            if (EsKLineData.getInstance().isMinTick() || EsKLineData.getInstance().isMinDayLine()) {
                timeStr = timeStr + " " + EsDataApi.formatTime(
                        item.getDateTimeStamp(), 10);
            }
        }
        return timeStr;

    }

    public String getShowDateTime(int index) {
        // Goes through getItem, so an out-of-range index or a missing adapter yields an empty
        // string.
        HisQuoteData entity = (HisQuoteData) getItem(index);
        String timeStr = "";
        if (entity != null) {
            if (EsKLineData.getInstance().isMinTick() || EsKLineData.getInstance().isMinDayLine()) {
                timeStr = EsDataApi.formatTime(
                        entity.getDateTimeStamp(), 10);
            } else {
                timeStr = EsDataApi.formatTime(
                        entity.getDateTimeStamp(), 22);
            }
        }
        return timeStr;
    }

    /**
     * 绘制文字颜色
     *
     * @param value
     * @param textPaint
     */
    public void setTextColor(double value, Paint textPaint) {
        // NaN matches none of the branches below, so the paint would get color 0.
        int color = 0;
        if (value == 0) {
            color = getColor(R.color.es_blueTextColor);
        } else if (value > 0) {//上涨
            color = getColor(R.color.es_priceUpColor);
        } else if (value < 0) {//下跌
            color = getColor(R.color.es_priceDownColor);
        }
        textPaint.setColor(color);
    }

    /**
     * 绘制虚线
     */
    protected void drawDashLine(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        if (paint == null) {
            // A null paint is replaced by a default Paint.
            paint = new Paint();
        }
        // Only horizontal or vertical segments are drawn; any other pair of points draws nothing,
        // and an end before the start draws nothing.
        if (startY == endY) {
            //横向画虚线
            float x = endX - startX;
            // 5 px dashes every 10 px: from x 0 to 20 this draws 0-5, 10-15 and 20-25, so the last
            // dash can run up to 5 px past the end.
            for (float i = 0; i <= x; i += 10) {
                canvas.drawLine(startX + i, startY, startX + i + 5, startY, paint);

            }
        } else if (startX == endX) {
            float y = endY - startY;
            for (float i = 0; i <= y; i += 10) {
                canvas.drawLine(startX, startY + i, endX, startY + i + 5, paint);
            }
        }
    }

    /**
     * 设置bet变量
     */
    public void setBetData() {
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        // A null result keeps the earlier bet data, yet the view is still redrawn.
        if (betData != null) {
            mBetData = betData;
        }
        invalidate();
    }

    /**
     * 去异常的数值字符串
     */
    public String formatPrice(double price) {
        // Without bet data the raw double is printed, so 3500 becomes "3500.0".
        return mBetData != null ? mBetData.price2String(price) : Double.toString(price);
    }

    /**
     * 去异常的百分比数值字符串
     */
    public String formatPercentage(double num) {
        // Uses the device locale, so 1.234 gives "1.23%" in English and "1,23%" where a comma is
        // the decimal mark.
        return String.format(Locale.getDefault(), "%.2f%%", num);
    }

    /**
     * 去异常的交易量字符串
     */
    public String formatInt(long num) {
        return String.format(Locale.getDefault(), "%d", num);
    }

    /**
     * 去异常的价格浮点型字符串
     */
    public String formatDouble(double num) {
        return String.format(Locale.getDefault(), "%.2f", num);
    }

    public int getItemCount() {
        return mItemCount;
    }
}
