/*
 * Stand-in for skin-support (skin.support), which no registry serves. No skin package is ever
 * loaded here, so the app's own resources are the skin.
 */
package skin.support.content.res;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class SkinCompatResources {
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
