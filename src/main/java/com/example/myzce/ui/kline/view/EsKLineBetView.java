/*
 * Draws a quote summary strip for a futures chart: the last price, its change and percentage, bid
 * and ask prices and quantities, open interest and previous settlement. The data comes from the
 * EsKLineData singleton's bet data. mIsLand chooses between a three-row portrait layout (drawView)
 * and a two-row landscape layout (drawFullView), and it also sets the text sizes and the measured
 * height. Each draw colors the text by the sign of priceUpOrDown, using the price calculation
 * method stored in EsSPHelper. After drawing, setToolbarColor posts a KLineEvent on EventBus
 * whenever that sign moves to a different branch.
 */
package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;

import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.R;
import com.example.myzce.base.BaseDrawView;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteUtil;
import com.example.myzce.ui.kline.bean.KLineEvent;
import com.example.myzce.ui.kline.utils.EsKLineData;
import com.example.myzce.utils.EsSPHelper;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * 行情图表最新成交明细视图
 */
public class EsKLineBetView extends BaseDrawView {

    private static final String TAG = "KLineBetView";

    /**
     * Holds the code of the price-direction branch that last posted a KLineEvent (2, 3 or 4, as
     * set in setToolbarColor). It starts at 0, so the first draw with data always posts.
     */
    private int mPriceColor;

    /**
     * Set only through setKLineViewConfiguration and false until then. It selects the layout, the
     * height in onMeasure and the text sizes in setTextSize.
     */
    private boolean mIsLand;

    // 文字尺寸
    private float mTextSize;
    /**
     * Assigned only in the portrait branch of setTextSize, so in landscape it keeps the value init
     * gave it.
     */
    private float mLastPriceTextSize;

    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 背景
    private Paint mBackgroundTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 盖过上层的背景
    private Paint mSeparatorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 分隔线颜色

    private Paint mMainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 行情主要字段画笔
    private Paint mSubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 标题画笔
    private Paint mQtyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 数量字符画笔
    /**
     * Used only in the landscape layout, for the contract name, and colored from the skin in
     * setThemeColor.
     */
    private Paint mTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLastPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 最新价字符画笔
    private Paint mPriceChangeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 价格变化字符画笔

    /**
     * Re-read from the EsKLineData singleton in init and updateContract, and may be null. Every
     * draw path checks it before reading any field.
     */
    private QuoteBetData mBetData;

    /**
     * Every constructor ends in init, so paints are sized and colored before the first measure or
     * draw.
     */
    public EsKLineBetView(Context context) {
        super(context);
        init();
    }

    public EsKLineBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLineBetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Colors the landscape main and last-price paints by sign: zero gives the blue text color,
     * positive the up color and negative the down color. The price-change paint is left unchanged
     * here.
     */
    private void setTextColor(double change) {
        int color = 0;
        if (change == 0) {
            color = getColor(R.color.es_blueTextColor);
        } else if (change > 0) {
            color = getColor(R.color.es_priceUpColor);
        } else if (change < 0) {
            color = getColor(R.color.es_priceDownColor);
        }

        mMainTextPaint.setColor(color);
        mLastPriceTextPaint.setColor(color);
    }

    /**
     * Runs while mIsLand is still false, so the portrait text sizes apply until
     * setKLineViewConfiguration is called.
     */
    private void init() {
        EsLog.d(TAG, "init");
        setTextSize();
        setThemeColor();
        setTextType();

        mBetData = EsKLineData.getInstance().getBetData();
    }

    /**
     * When the singleton has no bet data, no redraw is requested and mBetData is left null, so
     * later draws skip the data fields.
     */
    public void updateContract() {
        mBetData = EsKLineData.getInstance().getBetData();
        if (mBetData == null)
            return;
        invalidate();
    }

