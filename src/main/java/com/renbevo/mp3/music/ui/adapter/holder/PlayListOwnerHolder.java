/*
 * Row holder for a playlist row with a thumbnail, a title, a track-count text, a description and a
 * check icon. ButterKnife.bind assigns all five fields in the constructor, and the getters return
 * the views so an adapter can set the text, load the image and set the check icon.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;

public class PlayListOwnerHolder extends RecyclerViewHolder{

    @BindView(R.id.view_row_playlist_thumbnail)
    protected ImageView thumb;

    @BindView(R.id.view_row_playlist_title)
    protected TextView title;

    @BindView(R.id.view_row_playlist_number_of_track)
    protected TextView numberTrack;

    @BindView(R.id.view_row_playlist_description)
    protected TextView description;

    @BindView(R.id.view_row_playlist_check)
    protected ImageView check;


    public PlayListOwnerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView );
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getNumberTrack() {
        return numberTrack;
    }

    public TextView getDescription() {
        return description;
    }

    public ImageView getCheck() {
        return check;
    }
}
