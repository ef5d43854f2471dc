package com.fitsleep.sunshinelibrary.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Ready-made dialogs.
 */
public class DialogUtils {

    /**
     * @return a spinner with the message that cannot be cancelled; the caller shows it
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back does not close it, so the caller must dismiss it when the work ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
