/*
 * Picks a locale from a language code and returns a context whose resources use that locale, or
 * the context unchanged when the system language should apply.
 */
package com.example.myzce.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Language of the screens: 0 follows the system, 1 simplified Chinese, 2 English.
 */
public class AppLanguageHelper {
    /**
     * Starts at 0, so the app follows the system language until this is set.
     */
    public static int mNewLanguageType = 0;

    public static Context attachBaseContext(Context context, int languageType) {
        Locale locale;
        if (languageType == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageType == 2) {
            locale = Locale.ENGLISH;
        } else {
            // Any code other than 1 or 2, such as 0 or 5, lands here.
            return context;
        }
        // Works on a copy, so only the new context sees the changed locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
