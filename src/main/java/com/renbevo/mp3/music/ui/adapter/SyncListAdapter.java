/*
 * Feeds a RecyclerView through AbsMutilAdapter with two header rows, one content row per PlayList
 * in list, and two footer rows. The header rows read recent and favorite videos from the local
 * SQLite database on every bind and show their count and a thumbnail. The footer rows either open
 * the add-playlist dialog or start a sync with the access token saved in shared preferences. Each
 * bind method picks its row kind from the position it receives. Clicks leave the adapter only
 * through the three listener interfaces, and a listener that was never set is skipped for content
 * and header rows.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsMutilAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.lib.widget.UnderLineTextView;
import com.renbevo.mp3.music.ui.adapter.holder.PlayListOwnerHolder;
import com.renbevo.mp3.music.ui.widget.AddPlaylistDialog;

import java.util.ArrayList;

public class SyncListAdapter extends AbsMutilAdapter{

    /**
     * Receives content-row clicks with the whole playlist list and the clicked index.
     */
    private OnClickItemListener itemClickListener;
    private OnHeaderClickListener headerListener;
    private OnSynItemListener onSynItemListener;

    public OnSynItemListener getOnSynItemListener() {
        return onSynItemListener;
    }

    public void setOnSynItemListener(OnSynItemListener onSynItemListener) {
        this.onSynItemListener = onSynItemListener;
    }

    /**
     * Opened once in the constructor and queried by the header binds for recent and favorite
     * videos.
     */
    private DataHelper dbHelper;
    public interface  OnClickItemListener{
        void onClickItem(ArrayList<PlayList> playlist, int position);
    }
    private ArrayList<PlayList> list;
    private LayoutInflater inflater;
    private SharedPreferences shared;

    /**
     * Sets up the database helper, the inflater used for header and footer rows, and the
     * SETTING_PRES preferences that hold the sync access token.
     */
    public SyncListAdapter(Context context) {
        super(context);
        dbHelper = new DataHelper(context, "db.sqlite");
        inflater = LayoutInflater.from(context);
        shared = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }

    @Override
    protected void onBindViewContentItemViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {
        // Here position indexes list directly, so it counts only the content rows, and the holder
        // must be a PlayListOwnerHolder.
        PlayListOwnerHolder playListHolder = (PlayListOwnerHolder) itemHolder;
        final PlayList playlist = list.get(position);
        playListHolder.getTitle().setText(playlist.getTitle());
        // The track count is shown only when a description exists.
        if (playlist.getDescription() != null && !playlist.getDescription().isEmpty()) {
            playListHolder.getDescription().setText(playlist.getDescription());
            playListHolder.getDescription().setVisibility(View.VISIBLE);
            Log.d("bullhead", "onBindViewContentItemViewHolder: count is: "+playlist.getCount());
            playListHolder.getNumberTrack().setText(String.valueOf(playlist.getCount()));
        } else {
            playListHolder.getDescription().setVisibility(View.GONE);
            playListHolder.getNumberTrack().setText("");
        }
        try {
            // A missing or empty thumbnail is passed as null, so Picasso shows the placeholder.
            Picasso.with(getContext()).load(TextUtils.isEmpty(playlist.getThumbnail()) ? null : playlist.getThumbnail())
                    .skipMemoryCache()
                    .placeholder(R.drawable.placeholder)
                    .resize(320, 180)
                    .centerCrop()
                    .into(playListHolder.getThumb());
        } catch (Exception e) {
            e.getMessage();
        }
        // The listener captures this bind's position and reads list when it is clicked, so it
        // reports the list as it stands at click time.
        playListHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(list, position);
                }
            }
        });
        // Playlist rows here never show the selection check box.
        playListHolder.getCheck().setVisibility(View.GONE);

    }

    public interface OnSynItemListener{
        void onClickSyn(String token);
    }
    @Override
    protected void onBindViewFooterItemViewHolder(final RecyclerView.ViewHolder footerHolder, final int position) {
        // Footer position 0 is the add-playlist row, and any other position is the sync row.
        if(position == 0){
            SyncViewHolder holder = (SyncViewHolder) footerHolder;
            holder.tvFooter.setText(getContext().getString(R.string.add_to_playlist));
            holder.ic_footer.setImageResource(R.drawable.ic_action_add);
        } else {
            SyncViewHolder holder = (SyncViewHolder) footerHolder;
            holder.tvFooter.setText(getContext().getString(R.string.playlist_sync_title));
            holder.ic_footer.setImageResource(R.drawable.ic_file_download_white_24dp);
        }
        footerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on item footer click
                if(position==0) {
                    // The playlists are handed to the dialog through its static setter before it
                    // is shown, using a new DataHelper on the same database file.
                    AddPlaylistDialog.setPlaylists(new DataHelper(getContext(), "db.sqlite").getAllPlayList());
                    new AddPlaylistDialog(getContext(), true).show();
                }
                else {
                    // Passes the token saved under SETTING_APP_ACCESS_TOKEN, or null when no token
                    // has been stored yet.
                    onSynItemListener.onClickSyn(shared.getString("SETTING_APP_ACCESS_TOKEN", null));
                }
            }
        });
    }

    @Override
    protected void onBindViewHeaderItemViewHolder(RecyclerView.ViewHolder headerHolder, final int position) {
        FavoriteViewHolder viewHolder =  (FavoriteViewHolder) headerHolder;
        viewHolder.moreOption.setVisibility(View.GONE);
        viewHolder.thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This local list hides the playlist field of the same name within this method.
        ArrayList<VideoBean> list = new ArrayList<>();
        if(position ==1) {
            list = dbHelper.getRecentVideo();
            viewHolder.title.setText(getContext().getResources().getString(R.string.recent_tracks));
        }
        else {
            list = dbHelper.getFavoriteVideo();
            viewHolder.title.setText(getContext().getResources().getString(R.string.favorite_video_title));
        }
        // With an empty list the count and thumbnail go back to their layout defaults.
        if(list.size()>0) {
            viewHolder.numTrack.setText("" + list.size());
            Picasso.with(getContext())
                    .load(list.get(list.size() - 1).getVideoThumb())
                    .error(R.drawable.ic_favorite_white_24dp)
                    .placeholder(R.drawable.ic_favorite_white_24dp)
                    .centerCrop()
                    .resize(380, 240)
                    .skipMemoryCache()
                    .into(viewHolder.thumb);
        } else {
            viewHolder.numTrack.setText("0");
            // Loading a null path makes Picasso show only the placeholder, so a recycled row does
            // not keep the previous thumbnail.
            Picasso.with(getContext()).load((String) null).placeholder(R.drawable.ic_favorite_white_24dp).into(viewHolder.thumb);
        }
        headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(headerListener!=null) {
                    // Reports the header position (0 or 1) so the caller can tell recent from
                    // favorites.
                    headerListener.onClickItem(position);
                }
            }
        });
    }

    @Override
    protected RecyclerViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Content rows use a fresh inflater from the context, while header and footer rows use the
        // cached one.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_sync_owner_action, parent, false);
        return  new PlayListOwnerHolder(view);
    }

    @Override
    protected RecyclerViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_favorite_list, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    protected RecyclerViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_sync_action, parent, false);
        return new SyncViewHolder(view);
    }

    @Override
    protected int getContentItemCount() {
        // A list that has not been set counts as empty, so the adapter can be attached before
        // setList.
        return list == null ? 0 : list.size();
    }

    public void setOnClickItemListener(OnClickItemListener l) {
        this.itemClickListener =l;
    }

    public interface OnHeaderClickListener {
        void onClickItem(int position);
    }

    public void setHeaderListener(OnHeaderClickListener l) {
        this.headerListener=l;
    }



    public ArrayList<PlayList> getList() {
        return list;
    }

    /**
     * Stores the reference without refreshing the view, so the caller must notify the adapter
     * itself.
     */
    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    /**
     * Appends to the list given to setList and then redraws every row, so setList must have been
     * called first.
     */
    public void addPlaylist(PlayList list) {
        this.list.add(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getFooterItemCount() {
        // Matches the two footer kinds, add-playlist and sync, handled in
        // onBindViewFooterItemViewHolder.
        return 2;
    }

    @Override
    protected int getHeaderItemCount() {
        // Matches the two header kinds, recent and favorites, handled in
        // onBindViewHeaderItemViewHolder.
        return 2;
    }

    /**
     * Holder for the row_favorite_list header rows. Its fields are filled by ButterKnife.bind in
     * the constructor.
     */
    public class FavoriteViewHolder extends RecyclerViewHolder {
        @BindView(R.id.view_row_playlist_thumbnail)
        public ImageView thumb;

        @BindView(R.id.view_row_playlist_number_of_track)
        public UnderLineTextView numTrack;

        @BindView(R.id.view_row_playlist_title)
        public TextView title;

        @BindView(R.id.view_row_playlist_more)
        public ImageView moreOption;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the row_sync_action footer rows, whose text and icon are set per position.
     */
    public class SyncViewHolder extends RecyclerViewHolder{
        @BindView(R.id.tvFooter)
        public TextView tvFooter;
        @BindView(R.id.ic_footer)
        public ImageView ic_footer;
        public SyncViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
