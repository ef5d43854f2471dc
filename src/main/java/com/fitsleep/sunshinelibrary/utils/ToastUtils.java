package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context given to init.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, so no activity is held alive by it.
        ToastUtils.context = context.getApplicationContext();
    }

    public static void show(String message) {
        // init must have run first.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
