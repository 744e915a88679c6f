package com.example.myzce.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.example.myzce.library.search.EditText_Clear;

/**
 * Text field with a clear button at its end, shown while it has focus and text; tapping it
 * empties the field. The search box without its search icon.
 */
public class ClearEditText extends EditText_Clear {

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSearchIconVisible(false);
    }

    @Override
    protected boolean clearIconShown() {
        return hasFocus() && super.clearIconShown();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }
}
