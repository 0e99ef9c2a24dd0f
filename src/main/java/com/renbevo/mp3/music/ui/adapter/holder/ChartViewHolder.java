/*
 * Row holder for a chart entry that keeps the title, author, thumbnail and option views of one row
 * so an adapter can fill them. ButterKnife.bind in the constructor assigns all four fields from
 * the item view, and the getters return them unchanged.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.lib.view.ForegroundImageView;

public class ChartViewHolder extends RecyclerViewHolder{
    @BindView(R.id.chart_video_title)
    protected AppCompatTextView title;

    @BindView(R.id.chart_video_author)
    protected AppCompatTextView author;

    @BindView(R.id.chart_thumb)
    protected ForegroundImageView thumb;

    @BindView(R.id.chart_option)
    protected ForegroundImageView option;


    public ChartViewHolder(View itemView) {
        super(itemView);
        // Every field stays null until this call assigns it.
        ButterKnife.bind(this, itemView);
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getAuthor() {
        return author;
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public ForegroundImageView getOption() {
        return option;
    }
}
