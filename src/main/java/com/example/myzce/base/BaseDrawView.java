package com.example.myzce.base;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class BaseDrawView extends View {
    public BaseDrawView(Context context) {
        super(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置能填充固定空间的字体大小
     * @param paint
     * @param text 字体
     * @param textSize 初始字体大小
     * @param restrainRect 空间宽度
     */
    protected void fixTextSize(Paint paint, String text, float textSize, float restrainRect){
        if(paint==null||null==text){
            return;
        }
        paint.setTextSize(textSize);
        float measureText=paint.measureText(text);
        // Steps the size down by 1 per pass until the text fits, and leaves paint at that final
        // size. Text that already fits keeps the initial size.
        while(measureText>restrainRect){
            textSize-=1;
            paint.setTextSize(textSize);
            measureText=paint.measureText(text);
        }
    }

    /**
     *
     * 计算文本y轴的基线，如果要垂直居中，top和bottom传入容器的top和bottom，否则按相应的需要传递
     * @param top
     * @param bottom
     * @param fontMetrics
     * @return
     */
    protected float getTextBaseLine(float top, float bottom, Paint.FontMetrics fontMetrics){
        // Centers the glyph box between top and bottom. For example, with top 0, bottom 100,
        // fontMetrics.top -30 and fontMetrics.bottom 10, (100 + 30 - 10) / 2 = 60. The text then
        // spans 30..70, centered at 50.
        return (top + bottom - fontMetrics.top - fontMetrics.bottom) / 2;
    }

    /**
     * 获取文字宽度
     *
     * @param paint
     * @param text
     * @return
     */
    protected float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * 获取颜色值
     *
     * @param id
     * @return
     */
    protected int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取String 字符串
     *
     * @param id
     * @return
     */
    protected String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * 获取String 字符串
     *
     * @param id      string id
     * @param formats string format value
     * @return
     */
    protected String getString(int id, Object... formats) {
        return getResources().getString(id, formats);
    }

    /**
     * 获取尺寸
     *
     * @param id
     * @return
     */
    public float getDimension(int id) {
        return getResources().getDimension(id);
    }
    /**
     * Neither field is set here. Subclasses must assign them, or the getters return 0.
     */
    protected float mWidth;
    protected float mHeight;
    public float getViewHigh() {
        return mHeight;
    }
    public float getViewWidth() {
        return mWidth;
    }
}
