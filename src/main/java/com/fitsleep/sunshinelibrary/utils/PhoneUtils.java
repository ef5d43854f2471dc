/*
 * Starts a call right away through ACTION_CALL, with no dialer step in between.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone calls; the caller holds CALL_PHONE.
 */
public class PhoneUtils {

    public static void call(Activity activity, String number) {
        // The number goes after "tel:" unchanged.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
