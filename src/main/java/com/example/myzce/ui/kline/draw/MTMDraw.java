/*
 * Draws the MTM sub-chart: a momentum line at index 0 of each entity's MTM list and its moving
 * average at index 1. getMaxValue and getMinValue take the range over both values. drawTranslated
 * joins each valid bar to the previous valid bar. drawTopValue writes both values in mMinPaint and
 * mMidPaint, the paints the two lines use.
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
 * 描述：MTM指标图形绘制
 */
public class MTMDraw extends BaseDrawInfo implements IKLineDraw {

    private final static String TAG = "MTMDraw";

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity entity) {

        // Both values set the range: for example, [1.2, -0.4] gives max 1.2 and min -0.4. An
        // invalid, missing or empty list gives 0.
        if (entity != null && entity.isMTMValid() && entity.getMTMIndex() != null && entity.getMTMIndex().size() != 0) {
            return Collections.max(entity.getMTMIndex());
        } else {
            return 0;
        }
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity entity) {

        if (entity != null && entity.isMTMValid() && entity.getMTMIndex() != null && entity.getMTMIndex().size() != 0) {
            return Collections.min(entity.getMTMIndex());
        } else {
            return 0;
        }
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {

        // No segment is drawn at position 0, and none is drawn unless both the current and the
        // previous bar are valid.
        if(position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        if (currentPoint == null || !currentPoint.isMTMValid()) {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        } else if(lastPoint == null || !lastPoint.isMTMValid()) {
            EsLog.w(TAG, "drawTranslated lastPoint is invalid, return");
            return;
        }

        // MTM at index 0 uses mMinPaint and MTMMA at index 1 uses mMidPaint, matching the header
        // label colours.
        view.drawChildLine(canvas, mMinPaint, lastX, lastPoint.getMTMIndex().get(0), curX, currentPoint.getMTMIndex().get(0));
        view.drawChildLine(canvas, mMidPaint, lastX, lastPoint.getMTMIndex().get(1), curX, currentPoint.getMTMIndex().get(1));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float startX, float baseLine) {
        KLineEntity data = view.getAdapterKLineEntity(position);
        double mtmValue = 0;
        double mtmMaValue = 0;

        // Invalid or missing data still draws both labels, showing 0.00.
        if (data != null && data.isMTMValid()) {
            mtmValue = data.getMTMIndex().get(0);
            mtmMaValue = data.getMTMIndex().get(1);
        }

        // Only the first label carries the parameter prefix; the second starts at the first
        // label's measured end.
        String title = getParamsString("MTM", EsKLineData.getInstance().getParamsOfKey("MTM"));
        title += "MTM:" + String.format(Locale.CHINA, "%.2f", mtmValue) + "   ";
        canvas.drawText(title, startX, baseLine, mMinPaint);

        startX += mMinPaint.measureText(title);
        title = "MTMMA:" + String.format(Locale.CHINA, "%.2f", mtmMaValue) + "   ";
        canvas.drawText(title, startX, baseLine, mMidPaint);
    }
}
