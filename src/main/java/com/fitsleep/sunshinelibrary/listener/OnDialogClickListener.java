package com.fitsleep.sunshinelibrary.listener;

/**
 * Buttons of a confirm dialog.
 */
public interface OnDialogClickListener {

    /**
     * One method per button; neither is given the dialog itself.
     */
    void onCancel();

    void onConfirm();
}
