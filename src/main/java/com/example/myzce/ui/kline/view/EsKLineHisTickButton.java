/*
 * Draws a rectangular button with a centred label and a filled triangle beside it, which points
 * left for the day-before type and right for the day-after type. setButtonType picks the label and
 * direction and must run before the first draw, since mText is otherwise null. Colors are chosen
 * on every draw from two flags: mClickable, set through setButtonClickable, and mIsPressed, set by
 * touch events. While the button is not clickable, the pressed flag does not affect the colors.
 * Touch events are always consumed, but the base View handling runs only while clickable.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;

import skin.support.content.res.SkinCompatResources;

public class EsKLineHisTickButton extends BaseDrawView {
    public static final int BUTTON_TYPE_DAY_BEFORE  = 0;
    public static final int BUTTON_TYPE_DAY_AFTER = 1;
    private Paint mBgPaint, mGridPaint, mIconPaint, mTextPaint;
    /**
     * mClickable starts true in init; mIsPressed stays true from a down event until the matching
     * up or cancel.
     */
    private boolean mClickable, mIsPressed;
    private String mText;
    /**
     * Defaults to 0, which equals BUTTON_TYPE_DAY_BEFORE, so the left triangle is drawn until
     * setButtonType changes it.
     */
    private int mTYPE;

    public EsKLineHisTickButton(Context context) {
        super(context);
        init();
    }

    public EsKLineHisTickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineHisTickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getDimension(R.dimen.x42));
        mBgPaint.setStyle(Paint.Style.FILL);
        // The border uses a stroke-only paint drawn over the filled background, both covering the
        // full bounds.
        mGridPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mClickable = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Both sizes are taken straight from the spec, so the parent layout decides the button's
        // size.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colors are recomputed on each draw, so a change of either flag only needs an invalidate
        // to show.
        setPaintColor();
        // The label width is also passed to drawIcon so the triangle sits just outside the text.
        float textWidth = getTextWidth(mTextPaint, mText);
        float baseLine = getTextBaseLine(0, mHeight, mTextPaint.getFontMetrics());
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        canvas.drawRect(0, 0, mWidth, mHeight, mGridPaint);
        canvas.drawText(mText,(mWidth - textWidth)/2, baseLine, mTextPaint);
        drawIcon(canvas, textWidth);
    }

    private void setPaintColor() {
        mGridPaint.setColor(SkinCompatResources.getColor(getContext(),
                R.color.es_kline_his_tick_button_mGridPaint));
        // A disabled button draws its icon and text in the default background color over its own
        // background, so pressing it changes nothing visible.
        if (!mClickable) {
            mBgPaint.setColor(SkinCompatResources.getColor(getContext(),
                    R.color.es_kline_his_tick_button_mBgPaint));
            mIconPaint.setColor(SkinCompatResources.getColor(getContext(),
                    R.color.es_kline_default_background_color));
            mTextPaint.setColor(SkinCompatResources.getColor(getContext(),
                    R.color.es_kline_default_background_color));
        } else {
            if (mIsPressed) {
                mBgPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_priceUpColor));
                mIconPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_kline_default_background_color));
                mTextPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_kline_default_background_color));
            } else {
                mBgPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_kline_his_tick_button_mBgPaint_default));
                mIconPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_kline_his_tick_button_mIconPaint_mTextPaint_default));
                mTextPaint.setColor(SkinCompatResources.getColor(getContext(),
                        R.color.es_kline_his_tick_button_mIconPaint_mTextPaint_default));
            }
        }
    }

    /**
     * An unknown type leaves mText as it was but still stores mTYPE, and drawIcon then draws no
     * triangle.
     */
    public void setButtonType(int type) {
        mTYPE = type;
        switch (type) {
            case BUTTON_TYPE_DAY_BEFORE: {
                mText = getString(R.string.es_kline_his_tick_day_before);
                break;
            }
            case BUTTON_TYPE_DAY_AFTER: {
                mText = getString(R.string.es_kline_his_tick_day_after);
                break;
            }
            default :
                break;
        }
    }

    private void drawIcon(Canvas canvas, float width) {
        float margin = getDimension(R.dimen.x22);
        float iconWidth = getDimension(R.dimen.x20);
        float iconHeight = getDimension(R.dimen.x38);
        // The triangle's vertical edge is iconHeight tall, centred vertically, and placed margin
        // away from the label's edge; the tip lies iconWidth further out. With mWidth 300, a 100
        // px label, margin 22 and iconWidth 20, the day-before edge is at x 78 with its tip at 58,
        // and the day-after edge is at 222 with its tip at 242.
        float start = (mWidth/2);
        float baseLine = mHeight/2;
        Path path = new Path();
        switch (mTYPE) {
            case BUTTON_TYPE_DAY_BEFORE: {
                start = (start - (width/2 + margin));
                path.moveTo(start, baseLine + iconHeight/2);
                path.lineTo(start, baseLine - iconHeight/2);
                path.lineTo(start - iconWidth, baseLine);
                path.close();
                break;
            }
            case BUTTON_TYPE_DAY_AFTER: {
                start = (start + (width/2 + margin));
                path.moveTo(start, baseLine + iconHeight/2);
                path.lineTo(start, baseLine - iconHeight/2);
                path.lineTo(start + iconWidth, baseLine);
                break;
            }
            default:
                break;
        }
        canvas.drawPath(path, mIconPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index bits from the action; only down, up and cancel change
        // the pressed state.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mIsPressed = true;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsPressed = false;
                invalidate();
                break;
            }
        }
        // The base handling runs only when clickable, so click listeners fire only then. Returning
        // true keeps the whole gesture, so the UP event arrives and clears the pressed state.
        if (mClickable) {
            super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Disabling stops the base touch handling in onTouchEvent and switches to the disabled colors
     * on the redraw.
     */
    public void setButtonClickable(boolean clickable) {
        mClickable = clickable;
        invalidate();
    }
}
