/*
 * Draws up to five EMA lines over the price chart and prints their values in the header. The
 * parameter list is copied once at construction, and line i always uses paint i, so the order of
 * the parameters decides the colours. drawTranslated joins each line between the previous and
 * current entity. drawTopValue lays the labels out left to right. The range methods widen the
 * bar's high/low to take in every EMA value.
 */
package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.ArrayList;

public class EMADraw extends BaseDrawInfo implements IKLineDraw {
    private static final String TAG = "EMADraw";
    /**
     * Filled once in the constructor by addAll into this instance's own list. Later additions or
     * removals in the list held by EsKLineData do not reach it.
     */
    private ArrayList<KLineParam> mParams = new ArrayList<>();
    /**
     * Fixed at five paints; index i here pairs with parameter i.
     */
    private ArrayList<Paint> mPaints;

    EMADraw() {
        mParams.addAll(EsKLineData.getInstance().getParamsOfKey("EMA"));
        mPaints = new ArrayList<>();
        mPaints.add(mMinPaint);
        mPaints.add(mMidPaint);
        mPaints.add(mMaxPaint);
        mPaints.add(mFourthPaint);
        mPaints.add(mFifthPaint);
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {
        if (position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        if (lastPoint == null || currentPoint == null) {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }
        SparseArray<Double> lastEMAList = lastPoint.getEMAIndex();
        SparseArray<Double> currentEMAList = currentPoint.getEMAIndex();
        // If there are more parameters than the five paints, no EMA segment is drawn for this bar.
        if (mParams.size() <= mPaints.size()) {
            for (int i = 0; i < mParams.size(); i++) {
                // A value of 0 marks a disabled line. For example, values 5, 10, 0, 20 draw
                // indices 0, 1 and 3 with the min, mid and fourth paints.
                if (mParams.get(i).getValue() == 0) {
                    continue;
                }
                // SparseArray keys are parameter indices, and either entity may lack a key, so
                // both ends are checked before reading.
                if (!(lastEMAList.indexOfKey(i) >= 0)
                        || !(currentEMAList.indexOfKey(i) >= 0)) {
                    continue;
                }
                double lastVal = lastEMAList.get(i);
                double currentVal = currentEMAList.get(i);
                view.drawMainLine(canvas, mPaints.get(i), lastX, lastVal, curX, currentVal);
            }
        }
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {
        KLineEntity data = view.getAdapterKLineEntity(position);
        if (data == null) {
            EsLog.w(TAG, "drawTopValue data is invalid, return");
            return;
        }
        int value = 0;
        String params = this.getParamsString("EMA", mParams);
        SparseArray<Double> EmaList = data.getEMAIndex();
        boolean isSecondLine = EsKLineData.getInstance().getIsSecondLineTopValue();
        if (isSecondLine) {
            // 第二行从第四条均线开始显示，不带参数前缀
            value = 3;
            params = "";
        }
        for (int i = value; i < mParams.size(); i++) {
            double ma;
            // On the first row in portrait, only indices 0 to 2 are shown, leaving 3 onward for
            // the second row. In landscape the first row shows every line.
            if (!isSecondLine && !EsKLineData.getInstance().isLand() && i >= 3) {
                break;
            }
            // A missing EMA is shown as 0, formatted with the current contract's commodity price
            // format.
            if (EmaList.indexOfKey(i) >= 0)
                ma = EmaList.get(i);
            else
                ma = 0;

            String showValue = EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), ma);
            String text = params + mParams.get(i).getName() + ":" + showValue + "   ";
            canvas.drawText(text, x, y, mPaints.get(i));
            // Every label advances x by its width as measured with mMinPaint, whichever paint drew
            // it.
            x += mMinPaint.measureText(text);
            // 参数前缀只显示在第一项前
            params = "";
        }
    }

    /**
     * Takes the larger of the bar's high and every EMA stored on the entity; for example, a high
     * of 100 with EMAs 98 and 102 gives 102. A null argument returns 0.
     */
    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity lastPoint) {
        if (point == null || lastPoint == null) {
            return 0;
        }
        double max = point.getHighPrice();
        SparseArray<Double> emaIndex = lastPoint.getEMAIndex();
        for (int i = 0; i < emaIndex.size(); i++) {
            max = Math.max(max, emaIndex.valueAt(i));
        }

        return max;
    }

    /**
     * Mirror of getMaxValue using the bar's low: a low of 95 with EMAs 98 and 93 gives 93.
     */
    @Override
    public double getMinValue(HisQuoteData point, KLineEntity lastPoint) {
        if (point == null || lastPoint == null) {
            return 0;
        }
        double min = point.getLowPrice();
        SparseArray<Double> emaIndex = lastPoint.getEMAIndex();
        for (int i = 0; i < emaIndex.size(); i++) {
            min = Math.min(min, emaIndex.valueAt(i));
        }

        return min;
    }
}
