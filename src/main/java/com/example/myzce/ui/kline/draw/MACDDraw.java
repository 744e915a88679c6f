/*
 * Draws the MACD sub-chart one bar at a time, together with its header row of values. Each
 * entity's MACD list holds DIF at index 0, DEA at index 1 and the histogram value at index 2.
 * getMaxValue and getMinValue give the range over those three values, for scaling. drawTranslated
 * draws the histogram bar for the current position, then DIF and DEA segments back to the previous
 * bar. drawTopValue writes the three values in mMinPaint, mMidPaint and mMaxPaint, the same paints
 * the DIF and DEA lines use.
 */
package com.example.myzce.ui.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.Collections;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * 描述：MACD指标图形绘制
 */
public class MACDDraw extends BaseDrawInfo implements IKLineDraw{

    private final static String TAG = "MACDDraw";

    /**
     * Up and down colours come from the skin once, in the constructor; the stroke width is set
     * again on every bar because it depends on the view's scale.
     */
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Base histogram stroke width, read in pixels from the x4 dimension.
     */
    private float mCandleLineWidth;

    MACDDraw(Context context) {
        mRedPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceUpColor));
        mGreenPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceDownColor));

        mCandleLineWidth =  context.getResources().getDimension(R.dimen.x4);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity entity) {

        // The range spans DIF, DEA and MACD together: for example [0.5, 0.3, -0.2] gives a max of
        // 0.5. A missing or empty list yields 0.
        if (entity != null && entity.getMACDIndex() != null && entity.getMACDIndex().size() != 0) {
            return Collections.max(entity.getMACDIndex());
        } else {
            return 0;
        }
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity entity) {

        if (entity != null && entity.getMACDIndex() != null && entity.getMACDIndex().size() != 0) {
            return Collections.min(entity.getMACDIndex());
        } else {
            return 0;
        }
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {
        KLineEntity currentPoint = view.getAdapterKLineEntity(position);
        if (currentPoint == null || !currentPoint.isMACDValid()) {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        }

        // The histogram bar is drawn before the position checks, so the first bar and a bar after
        // an invalid neighbour still get one.
        drawMACD(canvas, view, curX, currentPoint.getMACDIndex().get(2));

        if(position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }

        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        // A bar at the view's start index gets no segment joining it to the bar before it.
        if (lastPoint == null || !lastPoint.isMACDValid() || position == view.getStartIndex()) {
            EsLog.w(TAG, "drawTranslated lastPoint is invalid, return");
            return;
        }

        view.drawChildLine(canvas, mMinPaint, lastX, lastPoint.getMACDIndex().get(0), curX, currentPoint.getMACDIndex().get(0));
        view.drawChildLine(canvas, mMidPaint, lastX, lastPoint.getMACDIndex().get(1), curX, currentPoint.getMACDIndex().get(1));
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float startX, float baseLine) {
        KLineEntity data = view.getAdapterKLineEntity(position);
        double macdValue = 0;
        double difValue = 0;
        double deaValue = 0;
        // Missing or invalid data still draws the header, showing 0.00 for all three values.
        if (data != null && data.isMACDValid()) {
            difValue = data.getMACDIndex().get(0);
            deaValue = data.getMACDIndex().get(1);
            macdValue = data.getMACDIndex().get(2);
        }

        // getParamsString builds the title prefix from the MACD parameters. Only the first label
        // carries it.
        String title = getParamsString("MACD", EsKLineData.getInstance().getParamsOfKey("MACD"));
        title += "DIF:" + String.format(Locale.CHINA, "%.2f", difValue) + "   ";
        canvas.drawText(title, startX, baseLine, mMinPaint);

        // Each label is measured with the paint it was drawn in, so the next label starts right
        // after it.
        startX += mMinPaint.measureText(title);
        title = "DEA:" + String.format(Locale.CHINA, "%.2f", deaValue) + "   ";
        canvas.drawText(title, startX, baseLine, mMidPaint);

        startX += mMidPaint.measureText(title);
        title = "MACD:" + String.format(Locale.CHINA, "%.2f", macdValue) + "   ";
        canvas.drawText(title, startX, baseLine, mMaxPaint);
    }

    /**
     * 绘制macd
     */
    private void drawMACD(Canvas canvas, EsKLineDayView view, float curX, double macd) {

        // getChildBaseY gives the y of the sub-chart's baseline; the bar spans from that y to the
        // y of the value.
        float y = (float) view.getChildY(macd);
        float baseLineY = (float) view.getChildBaseY();

        float candleLineWidth;
        // At scale 1 or more the stroke is divided by the scale: an 8px width at scale 2 becomes
        // 4px. Below 1 the base width is kept.
        if (view.getScaleX() < 1) {
            candleLineWidth =  mCandleLineWidth;
        } else {
            candleLineWidth =  mCandleLineWidth / view.getScaleX();
        }

        // A positive value draws in red from its y to the baseline. Zero or negative values draw
        // in green, and a zero value makes a zero-length line.
        if (macd > 0) {
            mRedPaint.setStrokeWidth(candleLineWidth);
            canvas.drawLine(curX, y, curX, baseLineY, mRedPaint);
        } else {
            mGreenPaint.setStrokeWidth(candleLineWidth);
            canvas.drawLine(curX, baseLineY, curX, y, mGreenPaint);
        }

        // A dashed baseline segment spans mCandleWidth on each side of the bar's x.
        view.drawGirdDashLine(canvas, curX - mCandleWidth, baseLineY, curX + mCandleWidth, baseLineY);
    }
}
