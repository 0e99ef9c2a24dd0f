/*
 * Builds the discovery page: a horizontal row of genres read from the bundled genres.json asset,
 * and three horizontal video rows fetched over HTTP for the top-region, top-world and France
 * playlists. onCreate binds the views, gives each row an adapter over a list the fragment owns,
 * wires the click handlers and then calls loadFirst. loadFirst refills those same lists in place
 * and notifies the adapters; a failed request posts the retry runnable on loadingView, which calls
 * loadFirst again. onDestroy cancels that runnable and unbinds the views, and the request
 * callbacks return early once loadingView is null.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.data.PlayListVideo;
import com.renbevo.mp3.music.data.genre.Genres;
import com.renbevo.mp3.music.data.playlist.PlaylistItem;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.lib.widget.OverScrollDecoratorHelper;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.task.LoadJson;
import com.renbevo.mp3.music.ui.adapter.GenresAdapter;
import com.renbevo.mp3.music.ui.adapter.HoriVideoAdapter;
import com.renbevo.mp3.music.ui.adapter.PlayListAdapter;
import com.renbevo.mp3.music.ui.widget.ScrollLayout;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class ExplorerFragment extends AbsMainFragment {

    private Unbinder unbinder;
    private static final String TAG = "ExplorerFragment";
    //views
    @BindView(R.id.explore_scroll)
    protected ScrollLayout explore;
    @BindView(R.id.explore_content_layout)
    protected ScrollView exploreContent;
    @BindView(R.id.rv_genres_list)
    protected RecyclerView genresView;
    @BindView(R.id.tv_recent_list)
    protected TextView textView;
    @BindView(R.id.tv_more_genres)
    protected TextView moreGenre;
    @BindView(R.id.tv_more_active)
    protected TextView moreActive;
    @BindView(R.id.tv_more_france)
    protected TextView tv_more_france;
    @BindView(R.id.tv_more_top_region)
    protected TextView topRegion;
    @BindView(R.id.loading_view)
    protected ProgressBar loadingView;
    @BindView(R.id.content_view_layout)
    protected LinearLayout contentView;
    @BindView(R.id.rv_top_region)
    RecyclerView topRegionView;
    @BindView(R.id.rv_active)
    RecyclerView activeView;
    @BindView(R.id.rv_france)
    RecyclerView rv_france;
    //adapter
    private PlayListAdapter playListAdapter;
    private GenresAdapter genreAdapter;
    /**
     * One adapter per video row. Each gets a click listener from getOnItemClick carrying that
     * row's own playlist id.
     */
    private HoriVideoAdapter activeAdapter, topRegionAdapter,franceAdapter;
    //list
    private ArrayList<PlaylistItem> channelList;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Backing lists for the video rows. They are created once in onCreate and only cleared and
     * refilled afterwards, so each adapter keeps working on the same list object across reloads.
     */
    private ArrayList<VideoBean> topRegionList, activeList,franceList;
    private ArrayList<Genres.GenresBean> list;
    private Intent serviceIntent;
    /**
     * Loads the page again; a failed row posts it with a pause, once for all rows that failed.
     */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            loadFirst();
        }
    };

    public ExplorerFragment() {
    }

    /**
     * Stores the two values under the keys "someInt" and "someTitle" in the arguments bundle.
     */
    public static ExplorerFragment newInstance(int someInt, String someTitle) {
        Bundle bundle = new Bundle();
        ExplorerFragment explorerFragment = new ExplorerFragment();
        bundle.putInt("someInt", someInt);
        bundle.putString("someTitle", someTitle);

        explorerFragment.setArguments(bundle);
        return explorerFragment;
    }


    public static ExplorerFragment newInstance() {
        Bundle args = new Bundle();
        ExplorerFragment fragment = new ExplorerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_explorer);
        // Binding has to come after setContentView and before anything below, because every bound
        // field used later in this method is set by it.
        unbinder = ButterKnife.bind(this, getView());
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        // Tells the custom scroll layout which inner container currently scrolls.
        explore.getHelper().setCurrentScrollableContainer(exploreContent);
        builder = new GsonBuilder();
        // Pretty printing and null serialization only change JSON output. Each parse below creates
        // its own Gson from this builder.
        builder.setPrettyPrinting().serializeNulls();
        //init adapter
        genreAdapter = new GenresAdapter(getContext());
        topRegionAdapter = new HoriVideoAdapter(getContext());
        activeAdapter = new HoriVideoAdapter(getContext());
        franceAdapter = new HoriVideoAdapter(getContext());
        //init list
        list = new ArrayList<>();
        topRegionList = new ArrayList<>();
        activeList = new ArrayList<>();
        franceList = new ArrayList<>();
        //set list
        topRegionAdapter.setList(topRegionList);
        genreAdapter.setList(list);
        activeAdapter.setList(activeList);
        franceAdapter.setList(franceList);
        //set first only true
        topRegionAdapter.setFirstOnly(true);
        genreAdapter.setFirstOnly(true);
        activeAdapter.setFirstOnly(true);
        franceAdapter.setFirstOnly(true);
        //set adapter
        genresView.setAdapter(genreAdapter);
        topRegionView.setAdapter(topRegionAdapter);
        activeView.setAdapter(activeAdapter);
        rv_france.setAdapter(franceAdapter);
        //on click genre
        genreAdapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int position) {
                try {
                    start(PlayListFragment.newInstance(list.get(position)));
                    DiscoveryFragment.getInstance().hideActionBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //on play video
        franceAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.france_playlist)));
        activeAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_world_playlist)));
        topRegionAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_region_playlist)));
        //layout manager
        genresView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(genresView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        topRegionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(topRegionView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        activeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(activeView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        rv_france.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(rv_france, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // Starts the first load only after the adapters, lists and listeners exist, because the
        // callbacks write into those lists.
        loadFirst();
        // Each "more" link opens a full playlist screen for its row and hides the action bar of
        // the DiscoveryFragment instance.
        moreGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(GenreFragment.newInstance());
                DiscoveryFragment.getInstance().hideActionBar();
            }
        });
        topRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(PlayListFragment.newInstance(getString(R.string.top_region_playlist), getString(R.string.top_region_title)));
                DiscoveryFragment.getInstance().hideActionBar();
            }
        });
        moreActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(PlayListFragment.newInstance(getString(R.string.top_world_playlist), getString(R.string.top_world_title)));
                DiscoveryFragment.getInstance().hideActionBar();
            }
        });
        tv_more_france.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(PlayListFragment.newInstance(getString(R.string.france_playlist), getString(R.string.france)));
                DiscoveryFragment.getInstance().hideActionBar();
            }
        });
    }

    /**
     * Fills the genre row synchronously from the asset file, then sends three asynchronous HTTP
     * requests, one per video row. Calling it again, as the retry does, repeats all of this.
     */
    private void loadFirst() {
        gson = builder.create();
        String jsonGenre = null;
        // Without a context, or when the asset cannot be read, jsonGenre stays null and the genre
        // list keeps its current contents.
        if (getContext() != null)
            jsonGenre = Developer.getAssets(getContext().getResources(), "genres.json");
        if (jsonGenre != null) {
            Genres genres = gson.fromJson(jsonGenre, Genres.class);
            // Replaces the list, so a reload shows the genres once.
            list.clear();
            list.addAll(genres.getGenres());
        }
        // The top-region request shows the spinner in onBefore. It has no onAfter or onError of
        // its own, so the other two requests decide when the spinner hides and when a retry is
        // posted.
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.top_region_playlist),
                getString(R.string.region_code), 10)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                loadingView.setVisibility(View.VISIBLE);
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(PlayListVideo response, int id) {
                // A null response leaves the current top-region items in place and shows a long
                // toast.
                if (response != null) {
                    ArrayList<VideoBean> listFromResource = VideoBean.getListFromResource(response);
                    topRegionList.clear();
                    topRegionList.addAll(listFromResource);
                    topRegionAdapter.notifyDataSetChanged();
                } else Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
            }

        });
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.top_world_playlist), getString(R.string.region_code), 10)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {

            @Override
            public void onResponse(PlayListVideo response, int id) {
                // The list is cleared before the null check, so a null result from the conversion
                // empties the row rather than keeping its old items.
                ArrayList<VideoBean> responseVideoBean = VideoBean.getListFromResource(response);
                activeList.clear();
                if (responseVideoBean != null) activeList.addAll(responseVideoBean);
                activeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(int id) {
                // Both of the other requests hide the spinner and show the content in onAfter, so
                // the content appears as soon as the first of them finishes. Once the page is
                // destroyed its views are unbound and the callbacks stop here.
                if (loadingView == null)
                    return;
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the whole method runs again a second later: all three requests are sent
                // again, and this repeats for as long as the requests keep failing.
                if (loadingView == null)
                    return;
                // The spinner is shown again while the retry is pending. removeCallbacks first
                // means a failure that arrives while a retry is already queued moves that retry
                // later instead of adding a second one.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.removeCallbacks(retry);
                loadingView.postDelayed(retry, 1000);
                super.onError(call, e, id);
            }
        });
        OkHttpUtils.get().url(Developer.getVideos(getString(R.string.france_playlist), getString(R.string.region_code), 10)).build().execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {

            @Override
            public void onResponse(PlayListVideo response, int id) {
                // Same pattern as the top-world row: clear first, add only a non-null result, then
                // notify.
                ArrayList<VideoBean> responseVideoBean = VideoBean.getListFromResource(response);
                franceList.clear();
                if (responseVideoBean != null) franceList.addAll(responseVideoBean);
                franceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(int id) {
                if (loadingView == null)
                    return;
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadingView == null)
                    return;
                loadingView.setVisibility(View.VISIBLE);
                loadingView.removeCallbacks(retry);
                loadingView.postDelayed(retry, 1000);
                super.onError(call, e, id);
            }
        });
    }


    /**
     * Creates a listener bound to one playlist id. A tap starts playback of the tapped row's items
     * at the tapped position through PlayBackService, then sends a "playvideo" analytics event.
     */
    private HoriVideoAdapter.OnClickItemListener getOnItemClick(final String playlistId) {
        return new HoriVideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<VideoBean> items, int position) {
                PlayBackService.playVideoFromPlayList(getContext(), playlistId, items, position);
                App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action").setAction("playvideo").setLabel("PlayVideo").build());
            }
        };
    }


    @Override
    public void onDestroy() {
        // Drops a pending reload, then unbinds the views, which sets the bound fields to null; the
        // request callbacks that arrive after this find loadingView null and stop.
        loadingView.removeCallbacks(retry);
        unbinder.unbind();
        super.onDestroy();
    }
}
