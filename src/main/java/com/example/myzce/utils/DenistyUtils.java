/*
 * Converts density-independent pixels to pixels with the system display density; at density 3.0,
 * 20 dp gives 60.
 */
package com.example.myzce.utils;

import android.content.res.Resources;

public class DenistyUtils {
    public static float dip2px(float dpValue) {
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }
}
