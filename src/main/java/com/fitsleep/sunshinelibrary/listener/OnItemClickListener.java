package com.fitsleep.sunshinelibrary.listener;

/**
 * A click on the item at a position; o is the view or dialog that holds the item.
 */
public interface OnItemClickListener {

    /**
     * position counts from 0; AlertView passes -1 for its cancel button.
     */
    void onItemClick(Object o, int position);
}
