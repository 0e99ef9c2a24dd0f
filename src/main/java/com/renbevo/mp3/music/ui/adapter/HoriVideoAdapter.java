/*
 * Binds videos to horizontal cards showing title, channel title and thumbnail. A card tap forwards
 * the list and position to the listener; the overflow menu either sends the video to the running
 * PlayBackService through a start-service intent or opens the playlist dialog backed by
 * DataHelper.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.holder.HoriVideoHolder;
import com.renbevo.mp3.music.ui.widget.AddPlaylistDialog;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class HoriVideoAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<VideoBean> list;
    private OnClickItemListener onClickItemListener;
    private DataHelper helper;

    /**
     * A single intent reused for every queue request; each use sets the same action and overwrites
     * the VIDEO_DATA extra with the chosen video. It is built in a field initializer, which runs
     * after the base constructor, so getContext() is called once that constructor has finished.
     */
    private Intent serviceIntent = new Intent(getContext(), PlayBackService.class);

    public HoriVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HoriVideoHolder mHolder = (HoriVideoHolder) holder;
        final VideoBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getVideoTitle());
        mHolder.getChannelTitle().setText(bean.getChannelTitle());
        // fit() sizes the image to the target view, so loading waits for that view's measured
        // size.
        Picasso.with(getContext())
                .load(bean.getVideoThumb())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(mHolder.getImageView());

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(list, position);
                }
            }
        });

        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add_to_play_queue:
                                // Only queues when the service is already running; otherwise the
                                // choice has no effect.
                                if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                    // startService delivers this intent to the running service,
                                    // carrying the action and the video as the VIDEO_DATA extra.
                                    serviceIntent.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
                                    serviceIntent.putExtra("VIDEO_DATA", list.get(position));
                                    getContext().startService(serviceIntent);
                                }
                                break;
                            case R.id.add_to_playlist:
                                handleAddToPlayList(list.get(position));
                                break;
                        }
                        // The click counts as handled for every item id, including ones outside
                        // the two cases.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // setList must run before the RecyclerView asks for items.
        return list.size();
    }

    @Override
    public HoriVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_hori, parent, false);
        return new HoriVideoHolder(view);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }

    /**
     * Creates DataHelper on first use, then passes all playlists and the chosen video to
     * AddPlaylistDialog through static setters before showing it.
     */
    private void handleAddToPlayList(VideoBean video) {
        if (helper == null) {
            helper = new DataHelper(getContext(), "db.sqlite");
        }
        AddPlaylistDialog.setPlaylists(helper.getAllPlayList());
        AddPlaylistDialog.setSelectedVideo(video);
        new AddPlaylistDialog(getContext(), false).show();
    }

    /**
     * Receives the adapter's list itself and the position captured at bind time.
     */
    public interface OnClickItemListener {
        void onClick(ArrayList<VideoBean> list, int position);
    }
}
