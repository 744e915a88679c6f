/*
 * Draws the WR indicator as a single line in a K-line child chart, writes its current value in the
 * header, and reports the value range for scaling. Each entity holds one WR number, read through
 * getWRIndex.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.Locale;

public class WRDraw extends BaseDrawInfo implements IKLineDraw{
    private static final String TAG = "WRDraw";

    @Override
    public void drawTranslated(float lastPointX, float currentPointX, Canvas canvas,
                               EsKLineDayView view, int position) {
        // Segments run from bar position-1 to bar position, so the first bar has no segment.
        if(position == 0){
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }else{
            KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
            KLineEntity currentPoint = view.getAdapterKLineEntity(position);
            if(lastPoint == null || currentPoint == null){
                EsLog.w(TAG, "drawTranslated lastPoint is null, return");
                return;
            }

            // Both ends must be WR-valid, otherwise no segment is drawn for this pair.
            if(!lastPoint.isWRValid() || !currentPoint.isWRValid()){
                EsLog.w(TAG, "drawTranslated data is invalid, return");
                return;
            }

            view.drawChildLine(canvas, mMinPaint, lastPointX, lastPoint.getWRIndex(),
                    currentPointX, currentPoint.getWRIndex());
        }
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float topX, float topY) {
        float drawTopX = topX;

        KLineEntity entity = view.getAdapterKLineEntity(position);
        double WRValue = 0.0;
        // A null entity shows 0.00; any other entity shows its stored WR value whether or not it
        // is marked valid.
        if(entity != null){
            WRValue = entity.getWRIndex();
        }

        String paramsStr = getParamsString("WR",EsKLineData.getInstance().getParamsOfKey("WR"));

        //采用四舍五入
        String text = paramsStr + "WR:" + String.format(Locale.CHINA, "%.2f",WRValue) + "   ";
        canvas.drawText(text,drawTopX,topY,mMinPaint);
    }

    /**
     * WR has one value per bar, so the maximum and the minimum are the same number.
     */
    @Override
    public double getMaxValue(HisQuoteData entity, KLineEntity point) {
        return point.getWRIndex();
    }

    @Override
    public double getMinValue(HisQuoteData entity, KLineEntity point) {
        return point.getWRIndex();
    }
}
