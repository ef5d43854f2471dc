package com.wb.bike.m.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.listener.OnDialogClickListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.wb.bike.m.R;
import com.wb.bike.m.api.ApiConfig;

/**
 * The app's dialogs and the WeChat share request.
 * The confirm and message layouts hold tv_result_content (the text), bt_ok_result and, for a
 * confirm, bt_cancel.
 */
public class DialogHelper {

    /**
     * A dialog showing the given layout, not cancelable. style 0: a see-through window (the
     * progress spinner); any other value: a plain dialog window.
     */
    public static Dialog createDialog(Context context, int layout, int style) {
        // Only 0 picks the translucent theme; 1 and every other value give the dialog window.
        int theme = style == 0 ? android.R.style.Theme_Translucent_NoTitleBar
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
        Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(layout);
        // Neither back nor a touch outside closes it, so only the layout's own buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a question; bt_ok_result calls onConfirm, bt_cancel calls onCancel, both close it.
     */
    public static Dialog showConfirmDialog(Context context, String message, int layout,
                                           final OnDialogClickListener listener) {
        // The layout must hold tv_result_content, bt_cancel and bt_ok_result, or the findViewById
        // calls below return null and this throws.
        final Dialog dialog = createDialog(context, layout, 1);
        ((TextView) dialog.findViewById(R.id.tv_result_content)).setText(message);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener may open another
                // one.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.bt_ok_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a message layout; bt_ok_result closes it.
     */
    public static Dialog showDialog(Context context, int layout) {
        // The layout needs only bt_ok_result; any other text stays as the layout sets it.
        final Dialog dialog = createDialog(context, layout, 1);
        dialog.findViewById(R.id.bt_ok_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The WeChat request sharing the app's page: scene WXSceneSession to a friend, WXSceneTimeline
     * to the moments.
     */
    public static SendMessageToWX.Req createShareRequest(Context context, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Read at each call, so a changed ApiConfig.H5_URL takes effect on the next share.
        webpage.webpageUrl = ApiConfig.H5_URL;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = context.getString(R.string.app_name);
        message.description = context.getString(R.string.share_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time stamp gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return req;
    }
}
