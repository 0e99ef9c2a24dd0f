/*
 * Shows one genre tile per GenresBean, taking its title and high thumbnail URL from the genre's
 * snippet. The list is set by the caller and counts as empty while null. Each bind first runs the
 * base adapter's bind and logs the title. It then loads the image at 320x180 with a placeholder
 * and wires a click that reports the full list and the tile's position.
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
import com.renbevo.mp3.music.data.genre.TempGenres;
import com.renbevo.mp3.music.ui.adapter.holder.TempGenresHolder;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class TempGenresAdapter extends AbsRecyclerViewAdapter {

    private OnClickItemListener itemClickListener;

    public interface OnClickItemListener {

        void onClickItem(ArrayList<TempGenres.GenresBean> list, int position);
    }


    public TempGenresAdapter(Context context) {
        super(context);
    }

    private ArrayList<TempGenres.GenresBean> list;

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list without refreshing, so the caller must notify the adapter after
     * changing it.
     */
    public void setList(ArrayList<TempGenres.GenresBean> list) {
        this.list = list;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_square_genres, parent, false);
        return new TempGenresHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TempGenresHolder itemHolder = (TempGenresHolder) holder;
        // Logs the genre title under this adapter's class name before the views are filled.
        Developer.debugMsg(TempGenresAdapter.this.getClass().getCanonicalName(), list.get(position).getSnippet().getTitle());
        itemHolder.getTitle().setText(list.get(position).getSnippet().getTitle());
        // Skipping the memory cache makes each bind fetch the image again, and centerCrop fills
        // the 320x180 box.
        Picasso.with(getContext()).load(list.get(position).getSnippet().getThumbnails().getHigh().getUrl())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder)
                .resize(320, 180)
                .centerCrop()
                .into(itemHolder.getThumb());

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(list, position);
                }
            }
        });
    }

    public void setOnClickItemListener(OnClickItemListener l) {
        this.itemClickListener = l;
    }
}
