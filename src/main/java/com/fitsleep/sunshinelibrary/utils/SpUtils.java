package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences.
 */
public class SpUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        // One "config" file holds every key, readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved value, "" when the key was never saved
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; the new value can be read back at once.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
