package com.renbevo.mp3.music.util;

import android.view.View;

/**
 * Row holder for {@link AbsAdapter}; it puts itself into the row's tag so recycled rows find it.
 */
public class ListViewHolder {

    public View itemView;

    public ListViewHolder(View itemView) {
        this.itemView = itemView;
        // Replaces any earlier tag on the row view.
        itemView.setTag(this);
    }
}
