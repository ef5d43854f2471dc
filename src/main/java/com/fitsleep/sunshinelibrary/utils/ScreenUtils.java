package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The activity's window.
 */
public class ScreenUtils {

    /**
     * Hides the title and the status bar; call before setContentView.
     */
    public static void setFullScreen(Activity activity) {
        // requestWindowFeature throws once content is set, which is why this runs before
        // setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
