/*
 * Shared drawing state and helpers for the K-line indicator drawers. It holds candle width, line
 * width and five anti-aliased paints used in order for an indicator's first to fifth line. Its
 * setters apply colour, stroke width and text size to those paints. It also builds the
 * "KEY(p1,p2)" label used in the header text and gives 0.0 defaults for the sub-chart range.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Paint;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;

import java.util.ArrayList;

public class BaseDrawInfo
{
    /**
     * Kept separately from the paints; setCandleWidth changes only this field.
     */
    protected float mCandleWidth = 4; // K 线宽度，默认为 4
    protected float mLineWidth = 1;   // K 线线条宽度，默认为 1
    float mScaleX = 1.0f;

    // 指标线条画笔
    protected Paint mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 首条线
    /**
     * Subclasses draw both lines and header text with these paints, so colour and text size set
     * here apply to both.
     */
    protected Paint mMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 第二条线
    protected Paint mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 第三条线
    protected Paint mFourthPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 第四条线
    protected Paint mFifthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 第五条线

    public void setMinColor(int color)
    {
        mMinPaint.setColor(color);
    }

    public void setMidColor(int color)
    {
        mMidPaint.setColor(color);
    }

    public void setMaxColor(int color)
    {
        mMaxPaint.setColor(color);
    }

    public void setFourthColor(int color)
    {
        mFourthPaint.setColor(color);
    }

    public void setFifthColor(int color)
    {
        mFifthPaint.setColor(color);
    }

    /**
     * Applies one stroke width to all five paints, so every line of an indicator has the same
     * thickness.
     */
    public void setLineWidth(float lineWidth)
    {
        this.mLineWidth = lineWidth;
        mMinPaint.setStrokeWidth(lineWidth);
        mMidPaint.setStrokeWidth(lineWidth);
        mMaxPaint.setStrokeWidth(lineWidth);
        mFourthPaint.setStrokeWidth(lineWidth);
        mFifthPaint.setStrokeWidth(lineWidth);
    }

    /**
     * Sets all five paints at once, because the header labels are drawn with the line paints.
     */
    public void setTextSize(float textSize)
    {
        mMinPaint.setTextSize(textSize);
        mMidPaint.setTextSize(textSize);
        mMaxPaint.setTextSize(textSize);
        mFourthPaint.setTextSize(textSize);
        mFifthPaint.setTextSize(textSize);
    }

    public void setCandleWidth(float candleWidth)
    {
        this.mCandleWidth = candleWidth;
    }

    /**
     * Appends each parameter value, followed by a comma or, after the last one, by ")   ". For key
     * "BOLL" and values 20 and 2, the result is "BOLL(20,2)   ".
     */
    String getParamsString(String key, ArrayList<KLineParam> listParams)
    {
        StringBuilder paramStringBuilder = new StringBuilder();

        paramStringBuilder.append(key);
        paramStringBuilder.append("(");

        for (int i = 0; i < listParams.size(); ++i)
        {
            if (i != listParams.size() - 1)
            {
                paramStringBuilder.append(listParams.get(i).getValue());
                paramStringBuilder.append(",");
            }
            else
            {
                paramStringBuilder.append(listParams.get(i).getValue());
                paramStringBuilder.append(")   ");
            }
        }

        return paramStringBuilder.toString();
    }

    /**
     * Default range for a sub-chart: both bounds are 0.0 unless a subclass overrides them.
     */
    public double getSubMinValue(HisQuoteData point, KLineEntity secondPoint)
    {
        return 0.0;
    }

    public double getSubMaxValue(HisQuoteData point, KLineEntity secondPoint)
    {
        return 0.0;
    }
}
