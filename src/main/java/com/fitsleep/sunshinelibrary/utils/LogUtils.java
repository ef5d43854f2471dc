/*
 * Writes Android log lines at debug or info level.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.util.Log;

/**
 * Log lines under a tag.
 */
public class LogUtils {

    public static void d(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        // Same as i.
        Log.i(tag, String.valueOf(message));
    }
}
