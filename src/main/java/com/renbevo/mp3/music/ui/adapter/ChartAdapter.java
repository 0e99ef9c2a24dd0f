/*
 * Shows chart videos as rows with title, description and thumbnail, plus an options menu per row.
 * "Add to play queue" acts only while PlayBackService is running: it searches for the row's title,
 * swaps the row for the first hit and starts playback of the video list from that row. "Add to
 * playlist" opens the playlist dialog with the row's video. setList fills both list and the
 * VideoBean-only copy listVideoBean, which playback receives.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.SearchVideo;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.task.LoadJson;
import com.renbevo.mp3.music.ui.adapter.holder.ChartViewHolder;
import com.renbevo.mp3.music.ui.widget.AddPlaylistDialog;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class ChartAdapter extends AbsRecyclerViewAdapter {
    private static final int CHART_ITEM_VIEW_TYPE = 0;
    private OnLickItemListener listener;
    private ArrayList<Object> list;
    /**
     * Shared by every row's request, so only one lookup's result lives here at a time.
     */
    private VideoBean bean;
    /**
     * Holds only the VideoBean entries of list, in order, and is passed whole to PlayBackService;
     * setList appends to it.
     */
    private ArrayList<VideoBean> listVideoBean = new ArrayList<>();
    private GsonBuilder builder;
    private DataHelper helper;
    private int[] rainbow;

    public ChartAdapter(Context context) {
        super(context);
        // The builder is turned into a fresh Gson for each search request.
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_video, parent, false);
        return new ChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // getItemViewType always returns CHART_ITEM_VIEW_TYPE, so every row takes this branch and
        // each element of list must be a VideoBean for the cast.
        if (getItemViewType(position) == CHART_ITEM_VIEW_TYPE) {
            final ChartViewHolder chartHolder = (ChartViewHolder) holder;
            final VideoBean vbean = (VideoBean) list.get(position);
            chartHolder.getTitle().setText(vbean.getVideoTitle());
            chartHolder.getAuthor().setText(vbean.getVideoDescript());
            Picasso.with(getContext())
                    .load(vbean.getVideoThumb()).placeholder(R.drawable.placeholder).resize(90, 90).centerCrop().into(chartHolder.getThumb());
            chartHolder.getOption().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu menu = new PopupMenu(getContext(), chartHolder.getOption());
                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.add_to_play_queue:
                                    // When the service is not running this menu item does nothing.
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                        ChartAdapter.this.bean = null;
                                        // The query uses the row's title, so the row is replaced
                                        // by whatever video the search ranks first.
                                        OkHttpUtils.get()
                                                .url(Developer.getSearchVideos(vbean.getVideoTitle(), null, 1))
                                                .build()
                                                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                                    @Override
                                                    public void onResponse(SearchVideo video, int id) {
                                                        if (video != null && !video.getItems().isEmpty()) {
                                                            // Takes the first search hit.
                                                            SearchVideo.ItemsBean bean = video.getItems().get(0);
                                                            SearchVideo.ItemsBean.SnippetBean snippetBean = bean.getSnippet();
                                                            // Stores the result in the adapter field, not the
                                                            // local bean, so onAfter reads it; the field is
                                                            // cleared before each request.
                                                            ChartAdapter.this.bean = new VideoBean(
                                                                    bean.getId().getVideoId(),
                                                                    snippetBean.getTitle(),
                                                                    snippetBean.getDescription(),
                                                                    snippetBean.getThumbnails().getHigh().getUrl(),
                                                                    snippetBean.getChannelTitle(), "00:00",
                                                                    snippetBean.getPublishedAt(), 0L);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        // Failures only show a toast; playback is skipped.
                                                        Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void onAfter(int id) {
                                                        // onAfter runs after both success and error; bean is
                                                        // null unless this request found the video.
                                                        if (bean != null) {
                                                            // Both lists are updated at the same index, which
                                                            // assumes listVideoBean lines up with list; that
                                                            // holds when every element of list is a VideoBean.
                                                            // Playback then starts at this row within
                                                            // listVideoBean under the "list-chart" name.
                                                            list.set(position, bean);
                                                            listVideoBean.set(position, bean);
                                                            PlayBackService.playVideoFromPlayList(getContext(), "list-chart", listVideoBean, position);
                                                        }
                                                    }
                                                });
                                    }

                                    break;
                                case R.id.add_to_playlist:
                                    handleAddToPlayList((VideoBean) list.get(position));
                                    break;
                            }
                            // Returning true marks the menu click as handled for any item id.
                            return true;
                        }
                    });
                    menu.show();
                }
            });
            // Tapping the row itself passes the whole list and the bound position to the listener
            // without any network request.
            chartHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(list, position);
                    }
                }
            });
        }
    }

    /**
     * Opens the add-to-playlist dialog; the DataHelper is created on first use and reused
     * afterwards. Playlists and the selected video are passed through static setters before the
     * dialog is built.
     */
    private void handleAddToPlayList(VideoBean videoBean) {
        if (helper == null) {
            helper = new DataHelper(getContext(), "db.sqlite");
        }
        AddPlaylistDialog.setPlaylists(helper.getAllPlayList());
        AddPlaylistDialog.setSelectedVideo(videoBean);
        new AddPlaylistDialog(getContext(), false).show();
    }

    /**
     * Keeps a reference to the given list and appends each element whose runtime class is exactly
     * VideoBean to listVideoBean, so subclasses fail the class-name check. listVideoBean is not
     * cleared, so a second call adds to what the first left.
     */
    public void setList(ArrayList<Object> list) {
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                listVideoBean.add((VideoBean) list.get(i));
            }
        }
    }

    public void setOnClickItemListener(OnLickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // list must be set through setList before the adapter is queried.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return CHART_ITEM_VIEW_TYPE;
    }

    /**
     * Receives the adapter's own list reference and the position captured at bind time.
     */
    public interface OnLickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }
}
