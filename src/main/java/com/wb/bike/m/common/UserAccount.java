package com.wb.bike.m.common;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class UserAccount {

    private static Context context;

    public static void init(Context context) {
        // The application context is kept, not an activity, so this static field never holds an
        // activity alive.
        UserAccount.context = context.getApplicationContext();
    }

    /**
     * This is null until init has run.
     */
    public static Context getContext() {
        return context;
    }
}
