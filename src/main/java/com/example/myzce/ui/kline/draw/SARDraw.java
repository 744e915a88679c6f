/*
 * Draws the SAR indicator as one dot per candle on the main chart. The dot is green when SAR is at
 * or above the candle's high, red when at or below its low, and not drawn in between. The header
 * shows the current SAR formatted as a price of the active contract's commodity. The min/max
 * methods widen each candle's high-low range by its SAR value so the dots stay inside the chart.
 */
package com.example.myzce.ui.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import skin.support.content.res.SkinCompatResources;

public class SARDraw extends BaseDrawInfo implements IKLineDraw
{
    private static final String TAG = "SARDraw";

    /**
     * The constructor colors this paint from es_priceUpColor; it marks dots at or below the low.
     */
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The constructor colors this paint from es_priceDownColor; it marks dots at or above the
     * high.
     */
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SARDraw(Context context)
    {
        mRedPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceUpColor));
        mGreenPaint.setColor(SkinCompatResources.getColor(context, R.color.es_priceDownColor));
    }

    @Override
    public void drawTranslated(float lastX, float curX, Canvas ESKLineDayView, EsKLineDayView view, int position)
    {
        KLineEntity currPoint = view.getAdapterKLineEntity(position);
        HisQuoteData data = view.getAdapterHisQuoteData(position);

        // A dot needs a valid SAR value and the candle's prices, which decide its color.
        if(currPoint == null || !currPoint.isSARValid() || data == null) {
            EsLog.w(TAG, "drawTranslated currPoint is invalid, return");
            return;
        }

        // The oval is 2 × mCandleWidth wide and 2 × radius tall. For example, width 4 at scale 0.5
        // gives an 8 by 4 box centered on the SAR's Y.
        float radius = mCandleWidth * view.getScaleX();
        RectF rectF = new RectF();   //分别为左、上、右、下位置
        rectF.left = curX - mCandleWidth;
        rectF.top = (float)view.getMainY(currPoint.getSARIndex()) - radius;
        rectF.right = curX + mCandleWidth;
        rectF.bottom = (float)view.getMainY(currPoint.getSARIndex()) + radius;

        // Comparisons use inclusive bounds. A SAR strictly between low and high matches neither
        // branch and draws nothing.
        if(currPoint.getSARIndex() >= data.getHighPrice())
            ESKLineDayView.drawOval(rectF, mGreenPaint);   //画椭圆
        else if(currPoint.getSARIndex() <= data.getLowPrice())
            ESKLineDayView.drawOval(rectF, mRedPaint);   //SAR在最低价下方时画红点
    }

    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y)
    {
        KLineEntity point = view.getAdapterKLineEntity(position);
        // A missing or invalid point shows a SAR of 0.
        double SARIndex = (point == null || !point.isSARValid()) ? 0 : point.getSARIndex();

        String SARParamString = getParamsString("SAR", EsKLineData.getInstance().getParamsOfKey("SAR"));
        // The value is formatted with the price rules of the contract's commodity, so its decimals
        // match the candle prices.
        String sarString = "SAR:" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), SARIndex) + "   ";
        canvas.drawText(SARParamString + sarString, x, y, mMinPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData quoteExtra, KLineEntity point)
    {
        // Returns 0 when either the candle or its indicator point is missing.
        if(quoteExtra == null || point == null)
            return 0;

        double max = quoteExtra.getHighPrice();   //K线高点
        // An invalid SAR leaves the candle's high as the maximum. A valid one raises it, for
        // example high 105 with SAR 107 gives 107.
        return point.isSARValid() ? Math.max(max, point.getSARIndex()) : max;
    }

    @Override
    public double getMinValue(HisQuoteData quoteExtra, KLineEntity point)
    {
        if(quoteExtra == null || point == null)
            return 0;

        double min = quoteExtra.getLowPrice();   //K线低点
        // Mirrors getMaxValue: a valid SAR below the low, such as 98 against a low of 100, extends
        // the minimum to 98.
        return point.isSARValid() ? Math.min(min, point.getSARIndex()) : min;
    }
}
