/*
 * Draws a divider taken from the theme between the rows of a vertical list. getItemOffsets
 * reserves the divider's intrinsic height above or below a row, and onDraw paints the divider into
 * that same space. Both use hasDividerBelow and the same first-row rule, so the reserved space and
 * the drawing always agree. If the theme gives no divider, neither method does anything.
 */
package com.renbevo.mp3.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the theme's list divider ({@code android:listDivider}) between the rows of a vertical
 * list, optionally also above the first row and below the last one.
 */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private boolean mShowFirstDivider;
    private boolean mShowLastDivider;

    public DivideItemDecoration(Context context, AttributeSet attrs, boolean showFirstDivider, boolean showLastDivider) {
        // Reads android:listDivider through the given attributes and theme; the result can be
        // null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as rows being removed, get no extra space.
        if (mDivider == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only the first row can have a divider above it, and only when mShowFirstDivider is set.
        if (position == 0 && mShowFirstDivider) {
            outRect.top = mDivider.getIntrinsicHeight();
        }
        if (hasDividerBelow(position, state)) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The divider spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position == 0 && mShowFirstDivider) {
                // The top divider fills the space reserved above row 0, ending at the row's top
                // minus its top margin.
                int bottom = child.getTop() - params.topMargin;
                mDivider.setBounds(left, bottom - height, right, bottom);
                mDivider.draw(c);
            }
            if (hasDividerBelow(position, state)) {
                // The divider below starts at the row's bottom plus its bottom margin, the space
                // reserved by getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(c);
            }
        }
    }

    private boolean hasDividerBelow(int position, RecyclerView.State state) {
        // True for every row but the last, and for the last only when mShowLastDivider is set.
        // With 5 items, positions 0 to 3 always return true, and position 4 returns true only with
        // the flag.
        return position < state.getItemCount() - 1 || mShowLastDivider;
    }
}
