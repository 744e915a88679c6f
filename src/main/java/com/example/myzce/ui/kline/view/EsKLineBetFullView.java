/*
 * Draws a two-row quote strip for one bet snapshot: last price with an up or down arrow, the price
 * change and change percentage below it, then sell and buy price and quantity columns with their
 * titles. setBetData stores the snapshot and redraws, and setTextColor sets value and title
 * colors. Every x position is chained from fixed dimension offsets starting at one edge, so the
 * first column is right-aligned to it and later columns are left-aligned after it. Until data
 * arrives, placeholder zeros are drawn and no arrow appears.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenbenia.data.bean.quote.QuoteBetData;
import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.utils.EsSPHelper;

/**
 * K线的Bet行情视图
 */
public class EsKLineBetFullView extends BaseDrawView {
    private QuoteBetData mBetData;
    private Paint mLastTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//价格文字笔刷
    private Paint mNumTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//标题文字笔刷

    public EsKLineBetFullView(Context context) {
        super(context);
        init();
    }

    public EsKLineBetFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineBetFullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sizes and bold are set once at construction; colors come only from setTextColor.
     */
    private void init() {
        setTextSize();
        mLastTextPaint.setFakeBoldText(true);
        mNumTextPaint.setFakeBoldText(true);
        mTitleTextPaint.setFakeBoldText(true);
    }

    public void setBetData(QuoteBetData betData) {
        // Null is ignored, keeping the previous snapshot on screen.
        if (betData != null) {
            mBetData = betData;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes in the inherited width and height fields that onDraw checks before
        // drawing.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //尚未测量时不绘制
        if (mWidth == 0 || mHeight == 0)
            return;

        String sellPriceTitle = getString(R.string.es_quote_price_sell);
        String sellQtyTitle = getString(R.string.es_quote_qty_sell);

        String buyPriceTitle = getString(R.string.es_quote_price_buy);
        String buyQtyTitle = getString(R.string.es_quote_qty_buy);

        //初始化数据
        String sellPriceString = "0";
        String sellQtyString = "0";
        String buyPriceString = "0";
        String buyQtyString = "0";
        String lastPriceString = "0";
        String increaseString = "0";
        String increasePercentageString = "0.00%";


        //得到 bet 数据
        if (mBetData != null) {
            // Quantities are shortened by EsQuoteUtil.dealLargeQty, and both change strings follow
            // the user's price-calculation setting, the same one drawIcon uses for the arrow
            // direction.
            lastPriceString = mBetData.getLastPriceString();
            sellPriceString = mBetData.getSellPriceString();
            sellQtyString = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getSellQty());
            buyPriceString = mBetData.getBuyPriceString();
            buyQtyString = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getBuyQty());
            increaseString = mBetData.getPriceChangeString(EsSPHelper.getPriceCalculateMethod(getContext()));
            increasePercentageString = mBetData.getPriceChangePercentageString(EsSPHelper.getPriceCalculateMethod(getContext()));
        }
        //第一行文字基线
        float bottomNumY = mHeight / 2 - getDimension(R.dimen.x20);
        //第二行文字基线
        float topNumY = mHeight / 2 + getDimension(R.dimen.x38);


        //设置最新的文字
        float lastX = getDimension(R.dimen.x266) - getTextWidth(mLastTextPaint, lastPriceString);
        canvas.drawText(lastPriceString, lastX, bottomNumY, mLastTextPaint);

        //设置增长百分比
        float perX = getDimension(R.dimen.x266) - getTextWidth(mNumTextPaint, increasePercentageString);
        canvas.drawText(increasePercentageString, perX, topNumY, mNumTextPaint);

        //设置增长数字
        float increaseX = perX -
                getDimension(R.dimen.x34) - getTextWidth(mNumTextPaint, increaseString);
        canvas.drawText(increaseString, increaseX, topNumY, mNumTextPaint);

        //设置Icon
        float drawIconX = getDimension(R.dimen.x266) + getDimension(R.dimen.x10);
        drawIcon(canvas, drawIconX, bottomNumY);

        //设置卖价标题
        float sellPriceTitleX = drawIconX + getDimension(R.dimen.x178);
        canvas.drawText(sellPriceTitle, sellPriceTitleX, bottomNumY, mTitleTextPaint);
        //设置买入标题
        canvas.drawText(buyPriceTitle, sellPriceTitleX, topNumY, mTitleTextPaint);

        //设置卖价
        float sellPriceX = sellPriceTitleX + getDimension(R.dimen.x102);
        canvas.drawText(sellPriceString, sellPriceX, bottomNumY, mNumTextPaint);
        //设置买入
        canvas.drawText(buyPriceString, sellPriceX, topNumY, mNumTextPaint);


