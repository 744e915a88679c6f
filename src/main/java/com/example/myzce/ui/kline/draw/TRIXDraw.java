/*
 * Draws the TRIX indicator in a K-line child chart. It draws one segment per pair of neighbouring
 * bars for each of two TRIX values, writes a text header with the current values, and reports the
 * value range used for scaling. Entities come from the view by adapter position, and entries 0 and
 * 1 of an entity's TRIX list are the TRIX and TRMA values.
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

public class TRIXDraw extends BaseDrawInfo implements IKLineDraw{
    private static final String TAG = "TRIXDraw";
    @Override
    public void drawTranslated(float lastPointX, float currentPointX, Canvas canvas,
                               EsKLineDayView view, int position) {
        // Each segment joins bar position-1 to bar position, so nothing is drawn at position 0 or
        // at the view's start index.
        if(position == 0 || position == view.getStartIndex()){
            EsLog.w(TAG,"drawTranslated position is 0, return");
            return;
        }

        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        if(currentPoint == null || !currentPoint.isTRIXValid()){
            EsLog.w(TAG,"drawTranslated currentPoint is invalid, return");
            return;
        }

        if(lastPoint == null || !lastPoint.isTRIXValid()){
            EsLog.w(TAG,"drawTranslated lastPoint is invalid, return");
            return;
        }

        // Entry 0 is drawn with mMinPaint and entry 1 with mMidPaint, and both segments need both
        // bars to be TRIX-valid.
        view.drawChildLine(canvas, mMinPaint, lastPointX, lastPoint.getTRIXIndex().get(0),
                currentPointX, currentPoint.getTRIXIndex().get(0));
        view.drawChildLine(canvas, mMidPaint, lastPointX, lastPoint.getTRIXIndex().get(1),
                currentPointX, currentPoint.getTRIXIndex().get(1));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float topX, float topY) {
        float drawTopX = topX;

        KLineEntity entity = view.getAdapterKLineEntity(position);
        // A missing or invalid bar still gets a header, showing 0.000 for both values.
        double TRIX = 0.0;
        double TRMA = 0.0;
        if(entity != null && entity.isTRIXValid()){
            TRIX = entity.getTRIXIndex().get(0);
            TRMA = entity.getTRIXIndex().get(1);
        }

        String paramsStr = getParamsString("TRIX",EsKLineData.getInstance().getParamsOfKey("TRIX"));
        String text = paramsStr + "TRIX:" + String.format(Locale.CHINA, "%.3f",TRIX) + "   ";
        canvas.drawText(text,drawTopX,topY,mMinPaint);

        // The TRMA text starts where the TRIX text ends, measured with the same paint that drew
        // it.
        drawTopX += mMinPaint.measureText(text);
        text = "TRMA:" + String.format(Locale.CHINA, "%.3f", TRMA) + "   ";
        canvas.drawText(text,drawTopX,topY,mMidPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData entity, KLineEntity point) {
        if(point == null || !point.isTRIXValid() || point.getTRIXIndex() == null
                || point.getTRIXIndex().size() == 0){
            return 0;
        }

        // The bar's upper bound is the larger of its TRIX values; a bar with no usable values
        // reports 0 from both this method and getMinValue.
        return (double) Collections.max(point.getTRIXIndex());
    }

    @Override
    public double getMinValue(HisQuoteData entity, KLineEntity point) {
        if(point == null || !point.isTRIXValid() || point.getTRIXIndex() == null
                || point.getTRIXIndex().size() == 0){
            return (double) 0;
        }

        return (double) Collections.min(point.getTRIXIndex());
    }
}
