/*
 * Shows both icons as compound drawables, which updateIcons rebuilds on every text change and on
 * every setSearchIconVisible call. A touch that is lifted over the clear icon empties the box
 * instead of reaching the normal editing handling.
 */
package com.example.myzce.library.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Search box: a search icon at the start and, while it holds text, a clear icon at the end that
 * empties it when tapped. ClearEditText builds on it.
 */
public class EditText_Clear extends AppCompatEditText {
    private final Drawable mSearchIcon;
    private final Drawable mClearIcon;
    private boolean mSearchIconVisible = true;

    public EditText_Clear(Context context) {
        this(context, null);
    }

    public EditText_Clear(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both icons are platform drawables with no bounds of their own; updateIcons sizes them
        // before they are set.
        mSearchIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search);
        mClearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        // Text given through the layout attributes is set by the super constructor before the
        // watcher exists, so this call makes the icons match that first text.
        updateIcons();
    }

    public void setSearchIconVisible(boolean visible) {
        mSearchIconVisible = visible;
        updateIcons();
    }

    /** Whether the clear icon shows: here whenever there is text. */
    protected boolean clearIconShown() {
        return length() > 0;
    }

    protected void updateIcons() {
        // setCompoundDrawables draws each drawable at its own bounds, so both icons are made
        // square at the text size: a 42 px text size gives 42 x 42 icons.
        int size = (int) getTextSize();
        Drawable left = mSearchIconVisible ? mSearchIcon : null;
        Drawable right = clearIconShown() ? mClearIcon : null;
        if (left != null) left.setBounds(0, 0, size, size);
        if (right != null) right.setBounds(0, 0, size, size);
        setCompoundDrawables(left, null, right, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight covers the end padding plus the clear icon and its gap, so with
        // width 600 and total right padding 60, any lift at x >= 540 clears. Setting empty text
        // fires the watcher, which then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && clearIconShown()
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
