/*
 * Turns AppBarLayout's raw scroll offsets into three states, so subclasses react only to expanded,
 * collapsed or in-between.
 */
package com.example.myzce.library.callback;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        /* 展开，折叠，中间状态 */
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 is EXPANDED, and reaching the total scroll range is COLLAPSED. With a
        // range of 300, -300 gives COLLAPSED and -150 gives IDLE.
        onStateChanged(appBarLayout, (verticalOffset == 0) ? State.EXPANDED : (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) ? State.COLLAPSED : State.IDLE,verticalOffset);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state,int verticalOffset);
}
