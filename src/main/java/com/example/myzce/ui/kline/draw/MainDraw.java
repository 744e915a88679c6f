/*
 * Draws the main K-line chart: drawTranslated turns the adapter's HisQuoteData at one position
 * into a candle through drawCandle. drawTopValue paints a long-press info box for the view's
 * selected index, but only while the view reports that the cross can be drawn. Candle geometry
 * comes from the setters (solid flag, body width, line width), and prices become canvas Y through
 * EsKLineDayView.getMainY. Up and down colors are read from skin resources in the constructor. The
 * selector paints are set by the setters and partly recolored each time the info box is drawn.
 */
package com.example.myzce.ui.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.view.EsKLineDayView;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/**
 * K线实现类
 */

public class MainDraw implements IKLineDraw
{
    //提示框内标题与数值之间的分隔符
    private static final String DOUBLE_LINE_STRING = "--";

    /**
     * When false, candles on the openY > closeY branch are drawn hollow as outline lines. The
     * other two branches fill their body whatever this flag says.
     */
    private boolean mCandleSolid = false;
    /**
     * Full body width in pixels; the body spans half of it on each side of the candle's x.
     */
    private float mCandleWidth = 0;
    /**
     * Base wick and outline width, before drawCandle divides it by the view's horizontal scale.
     */
    private float mCandleLineWidth = 0;

    /**
     * Paint for the openY > closeY branch and for candles whose open and close map to the same Y.
     */
    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the openY < closeY branch, which is always drawn as a filled body.
     */
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //选择框文字颜色
    private Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //最新成交价标签文字的颜色(画在框内)
    private Paint mSelectPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //最新成交价标签文字的颜色
    private Paint mLastPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill of the info box background.
     */
    private Paint mSelectBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame of the info box; drawKLineSelector switches it to stroke style before every use.
     */
    private Paint mSelectFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept for skin color lookups and for getString.
     */
    private Context mContext;

    public MainDraw(Context context)
    {
        mContext = context;
        // The colors are read once, so these two paints keep the skin colors current at
        // construction.
        mRedPaint.setColor(SkinCompatResources.getColor(mContext, R.color.es_priceUpColor));
        mGreenPaint.setColor(SkinCompatResources.getColor(mContext, R.color.es_priceDownColor));
    }

    public void setCandleSolid(boolean candleSolid) {
        this.mCandleSolid = candleSolid;
    }

    public void setCandleWidth(float candleWidth) {
        this.mCandleWidth = candleWidth;
    }

    public void setCandleLineWidth(float candleLineWidth){
        this.mCandleLineWidth = candleLineWidth;
    }

    public void setSelectorTextSize(float textSize) {
        mSelectTextPaint.setTextSize(textSize);
    }

    public void setSelectorPriceSize(float textSize)
    {
        mSelectPricePaint.setTextSize(textSize);
    }

    public void setSelectorTextColor(int color) {
        mSelectTextPaint.setColor(color);
    }

    public void setSelectorPriceColor(int color)
    {
        mSelectPricePaint.setColor(color);
    }

    public void setSelectorBackgroundColor(int color) {
        mSelectBackgroundPaint.setColor(color);
    }

    public void setSelectFramePaintColor(int color) {
        mSelectFramePaint.setColor(color);
    }

    public void setLastPricePaint(int color)
    {
        mLastPricePaint.setColor(color);
    }

    @Override
    public void setFourthColor(int color) {

    }

    @Override
    public void setFifthColor(int color) {

    }

    @Override
    public void setMaxColor(int color) {

    }

    @Override
    public void setMidColor(int color) {

    }

    @Override
    public void setMinColor(int color) {

    }

    @Override
    public void setTextSize(float textSize) {

    }

    @Override
    public void setLineWidth(float lineWidth) {

    }

