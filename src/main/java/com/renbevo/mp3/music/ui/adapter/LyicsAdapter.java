/*
 * Shows lyric lines in a list, one LyricsHolder row per entry. The list is handed in with setList
 * and read directly by getItemCount and onBindViewHolder, and notifyDataChanged redraws the rows
 * after a new list is set.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.retrofit.pojo.lyrics.Mu;
import com.renbevo.mp3.music.ui.adapter.holder.LyricsHolder;

import java.util.ArrayList;

public class LyicsAdapter extends AbsRecyclerViewAdapter {

    public final int TYPE_MOVIE = 0;
    private DataHelper helper;
    private ArrayList<Object> list;
    private int[] rainbow;

    private boolean isDisplayPos;

    public LyicsAdapter(Context context) {
        super(context);
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        this.isDisplayPos = displayPos;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The list holds plain Objects; only Mu entries get text, and any other entry leaves the
        // recycled row's text as it was.
        if (list.get(position) instanceof Mu) {

            LyricsHolder h = (LyricsHolder) holder;
            final Mu item = (Mu) list.get(position);

            // A null text shows an empty line.
            if (item.getText() != null) {
                h.getTvLyrics().setText(item.getText());
            } else {
                h.getTvLyrics().setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must come before the first layout pass.
        return list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_video_lyrics, parent, false);
        return new LyricsHolder(view);
    }

    private boolean isVideoFvrt(String videoId) {
        boolean currentFavId = false;
        for (String myId : helper.getFavoriteVideoId()) {
            if (myId.equals(videoId)) {
                currentFavId = true;
                break;
            }
        }
        return currentFavId;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same type, so onCreateViewHolder always inflates the single
        // lyrics row layout.
        return TYPE_MOVIE;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public interface OnClickMenuListener {
        void onItemClickListener(MenuItem menu, int position);
    }
}
