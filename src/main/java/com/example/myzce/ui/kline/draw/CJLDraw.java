/*
 * Draws volume bars and a line through each bar's position value in the K-line view's volume area,
 * plus a Vol/POS header. drawTranslated paints the current bar first and then, if a previous bar
 * exists, joins the two position values with mMidPaint. The main range methods return the volume
 * and the sub range methods return the position, so the view scales the bars and the line
 * separately. Bar colours come from the skin's up and down price colours, read once in the
 * constructor.
 */
package com.example.myzce.ui.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.math.BigInteger;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public class CJLDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "CJLDraw";
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 成交量柱子蜡烛线宽度
     */
    private float mCandleLineWidth;

    /**
     * The stroke widths set here are only a starting point: drawVolume resets one paint's width on
     * every bar.
     */
    CJLDraw(Context context) {
        mRedPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceUpColor));
        mGreenPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceDownColor));
        mCandleLineWidth = context.getResources().getDimension(R.dimen.x4);
        mRedPaint.setStrokeWidth(mCandleLineWidth);
        mGreenPaint.setStrokeWidth(mCandleLineWidth);
        setCandleWidth(context.getResources().getDimension(R.dimen.x10));
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position) {
        HisQuoteData currentPoint = view.getAdapterHisQuoteData(position);
        if (currentPoint == null) {
            EsLog.w(TAG, "drawTranslated currentPoint is null, return");
            return;
        }
        // The bar is drawn before the position-0 check, so the first bar still gets its column
        // even though no line segment can start there.
        drawVolume(canvas, view, curX, currentPoint.getVolume(), currentPoint.getClosePrice(),
                currentPoint.getOpenPrice());

        if (position == 0) {
            EsLog.w(TAG, "drawTranslated position is 0, return");
            return;
        }
        HisQuoteData lastPoint = view.getAdapterHisQuoteData(position - 1);
        if (lastPoint == null) {
            EsLog.w(TAG, "drawTranslated currentPoint is null, return");
            return;
        }
        // 持仓量连线
        view.drawVolumeLine(canvas, mMidPaint, lastX, lastPoint.getPosition().doubleValue(), curX,
                currentPoint.getPosition().doubleValue());
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y) {

        HisQuoteData data = view.getAdapterHisQuoteData(position);
        // Missing data shows Vol:0 and POS:0.
        long volume = 0;
        long position_ = 0;
        if (data != null) {
            volume = data.getVolume().longValue();
            position_ = data.getPosition().longValue();
        }

        // Both values are truncated to long; the Vol label is measured and x advanced so that POS
        // follows it on the same row.
        String volumeText = "Vol:"+ String.format(Locale.getDefault(), "%d", volume) + "   ";
        canvas.drawText(volumeText, x, y, mMinPaint);
        x += mMinPaint.measureText(volumeText);
        String positionText = " POS:"+ String.format(Locale.getDefault(), "%d", position_);
        canvas.drawText(positionText, x, y, mMidPaint);
    }

    /**
     * The main range is the bar's volume alone, or 0 for a null point.
     */
    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity entity) {
        if (null == point) {
            return 0;
        }
        return point.getVolume().longValue();
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity entity) {
        if (null == point) {
            return 0;
        }
        return point.getVolume().longValue();
    }

    /**
     * The sub range is the position value, which the view plots through drawVolumeLine.
     */
    @Override
    public double getSubMaxValue(HisQuoteData point, KLineEntity entity) {
        if (null == point) {
            return 0;
        }
        return point.getPosition().doubleValue();
    }

    @Override
    public double getSubMinValue(HisQuoteData point, KLineEntity entity) {
        if (null == point) {
            return 0;
        }
        return point.getPosition().doubleValue();
    }

    /**
     * Maps the volume to a y coordinate and draws the bar from the volume base line up to it. A
     * falling bar (open above close) is one solid stroke as wide as the candle. Any other bar,
     * including open equal to close, is a hollow outline made of the left side, the top and the
     * right side.
     */
    private void drawVolume(Canvas canvas, EsKLineDayView view, float currentPointX, BigInteger Volume, double Close,
                            double Open) {
        float volumeY = (float) view.getVolumeY(Volume.doubleValue());
        float columeBaseY = (float) view.getVolumeBaseY();
        float halfWidth = mCandleWidth / 2;
        // The outline stroke thins as the view zooms in: with mCandleLineWidth 4 and scale 2 it is
        // 2. Below scale 1 the full 4 is kept.
        float lineWidth = (view.getScaleX() < 1) ? mCandleLineWidth : (mCandleLineWidth / view.getScaleX());

        if (Open > Close) {
            // halfWidth * 2 makes the stroke exactly mCandleWidth wide, filling the column centred
            // on currentPointX.
            mGreenPaint.setStrokeWidth(halfWidth * 2);
            canvas.drawLine(currentPointX, columeBaseY, currentPointX, volumeY, mGreenPaint);
        } else {
            mRedPaint.setStrokeWidth(lineWidth);
            canvas.drawLine(currentPointX - halfWidth, volumeY, currentPointX - halfWidth, columeBaseY, mRedPaint);
            canvas.drawLine(currentPointX - halfWidth, volumeY, currentPointX + halfWidth, volumeY, mRedPaint);
            canvas.drawLine(currentPointX + halfWidth, volumeY, currentPointX + halfWidth, columeBaseY, mRedPaint);
        }
    }
}
