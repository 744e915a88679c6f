/*
 * A HorizontalScrollView that passes its scroll offsets and touch events to one registered
 * EsScrollViewListener, so other code can follow its horizontal position. Scroll changes are
 * passed on after the superclass has handled them. Touch events are passed on before the
 * superclass handles them, and the superclass result is still returned, so the listener observes
 * touches without changing how they are consumed.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * description   :水平滑动的scrollview，用于监听滑动位置
 */
public class EsObservableHorizontalScrollView extends HorizontalScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(EsObservableHorizontalScrollView scrollView,
                             int x, int y, int oldX, int oldY);


    }
    public interface EsScrollViewListener{
        void onScrollChanged(EsObservableHorizontalScrollView scrollView,
                             int x, int y, int oldX, int oldY);
        void onTouchEvent(EsObservableHorizontalScrollView scrollView, MotionEvent ev);
    }
    private EsScrollViewListener scrollViewListener = null;
    public EsObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public EsObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsObservableHorizontalScrollView(Context context, AttributeSet attrs,
                                            int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Only one listener is held, so a new call replaces the previous one. Passing null stops all
     * forwarding.
     */
    public void setHorizontalScrollViewListener(EsScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            // x and oldX are the new and previous horizontal offsets in pixels, as given to the
            // framework callback. For example, a scroll from 0 to 120 reports x 120 and oldX 0.
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollViewListener != null) {
            // The listener sees every touch event, including ones the scroll view then consumes.
            // Its method returns void, so it cannot stop the event.
            scrollViewListener.onTouchEvent(this, ev);
        }
        return super.onTouchEvent(ev);
    }
}
