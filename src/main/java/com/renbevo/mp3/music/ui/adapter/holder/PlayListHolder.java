/*
 * Row holder for a playlist entry that keeps its thumbnail image and name text. ButterKnife.bind
 * assigns both in the constructor, and the getters hand them to the adapter that fills the row.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;

public class PlayListHolder extends RecyclerViewHolder {

    @BindView(R.id.iv_playlist_thumb)
    protected ImageView thumb;

    @BindView(R.id.tv_playlist_name)
    protected TextView title;


    public PlayListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView );
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }
}
