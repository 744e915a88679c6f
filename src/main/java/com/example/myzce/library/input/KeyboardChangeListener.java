package com.example.myzce.library.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content view and reports when the soft keyboard opens or closes, with
 * its height (the part of the window the keyboard covers).
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View mContentView;
    private KeyboardListener mKeyboardListener;
    private boolean mShowFlag = false;

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    private KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View root = mContentView.getRootView();
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = root.getHeight() - visible.bottom;
        // Less than a quarter of the screen is taken as bars, not a keyboard.
        boolean isShow = root.getHeight() > 0 && keyboardHeight > root.getHeight() / 4;
        if (isShow != mShowFlag) {
            mShowFlag = isShow;
            if (mKeyboardListener != null) {
                mKeyboardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mContentView = null;
        }
        mKeyboardListener = null;
    }
}
