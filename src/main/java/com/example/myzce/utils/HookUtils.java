/*
 * Reports a hooking framework when a known installer package is present or the Xposed bridge class
 * can be loaded.
 */
package com.example.myzce.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether a hooking framework (Xposed, Substrate) is on the device.
 */
public class HookUtils {
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer", "com.saurik.substrate"};

    public static boolean isHook(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : HOOK_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so getting
                // past it means the package is installed.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        try {
            // Catches a bridge that is loaded without its installer package being present.
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
