/*
 * Draws the CCI indicator as a single line in the K-line view's sub-chart and prints its current
 * value in the header. For each position the view passes in, drawTranslated joins the previous and
 * current entity's CCI values with mMinPaint. drawTopValue writes the parameter prefix and the
 * value. The four range methods all hand the view the same CCI value, so the axis scale covers it.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;
import android.util.Log;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.Locale;

public class CCIDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "CCIDraw";

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {
        // Position 0 has no earlier bar to join from, so nothing is drawn for it; the first
        // segment runs from bar 0 to bar 1.
        if (position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        if (lastPoint == null || currentPoint == null) {
            EsLog.w(TAG, "drawTranslated Point is null, return");
            return;
        }
        // Both ends must carry a valid CCI; if either is invalid, the whole segment is dropped and
        // a gap is left.
        if (!lastPoint.isCCIValid() || !currentPoint.isCCIValid()) {
            EsLog.w(TAG, "drawTranslated data is invalid, return");
            return;
        }
        Log.d(TAG, "lastPoint.getCCIIndex() = " + lastPoint.getCCIIndex());
        view.drawChildLine(canvas, mMinPaint, lastX, lastPoint.getCCIIndex(), curX, currentPoint.getCCIIndex());
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {
        KLineEntity data = view.getAdapterKLineEntity(position);
        // Missing data still prints a label, CCI:0.00, so the header row always has an entry.
        double CCI = 0;
        if (data != null) {
            CCI = data.getCCIIndex();
        }

        String params = this.getParamsString("CCI", EsKLineData.getInstance().getParamsOfKey("CCI"));
        // The value is shown to two decimals with a fixed locale, so 123.456 becomes 123.46; the
        // trailing spaces separate it from any following text.
        String CCIText = params + "CCI:" + String.format(Locale.CHINA, "%.2f", CCI) + "   ";
        canvas.drawText(CCIText, x, y, mMinPaint);
    }

    /**
     * The main and sub ranges both report the entity's CCI value, or 0 when the entity is null.
     */
    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity lastPoint) {
        if (lastPoint == null) {
            return 0;
        }
        return lastPoint.getCCIIndex();
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity lastPoint) {
        if (lastPoint == null) {
            return 0;
        }
        return lastPoint.getCCIIndex();
    }

    @Override
    public double getSubMaxValue(HisQuoteData point, KLineEntity lastPoint) {
        if (lastPoint == null) {
            return 0;
        }
        return lastPoint.getCCIIndex();
    }

    @Override
    public double getSubMinValue(HisQuoteData point, KLineEntity lastPoint) {
        if (lastPoint == null) {
            return 0;
        }
        return lastPoint.getCCIIndex();
    }

}
