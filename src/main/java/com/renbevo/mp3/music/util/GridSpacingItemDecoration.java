package com.renbevo.mp3.music.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with {@code spanCount} columns. With includeEdge the
 * outer edges get the same spacing as the gaps between cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes each item takes exactly one column, e.g. position 7 in 3 columns sits in column
        // 1.
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // Each column gives up part of its left edge so every cell keeps the same width.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            // E.g. with 3 columns and spacing 12, left/right are 12/4, 8/8 and 4/12, so every cell
            // gives up 16 and every gap and edge is 12.
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // With 3 columns and spacing 12, left/right are 0/8, 4/4 and 8/0, giving gaps of 12
            // and edges of 0.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
