package com.example.myzce.ui.kline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setScroll(false)); setCurrentItem still works.
 */
public class EsCustomViewPager extends ViewPager {
    private boolean mIsScroll = true;

    public EsCustomViewPager(Context context) {
        super(context);
    }

    public EsCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mIsScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onTouchEvent(ev);
    }
}
