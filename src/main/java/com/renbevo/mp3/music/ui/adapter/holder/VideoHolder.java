/*
 * Row holder for a video card with a thumbnail, a LikeButton, a more-options icon, and title,
 * description and count texts. ButterKnife.bind assigns all six fields in the constructor, and the
 * getters return them so an adapter can fill in the content.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.like.LikeButton;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.lib.view.ForegroundImageView;

public class VideoHolder extends RecyclerViewHolder {

    @BindView(R.id.iv_video_thumb)
    protected ForegroundImageView thumb;

    /**
     * The field named favorite is bound to the R.id.iv_add_to_playlist view.
     */
    @BindView(R.id.iv_add_to_playlist)
    protected LikeButton favorite;

    @BindView(R.id.iv_more_video_option)
    protected ForegroundImageView moreOption;

    @BindView(R.id.tv_video_title)
    protected TextView title;

    @BindView(R.id.tv_video_descript)
    protected TextView descript;

    @BindView(R.id.tv_video_count)
    protected TextView count;

    public VideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescript() {
        return descript;
    }

    public TextView getCount() {
        return count;
    }

    public LikeButton getFavorite() {
        return favorite;
    }

    public ForegroundImageView getMoreOption() {
        return moreOption;
    }
}
