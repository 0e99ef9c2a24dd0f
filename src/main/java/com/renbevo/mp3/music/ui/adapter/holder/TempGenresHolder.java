/*
 * Genre tile holder that finds its rounded thumbnail and title with plain findViewById instead of
 * ButterKnife, and has setters so a caller can replace either view reference.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class TempGenresHolder extends RecyclerViewHolder {

    private RoundedImageView thumb;
    private TextView title;

    public TempGenresHolder(View itemView) {
        super(itemView);
        // findViewById returns null rather than throwing when the id is absent, so either getter
        // may return null.
        thumb = itemView.findViewById(R.id.square_genres_thumb);
        title = itemView.findViewById(R.id.square_genres_title);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }

    public void setThumb(RoundedImageView thumb) {
        this.thumb = thumb;
    }
}
