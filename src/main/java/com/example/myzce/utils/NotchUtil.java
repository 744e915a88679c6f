package com.example.myzce.utils;

import android.app.Activity;
import android.view.WindowInsets;

public class NotchUtil {
    /**
     * True when the window insets report a display cutout; insets may be null before layout.
     */
    public static boolean IsNotchScreen(Activity activity, WindowInsets insets) {
        return insets != null && insets.getDisplayCutout() != null;
    }
}
