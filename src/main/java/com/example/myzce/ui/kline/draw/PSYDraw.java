/*
 * Draws the PSY indicator and its moving average PSYMA in a sub chart. drawTranslated joins each
 * point to the previous one, with PSY in the min paint and PSYMA in the mid paint. drawTopValue
 * writes both current values as a header in the same colors. getMaxValue and getMinValue give the
 * vertical range from the two values of one point.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.Collections;
import java.util.Locale;

/**
 * PSY实现类
 */

public class PSYDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "PSYDraw";


    /**
     * Each call draws the segment ending at position, so position 0 has no earlier point to join
     * and is skipped.
     */
    @Override
    public void drawTranslated(float lastX, float curX, Canvas ESKLineDayView, EsKLineDayView view, int position)
    {
        if(position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        // A segment is drawn only when both endpoints are non-null and pass isPSYValid; otherwise
        // nothing is drawn for this position.
        if(currentPoint == null || !currentPoint.isPSYValid())
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
        else
        {
            if(lastPoint == null || !lastPoint.isPSYValid()) {
                EsLog.w(TAG, "drawTranslated lastPoint is invalid, return");
                return;
            }

            // Index 0 of getPSYIndex is PSY and index 1 is PSYMA, matching the header order in
            // drawTopValue.
            view.drawChildLine(ESKLineDayView, mMinPaint, lastX, (double)lastPoint.getPSYIndex().get(0), curX, (double)currentPoint.getPSYIndex().get(0));
            view.drawChildLine(ESKLineDayView, mMidPaint, lastX, (double)lastPoint.getPSYIndex().get(1), curX, (double)currentPoint.getPSYIndex().get(1));
        }
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {
        KLineEntity point = view.getAdapterKLineEntity(position);
        double psyValue, psymaValue;
        // A missing or invalid point shows 0.00 for both values instead of skipping the header.
        if(point == null || !point.isPSYValid()) {
            psyValue = 0;
            psymaValue = 0;
        }
        else {
            psyValue = (double) point.getPSYIndex().get(0);
            psymaValue = (double)point.getPSYIndex().get(1);
        }

        // The parameter prefix comes from the shared EsKLineData settings under the "PSY" key.
        String psyParamString = getParamsString("PSY", EsKLineData.getInstance().getParamsOfKey("PSY"));
        // Locale.CHINA fixes the decimal point as "." with two decimals, and three trailing spaces
        // separate the entries.
        String psy = "PSY:" + String.format(Locale.CHINA, "%.2f", psyValue) + "   ";
        canvas.drawText(psyParamString + psy, x, y, mMinPaint);
        float psyWidth = mMinPaint.measureText(psyParamString + psy);
        // PSYMA starts where the measured width of the prefix plus PSY text ends, so the two
        // colored texts sit side by side.
        String psymaString = "PSYMA:" + String.format(Locale.CHINA, "%.2f", psymaValue) + "   ";
        canvas.drawText(psymaString, x + psyWidth, y, mMidPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData quoteExtra, KLineEntity point)
    {
        // Missing or invalid points add 0 to the range rather than being excluded.
        if(point == null || !point.isPSYValid())
            return 0;

        // The range covers both PSY and PSYMA because the max runs over the whole getPSYIndex
        // list.
        return Collections.max(point.getPSYIndex());
    }

    @Override
    public double getMinValue(HisQuoteData quoteExtra, KLineEntity point)
    {
        if(point == null || !point.isPSYValid())
            return 0;

        return Collections.min(point.getPSYIndex());
    }
}
