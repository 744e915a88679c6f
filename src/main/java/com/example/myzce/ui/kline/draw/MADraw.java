/*
 * Draws moving-average lines over the main price chart and their header labels. The MA parameters
 * are copied once, at construction. Parameter i is paired with paint i and with the value stored
 * under key i in each entity's MA SparseArray. getMaxValue and getMinValue widen the bar's high
 * and low by every MA value, so both candles and lines fit. When not in landscape, drawing and
 * labels are capped at fewer parameters, and the header can be split across two rows.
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

/**
 * 描述：ma指标图形绘制
 */
public class MADraw extends BaseDrawInfo implements IKLineDraw {

    private final static String TAG = "MADraw";

    /**
     * A snapshot of the "MA" parameters taken in the constructor; later changes in EsKLineData are
     * not seen by this instance.
     */
    private ArrayList<KLineParam> mParams = new ArrayList<>();
    /**
     * List order sets the colour for each parameter index, both for lines and for labels.
     */
    private ArrayList<Paint> mPaints = new ArrayList<>();

    //非横屏只显示前5个值
    private static int NOT_ISLAND_PARAMS_SIZE = 5;

    MADraw() {
        mParams.addAll(EsKLineData.getInstance().getParamsOfKey("MA"));

        mPaints.add(mMinPaint);
        mPaints.add(mMidPaint);
        mPaints.add(mMaxPaint);
        mPaints.add(mFourthPaint);
        mPaints.add(mFifthPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity entity) {

        if (point == null || entity == null) {
            return 0;
        }

        // Starts from the bar's high price. For example, a high of 10.2 with MAs of 10.0 and 10.5
        // gives 10.5.
        double maxValue = point.getHighPrice();
        SparseArray<Double> maIndex = entity.getMAIndex();
        for (int i = 0; i < maIndex.size(); i++) {
            maxValue = Math.max(maxValue, maIndex.valueAt(i));
        }

        return maxValue;
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity entity) {

        if (point == null || entity == null) {
            return 0;
        }

        // Mirrors getMaxValue, starting from the low price and taking the smallest MA.
        double minValue = point.getLowPrice();
        SparseArray<Double> maIndex = entity.getMAIndex();
        for (int i = 0; i < maIndex.size(); i++) {

            minValue = Math.min(minValue, maIndex.valueAt(i));
        }

        return minValue;
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {

        // Position 0 has no previous bar to join a line to.
        if(position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);

        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        if (lastPoint == null || currentPoint == null) {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }

        SparseArray<Double> lastMA = lastPoint.getMAIndex();
        SparseArray<Double> currentMA = currentPoint.getMAIndex();
        for (int i = 0; i < mParams.size(); i++) {

            // Every later index is also past the cap, so returning ends the loop when not in
            // landscape.
            if (!EsKLineData.getInstance().isLand() && i >= NOT_ISLAND_PARAMS_SIZE) {
                return;
            }

            //不画0参数的ma
            if (mParams.get(i).getValue() == 0) {
                continue;
            }

            // Both bars must hold a value under key i; if either one lacks it, that segment is
            // left out.
            if (lastMA.indexOfKey(i) >= 0 && currentMA.indexOfKey(i) >= 0) {
                double lastValue = lastMA.get(i);
                double currentValue = currentMA.get(i);
                view.drawMainLine(canvas, mPaints.get(i), lastX, lastValue, curX, currentValue);
            }
        }
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float startX, float baseLine) {

        KLineEntity data = view.getAdapterKLineEntity(position);
        if (data == null) {
            EsLog.w(TAG, "drawTopValue data is invalid, return");
            return;
        }

        String title = getParamsString("MA", mParams);
        SparseArray<Double> ma = data.getMAIndex();

        //是否显示第二行顶部数值，true为开 false为关
        boolean isSecondTopValue = EsKLineData.getInstance().getIsSecondLineTopValue();

        //开关关闭时从第一个参数开始绘制，首项带参数标题
        if (!isSecondTopValue) {

            for (int i = 0; i < mParams.size(); i++) {

                //非横屏只显示前3个值
                if (!EsKLineData.getInstance().isLand() && i >= 3) {
                    break;
                }

                // An index with no value is shown as a formatted 0.
                double value = 0;
                if (ma.indexOfKey(i) >= 0) {
                    value = ma.get(i);
                }

                // title holds the prefix only on the first pass, because it is cleared after each
                // draw.
                title += mParams.get(i).getName() + ":" + EsDataApi.formatPrice( EsKLineData.getInstance().getContract().getCommodity() , value) + "   ";

                canvas.drawText(title, startX, baseLine, mPaints.get(i));

                // The advance is always measured with mMinPaint, whichever paint drew the label.
                startX += mMinPaint.measureText(title);
                title = "";
            }

        } else {//开关打开时从第四个参数开始绘制

            // Not in landscape, this row shows only indices 3 and 4.
            for (int i = 3; i < mParams.size(); i++) {

                //非横屏只显示前5个值
                if (!EsKLineData.getInstance().isLand() && i >= NOT_ISLAND_PARAMS_SIZE) {
                    break;
                }

                double value = 0;
                if (ma.indexOfKey(i) >= 0) {
                    value = ma.get(i);
                }

                title = mParams.get(i).getName() + ":" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), value) + "   ";

                canvas.drawText(title, startX, baseLine, mPaints.get(i));

                startX += mMinPaint.measureText(title);
            }

        }

    }

}
