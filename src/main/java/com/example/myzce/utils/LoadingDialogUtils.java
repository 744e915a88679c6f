/*
 * Builds, in code, a dialog with a spinner above a message and returns it unshown.
 */
package com.example.myzce.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialogUtils {
    /**
     * A spinner with msg under it; not cancelable, not shown yet.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp is turned into pixels with the system density, so the padding looks the same on
        // any screen.
        int padding = (int) DenistyUtils.dip2px(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Back and outside taps cannot close it, so the caller must dismiss it once the work ends.
        dialog.setCancelable(false);
        return dialog;
    }
}
