/*
 * Shows either the recently played or the favorite videos stored in the SQLite database
 * "db.sqlite" through DataHelper, depending on the "isRecently" argument. onCreate loads the list
 * and picks the adapter type and toolbar title for that mode. It sets up the list view, the
 * loading indicator and the toolbar thumbnail. A tap on an item or on the floating button starts
 * playback through playfromClicked. onResume reloads the list from the database, and onDestroy
 * closes the database and unbinds the views.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.SyncListAdapter;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.ui.view.LoadingView;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class FavoriteFragment extends AbsSwipeBackFragment {
    @BindView(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @BindView(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;
    @BindView(R.id.rv_playlist_video)
    protected RecyclerView favoriteList;
    /**
     * Recent (true) or favorite (false) videos; each screen reads its own from the arguments.
     */
    boolean isRecent;
    /**
     * Created with animation disabled. It is never attached to the RecyclerView and is only
     * consulted from the scroll listener.
     */
    private SyncListAdapter adapter;
    Unbinder unbinder;
    /**
     * Replaced, not refilled, on each load. The adapter is handed the new list object every time,
     * in onCreate and in update.
     */
    ArrayList<VideoBean> arrayList = new ArrayList<>();
    private VideoAdapter favoriteAdapter;
    private DataHelper dbHelper;

    public FavoriteFragment() {
    }

    /**
     * The boolean is put after setArguments. This still reaches the fragment because setArguments
     * keeps the same Bundle object.
     */
    public static FavoriteFragment newInstance(boolean isRecently) {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        args.putBoolean("isRecently", isRecently);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_favorite);
        unbinder = ButterKnife.bind(this, getView());
        isRecent = getArguments().getBoolean("isRecently");
        favoriteAdapter = new VideoAdapter(getContext());
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        // The mode decides the data query, the adapter type (4 for recent, 2 for favorite) and the
        // toolbar title.
        if (isRecent) {
            arrayList = dbHelper.getRecentVideo();
            favoriteAdapter.setType(4);
            toolbar.setTitle(getString(R.string.tab_recent_video));
        }
        else {
            arrayList = dbHelper.getFavoriteVideo();
            favoriteAdapter.setType(2);
            toolbar.setTitle(getString(R.string.tab_favorite_video));
        }
        // The raw cast lets the VideoBean list pass where the adapter expects a list of objects,
        // as its click callback shows.
        favoriteAdapter.setList((ArrayList) arrayList);
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        adapter = new SyncListAdapter(getContext());
        adapter.enableAnim(false);
        favoriteAdapter.setFirstOnly(false);
        favoriteAdapter.setDuration(500);
        favoriteAdapter.setInterpolator(new OvershootInterpolator(.5f));
        favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        favoriteList.setAdapter(favoriteAdapter);
        favoriteAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                playfromClicked(position);
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playfromClicked(0);
            }
        });
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Sets the left margin to half the screen width minus 48, in the units getWidthScreen
        // returns. For example, a width of 1080 gives 540 - 48 = 492.
        int xCenter = Developer.getWidthScreen(getContext()) / 2 - 48;
        params.setMargins(xCenter, 0, 0, 0);
        loadingView.setLayoutParams(params);
        loadingView.smoothToHide();
        favoriteList.setVisibility(View.VISIBLE);
        favoriteList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter == null) return;
                if (!adapter.isEnableAnim()) adapter.enableAnim(false);
            }
        });
        // Uses the first video's thumbnail as the toolbar image. With an empty list, get(0)
        // throws, the exception is caught, and the image is left unchanged.
        try {
            Picasso.with(getContext()).load(arrayList.get(0).getVideoThumb()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the playback list from entries whose runtime class name equals VideoBean's exactly,
     * so subclasses are left out. The position is then applied to this filtered list. Both modes
     * play under the same playlist id "favorite_list", and an analytics event is sent.
     */
    private void playfromClicked(int position) {
        ArrayList<VideoBean> list=new ArrayList<VideoBean>();
        for (int i=0;i<arrayList.size();i++)
            if (arrayList.get(i).getClass().toString().equals(VideoBean.class.toString()))
                list.add(arrayList.get(i));
        PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", list, position);
        App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action").setAction("playvideo").setLabel("PlayVideo").build());
    }

    @Override
    public void onResume() {
        // Reloads from the database each time the screen resumes, so changes made on other screens
        // show up here.
        update();
        super.onResume();
    }

    /**
     * Swaps in a fresh list from the database for the current mode and tells the adapter to redraw
     * everything.
     */
    public void update() {
        if (isRecent) arrayList = dbHelper.getRecentVideo();
        else arrayList = dbHelper.getFavoriteVideo();
        favoriteAdapter.setList((ArrayList) arrayList);
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        dbHelper.close();
        // Unbinds only while the fragment still has a view. The fields are then cleared by hand as
        // well, together with the list.
        if (getView() != null)
            unbinder.unbind();
        arrayList = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        super.onDestroy();
    }
}
