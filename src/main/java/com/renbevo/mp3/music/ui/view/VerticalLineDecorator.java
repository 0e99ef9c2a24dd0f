package com.renbevo.mp3.music.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of {@code space} pixels below every row of a vertical list.
 */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VerticalLineDecorator(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap, the last one included. No space is added above the first row.
        outRect.bottom = mSpace;
    }
}