    /**
     * The width comes straight from the spec whatever its mode. The height is a fixed dimension
     * picked by orientation, and the spec's height is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mIsLand) {
            mHeight = getContext().getResources().getDimension(R.dimen.x150);
        } else {
            mHeight = getContext().getResources().getDimension(R.dimen.x180);
        }
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero size (before measure, or from a zero-width spec) skips drawing and also skips the
        // toolbar color update.
        if (mWidth == 0 || mHeight == 0) {
            Log.w(TAG, "mWidth = " + mWidth + ", mHeight = " + mHeight);
            return;
        }
        if (mIsLand) {
            drawFullView(canvas);
        } else {
            drawView(canvas);
        }

        // 设置顶部栏颜色
        setToolbarColor();
    }

    /**
     * Posts the same sender and action event on each branch, but only when the sign differs from
     * the one in mPriceColor. For example, a price going from +1 to +3 posts nothing, while +3 to
     * -2 posts once and stores 3.
     */
    private void setToolbarColor() {
        if (mBetData == null)
            return;
        int priceCalculateMethod = EsSPHelper.getPriceCalculateMethod(getContext());
        if (mBetData.priceUpOrDown(priceCalculateMethod) > 0) {
            if (mPriceColor != 2) {
                EventBus.getDefault().post(new KLineEvent.Builder()
                        .setSender(2).setAction(29).buildEvent());
                mPriceColor = 2;
            }
        } else if (mBetData.priceUpOrDown(priceCalculateMethod) < 0) {
            if (mPriceColor != 3) {
                EventBus.getDefault().post(new KLineEvent.Builder()
                        .setSender(2).setAction(29).buildEvent());
                mPriceColor = 3;
            }
        } else if (mBetData.priceUpOrDown(priceCalculateMethod) == 0) {
            if (mPriceColor != 4) {
                EventBus.getDefault().post(new KLineEvent.Builder()
                        .setSender(2).setAction(29).buildEvent());
                mPriceColor = 4;
            }
        }
    }