    /**
     * Maps the four prices to Y through getMainY, then picks one of three shapes by comparing
     * openY with closeY. The wick runs from highY to lowY centered on x, and the body is
     * mCandleWidth wide.
     */
    private void drawCandle(EsKLineDayView ESKLineDayView, Canvas canvas, float x, double high, double low, double open, double close)
    {
        float highY = (float) ESKLineDayView.getMainY(high);
        float lowY = (float) ESKLineDayView.getMainY(low);
        float openY = (float) ESKLineDayView.getMainY(open);
        float closeY = (float) ESKLineDayView.getMainY(close);

        float realLineWidth;
        // Below scale 1 the base width is used as is. Otherwise it is divided by the scale, for
        // example base 2 at scale 2 gives 1, so wicks do not thicken as the chart zooms in.
        if(ESKLineDayView.getScaleX() < 1)
            realLineWidth = mCandleLineWidth;
        else
            realLineWidth = mCandleLineWidth/ESKLineDayView.getScaleX();   //把线宽度除scaleX，实现动态改变线宽度

        // Chooses the shape from screen positions rather than prices; the three branches match the
        // 多, 空 and equal-price cases.
        if (openY > closeY)
        {
            //多
            mRedPaint.setStrokeWidth(realLineWidth);
            // Solid mode draws the wick as a thin rectangle across the body; the body hides it
            // because both use the same paint.
            if (mCandleSolid)
            {
                canvas.drawRect(x - mCandleWidth / 2, closeY, x + mCandleWidth / 2, openY, mRedPaint);
                //K线上下影线
                canvas.drawRect(x - realLineWidth/2, highY, x + realLineWidth/2, lowY, mRedPaint);
            }
            else
            {
                //上影线
                canvas.drawLine(x, highY, x, closeY, mRedPaint);
                //下影线
                canvas.drawLine(x, openY, x, lowY, mRedPaint);
                // The two vertical edges are shifted inward by half the line width, so the stroke
                // stays inside the body's nominal width.
                canvas.drawLine(x - mCandleWidth / 2 + realLineWidth / 2, openY, x - mCandleWidth / 2 + realLineWidth / 2, closeY, mRedPaint);
                canvas.drawLine(x + mCandleWidth / 2 - realLineWidth / 2, openY, x + mCandleWidth / 2 - realLineWidth / 2, closeY, mRedPaint);
                // Top and bottom edges close the hollow body. The wicks above stop at closeY and
                // at openY, so no line crosses the hollow interior.
                canvas.drawLine(x - mCandleWidth / 2, openY, x + mCandleWidth / 2, openY, mRedPaint);
                canvas.drawLine(x - mCandleWidth / 2, closeY, x + mCandleWidth / 2, closeY, mRedPaint);
            }

        } else if (openY < closeY)
        {
            //空
            mGreenPaint.setStrokeWidth(realLineWidth);
            //K线实体矩形
            canvas.drawRect(x - mCandleWidth / 2, openY, x + mCandleWidth / 2, closeY, mGreenPaint);
            //K线上下影线
            canvas.drawRect(x - realLineWidth/2, highY, x + realLineWidth/2, lowY, mGreenPaint);
        } else
        {
            // Same paint as the up branch. The body is stretched to closeY + 1 so a flat candle
            // still shows a one-pixel bar.
            mRedPaint.setStrokeWidth(realLineWidth);
            //开收相等时实体高度为0，补1像素
            canvas.drawRect(x - mCandleWidth / 2, openY, x + mCandleWidth / 2, closeY + 1, mRedPaint);
            //K线上下影线
            canvas.drawRect(x - realLineWidth/2, highY, x + realLineWidth/2, lowY, mRedPaint);
        }
    }

    //显示长按时的信息提示框
    private void drawKLineSelector(EsKLineDayView view, Canvas canvas)
    {
        //获取与提示框相关图形信息
        Paint.FontMetrics metrics = mSelectTextPaint.getFontMetrics();
        // Ascent is negative in FontMetrics, so this difference is the full line height.
        float textHeight = metrics.descent - metrics.ascent;
        float leftLineMargin = view.getDimension(R.dimen.x3);
        float topMargin = view.getTopPadding();
        // The box describes the view's selected index, not the position passed to drawTopValue.
        int index = view.getSelectIndex();
        HisQuoteData quoteData = (HisQuoteData) view.getItem(index);

        ArrayList<String> titles = new ArrayList<>();
        // Default change is close minus open, as a percent of |open|; for example, open 100 and
        // close 103 give 3 and 3%.
        double quoteGain = quoteData.getClosePrice() - quoteData.getOpenPrice();
        double quoteGainPercent = quoteGain * 100.0 / Math.abs(quoteData.getOpenPrice());

        //有前一根K线时，以其收盘价计算涨跌
        if(quoteData.getPreKlineEntity() != null)
        {
            // With a previous candle the base becomes its close. Continuing the example with a
            // previous close of 102, the change becomes 1 and about 0.98%.
            quoteGain = quoteData.getClosePrice() - quoteData.getPreKlineEntity().getClosePrice();
            quoteGainPercent = quoteGain * 100.0 / Math.abs(quoteData.getPreKlineEntity().getClosePrice());
        }


        //设置标题：时间，开，高，低，收，涨跌，涨跌幅，成交量，持仓量，结算价

        titles.add(view.getShowFullDateTime(quoteData));
        // Every row except the date is built as label + "--" + value so the drawing loop can split
        // it back into a left label and a right value.
        titles.add(getString(R.string.es_quote_price_open) + DOUBLE_LINE_STRING + view.formatPrice(quoteData.getOpenPrice()));
        titles.add(getString(R.string.es_quote_price_high) + DOUBLE_LINE_STRING + view.formatPrice(quoteData.getHighPrice()));
        titles.add(getString(R.string.es_quote_price_low) + DOUBLE_LINE_STRING + view.formatPrice(quoteData.getLowPrice()));
        titles.add(getString(R.string.es_quote_price_close) + DOUBLE_LINE_STRING + view.formatPrice(quoteData.getClosePrice()));
        titles.add(getString(R.string.es_quote_price_change) + DOUBLE_LINE_STRING +  view.formatPrice(quoteGain));

        titles.add(getString(R.string.es_quote_price_amount_increase) + DOUBLE_LINE_STRING + view.formatPercentage(quoteGainPercent));
        titles.add(getString(R.string.es_quote_qty_turnover) + DOUBLE_LINE_STRING +  EsQuoteUtil.dealLargeQty(view.getContext(),quoteData.getVolume()));
        titles.add(getString(R.string.es_quote_qty_inventory) + DOUBLE_LINE_STRING +  EsQuoteUtil.dealLargeQty(view.getContext(),quoteData.getPosition()));
        titles.add(getString(R.string.es_quote_price_settle) + DOUBLE_LINE_STRING + view.formatPrice(quoteData.getSettlePrice()));

        //计算取值
        float width = 0;
        // Box width is the widest full row, separator included, plus one margin on each side.
        for (int i = 0; i < titles.size(); i++)
        {
            String text = titles.get(i);
            float w1 = mSelectTextPaint.measureText(text);
            width = Math.max(width, w1);
        }

        width += leftLineMargin * 2;
        // There are n rows plus the last-price line, hence n+1 text heights. Margins come to n+1
        // above each line plus two more, so 10 rows give 11 heights and 13 margins.
        float h1 = (titles.size() + 1) * textHeight + (titles.size() + 3) * leftLineMargin;
        float x;
        // When the selected candle lies in the right half of the view the box goes to the left
        // edge, otherwise to the right edge, so it does not cover that candle.
        if (view.translateXToX(view.getX(index)) > (view.getViewWidth() / 2.0F)) {
            x = leftLineMargin;
        } else {
            x = view.getViewWidth() - leftLineMargin - width;
        }
        float y = topMargin;

        RectF rect = new RectF(x, y, x + width, y + h1);

        //绘制提示框背景和边框
        canvas.drawRect(rect, mSelectBackgroundPaint);
        // Style is set here because this paint is used only for the frame outline.
        mSelectFramePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, mSelectFramePaint);

