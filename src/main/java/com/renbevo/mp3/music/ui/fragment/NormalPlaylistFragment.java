/*
 * Shows the videos stored under one playlist in a vertical list and hands them to PlayBackService
 * when a row or the floating button is tapped. onCreate must run first: it binds the views, reads
 * the playlist from the arguments, opens the database helper and wires the adapter, and every
 * later method uses the helper, playlist and adapter it sets up. The shared arrayList holds the
 * raw rows from the database, and getAllListing filters them down to VideoBean objects for
 * playback and the header image. onResume re-reads the rows each time the screen returns, and
 * onDestroy closes the helper and releases the views.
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
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.ui.view.LoadingView;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

/**
 * Shows the videos of one stored playlist and plays them through PlayBackService. The playlist
 * travels in the arguments Bundle, so a fragment rebuilt by the system has it too.
 */
public class NormalPlaylistFragment extends AbsSwipeBackFragment {
  @BindView(R.id.loading_view)
  protected LoadingView loadingView;

  @BindView(R.id.playlist_toolbar)
  protected Toolbar toolbar;
  @BindView(R.id.collapsing_toolbar)
  protected CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.iv_genres_thumb_toolbar)
  protected ImageView thumb;
  @BindView(R.id.rv_playlist_video)
  protected RecyclerView favoriteList;
  /**
   * Returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it, which clears the five
   * bound view fields.
   */
  Unbinder unbinder;
  private VideoAdapter favoriteAdapter;
  private PlayList currentPlaylist;
  private DataHelper dbHelper;
  /**
   * Raw rows for the playlist as returned by the database helper; it may hold objects other than
   * VideoBean, which getAllListing filters out. update replaces the whole list rather than
   * changing it.
   */
  ArrayList<Object> arrayList = new ArrayList<>();
  /**
   * Always use this factory; onCreate reads currentPlaylist from the arguments straight away.
   */
  public static NormalPlaylistFragment newInstance(PlayList currentPlaylist) {
    Bundle args = new Bundle();
    NormalPlaylistFragment fragment = new NormalPlaylistFragment();
    // The Bundle is attached before the playlist is put into it; this works because the fragment
    // keeps this same Bundle object, so the later put is still seen.
    fragment.setArguments(args);
    args.putParcelable("currentPlaylist", currentPlaylist);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_fragment_favorite);
    // Binding uses getView(), so it must come after setContentView; every bound field is null
    // until this line.
    unbinder = ButterKnife.bind(this, getView());
    currentPlaylist = getArguments().getParcelable("currentPlaylist");
    toolbar.setTitle(currentPlaylist.getTitle());
    toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
    initToolbarBack(toolbar);
    initToolbarMenu(toolbar);

    dbHelper = new DataHelper(getContext(), "db.sqlite");
    // The helper takes an int id, so the playlist's id is cast down before the query.
    arrayList = dbHelper.getPlayListVideo((int) currentPlaylist.getId());

    favoriteAdapter = new VideoAdapter(getContext());
    favoriteAdapter.setList(arrayList);
    favoriteAdapter.setType(0);
        /*
         * Manual ViewAnimate
         */
    favoriteAdapter.setFirstOnly(false);
    favoriteAdapter.setDuration(500);
    favoriteAdapter.setInterpolator(new OvershootInterpolator(.5f));

    favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    favoriteList.setAdapter(favoriteAdapter);
    favoriteAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
      @Override public void onClick(ArrayList<Object> allList, int position) {
        playfromClicked(position);
      }
    });

    FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The floating button always starts playback from the first video of the filtered list.
        playfromClicked(0);
      }
    });
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
    // Offsets the loading view to about the screen's middle: half the screen width minus 48
    // pixels, so a 1080-pixel-wide screen gives a left margin of 540 - 48 = 492.
    marginLayoutParams.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
    loadingView.setLayoutParams(marginLayoutParams);
    // The rows were already read synchronously above, so the spinner is hidden and the list shown
    // at once.
    loadingView.smoothToHide();
    favoriteList.setVisibility(View.VISIBLE);
    favoriteList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (favoriteAdapter != null && !favoriteAdapter.isEnableAnim()) {
          favoriteAdapter.enableAnim(false);
        }
      }
    });
    try {
      // The header image comes from the first VideoBean; for an empty playlist get(0) throws, the
      // catch below swallows it, and the image view keeps what the layout gave it.
      Picasso.with(getContext())
          .load((getAllListing()).get(0).getVideoThumb())
          .placeholder(R.drawable.error)
          .error(R.drawable.error)
          .into(thumb);
    } catch (Exception e) {
      e.getMessage();
    }

  }

  private void playfromClicked(int position) {
    // The filtered list is rebuilt from arrayList on each tap, so the service gets the rows from
    // the latest update together with the start index.
    PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", getAllListing(), position);
    App.tracker().send(new HitBuilders.EventBuilder()
        .setCategory("Action")
        .setAction("playvideo")
        .setLabel("PlayVideo")
        .build());
  }

  /**
   * Keeps only elements whose runtime class is exactly VideoBean, compared by class name string,
   * so subclasses are dropped as well; order follows arrayList. Returns a new list each call,
   * empty when arrayList holds no VideoBean.
   */
  public ArrayList<VideoBean> getAllListing() {
    ArrayList<VideoBean> arrayList = new ArrayList<>();
    for (int i = 0; i < this.arrayList.size(); i++) {
      if (this.arrayList.get(i).getClass().toString().equals(VideoBean.class.toString()))
        arrayList.add((VideoBean) this.arrayList.get(i));
    }
    return arrayList;
  }

  /**
   * Reloads from the database each time the fragment shows, so edits made elsewhere appear and
   * play.
   */
  @Override public void onResume() {
    update();
    super.onResume();
  }

  public void update() {
    // Depends on dbHelper, currentPlaylist and favoriteAdapter, so it must not run before onCreate
    // has set them.
    arrayList = dbHelper.getPlayListVideo((int) currentPlaylist.getId());
    favoriteAdapter.setList(arrayList);
    favoriteAdapter.notifyDataSetChanged();
  }

  @Override public void onDestroy() {
    dbHelper.close();
    // The binding is released only while the fragment still has a view; unbind also nulls
    // favoriteList, which is not cleared below.
    if (getView() != null)
      unbinder.unbind();
    arrayList = null;
    loadingView = null;
    toolbar = null;
    collapsingToolbarLayout = null;
    thumb = null;
    super.onDestroy();
  }
}
