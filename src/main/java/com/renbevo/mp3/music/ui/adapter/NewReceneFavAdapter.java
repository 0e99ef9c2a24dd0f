/*
 * Fills a horizontal strip of two cells: cell 0 summarises the favorite videos and cell 1 the
 * recent ones. Each cell shows the thumbnail of its list's last element, the list size as the
 * track count and a fixed title from resources. A click asks PersonalFragment to start
 * FavoriteFragment with false for favorites or true for recent.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.fragment.FavoriteFragment;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;

import java.util.List;

class NewReceneFavAdapter extends RecyclerView.Adapter<NewReceneFavAdapter.MyViewHolder> {
    Context context;
    private List<VideoBean> listFav;
    private List<VideoBean> listRecent;

    /**
     * Both lists are kept as passed in and read at bind time, so they must be non-null.
     */
    public NewReceneFavAdapter(Context context, List<VideoBean> listFav, List<VideoBean> listRecent) {
        this.listFav = listFav;
        this.listRecent = listRecent;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_favorite_recent_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Position alone picks the list, since the cell count is fixed at two.
        if (position == 0) {
            // With an empty list the placeholder is shown.
            if (listFav.size() > 0) {
                // The last element's thumbnail is used; the error and placeholder colors cover a
                // failed or slow load, and skipMemoryCache keeps Picasso from using its memory
                // cache for this image.
                Picasso.with(context).load(listFav.get(listFav.size() - 1).getVideoThumb())
                        .error(R.color.thumbnail_placeholder)
                        .placeholder(R.color.thumbnail_placeholder)
                        .centerCrop()
                        .resize(380, 240)
                        .skipMemoryCache()
                        .into(holder.view_row_playlist_thumbnail);
            } else {
                // The cast picks Picasso's load(String) overload, because a bare null matches
                // several load overloads and would not compile.
                Picasso.with(context).load((String) null).placeholder(R.color.thumbnail_placeholder).into(holder.view_row_playlist_thumbnail);
            }
            // Prepending "" turns the size into text, e.g. 3 favorites show "3"; passing the int
            // itself would select setText(int), which takes a string resource id.
            holder.view_row_playlist_number_of_track.setText("" + listFav.size());
            holder.view_row_playlist_title.setText(context.getResources().getString(R.string.favorite_video_title));

        } else {
            if (listRecent.size() > 0) {
                Picasso.with(context).load(listRecent.get(listRecent.size() - 1).getVideoThumb())
                        .error(R.color.thumbnail_placeholder)
                        .placeholder(R.color.thumbnail_placeholder)
                        .centerCrop()
                        .resize(380, 240)
                        .skipMemoryCache()
                        .into(holder.view_row_playlist_thumbnail);
            } else {
                Picasso.with(context).load((String) null).placeholder(R.color.thumbnail_placeholder).into(holder.view_row_playlist_thumbnail);
            }
            holder.view_row_playlist_number_of_track.setText("" + listRecent.size());
            holder.view_row_playlist_title.setText(context.getResources().getString(R.string.recent_tracks));

        }

        // position is the final bind-time parameter; since the two cells never move, it still
        // names the right cell at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //On click list order
                //0 -->listfav only
                //1 -->listrecent only
                if (position == 0) {
                    //listfav only
                    PersonalFragment.getInstance().start(FavoriteFragment.newInstance(false));
                } else {
                    //listrecent only
                    PersonalFragment.getInstance().start(FavoriteFragment.newInstance(true));
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView view_row_playlist_number_of_track, view_row_playlist_title;
        public ImageView view_row_playlist_thumbnail;
        public View itemView;

        public MyViewHolder(View view) {
            super(view);
            view_row_playlist_number_of_track = view.findViewById(R.id.view_row_playlist_number_of_track);
            view_row_playlist_title = view.findViewById(R.id.view_row_playlist_title);
            view_row_playlist_thumbnail = view.findViewById(R.id.view_row_playlist_thumbnail);
            this.itemView = view;
        }
    }

    @Override
    public int getItemCount() {
        // Always two cells, even when both lists are empty.
        return 2;
    }
}
