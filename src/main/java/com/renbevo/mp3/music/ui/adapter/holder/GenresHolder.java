/*
 * Row holder for a genre tile that keeps a rounded thumbnail and a title view, which
 * ButterKnife.bind fills from the row in the constructor; the adapter reads them back through the
 * two getters.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.lib.view.ForegroundTextView;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class GenresHolder extends RecyclerViewHolder {

    @BindView(R.id.iv_genres_thumb)
    protected RoundedImageView thumb;

    @BindView(R.id.tv_genres_title)
    protected ForegroundTextView title;

    public GenresHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }
}