    /**
     * ------------------------竖屏绘制----------------------------
     */
    private void drawView(Canvas canvas) {
        // The portrait layout draws nothing at all, not even the background, when there is no bet
        // data.
        if (mBetData == null)
            return;
        if (mBetData.priceUpOrDown
                (EsSPHelper.getPriceCalculateMethod(getContext())) > 0) {
            mMainTextPaint.setColor(getColor(R.color.es_priceUpColor));
            mLastPriceTextPaint.setColor(getColor(R.color.es_priceUpColor));
            mPriceChangeTextPaint.setColor(getColor(R.color.es_priceUpColor));
        } else if (mBetData.priceUpOrDown
                (EsSPHelper.getPriceCalculateMethod(getContext())) < 0) {
            mMainTextPaint.setColor(getColor(R.color.es_priceDownColor));
            mLastPriceTextPaint.setColor(getColor(R.color.es_priceDownColor));
            mPriceChangeTextPaint.setColor(getColor(R.color.es_priceDownColor));
        } else {
            // When there is no change, the price paints use the default price color but the main
            // paint uses the blue text color, so the bid, ask and open-interest values show in
            // blue.
            mLastPriceTextPaint.setColor(getColor(R.color.es_view_default_price_text_color));
            mPriceChangeTextPaint.setColor(getColor(R.color.es_view_default_price_text_color));
            mMainTextPaint.setColor(getColor(R.color.es_blueTextColor));
        }

        // 背景色
        canvas.drawRect(0, 0, (int) mWidth, (int) mHeight, mBackgroundTipPaint);

        float mLeft = getResources().getDimension(R.dimen.x20);
        float mQtyTextWidth = getResources().getDimension(R.dimen.x360); //数量文字框占据的宽度
        float mLastPriceTextWidth = getResources().getDimension(R.dimen.x100);// 最新价文字框占据的宽度
        float mPriceDistance = getResources().getDimension(R.dimen.x40); //对应的价格间距
        float mTopPadding = getResources().getDimension(R.dimen.x120); //左侧上下白块的开始高度
        float mTextPadding = getResources().getDimension(R.dimen.x10); //文字离盒子的上下边框的距离

        // 画最新价字段
        String lastPriceString = mBetData.getLastPriceString();
        float lastX = mLeft;
        float lastH = getResources().getDimension(R.dimen.y14);
        // The last price baseline sits in the band from the y14 dimension down to mTopPadding, the
        // top of the change row below it.
        float lastY = getTextBaseLine(
                lastH, mTopPadding, mLastPriceTextPaint.getFontMetrics());

        // The width allowed for the last price is the quantity column offset minus the x100
        // dimension, so the price stays left of the quote column.
        fixTextSize(mLastPriceTextPaint, lastPriceString, mLastPriceTextSize,
                mQtyTextWidth - mLastPriceTextWidth);
        canvas.drawText(lastPriceString, lastX, lastY, mLastPriceTextPaint);

        // 画上升下降标识
        float iconMargin = getResources().getDimension(R.dimen.x30);//距离图标的间隔宽度
        // The arrow starts after the measured price text plus a gap, so it follows the price after
        // any resize by fixTextSize.
        float width = lastX + mLastPriceTextPaint.measureText(lastPriceString) + iconMargin;// 图标的位置
        drawIcon(canvas, width, lastY);

        // 画涨跌值
        String priceChangeString = mBetData.getPriceChangeString(
                EsSPHelper.getPriceCalculateMethod(getContext())
        );

        // 画涨跌幅数值
        String priceChangePercentageString = mBetData.getPriceChangePercentageString(
                EsSPHelper.getPriceCalculateMethod(getContext())
        );
        // Both change strings are fitted together as one string, so they share one text size. The
        // percentage x is then the left margin plus the change width plus the gap, for example 20
        // + 80 + 40 = 140 px.
        fixTextSize(
                mPriceChangeTextPaint, priceChangeString + priceChangePercentageString,
                mTextSize, mQtyTextWidth - mLeft);
        float priceChangePercentageX = mLeft
                + mPriceChangeTextPaint.measureText(priceChangeString)
                + mPriceDistance;

        lastH = mTopPadding + mTextPadding;
        lastY = getTextBaseLine(lastH, mHeight - mTextPadding,
                mPriceChangeTextPaint.getFontMetrics());
        canvas.drawText(priceChangeString, mLeft, lastY, mPriceChangeTextPaint);
        canvas.drawText(priceChangePercentageString, priceChangePercentageX,
                lastY, mPriceChangeTextPaint);

        // 画报价段
        float pLeft = getResources().getDimension(R.dimen.x360);
        float pRight = getResources().getDimension(R.dimen.x20);
        float mWidthOneThird = getResources().getDimension(R.dimen.x233);
        float mHeightOneThird = getResources().getDimension(R.dimen.x60);
        // 由上至下依次画，卖价、买价、持仓量
        // 画标签
        float mCenterTextPadding = getResources().getDimension(R.dimen.x10);
        // The right block has three rows of height mHeightOneThird: ask, bid and open interest.
        // Labels start at pLeft and values are right-aligned to textWidth, which is pLeft plus two
        // row-thirds.
        float baseY = getTextBaseLine(mTextPadding,
                mHeightOneThird - mCenterTextPadding, mSubTextPaint.getFontMetrics());
        String text = getResources().getString(R.string.es_quote_price_sell);
        canvas.drawText(text, pLeft, baseY, mSubTextPaint);

        text = mBetData.getSellPriceString();
        float textWidth = pLeft + mWidthOneThird * 2;
        // The width given for the value is the span from pLeft to textWidth minus the label width,
        // which keeps the value from running into its label.
        fixTextSize(mMainTextPaint, text, mTextSize,
                textWidth - pLeft - mSubTextPaint.measureText(getResources().getString(R.string.es_quote_price_sell)));

        // 画内容，居右
        canvas.drawText(text, textWidth - mMainTextPaint.measureText(text), baseY, mMainTextPaint);

        baseY = getTextBaseLine(mHeightOneThird + mTextPadding,
                mHeightOneThird * 2 - mCenterTextPadding,
                mSubTextPaint.getFontMetrics());
        text = getResources().getString(R.string.es_quote_price_buy);
        canvas.drawText(text, pLeft, baseY, mSubTextPaint);

        text = mBetData.getBuyPriceString();
        fixTextSize(mMainTextPaint, text, mTextSize,
                textWidth - pLeft - mSubTextPaint.measureText(getResources().getString(R.string.es_quote_price_buy)));

        // 画内容，居右
        canvas.drawText(text, textWidth - mMainTextPaint.measureText(text), baseY, mMainTextPaint);

        baseY = getTextBaseLine(mHeightOneThird * 2 + mTextPadding,
                mHeightOneThird * 3 - mCenterTextPadding,
                mSubTextPaint.getFontMetrics());
        text = getResources().getString(R.string.es_quote_qty_inventory);
        canvas.drawText(text, pLeft, baseY, mSubTextPaint);

        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getPosition());
        fixTextSize(mMainTextPaint, text, mTextSize,
                textWidth - pLeft - mSubTextPaint.measureText(getResources().getString(R.string.es_quote_qty_inventory)));
        // position, the left x of the open-interest value, also sets the width allowed for the
        // quantity column in the sell-quantity fit below.
        float position = textWidth - mMainTextPaint.measureText(text);
        // 画内容，居右
        canvas.drawText(text, position, baseY, mMainTextPaint);

        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getSellQty());
        // A leading asterisk marks an implied quantity. It is added before fitting, so it counts
        // in the measured width.
        if (mBetData.isSellQtyImplied()) {
            text = "*" + text;
        }
        // 画卖行数量
        baseY = getTextBaseLine(0, mHeightOneThird, mSubTextPaint.getFontMetrics());
        fixTextSize(mQtyTextPaint, text, mTextSize,
                mWidth - pRight - position - mSubTextPaint.measureText(getResources().getString(R.string.es_quote_qty_inventory)));
        // Quantities are right-aligned to the view width minus pRight, and their rows are the full
        // bands 0 to 1, 1 to 2 and 2 to 3 thirds, without the label padding.
        canvas.drawText(text, mWidth - pRight - mQtyTextPaint.measureText(text), baseY, mQtyTextPaint);

        // 画买单数量
        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getBuyQty());
        if (mBetData.isBuyQtyImplied()) {
            text = "*" + text;
        }
        // The buy and total quantity rows call no fixTextSize, so they draw at whatever size the
        // sell-quantity fit left on mQtyTextPaint.
        baseY = getTextBaseLine(mHeightOneThird,
                mHeightOneThird * 2, mSubTextPaint.getFontMetrics());
        canvas.drawText(text, mWidth - pRight - mQtyTextPaint.measureText(text), baseY, mQtyTextPaint);

        // 画总量
        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getTotalQty());
        baseY = getTextBaseLine(mHeightOneThird * 2,
                mHeightOneThird * 3, mSubTextPaint.getFontMetrics());
        canvas.drawText(text, mWidth - pRight - mQtyTextPaint.measureText(text), baseY, mQtyTextPaint);

    }

    // 画图标
    private void drawIcon(Canvas canvas, float width, float height) {
        float mIconWidth = getResources().getDimension(R.dimen.x30);
        float mJIconWidth = getResources().getDimension(R.dimen.x7);// 小图标里面矩形的宽度
        float mIconLetterWidth = getResources().getDimension(R.dimen.x16);
        float mUIconPadding = getResources().getDimension(R.dimen.x42);
        float mJIconPadding = getResources().getDimension(R.dimen.x23);// 绘制上升图标，尖头比标准的线高
        float mDIconPadding = getResources().getDimension(R.dimen.x19);
        Path path = new Path();
        // Copies the last price paint, so the arrow takes the current up or down color without
        // changing the text paint's state.
        Paint paint = new Paint(mLastPriceTextPaint);
        float startY = height;//图标绘制的Y轴原点
        if (mBetData != null) {
            if (mBetData.priceUpOrDown
                    (EsSPHelper.getPriceCalculateMethod(getContext())) > 0) {
                startY -= mJIconPadding;
                path.moveTo(width, startY);
                float y = startY;
                float x = width + mJIconWidth;
                path.lineTo(x, y);
                y = height;
                path.lineTo(x, y);
                x = width + mJIconWidth + mIconLetterWidth;
                path.lineTo(x, y);
                y = startY;
                path.lineTo(x, y);
                x = width + mIconWidth;
                path.lineTo(x, y);
                x = width + mIconWidth / 2;
                y = height - mUIconPadding;
                path.lineTo(x, y);
                path.close();
            } else if (mBetData.priceUpOrDown
                    (EsSPHelper.getPriceCalculateMethod(getContext())) < 0) {
                startY = startY - mDIconPadding;
                path.moveTo(width, startY);
                float y = startY;
                float x = width + mJIconWidth;
                path.lineTo(x, y);
                y = height - mUIconPadding;
                path.lineTo(x, y);
                x = width + mJIconWidth + mIconLetterWidth;
                path.lineTo(x, y);
                y = startY;
                path.lineTo(x, y);
                x = width + mIconWidth;
                path.lineTo(x, y);
                x = width + mIconWidth / 2;
                y = height;
                path.lineTo(x, y);
                path.close();
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * ------------------------全屏绘制----------------------------
     */

    private void drawFullView(Canvas canvas) {

        // The background is painted before the null check, so the landscape strip is still cleared
        // when there is no data.
        canvas.drawRect(0, 0, (int) mWidth, (int) mHeight, mBackgroundPaint);
        if (mBetData == null) {
            return;
        }
        float mHeightHalf = mHeight / 2;
        // Splits the width into 16 columns. At 1600 px a column is 100 px: the title fits 0 to
        // 300, prices start at 300, ask and bid labels at 600 with values at 700, quantity labels
        // at 900 with values at 1000, and the open-interest label at 1200 with its value at 1300.
        float baseHeight = mWidth / 16;

        // 合约名称
        Contract contract = EsKLineData.getInstance().getContract();
        String text = contract != null ? contract.getContractName() : null;
        if (text != null) {
            fixTextSize(mTitleTextPaint, text, mTextSize, baseHeight * 3);
            canvas.drawText(text, 0,
                    getTextBaseLine(0, mHeightHalf, mTitleTextPaint.getFontMetrics()),
                    mTitleTextPaint);
        }

        // 最新价和涨跌
        if (mBetData.priceUpOrDown
                (EsSPHelper.getPriceCalculateMethod(getContext())) == 0) {
            // Zero and non-zero both go through setTextColor. The zero case passes a literal 0, so
            // it matches the method's equality branch.
            setTextColor(0);
        } else {
            setTextColor(mBetData.priceUpOrDown
                    (EsSPHelper.getPriceCalculateMethod(getContext())));
        }
        float baseY = getTextBaseLine(0, mHeightHalf, mMainTextPaint.getFontMetrics());
        float baseX = baseHeight * 3;

        text = mBetData.getLastPriceString();
        // The last price is drawn with whatever size mMainTextPaint already has, before the fit on
        // the change text below.
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        text = mBetData.getPriceChangeString(
                EsSPHelper.getPriceCalculateMethod(getContext()));
        text += " / "; // 分割符
        text += mBetData.getPriceChangePercentageString(
                EsSPHelper.getPriceCalculateMethod(getContext()));
        fixTextSize(mMainTextPaint, text, mTextSize, baseHeight * 3);
        canvas.drawText(text, baseX, baseY + mHeightHalf, mMainTextPaint);
        // Restores the full size after fitting the change text, so the ask, bid and quantity
        // values that follow are not drawn at the shrunk size.
        mMainTextPaint.setTextSize(mTextSize);

        // 卖价
        baseX = baseHeight * 6;
        text = getResources().getString(R.string.es_quote_price_sell);
        canvas.drawText(text, baseX, baseY, mSubTextPaint);

        text = mBetData.getSellPriceString();
        baseX = baseHeight * 7;
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        // 卖量
        baseX = baseHeight * 9;
        text = getResources().getString(R.string.es_quote_qty_sell);
        canvas.drawText(text, baseX, baseY, mSubTextPaint);

        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getSellQty());
        baseX = baseHeight * 10;
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        // 买价
        baseX = baseHeight * 6;
        // The bid row reuses the ask row's x positions and moves down by half the height.
        baseY += mHeightHalf;
        text = getResources().getString(R.string.es_quote_price_buy);
        canvas.drawText(text, baseX, baseY, mSubTextPaint);

        text = mBetData.getBuyPriceString();
        baseX = baseHeight * 7;
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        // 买量
        baseX = baseHeight * 9;
        text = getResources().getString(R.string.es_quote_qty_buy);
        canvas.drawText(text, baseX, baseY, mSubTextPaint);

        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getBuyQty());
        baseX = baseHeight * 10;
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        // 持仓量
        baseX = baseHeight * 12;
        // Open interest goes back to the top row, then previous settlement goes to the bottom row
        // of the same column.
        baseY -= mHeightHalf;
        text = getResources().getString(R.string.es_quote_qty_inventory);
        canvas.drawText(text, baseX, baseY, mSubTextPaint);

        text = EsQuoteUtil.dealLargeQty(getContext(), mBetData.getPosition());
        baseX = baseHeight * 13;
        canvas.drawText(text, baseX, baseY, mMainTextPaint);

        // 前结算
        baseY += mHeightHalf;
        text = getResources().getString(R.string.es_quote_price_pre_settle);
        // The label sits one column left of the value. The settlement value uses the subtitle
        // paint, so it keeps the neutral color.
        canvas.drawText(text, baseX - baseHeight, baseY, mSubTextPaint);

        text = mBetData.getPreSettlePriceString();
        canvas.drawText(text, baseX, baseY, mSubTextPaint);
    }

    /**
     * Colors come from the skin resources, so these paints follow the active theme. The
     * price-colored paints are set per draw instead.
     */
    private void setThemeColor() {
        mBackgroundTipPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mBackgroundTipPaint));
        mQtyTextPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mQtyTextPaint));
        mBackgroundPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mBackgroundPaint));
        mSeparatorBackgroundPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mSeparatorBackgroundPaint));
        mSubTextPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mSubTextPaint));
        mTitleTextPaint.setColor
                (SkinCompatResources.getColor
                        (getContext(), R.color.es_kline_bet_view_mTitleTextPaint));
    }

    /**
     * Landscape uses the larger x60 size for all body paints, and portrait uses x40 with a
     * separate x76 size for the last price.
     */
    private void setTextSize() {
        if (mIsLand) {
            mTextSize = getResources().getDimension(R.dimen.x60);
        } else {
            mTextSize = getResources().getDimension(R.dimen.x40);
            mLastPriceTextSize = getResources().getDimension(R.dimen.x76);
        }
        mQtyTextPaint.setTextSize(mTextSize);
        mMainTextPaint.setTextSize(mTextSize);
        mSubTextPaint.setTextSize(mTextSize);
        mPriceChangeTextPaint.setTextSize(mTextSize);
        mLastPriceTextPaint.setTextSize(mLastPriceTextSize);
    }

    private void setTextType() {
        mLastPriceTextPaint.setFakeBoldText(true);
    }

    /**
     * Resizes the text and requests layout, so onMeasure picks the new height before the next draw
     * uses the other layout.
     */
    public void setKLineViewConfiguration(boolean isLand) {
        mIsLand = isLand;
        setTextSize();
        requestLayout();
    }

}
