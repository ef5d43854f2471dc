/*
 * Opens other activities from a given one: plainly, with extras, or for a result. It can also
 * switch screens after a delay, or close the whole app. The delayed switch runs on the main
 * thread. Closing the app relies on AppManager's list of registered activities.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Opening and closing activities.
 */
public class ActivityUtils {

    public static void start(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * The target's answer comes back to this activity's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * Opens cls after delayMillis and closes the calling activity, unless that one is closing by
     * then.
     */
    public static void startActivityDelayed(final Activity activity, final Class<?> cls, long delayMillis) {
        // Posting to the main looper runs the switch on the UI thread whichever thread calls this;
        // the activity stays referenced until the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen closed during the wait, for example by back, neither opens cls nor is
                // finished twice.
                if (!activity.isFinishing()) {
                    start(activity, cls);
                    activity.finish();
                }
            }
        }, delayMillis);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Closes every open activity and the given one.
     */
    public static void exitApp(Activity activity) {
        // The list is emptied first; the caller is then finished on its own, even if it was never
        // added to AppManager.
        AppManager.getInstance().finishAll();
        activity.finish();
    }
}
