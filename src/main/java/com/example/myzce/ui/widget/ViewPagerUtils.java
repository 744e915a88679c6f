package com.example.myzce.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that does not page by swiping: pages change only through setCurrentItem (the tabs).
 */
public class ViewPagerUtils extends ViewPager {
    public ViewPagerUtils(Context context) {
        super(context);
    }

    public ViewPagerUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