        //设置卖量标题
        float sellQtyTitleX = sellPriceX + getDimension(R.dimen.x246);
        canvas.drawText(sellQtyTitle, sellQtyTitleX, bottomNumY, mTitleTextPaint);
        //设置买量标题
        canvas.drawText(buyQtyTitle, sellQtyTitleX, topNumY, mTitleTextPaint);

        //设置卖量
        float sellQtyX = sellQtyTitleX + getDimension(R.dimen.x102);
        canvas.drawText(sellQtyString, sellQtyX, bottomNumY, mNumTextPaint);
        //设置买入量
        canvas.drawText(buyQtyString, sellQtyX, topNumY, mNumTextPaint);

    }

    /**
     * 画出涨跌箭头
     *
     * @param canvas
     */
    private void drawIcon(Canvas canvas, float drawX, float drawY) {
        //箭头头部宽度
        float aberrantHeight = getResources().getDimension(R.dimen.x18);
        //箭身左侧偏移
        float aberrantTopHeight = getResources().getDimension(R.dimen.x4);
        //箭身宽度
        float aberrantWidth = getResources().getDimension(R.dimen.x10);

        //箭头高度
        float arrowHeight = getResources().getDimension(R.dimen.x20);
        //上箭头底部偏移
        float arrowBottomY = getResources().getDimension(R.dimen.x12);
        //下箭头底部偏移
        float arrowDownY = getResources().getDimension(R.dimen.x8);
        // A copy of the last-price paint, so the arrow takes the value color set by setTextColor.
        Paint lightnessPaint = new Paint(mLastTextPaint);

        Path path = new Path();
        if (mBetData != null) {
            // A zero result leaves the path empty, so nothing visible is drawn; null bet data
            // skips drawing entirely.
            int betCompute = mBetData.priceUpOrDown(EsSPHelper.getPriceCalculateMethod(getContext()));
            // Up arrow is a closed seven-point outline: a stem from the baseline up to
            // arrowBottomY, shoulders aberrantHeight wide, and a tip arrowHeight above the
            // baseline at the center; the down branch mirrors it with its tip on the baseline.
            if (betCompute > 0) {
                //第一个点
                path.moveTo(drawX, drawY - arrowBottomY);
                //第二个点
                path.lineTo(drawX + aberrantTopHeight, drawY - arrowBottomY);
                //第三个点
                path.lineTo(drawX + aberrantTopHeight, drawY);
                //第四个点
                path.lineTo(drawX + aberrantTopHeight + aberrantWidth, drawY);
                //第五个点
                path.lineTo(drawX + aberrantTopHeight + aberrantWidth, drawY - arrowBottomY);
                //第六个点
                path.lineTo(drawX + aberrantHeight, drawY - arrowBottomY);
                //箭头尖端
                path.lineTo(drawX + aberrantHeight / 2, drawY - arrowHeight);
                //闭环
                path.close();
            } else if (betCompute < 0) {
                //倒三角

                //第一个点
                path.moveTo(drawX, drawY - arrowDownY);
                //第二个点
                path.lineTo(drawX + aberrantTopHeight, drawY - arrowDownY);
                //第三个点
                path.lineTo(drawX + aberrantTopHeight, drawY - arrowHeight);
                //第四个点
                path.lineTo(drawX + aberrantTopHeight + aberrantWidth, drawY - arrowHeight);
                //第五个点
                path.lineTo(drawX + aberrantTopHeight + aberrantWidth, drawY - arrowDownY);
                //第六个点
                path.lineTo(drawX + aberrantHeight, drawY - arrowDownY);
                //箭头尖端
                path.lineTo(drawX + aberrantHeight / 2, drawY);

                //闭环
                path.close();
            }
            //进行绘制
            canvas.drawPath(path, lightnessPaint);
        }
    }

    /**
     * 设置各自大小
     */
    private void setTextSize() {
        // The last price uses the larger x50 size; change, values and titles share x38.
        mLastTextPaint.setTextSize(getDimension(R.dimen.x50));
        mNumTextPaint.setTextSize(getDimension(R.dimen.x38));
        mTitleTextPaint.setTextSize(getDimension(R.dimen.x38));
    }

    /**
     * contentColor colors both value paints and, through the copy in drawIcon, the arrow.
     */
    public void setTextColor(int contentColor, int titleColor) {
        mLastTextPaint.setColor(contentColor);
        mNumTextPaint.setColor(contentColor);
        mTitleTextPaint.setColor(titleColor);
    }
}
