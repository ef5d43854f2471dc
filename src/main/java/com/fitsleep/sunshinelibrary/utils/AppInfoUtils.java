package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version and language of the app.
 */
public class AppInfoUtils {

    /**
     * @return versionName of the manifest, "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            // versionName itself may be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the language code of the app's current locale, e.g. "zh"
     */
    public static String getLanguage(Context context) {
        // Gives the language only, without the country: "zh" for both zh-CN and zh-TW.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
