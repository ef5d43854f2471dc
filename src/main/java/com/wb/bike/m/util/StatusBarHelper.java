package com.wb.bike.m.util;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps a screen's content clear of the status bar.
 */
public class StatusBarHelper {

    /**
     * Lets the given root view (usually android.R.id.content) take the status bar's height as
     * padding.
     */
    public static void setup(View root) {
        root.setFitsSystemWindows(true);
        // Asks for the insets again so a view that is already attached gets the padding too.
        ViewCompat.requestApplyInsets(root);
    }
}