        //绘制提示框内容
        //最新成交价
        float textY = topMargin + leftLineMargin + textHeight;
        // The first line holds the view's long-press value in the price paint, one margin plus one
        // text height below the top.
        String lastPrice = view.getLongPressStringValue();
        canvas.drawText(lastPrice, x + leftLineMargin, textY, mSelectPricePaint);
        //绘制框内相关信息
        for (String title : titles)
        {
            // Each row sits one text height plus one margin below the previous baseline, matching
            // the height computed above.
            textY += (textHeight + leftLineMargin);
            // The date row has no separator and splits into one piece, so it gets only a
            // left-aligned label.
            String[] text = title.split(DOUBLE_LINE_STRING);
            if (text.length == 2)
            {
                // Change and percent values take the up color when quoteGain is positive and the
                // down color when it is zero or negative.
                if(text[0].equals(getString(R.string.es_quote_price_change)) || text[0].equals(getString(R.string.es_quote_price_amount_increase)))
                {
                    mSelectTextPaint.setColor(SkinCompatResources.getColor(mContext, (quoteGain > 0) ? R.color.es_priceUpColor : R.color.es_priceDownColor));   //设定颜色
                }
                // Values are right-aligned against the inner right margin of the box.
                canvas.drawText(text[1],
                        x + width - leftLineMargin - mSelectTextPaint.measureText(text[1]),
                        textY,
                        mSelectTextPaint);
            }
            // Resetting here, before the label and before the next row, keeps the up or down color
            // off every other text. From the first row on, the paint carries es_text_paint.
            mSelectTextPaint.setColor(SkinCompatResources.getColor(mContext, R.color.es_text_paint));   //重新更改颜色
            canvas.drawText(text[0], x + leftLineMargin, textY, mSelectTextPaint);
        }
    }

    /**
     * Resolves a string resource with the stored context; the labels are also compared against
     * these strings when rows are split.
     */
    private String getString(int id)
    {
        return mContext.getResources().getString(id);
    }

    //绘制k线主图
    @Override
    public void drawTranslated(float lastX, float curX, Canvas canvas, EsKLineDayView esKLineDayView, int position)
    {
        // Positions with no quote data are skipped, leaving a gap in the candles.
        HisQuoteData point = esKLineDayView.getAdapterHisQuoteData(position);

        if (point == null)
            return;

        // The candle is centered on curX; lastX is not needed for candles.
        drawCandle(esKLineDayView, canvas, curX, point.getHighPrice(), point.getLowPrice(), point.getOpenPrice(), point.getClosePrice());
    }

    /**
     * 主图表头
     */
    @Override
    public void drawTopValue(Canvas canvas, EsKLineDayView view, int position, float x, float y)
    {

        // The passed position only gates drawing; the box content follows the selected index.
        if(view.getItem(position) == null)
            return;

        if(view.canDrawCross())
            drawKLineSelector(view, canvas);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity quoteExtra)
    {
        return 0;
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity quoteExtra)
    {
        return 0;
    }

    @Override
    public double getSubMaxValue(HisQuoteData point, KLineEntity quoteExtra) {
        return 0;
    }

    @Override
    public double getSubMinValue(HisQuoteData point, KLineEntity quoteExtra) {
        return 0;
    }
}
