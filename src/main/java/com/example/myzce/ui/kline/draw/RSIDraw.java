/*
 * Draws up to three RSI lines in a sub chart. Values are read from each KLineEntity's SparseArray
 * under keys 0, 1 and 2, which are drawn with the min, mid and max paints. drawTranslated links
 * each point to the one before it. drawTopValue writes the current values as a colored header.
 * getMaxValue and getMinValue take the range over every value the point holds, not only keys 0 to
 * 2.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;
import android.util.SparseArray;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * RSI实现类
 */

public class RSIDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "RSIDraw";

    @Override
    public void drawTranslated(float lastX, float curX, Canvas ESKLineDayView, EsKLineDayView view, int position)
    {
        // Position 0 has no previous point to draw a segment from.
        if(position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        // Both points must exist before their SparseArrays are read.
        if(currentPoint == null || lastPoint == null) {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        }

        SparseArray<Double> lastRSIIndex = lastPoint.getRSIIndex();
        SparseArray<Double> currentRSIIndex = currentPoint.getRSIIndex();

        // Each line is checked on its own: a key missing at either end drops just that segment, so
        // a shorter RSI period can start drawing before a longer one.
        if(lastRSIIndex.indexOfKey(0) >= 0 && currentRSIIndex.indexOfKey(0) >= 0)
            view.drawChildLine(ESKLineDayView, mMinPaint, lastX, (double)lastPoint.getRSIIndex().get(0), curX, (double)currentPoint.getRSIIndex().get(0));
        if(lastRSIIndex.indexOfKey(1) >= 0 && currentRSIIndex.indexOfKey(1) >= 0)
            view.drawChildLine(ESKLineDayView, mMidPaint, lastX, (double)lastPoint.getRSIIndex().get(1), curX, (double)currentPoint.getRSIIndex().get(1));
        if(lastRSIIndex.indexOfKey(2) >= 0 && currentRSIIndex.indexOfKey(2) >= 0)
            view.drawChildLine(ESKLineDayView, mMaxPaint, lastX, (double)lastPoint.getRSIIndex().get(2), curX, (double)currentPoint.getRSIIndex().get(2));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {
        KLineEntity point = view.getAdapterKLineEntity(position);
        // RSI1, RSI2 and RSI3 correspond to keys 0, 1 and 2.
        double RSI1, RSI2, RSI3;
        if(point == null) {
            RSI1 = 0;
            RSI2 = 0;
            RSI3 = 0;
        }
        else {
            SparseArray<Double> RSIs = point.getRSIIndex();
            // The key test comes before get because SparseArray.get returns null for a missing
            // key, and unboxing null would throw. A missing key shows 0.00.
            RSI1 = RSIs.indexOfKey(0) >= 0 ? point.getRSIIndex().get(0) : 0;
            RSI2 = RSIs.indexOfKey(1) >= 0 ? point.getRSIIndex().get(1) : 0;
            RSI3 = RSIs.indexOfKey(2) >= 0 ? point.getRSIIndex().get(2) : 0;
        }

        // Only the first entry carries the parameter prefix taken from the shared EsKLineData
        // settings under the "RSI" key.
        String RSIParamString = getParamsString("RSI", EsKLineData.getInstance().getParamsOfKey("RSI"));
        String rsi1String = RSIParamString + "RSI1:" + String.format(Locale.CHINA, "%.2f", RSI1) + "   ";
        canvas.drawText(rsi1String, x, y, mMinPaint);
        // The x offset grows by each measured text width, so RSI2 starts after RSI1 and RSI3 after
        // RSI2.
        float rsiWidth = mMinPaint.measureText(rsi1String);
        String rsi2String = "RSI2:" + String.format(Locale.CHINA, "%.2f", RSI2) + "   ";
        canvas.drawText(rsi2String, x + rsiWidth, y, mMidPaint);
        rsiWidth += mMidPaint.measureText(rsi2String);
        String rsi3String = "RSI3:" + String.format(Locale.CHINA, "%.2f", RSI3) + "   ";
        canvas.drawText(rsi3String, x + rsiWidth, y, mMaxPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData quoteExtra, KLineEntity point) {
        // An empty array returns 0 early because Collections.max throws on an empty list.
        if(point == null || point.getRSIIndex() == null || point.getRSIIndex().size() == 0)
            return 0;

        SparseArray<Double> RSIIndex = point.getRSIIndex();
        List<Double> RSIList = new ArrayList<>();

        // Values are copied by position with valueAt, so every stored key counts regardless of its
        // number.
        for (int i = 0; i < RSIIndex.size(); i ++) {
            RSIList.add(RSIIndex.valueAt(i));
        }

        return Collections.max(RSIList);
    }

    @Override
    public double getMinValue(HisQuoteData quoteExtra, KLineEntity point) {
        // Same guards as getMaxValue; a point with no RSI values adds 0 to the range.
        if(point == null || point.getRSIIndex() == null || point.getRSIIndex().size() == 0)
            return 0;

        SparseArray<Double> RSIIndex = point.getRSIIndex();
        List<Double> RSIList = new ArrayList<>();

        for (int i = 0; i < RSIIndex.size(); i ++) {
            RSIList.add(RSIIndex.valueAt(i));
        }

        return Collections.min(RSIList);
    }
}
