/*
 * Shows the videos of one playlist under a collapsing toolbar, fetching them in pages of 25 over
 * HTTP and handing the video items to the playback service when a row or the floating button is
 * tapped. onCreate restores the id, title and genre bean, binds the views, and fills in the title
 * and header image. It then wires the adapter to a list this fragment owns and calls loadData for
 * the first page. When the adapter asks for more, loadMore appends a loading placeholder, fetches
 * the page named by nextPageToken, drops the placeholder and appends the results. The list and
 * nextPageToken are shared by these callbacks, and onDestroy nulls the views, so the first-page
 * callbacks check views for null before using them.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.PlayListVideo;
import com.renbevo.mp3.music.data.genre.Genres;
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

public class PlayListFragment extends AbsSwipeBackFragment {


    @BindView(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @BindView(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;
    /**
     * Filled by this class only with VideoBean objects, including a trailing placeholder built
     * with "load" while loadMore is running.
     */
    private VideoAdapter adapter;
    private ArrayList<Object> list;


    private String playListId;
    private String playListTitle;
    private Genres.GenresBean bean;
    /**
     * Token for the next page from the last response; while it is null the load-more listener
     * requests nothing.
     */
    private String nextPageToken;
    /**
     * The builder is kept so that loadMore can create a fresh Gson for each page; mGson parses the
     * first page.
     */
    private GsonBuilder builder;
    private Gson mGson;

    public PlayListFragment() {
    }

    /**
     * The id is held in a field, which onSaveInstanceState keeps for a fragment the system
     * recreates.
     */
    public static PlayListFragment newInstance(String playListId) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(playListId);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Same as the one-argument form, but also sets a title that takes priority over the genre
     * title in the toolbar.
     */
    public static PlayListFragment newInstance(String playListId, String title) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(playListId);
        fragment.setPlayListTitle(title);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Takes the id from the genre bean and keeps the bean, which supplies the toolbar title and a
     * header image from the raw resources.
     */
    public static PlayListFragment newInstance(Genres.GenresBean genresBean) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(genresBean.getPlayListId());
        fragment.setBean(genresBean);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fields set by newInstance are empty, so they are read back from
        // the keys written in onSaveInstanceState; a saved "null" string turns back into a null
        // bean.
        if (savedInstanceState != null) {
            playListId = savedInstanceState.getString("playListId");
            playListTitle = savedInstanceState.getString("playListTitle");
            bean = new Gson().fromJson(savedInstanceState.getString("bean"), Genres.GenresBean.class);
        }
        setContentView(R.layout.view_fragment_playlist);
        // Binds the @BindView fields to the content view just set; every later view access depends
        // on this.
        ButterKnife.bind(this, getView());
        // The title falls back in order: the explicit title, then the genre's title, then the
        // fixed text. For example, a page opened by genre with no title shows the genre title.
        toolbar.setTitle(playListTitle == null ? (bean != null ? bean.getGenreTitle() : "Play List Videos") : playListTitle);
        initToolbarBack(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        initToolbarMenu(toolbar);


        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // The left margin is half the screen width less 48, so on a screen 1080 wide the loader
        // starts at 492, which is 48 left of centre.
        lp.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(lp);


        // With a genre, the header image is a raw resource looked up by the bean's thumb name;
        // without one, loadData uses the first video's thumbnail instead.
        if (bean != null) {
            Picasso.with(getContext())
                    .load(getContext().getResources().getIdentifier(bean.getThumb(), "raw",
                            getContext().getPackageName()))
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(thumb);
        }


        adapter = new VideoAdapter(getContext());


        // loadData and loadMore add to this list and then notify the adapter, and the click
        // handlers read from it.
        list = new ArrayList<>();
        adapter.setList(list);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Keeps only the items whose class is exactly VideoBean, compared by class name.
                // It then passes the playlist id, those videos and the tapped position to the
                // playback service and logs an analytics event.
                ArrayList<VideoBean> vbs = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        vbs.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(PlayListFragment.this.getContext(), PlayListFragment.this.playListId, vbs, position);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo").setLabel("PlayVideo").build());
            }
        });
        // Starts the asynchronous request for the first page.
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No token means the first page has not arrived or the last page has been reached,
                // so nothing is fetched. The call is posted because loadMore changes the adapter's
                // data, which RecyclerView rejects while it is scrolling or laying out.
                if (nextPageToken != null) {
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Item animation is switched off at the first scroll and stays off for the rest of
                // the page's life.
                if (adapter != null) {
                    if (adapter.isEnableAnim()) {
                        adapter.enableAnim(false);
                    }
                }
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the whole playlist from its first video.
                playfromClicked(0);
            }
        });
    }
    /**
     * Follows the same path as the row click handler, but reads the fragment's own list rather
     * than the one the adapter passes in.
     */
    private void playfromClicked(int position){
        ArrayList<VideoBean> vbs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                vbs.add((VideoBean) list.get(i));
            }
        }
        PlayBackService.playVideoFromPlayList(PlayListFragment.this.getContext(), PlayListFragment.this.playListId, vbs, position);
        App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo").setLabel("PlayVideo").build());
    }

    public void setBean(Genres.GenresBean bean) {
        this.bean = bean;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }


    private void loadData() {


        // Requests the first 25 videos of the playlist, with the fixed "VN" argument, and mGson
        // parses the reply into a PlayListVideo.
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25))
                .build()
                .execute(new LoadJson<PlayListVideo>(mGson, PlayListVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        if (loadingView != null) {
                            loadingView.smoothToShow();
                        }
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // retry the first page a second later, while the page is still open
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

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (response != null) {
                            // The token is stored only when none is held yet; after that, loadMore
                            // keeps it current.
                            if (nextPageToken == null) {
                                nextPageToken = response.getNextPageToken();
                            }
                        }


                        ArrayList<VideoBean> vbs = null;
                        if (response != null) {
                            vbs = VideoBean.getListFromResource(response);

                            // Results are appended, not swapped in, so a retry after an error adds
                            // to whatever is already listed.
                            if (vbs != null && list != null) {
                                list.addAll(vbs);
                            }

                            adapter.notifyDataSetChanged();
                            // Without a genre bean, and only when at least one video came back,
                            // the header shows the first returned video's thumbnail.
                            if (bean == null && thumb != null && vbs != null) {
                                if (vbs != null && vbs.size() > 0) {
                                    Picasso.with(getContext())
                                            .load(vbs.get(0).getVideoThumb())
                                            .placeholder(R.drawable.error)
                                            .error(R.drawable.error)
                                            .into(thumb);
                                }

                            }
                        }
                        // The list is made visible even when the response is null.
                        if (playListVideo != null) {
                            playListVideo.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onAfter(int id) {
                        // Hides the loader once the request has ended.
                        if (loadingView != null) {
                            loadingView.smoothToHide();
                        }
                        super.onAfter(id);
                    }
                });


    }

    /**
     * Runs only through the posted load-more callback with a non-null nextPageToken, which it
     * sends to get the next 25 videos.
     */
    private void loadMore() {
        // A placeholder row goes at the end: with 25 videos listed it lands at index 25, and both
        // result paths remove this last item again.
        list.add(new VideoBean("load"));
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (list != null)
                            list.remove(list.size() - 1);
                        // The new token may be null, which stops the load-more listener from
                        // making further requests.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> vbs = VideoBean.getListFromResource(response);
                        // An empty page tells the adapter that no more data exists and shows a
                        // toast; getContext is checked because the page may already be gone.
                        if (vbs.size() > 0) {
                            list.addAll(vbs);
                        } else {
                            adapter.setMoreDataAvailable(false);
                            if (getContext() != null)
                                Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG)
                                        .show();

                        }
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // On failure only the placeholder is removed; nextPageToken is unchanged,
                        // so a later load-more asks for the same page again.
                        list.remove(list.size() - 1);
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
        // Saves the three values that onCreate restores; the bean is stored as JSON, where a null
        // bean becomes the text "null".
        outState.putString("playListId", playListId);
        outState.putString("playListTitle", playListTitle);
        outState.putString("bean", new Gson().toJson(bean));
    }

    @Override
    public void onDestroy() {
        // Clears views and state so that pending first-page callbacks, which test these fields,
        // stop touching the UI.
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        playListId = null;
        playListTitle = null;
        bean = null;

        builder = null;
        mGson = null;
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the top-right menu items to the toolbar menu.
        inflater.inflate(R.menu.top_right_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
