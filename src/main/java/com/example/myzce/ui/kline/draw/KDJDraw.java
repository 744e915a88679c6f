/*
 * Draws the KDJ indicator as three lines in the sub-chart and prints K, D and J in the header.
 * Each entity's KDJ list is read by index: K at 0, D at 1 and J at 2, drawn with the min, mid and
 * max paints in that order. The range methods return the largest and smallest list entries, so the
 * sub-chart scale fits all three lines.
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

public class KDJDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "KDJDraw";

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {
        // No segment ends at position 0 because there is no previous bar to start it.
        if (position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }
        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        // A missing or invalid end on either side skips all three segments together.
        if (currentPoint == null || lastPoint == null || !currentPoint.isKDJValid() || !lastPoint.isKDJValid()) {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        }

        // The KDJ list must hold K, D and J at 0, 1 and 2. Validity is checked above, as in
        // drawTopValue.
        view.drawChildLine(canvas, mMinPaint, lastX, lastPoint.getKDJIndex().get(0), curX,
                currentPoint.getKDJIndex().get(0));
        view.drawChildLine(canvas, mMidPaint, lastX, lastPoint.getKDJIndex().get(1), curX,
                currentPoint.getKDJIndex().get(1));
        view.drawChildLine(canvas, mMaxPaint, lastX, lastPoint.getKDJIndex().get(2), curX,
                currentPoint.getKDJIndex().get(2));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {
        KLineEntity data = view.getAdapterKLineEntity(position);
        // Invalid or missing data prints K:0.00 D:0.00 J:0.00 after the parameter prefix.
        double KValue = 0, DValue = 0, JValue = 0;
        if (null != data && data.isKDJValid()) {
            KValue = data.getKDJIndex().get(0);
            DValue = data.getKDJIndex().get(1);
            JValue = data.getKDJIndex().get(2);

        }

        String params = this.getParamsString("KDJ", EsKLineData.getInstance().getParamsOfKey("KDJ"));
        String KText = params + "K:" + String.format(Locale.CHINA, "%.2f", KValue) + "   ";
        canvas.drawText(KText, x, y, mMinPaint);
        // Each label's measured width advances x, so the three values sit side by side, each in
        // its own line's colour.
        x += mMinPaint.measureText(KText);
        String DText = "D:" + String.format(Locale.CHINA, "%.2f", DValue) + "   ";
        canvas.drawText(DText, x, y, mMidPaint);
        x += mMidPaint.measureText(DText);
        String JText;
        JText = "J:" + String.format(Locale.CHINA, "%.2f", JValue) + "   ";
        canvas.drawText(JText, x, y, mMaxPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity lastPoint) {
        // A null or empty list returns 0 instead of letting Collections.max throw
        // NoSuchElementException.
        if (lastPoint == null || lastPoint.getKDJIndex() == null || lastPoint.getKDJIndex().size() == 0) {
            return 0;
        }
        // For example, K 80, D 70 and J 100 give a max of 100 and a min of 70. The whole list is
        // scanned without checking isKDJValid, so every element it holds counts.
        return Collections.max(lastPoint.getKDJIndex());
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity lastPoint) {
        if (lastPoint == null || lastPoint.getKDJIndex() == null || lastPoint.getKDJIndex().size() == 0) {
            return 0;
        }
        return Collections.min(lastPoint.getKDJIndex());
    }
}
