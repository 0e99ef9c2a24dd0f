package com.renbevo.mp3.music.lib.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns on the over-scroll edge effect of a list, in either orientation.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * The edge glow follows the list's own scroll direction, so the orientation needs no extra
     * handling.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // OVER_SCROLL_ALWAYS shows the edge effect even when the content is shorter than the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
