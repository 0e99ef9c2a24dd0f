/*
 * Row holder that keeps the one lyrics TextView of a row, filled by ButterKnife.bind in the
 * constructor and returned by getTvLyrics.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;

public class LyricsHolder extends RecyclerViewHolder {

    @BindView(R.id.tvLyrics)
    protected TextView tvLyrics;

    public LyricsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public TextView getTvLyrics() {
        return tvLyrics;
    }
}
