/*
 * Lays out genre tiles in a two-column grid, each with a title and a thumbnail loaded from a raw
 * resource named by the bean. A tap forwards the list and position to the listener and logs an
 * analytics event. Tile size is fixed once in the constructor from the screen width.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.genre.Genres;
import com.renbevo.mp3.music.ui.adapter.holder.GenresHolder;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class GenresAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Genres.GenresBean> list;
    private OnClickItemListener listener;
    private int itemWidth = 0;
    private int margin;
    private RelativeLayout.LayoutParams params;
    /**
     * Alias of params once onCreateViewHolder runs; RelativeLayout.LayoutParams is a
     * MarginLayoutParams, so margins set through it change params itself.
     */
    private ViewGroup.MarginLayoutParams marginLayoutParams;

    public GenresAdapter(Context context) {
        super(context);
        itemWidth = Developer.getWidthScreen(getContext()) / 2;
        margin = getContext().getResources().getDimensionPixelSize(R.dimen._5sdp);
        // Width is half the screen less both side margins, height two thirds of the half width.
        // E.g. 1080 pixels with a 10-pixel margin gives itemWidth 540 and a 520 by 360 tile.
        this.params = new RelativeLayout.LayoutParams(itemWidth - margin * 2, (2 * itemWidth) / 3);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        GenresHolder genresHolder = (GenresHolder) holder;
        final Genres.GenresBean bean = list.get(position);
        if (bean.getGenreTitle() != null) {
            genresHolder.getTitle().setText(bean.getGenreTitle());
        }
        // getIdentifier returns 0 for an unknown name, which Picasso refuses; a null path shows the
        // error drawable instead.
        int thumb = getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName());
        (thumb != 0 ? Picasso.with(getContext()).load(thumb) : Picasso.with(getContext()).load((String) null))
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .fit()
                .into(genresHolder.getThumb());
        genresHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics hit carrying the genre title is only sent when a listener is set.
                if (listener != null) {
                    listener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Genres")
                            .setLabel(bean.getGenreTitle())
                            .build());
                }
            }
        });
    }

    @Override
    public GenresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_genres, parent, false);
        // Skipped when the computed half width is 0. Every inflated view gets the same params
        // object, so all tiles share one size and margin.
        if (itemWidth != 0) {
            marginLayoutParams = params;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            view.setLayoutParams((marginLayoutParams));
        }
        return new GenresHolder(view);
    }

    public void setList(ArrayList<Genres.GenresBean> list) {
        this.list = list;
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // setList must be called before the adapter is queried.
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> list, int position);
    }
}
