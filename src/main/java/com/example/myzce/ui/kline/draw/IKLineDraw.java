package com.example.myzce.ui.kline.draw;

import android.graphics.Canvas;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.view.EsKLineDayView;

/**
 * K线图画的接口
 */
public interface IKLineDraw {
    /**
     * @param lastX       上一个X坐标
     * @param curX        当前X坐标
     * @param canvas      画布
     * @param view        K线视图
     * @param position    当前点的位置
     */
    void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView view, int position);

    /**
     * @param canvas   画布
     * @param view     K线视图
     * @param position 需要画的点的位置
     * @param x        x坐标
     * @param y        y坐标
     */
    void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y);

    /**
     * @param point     当前数据点
     * @param lastPoint 当前点对应的指标数据
     * @return 主页最大值
     */
    double getMaxValue(HisQuoteData point, KLineEntity lastPoint);

    /**
     * @param point     当前数据点
     * @param lastPoint 当前点对应的指标数据
     * @return 主页最小值
     */
    double getMinValue(HisQuoteData point, KLineEntity lastPoint);

    /**
     * @param point     当前数据点
     * @param lastPoint 当前点对应的指标数据
     * @return 子页最大值
     */
    double getSubMaxValue(HisQuoteData point, KLineEntity lastPoint);

    /**
     * @param point     当前数据点
     * @param lastPoint 当前点对应的指标数据
     * @return 子页最小值
     */
    double getSubMinValue(HisQuoteData point, KLineEntity lastPoint);

    /**
     * DrawFactory does not call this; it sets only the five colours and the text size.
     */
    void setLineWidth(float lineWidth);

    /**
     * Colour slots for up to five lines, used in order min, mid, max, fourth, fifth. EMADraw
     * colours line i by this order.
     */
    void setMinColor(int color);

    void setMaxColor(int color);

    void setMidColor(int color);

    void setFourthColor(int color);

    void setFifthColor(int color);

    /**
     * Text size of the top value labels. DrawFactory passes R.dimen.x34.
     */
    void setTextSize(float textSize);
}
