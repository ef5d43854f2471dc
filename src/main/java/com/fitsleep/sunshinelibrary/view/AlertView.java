package com.fitsleep.sunshinelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.fitsleep.sunshinelibrary.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A choice dialog: the destructive items, then the other items, numbered from 0 in that order;
 * the cancel button reports -1. Alert shows title, message and the first item as its button;
 * ActionSheet shows the title and the items as a list at the bottom of the screen.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final String title;
    private final String msg;
    private final String cancel;
    /**
     * Destructive items come first, then the others; a reported position is an index into this
     * list.
     */
    private final List<String> items = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private boolean cancelable = false;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // A null array adds nothing.
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Whether back or a touch outside closes the dialog (without a click report); false by default.
     */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title shows no title bar.
        if (title != null) {
            builder.setTitle(title);
        }
        if (style == Style.Alert) {
            // Alert shows only items.get(0); with no items this throws IndexOutOfBoundsException.
            builder.setMessage(msg);
            builder.setPositiveButton(items.get(0), clickAt(0));
        } else {
            // which is the index into items, the same numbering the Alert button uses.
            builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    itemClick(which);
                }
            });
        }
        if (cancel != null) {
            // Cancel reports -1 through the same listener rather than a separate callback.
            builder.setNegativeButton(cancel, clickAt(CANCEL_POSITION));
        }
        // Both calls are needed: the builder flag covers the back key, and
        // setCanceledOnTouchOutside covers taps outside.
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (style == Style.ActionSheet) {
            // getWindow is set only once the dialog is created.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private DialogInterface.OnClickListener clickAt(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position is fixed when the listener is made. which holds a button constant, not
                // an item index.
                itemClick(position);
            }
        };
    }

    private void itemClick(int position) {
        if (onItemClickListener != null) {
            // this is passed as o, so one listener can tell several AlertViews apart.
            onItemClickListener.onItemClick(this, position);
        }
    }
}
