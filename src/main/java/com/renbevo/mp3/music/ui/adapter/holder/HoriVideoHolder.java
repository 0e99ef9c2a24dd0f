/*
 * Row holder for a video shown in a horizontal list that keeps the rounded thumbnail, the
 * more-options icon, the video title and the channel title of one row. ButterKnife.bind fills all
 * four fields in the constructor, and an adapter reads them through the getters to set the row's
 * content.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class HoriVideoHolder extends RecyclerViewHolder {

    @BindView(R.id.iv_video_horizon_thumb)
    protected RoundedImageView imageView;
    @BindView(R.id.iv_more_option)
    protected ImageView moreOption;
    @BindView(R.id.tv_video_horizon_title)
    protected TextView title;
    @BindView(R.id.tv_video_horizon_channel)
    protected TextView channelTitle;

    public HoriVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getChannelTitle() {
        return channelTitle;
    }

    public ImageView getMoreOption() {
        return moreOption;
    }
}
