/*
 * Every child gets a gap below it as tall as the theme's android:listDivider drawable, and the
 * drawable is painted into that gap across the list's width minus its side padding. Without such a
 * drawable both callbacks return early, leaving no gap and drawing nothing.
 */
package com.wb.bike.m.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each row of a vertical RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        // ATTRS holds one attribute, so index 0 is listDivider resolved against this context's
        // theme; the TypedArray is recycled once the drawable is taken.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Decoration offsets lie outside the child's margins, so the gap from getItemOffsets
            // starts here: bottom 200, margin 8 and a 2-pixel drawable draw the line from 208 to
            // 210.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
