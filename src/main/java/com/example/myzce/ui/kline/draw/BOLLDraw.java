/*
 * Draws the BOLL bands on the main K-line chart. For each pair of adjacent positions it draws MB,
 * UP and DN segments from list positions 1, 0 and 2. The header shows the parameters and the three
 * current values as contract-formatted prices, in the same paint order. The price range is widened
 * to cover both the candle and all three band values.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.ArrayList;
import java.util.Collections;

public class BOLLDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "BOLLDraw";

    @Override
    public void drawTranslated(float lastPointX, float curPointX, Canvas canvas,
                               EsKLineDayView view, int position)
    {
        // Position 0 has no previous entity to connect from.
        if (position == 0)
        {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity curPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        if (lastPoint == null || curPoint == null)
        {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }

        // List layout: 0 is UP, 1 is MB, 2 is DN.
        double lastUp = lastPoint.getBOLLIndex().get(0);
        double lastMb = lastPoint.getBOLLIndex().get(1);
        double lastDn = lastPoint.getBOLLIndex().get(2);

        // 绘制 BOLL 指标三条线
        view.drawMainLine(canvas, mMinPaint, lastPointX, lastMb,
                curPointX, curPoint.getBOLLIndex().get(1));
        // UP uses mMidPaint and DN uses mMaxPaint, the same pairing as drawTopValue, so the header
        // colours match the lines.
        view.drawMainLine(canvas, mMidPaint, lastPointX, lastUp,
                curPointX, curPoint.getBOLLIndex().get(0));
        view.drawMainLine(canvas, mMaxPaint, lastPointX, lastDn,
                curPointX, curPoint.getBOLLIndex().get(2));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y)
    {
        KLineEntity tempPoint = view.getAdapterKLineEntity(position);

        // Unlike BBIDraw, which prints 0 for a missing entity, this draws no header text at all.
        if (tempPoint == null)
        {
            EsLog.w(TAG, "drawTopValue data is invalid, return");
            return;
        }

        // 获取 BOLL 指标默认参数值
        ArrayList<KLineParam> listParams = EsKLineData.getInstance().getParamsOfKey("BOLL");

        // 绘制指标名称及 MB
        String text1 = getParamsString("BOLL", listParams) + "MB:"
                + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(),
                tempPoint.getBOLLIndex().get(1)) + "   ";
        canvas.drawText(text1, x, y, mMinPaint);
        // Moves x past the MB label so the UP label follows it directly.
        x += mMinPaint.measureText(text1);

        // 绘制 UP
        String text2 = "UP:" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(),
                tempPoint.getBOLLIndex().get(0)) + "   ";
        canvas.drawText(text2, x, y, mMidPaint);
        x += mMidPaint.measureText(text2);

        // 绘制 DN
        String text3 = "DN:" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(),
                tempPoint.getBOLLIndex().get(2)) + "   ";
        canvas.drawText(text3, x, y, mMaxPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData firstPoint, KLineEntity secondPoint)
    {
        if (firstPoint == null || secondPoint == null)
        {
            return 0.0;
        }

        double firstMax = firstPoint.getHighPrice();
        // Takes the highest of UP, MB and DN. For example, high 105 and UP 110 gives 110.
        // Collections.max throws on an empty list, so the list must be filled before this runs.
        double secondMax = Collections.max(secondPoint.getBOLLIndex());

        return  Math.max(firstMax, secondMax);
    }

    @Override
    public double getMinValue(HisQuoteData firstPoint, KLineEntity secondPoint)
    {
        if (firstPoint == null || secondPoint == null)
        {
            return 0.0;
        }

        double firstMin = firstPoint.getLowPrice();
        // For example, low 95 and DN 92 gives 92.
        double secondMin = Collections.min(secondPoint.getBOLLIndex());

        return  Math.min(firstMin, secondMin);
    }
}
