/*
 * Shows playlist items as rows of title and medium thumbnail, and reports taps to an optional
 * listener. setList supplies the items, which getItemCount and onBindViewHolder read directly.
 * setOnClickItemListener can be called at any time, since the click handler reads the field when
 * the tap happens.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.playlist.PlaylistItem;
import com.renbevo.mp3.music.data.playlist.PlaylistSnippet;
import com.renbevo.mp3.music.ui.adapter.holder.PlayListHolder;

import java.util.ArrayList;

public class PlayListAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<PlaylistItem> list;
    private OnClickItemListener listener;

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PlayListHolder h = (PlayListHolder) holder;

        PlaylistSnippet snippet = list.get(position).getSnippet();

        h.getTitle().setText(snippet.getTitle());

        // A missing listener makes the tap do nothing; a set one receives the whole list plus the
        // tapped position.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(list, position);
                }
            }
        });

        // The image URL comes from the snippet's medium thumbnail and is cropped to a 320 by 320
        // square, with the placeholder drawable shown until it loads.
        Picasso.with(getContext())
                .load(snippet.getThumbnails().getMedium().getUrl())
                .placeholder(R.drawable.placeholder)
                .resize(320, 320)
                .centerCrop()
                .into(h.getThumb());
    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_playlist,
                parent, false);

        return new PlayListHolder(view);
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must run before the adapter is attached.
        return list.size();
    }

    public void setList(ArrayList<PlaylistItem> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<PlaylistItem> items, int position);
    }
}
