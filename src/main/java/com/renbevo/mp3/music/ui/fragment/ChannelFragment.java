/*
 * Shows one channel's videos in a vertical list and loads them a page at a time. onCreate binds
 * the views, builds the adapter around the shared list, then starts loadData for the first page.
 * That first response fills the list and the toolbar thumbnail and stores the first next-page
 * token. When the adapter asks for more and a token exists, loadMore appends a placeholder row,
 * fetches the page for that token, swaps the placeholder for the results and stores the new token.
 * Network callbacks can arrive after the views are unbound in onDestroyView, so several of them
 * check the bound views for null first.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.Channel;
import com.renbevo.mp3.music.data.SearchVideo;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.task.LoadJson;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.ui.view.LoadingView;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Shows one channel's videos with paging. The channel comes from setBean, not from arguments;
 * onSaveInstanceState keeps it for a fragment the system recreates.
 */
public class ChannelFragment extends AbsSwipeBackFragment {
    @BindView(R.id.rv_channel_video)
    protected RecyclerView playListVideo;
    @BindView(R.id.channel_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.iv_channel_thumb_toolbar)
    protected ImageView thumb;
    @BindView(R.id.channel_loading_view)
    protected LoadingView loadingView;
    private VideoAdapter adapter;
    /**
     * Handed to the adapter in onCreate; every add or remove below is followed by an adapter
     * notify call so the screen matches it.
     */
    private ArrayList<Object> list;
    private Unbinder unbinder;
    private Channel.ChannelBean bean;
    /**
     * While null, the load-more listener does nothing. loadData sets it only if it is still null,
     * and loadMore overwrites it with each page's token.
     */
    private String nextPageToken;
    private GsonBuilder builder;
    private Gson mGson;
    private Intent serviceIntent;

    public ChannelFragment() {

        // Required empty public constructor
    }

    public void setBean(Channel.ChannelBean item) {
        this.bean = item;
    }

    /**
     * The Bundle is left empty. The channel lives in the bean field set just before.
     */
    public static ChannelFragment newInstance(Channel.ChannelBean channel) {
        ChannelFragment fragment = new ChannelFragment();
        fragment.setBean(channel);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state, bean must already be set through setBean or newInstance, because
        // the toolbar title below reads it.
        if (savedInstanceState != null)
            bean = new Gson().fromJson(savedInstanceState.getString("bean"), Channel.ChannelBean.class);
        setContentView(R.layout.view_fragment_channel);
        // Binding looks views up in getView(), so it must follow setContentView; the returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, getView());
        toolbar.setTitle(bean.getName());
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Puts the loader's left edge at half the screen width minus 48, e.g. a 1080-wide screen
        // gives 540 - 48 = 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        // The builder is kept so loadMore can create another Gson with the same pretty-printing
        // and null settings.
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int currentPosition) {
                ArrayList<VideoBean> videos = new ArrayList<>();
                for(int i =0;i<list.size();i++){
                    // Compares class names exactly, so only plain VideoBean entries go to the
                    // playlist; placeholder rows are VideoBeans too and pass this test.
                    if(list.get(i).getClass().toString().equals(VideoBean.class.toString())){
                        videos.add((VideoBean)list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(),"channel_list",videos,currentPosition);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs loadMore on a later turn of the main thread, not inside the
                // adapter's callback, so the list is not changed while the RecyclerView is still
                // in layout or scroll.
                if (nextPageToken != null)
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll turns adapter animation off, and nothing here turns it back on.
                if (adapter != null && adapter.isEnableAnim()) {
                    adapter.enableAnim(false);
                }
            }
        });
    }

    private void loadData() {
        // The page token is null here, so this always asks for the first page.
        OkHttpUtils.get().url(Developer.getChannelVideos(bean.getChannelId(), null, "VN", 25)).build().execute(new LoadJson<SearchVideo>(mGson, SearchVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                loadingView.smoothToShow();
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(SearchVideo response, int id) {
                if (response != null) {

                    if (nextPageToken == null) nextPageToken = response.getNextPageToken();
                    ArrayList<VideoBean> videos = VideoBean.getListFromResource(response);

                    // A null list or null parse result just skips the add; the notify still runs.
                    if (videos != null && list != null)
                        list.addAll(videos);
                    adapter.notifyDataSetChanged();

                    // The toolbar thumbnail comes from the first video of the first page, with the
                    // error drawable as both placeholder and fallback.
                    if (thumb != null && videos != null && !videos.isEmpty())
                        Picasso.with(getContext()).load(videos.get(0).getVideoThumb()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);

                }
                // The list is shown even when the response is null, so an empty list may appear.
                // Once the screen is left its views are unbound and null.
                if (playListVideo != null)
                    playListVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                if (loadingView != null)
                    loadingView.smoothToHide();
                super.onAfter(id);
            }

            // Every failure requests the first page again a second later, while the screen is
            // still open, so repeated failures keep retrying.
            @Override
            public void onError(Call call, Exception e, int id) {
                // The retry is scheduled only while loadingView is bound. The delayed run checks
                // again, so no retry starts after the views are unbound.
                if (loadingView != null) {
                    loadingView.smoothToShow();
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null)
                                loadData();
                        }
                    }, 1000);
                }
                super.onError(call, e, id);
            }
        });
    }

    private void loadMore() {
        // Placeholder row shown while the next page is loading
        list.add(new VideoBean("load"));
        // The placeholder is the last row, and both callbacks below remove the last row on the
        // assumption that it still is.
        adapter.notifyItemInserted(list.size() - 1);
        // Same request as loadData but with the stored token, parsed by a fresh Gson from the
        // saved builder.
        OkHttpUtils.get().url(Developer.getChannelVideos(bean.getChannelId(), nextPageToken, "VN", 25)).build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                list.remove(list.size() - 1);
                adapter.enableAnim(false);
                adapter.notifyDataChanged();
            }

            @Override
            public void onResponse(SearchVideo response, int id) {
                // The placeholder is dropped before the new page is appended, so it never stays in
                // the middle of the list.
                if (list != null) list.remove(list.size() - 1);
                nextPageToken = response.getNextPageToken();
                ArrayList<VideoBean> collections = VideoBean.getListFromResource(response);

                // An empty page stops paging: the adapter is told no more data exists and the user
                // gets a toast.
                if (collections.size() > 0)
                    list.addAll(collections);
                else {
                    adapter.setMoreDataAvailable(false);
                    // getContext() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getContext() != null)
                        Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }
                adapter.enableAnim(false);
                adapter.notifyDataChanged();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "bean" key that onCreate reads back with Gson.
        outState.putString("bean", new Gson().toJson(bean));
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the four bound views, which is why the asynchronous callbacks above test
        // them before use.
        if (getView() != null) unbinder.unbind();
        super.onDestroyView();
    }
}
