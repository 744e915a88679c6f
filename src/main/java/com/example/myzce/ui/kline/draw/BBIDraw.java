/*
 * Draws the BBI indicator on the main K-line chart. For each pair of adjacent positions it draws
 * one line segment between the two entities' BBI values. It prints the BBI parameters and current
 * value as header text. It also widens the price range so that both the candle's high/low and the
 * BBI value fit on the axis.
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

public class BBIDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "BBIDraw";

    @Override
    public void drawTranslated(float lastPointX, float curPointX, Canvas canvas,
                               EsKLineDayView view, int position)
    {
        // Each segment needs a previous candle, so position 0 is skipped.
        if (position == 0)
        {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        KLineEntity curPoint = view.getAdapterKLineEntity(position);

        if (lastPoint == null || curPoint == null)
        {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }

        // Both ends must be valid; otherwise an unset BBI of 0.0 would be drawn as a real price.
        if (!lastPoint.isBBIValid() || !curPoint.isBBIValid())
        {
            EsLog.w(TAG, "drawTranslated data is invalid, return");
            return;
        }

        // 绘制 BBI 指标主线
        view.drawMainLine(canvas, mMinPaint, lastPointX, lastPoint.getBBIIndex(),
                curPointX, curPoint.getBBIIndex());
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y)
    {
        double bbi;

        KLineEntity tempPoint = view.getAdapterKLineEntity(position);
        // A missing entity shows 0.0. The valid flag is not checked here, so an invalid entity
        // shows its stored value, which defaults to 0.0.
        bbi = (tempPoint != null) ? tempPoint.getBBIIndex() : 0.0;

        // 获取指标默认参数值，绘制指标名称及具体值
        ArrayList<KLineParam> listParams = EsKLineData.getInstance().getParamsOfKey("BBI");
        // If the BBI params hold 3 and 6, the text reads "BBI(3,6)   BBI:" followed by the price,
        // formatted with the current contract's commodity rules and three trailing spaces.
        canvas.drawText(getParamsString("BBI", listParams) + "BBI:"
                + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(),
                bbi) + "   ", x, y, mMinPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity secondEntity)
    {
        if (point == null || secondEntity == null)
        {
            return 0.0;
        }

        double firstMax = point.getHighPrice();

        // Merges the candle high with BBI. For example, high 105 and BBI 107 gives 107, while an
        // invalid BBI gives 105.
        return secondEntity.isBBIValid() ? Math.max(firstMax, secondEntity.getBBIIndex()) : firstMax;
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity secondEntity)
    {
        if (point == null || secondEntity == null)
        {
            return 0.0;
        }

        double firstMin = point.getLowPrice();

        // Mirrors getMaxValue. For example, low 95 and BBI 93 gives 93.
        return secondEntity.isBBIValid() ? Math.min(firstMin, secondEntity.getBBIIndex()) : firstMin;
    }
}
