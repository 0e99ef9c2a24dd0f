/*
 * Plain holder wrapping an item view; the holder type used by AbsAnimAdapter.
 */
package com.renbevo.mp3.music.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
