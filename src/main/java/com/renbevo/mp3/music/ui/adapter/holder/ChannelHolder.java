/*
 * Row holder for a channel item that keeps the square thumbnail and title views of one inflated
 * row, so an adapter can fill them without looking them up again; ButterKnife.bind in the
 * constructor assigns both fields.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.ui.view.SquareImageView;

public class ChannelHolder extends RecyclerViewHolder {

    @BindView(R.id.tv_channel_thumb)
    protected SquareImageView thumb;

    @BindView(R.id.tv_channel_title)
    protected AppCompatTextView title;

    public ChannelHolder(View itemView) {
        super(itemView);
        // Runs after super so both fields are set before any getter is called; until then they are
        // null.
        ButterKnife.bind(this, itemView);
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public AppCompatTextView getTitle() {
        return title;
    }
}
