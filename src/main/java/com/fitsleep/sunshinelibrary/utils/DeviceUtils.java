package com.fitsleep.sunshinelibrary.utils;

import android.os.Build;

/**
 * The phone's model and Android version.
 */
public class DeviceUtils {

    public static String getPhoneModel() {
        // The end-user model name.
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        // The user-visible version string, e.g. "8.1.0", not the API level.
        return Build.VERSION.RELEASE;
    }
}
