/*
 * Stand-in for skin-support (skin.support), which no registry serves: remembers a view's
 * background resource and applies it again when the skin is applied.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class SkinCompatBackgroundHelper {
    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mBackgroundResId != 0) {
            mView.setBackground(mView.getContext().getDrawable(mBackgroundResId));
        }
    }
}
