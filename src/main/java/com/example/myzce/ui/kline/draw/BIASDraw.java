/*
 * Draws the three BIAS lines on a K-line sub-chart. For each pair of adjacent positions it draws
 * three segments from list positions 0, 1 and 2 of each entity's BIAS values, using the first,
 * second and third paints. The header text shows the parameters and the three current values in
 * matching colours. The sub-chart range is taken from the BIAS values alone, because the candle
 * prices are ignored.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BIASDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "BIASDraw";

    @Override
    public void drawTranslated(float lastPointX, float curPointX, Canvas canvas,
                               EsKLineDayView view, int position)
    {
        KLineEntity curPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        // Position 0 has no previous point to join, so nothing is drawn.
        if (position == 0)
        {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        if (curPoint == null || !curPoint.isBIASValid())
        {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        }

        // Both endpoints must be valid, since get(0) to get(2) are read from each list.
        if (lastPoint == null || !lastPoint.isBIASValid())
        {
            EsLog.w(TAG, "drawTranslated lastPoint is invalid, return");
            return;
        }

        // 绘制 BIAS 指标三条线
        view.drawChildLine(canvas, mMinPaint, lastPointX, lastPoint.getBIASIndex().get(0),
                curPointX, curPoint.getBIASIndex().get(0));
        // drawChildLine is used rather than drawMainLine, so the values are mapped onto the
        // sub-chart scale.
        view.drawChildLine(canvas, mMidPaint, lastPointX, lastPoint.getBIASIndex().get(1),
                curPointX, curPoint.getBIASIndex().get(1));
        view.drawChildLine(canvas, mMaxPaint, lastPointX, lastPoint.getBIASIndex().get(2),
                curPointX, curPoint.getBIASIndex().get(2));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y)
    {
        // Stay 0.0 when the entity is missing or invalid, so the header still prints three values.
        double bias1 = 0.0;
        double bias2 = 0.0;
        double bias3 = 0.0;

        KLineEntity tempPoint = view.getAdapterKLineEntity(position);
        if (tempPoint != null && tempPoint.isBIASValid())
        {
            bias1 = tempPoint.getBIASIndex().get(0);
            bias2 = tempPoint.getBIASIndex().get(1);
            bias3 = tempPoint.getBIASIndex().get(2);
        }

        // 获取 BIAS 指标默认参数值
        ArrayList<KLineParam> listParams = EsKLineData.getInstance().getParamsOfKey("BIAS");

        // 绘制指标名称及 BIAS1
        String text1 = getParamsString("BIAS", listParams) + "BAIS1:"
                + String.format(Locale.CHINA, "%.2f", bias1) + "   ";
        canvas.drawText(text1, x, y, mMinPaint);
        // Advances x by the drawn width so the next label starts right after this one, in its own
        // paint colour.
        x += mMinPaint.measureText(text1);

        // 绘制 BIAS2
        String text2 = "BAIS2:" + String.format(Locale.CHINA, "%.2f", bias2) + "   ";
        canvas.drawText(text2, x, y, mMidPaint);
        x += mMidPaint.measureText(text2);

        // 绘制 BIAS3
        String text3 = "BAIS3:" + String.format(Locale.CHINA, "%.2f", bias3) + "   ";
        canvas.drawText(text3, x, y, mMaxPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData firstPoint, KLineEntity secondPoint)
    {
        if (secondPoint == null || secondPoint.getBIASIndex() == null
                || secondPoint.getBIASIndex().size() == 0)
        {
            return 0.0;
        }

        // Only the BIAS list counts. For example, [-1.2, 0.5, 2.3] gives a max of 2.3 and a min of
        // -1.2. An empty or missing list gives 0.0.
        return Collections.max(secondPoint.getBIASIndex());
    }

    @Override
    public double getMinValue(HisQuoteData firstPoint, KLineEntity secondPoint)
    {
        if (secondPoint == null || secondPoint.getBIASIndex() == null
                || secondPoint.getBIASIndex().size() == 0)
        {
            return 0.0;
        }

        return Collections.min(secondPoint.getBIASIndex());
    }
}
