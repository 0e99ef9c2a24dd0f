/*
 * Lists playlists with a check mark on selected ones; tapping a row flips its selected flag and
 * adds it to or removes it from storage through the DataHelper. It also drives paging. Binding a
 * row among the last five asks the load-more listener for more data once. Further requests wait
 * until notifyDataChanged clears isLoading, and setMoreDataAvailable(false) stops them. setList
 * must be called before binding, and setHelper before any row is tapped.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.ui.adapter.holder.PlayListOwnerHolder;

import java.util.ArrayList;

public class PlaylistOwnerAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<PlayList> list;
    private DataHelper helper;
    private Intent serviceIntent;
    OnLoadMoreListener loadMoreListener;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    /**
     * isLoading stops repeated onLoadMore calls while a page is in flight; isMoreDataAvailable
     * ends paging once the caller reports no more data.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    public PlaylistOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // With 20 items the threshold is 20 - 5 = 15, so binding any of positions 15 to 19
        // triggers one request, provided no load is running.
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        final PlayListOwnerHolder mholder = (PlayListOwnerHolder) holder;
        final PlayList playList = list.get(position);
        mholder.getTitle().setText(playList.getTitle());
        if (playList.getDescription() != null && !playList.getDescription().isEmpty()) {
            mholder.getDescription().setText(playList.getDescription());
            mholder.getDescription().setVisibility(View.VISIBLE);
        } else {
            mholder.getDescription().setVisibility(View.GONE);
        }
        // Thumbnails are resized to 320x180 and centre-cropped, bypassing Picasso's memory cache.
        Picasso.with(getContext()).load(playList.getThumbnail()).skipMemoryCache().placeholder(R.drawable.placeholder).resize(320, 180).centerCrop().into(mholder.getThumb());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag lives on the PlayList object itself, so the choice survives
                // rebinding; each toggle is also written through the helper.
                if (playList.isSelected()) {
                    playList.setSelected(false);
                    mholder.getCheck().setVisibility(View.GONE);

                    helper.removeYoutubePlaylist(playList);
                } else {
                    playList.setSelected(true);
                    mholder.getCheck().setVisibility(View.VISIBLE);

                    helper.addYoutubePlaylist(playList);
                }
            }
        });
        // Set on every bind because a recycled holder may still show the previous row's check
        // state.
        if (playList.isSelected()) {
            mholder.getCheck().setVisibility(View.VISIBLE);

        } else {
            mholder.getCheck().setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action, viewGroup, false);
        return new PlayListOwnerHolder(v);
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Clearing isLoading after the refresh lets the next approach to the list's end request
     * another page.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem item, int position);
    }

    public interface OnClickListener {
        void onLoadMore();
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    public DataHelper getHelper() {
        return helper;
    }

    public void setHelper(DataHelper helper) {
        this.helper = helper;
    }
}
