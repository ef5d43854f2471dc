package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;

/**
 * The back action of a screen.
 */
public class ActivityBackUtils {

    public static void onBack(Activity activity) {
        // Only finishes; a result must be set before this call.
        activity.finish();
    }
}
