/*
 * Shows the videos of one playlist on a collapsing-toolbar screen and loads them page by page from
 * the YouTube Data API. onCreate binds the views, sets up the toolbar, thumbnail and adapter, then
 * starts a GetPlaylistAsyncTask for the first page. Each task fetches up to ten playlist items and
 * then their video details, stores the next page token in nextPage, and appends the results to the
 * list the adapter shares. The adapter's load-more callback starts another task with that token,
 * and taps hand the loaded VideoBean items to PlayBackService. onDestroy clears the view fields
 * and contextFragment, which finished tasks check before touching the UI.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.ui.view.LoadingView;
import com.renbevo.mp3.music.util.Developer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserPlayListFragment extends AbsSwipeBackFragment {

    Unbinder unbinder;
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
    private PlayList playList;
    private VideoAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate, so additions made in onPostExecute show up
     * after a change notification; it holds plain Objects, and playfromClicked filters them.
     */
    private ArrayList<Object> list;
    /**
     * Page token from the last successful playlist request; null before the first load and after
     * the last page, which stops further load-more requests.
     */
    private String nextPage;
    /**
     * Points to this fragment while it is alive and is cleared in onDestroy; tasks that finish
     * later test it to decide whether to touch the UI.
     */
    private UserPlayListFragment contextFragment;

    /**
     * The playlist also goes into the arguments Bundle, so it is restored if the fragment is
     * recreated.
     */
    public static UserPlayListFragment newInstance(PlayList playList) {
        UserPlayListFragment frag = new UserPlayListFragment();
        frag.setPlayList(playList);
        Bundle args = new Bundle();
        args.putParcelable("playList", playList);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_fragment_playlist);
        // Binding must come after setContentView and before any use of the bound views, which stay
        // null until this call fills them.
        unbinder = ButterKnife.bind(this, getView());
        // Replaces any value given to setPlayList with the copy in the arguments, so a fragment
        // built without newInstance would fail here on a missing playlist.
        playList = getArguments().getParcelable("playList");
        toolbar.setTitle(playList.getTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        contextFragment = this;
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Margins are in pixels: on a 1080-pixel-wide screen the left margin is 540 - 48 = 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);

        Picasso.with(getContext()).load(playList.getThumbnail()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);

        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                playfromClicked(position);
            }
        });


        // Client is built once here, and the same instance is captured by every task started from
        // this screen.
        final HttpTransport transport = AndroidHttp.newCompatibleTransport();
        final AndroidJsonFactory factory = new AndroidJsonFactory();

        // The request initializer adds nothing; the API key is set on each request inside the task
        // instead.
        final YouTube youtube = new YouTube.Builder(transport, factory, new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setRootUrl(Developer.YOUTUBE_API_URL).setApplicationName("SoundSync").build();
        playListVideo.setAdapter(adapter);
        // A single argument means doInBackground uses no page token and fetches the first page.
        new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId());


        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Developer.debugMsg("Load", "More");
                Developer.debugMsg("LOAD", nextPage);
                // Only asks for more when a token exists; a null token means either no load has
                // succeeded yet or the last page is reached.
                if (nextPage != null) {
                    // Posting defers the task start to the RecyclerView's message queue rather
                    // than starting it inside the adapter's callback.
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId(), nextPage);
                        }
                    });
                }
            }
        });

        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null && !adapter.isEnableAnim()) {
                    adapter.enableAnim(false);
                }

            }
        });

        final FloatingActionButton playAll = (FloatingActionButton) findViewById(R.id.fab);
        playAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback from the first loaded video, using the same filtered list a tap
                // would.
                playfromClicked(0);
            }
        });
    }

    /**
     * Runs the two-step fetch for one page off the main thread: parameters are the playlist ID and
     * an optional page token, and the result is the video details, or null if either request
     * fails.
     */
    public class GetPlaylistAsyncTask extends AsyncTask<String, Void, List<Video>> {

        private static final String TAG = "GetPlaylistAsyncTask";
        private static final String YOUTUBE_PLAYLIST_PART = "snippet";
        /**
         * Field masks trim each response to what the task reads: the next token and each item's
         * video ID here, and title, description, high thumbnail, publish time and content details
         * for the videos.
         */
        private static final String YOUTUBE_PLAYLIST_FIELDS = "nextPageToken,pageInfo,items(id,snippet(resourceId/videoId))";
        private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails";
        private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high,publishedAt),contentDetails)";
        private YouTube mYouTubeDataApi;

        public GetPlaylistAsyncTask(YouTube mYouTubeDataApi) {
            this.mYouTubeDataApi = mYouTubeDataApi;
        }

        @Override
        protected void onPreExecute() {
            loadingView.smoothToShow();
            adapter.enableAnim(false);
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(String... results) {
            PlaylistItemListResponse response;
            String nextPageToken = null;
            // With only the playlist ID given, the token stays null, so the first call asks for no
            // particular page.
            if (results.length == 2) {
                nextPageToken = results[1];
            }
            try {
                response = mYouTubeDataApi
                        .playlistItems()
                        .list(YOUTUBE_PLAYLIST_PART)
                        .setPlaylistId(results[0])
                        .setPageToken(nextPageToken)
                        .setFields(YOUTUBE_PLAYLIST_FIELDS)
                        .setMaxResults(10L)
                        .setKey(Developer.YOUTUBE_API_KEY)
                        .execute();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (response == null) {
                Log.e(TAG, "Failed to get playlist");
                return null;
            }

            final List<String> mVideoIds = new ArrayList<>();



            Developer.debugMsg("Res", response.toString());
            Developer.debugMsg("Res", response.getNextPageToken());

            // Create a list of all the video IDs to hit the
            // YouTube API with
            for (PlaylistItem video : response.getItems()) {

                // Collects the IDs so one videos request can cover the whole page instead of one
                // request per item.
                mVideoIds.add(video.getSnippet().getResourceId().getVideoId());
            }

            VideoListResponse videoListResponse;
            // Attempt to execute the request
            try {
                videoListResponse = mYouTubeDataApi
                        .videos()
                        .list(YOUTUBE_VIDEOS_PART)
                        .setFields(YOUTUBE_VIDEOS_FIELDS)
                        .setKey(Developer.YOUTUBE_API_KEY)
                        .setId(TextUtils.join(",", mVideoIds))
                        .execute();
            } catch (IOException ex) {
                ex.printStackTrace();
                videoListResponse = null;
            }

            // Set only once the playlist request has succeeded, so even if the video request
            // fails, the next load-more moves on to the following page.
            nextPage = response.getNextPageToken();
            if (videoListResponse == null) {
                return null;
            }
            return videoListResponse.getItems();
        }

        @Override
        protected void onPostExecute(List<Video> result) {
            // A null result, from either failed request, leaves the list unchanged and says so.
            if (result != null && contextFragment != null) {
                // Converts the API models into VideoBean items and appends them, keeping earlier
                // pages in front.
                list.addAll(VideoBean.getListFromResource(result));
                adapter.notifyDataChanged();
                adapter.enableAnim(false);
                loadingView.smoothToHide();
                playListVideo.setVisibility(View.VISIBLE);
            } else if (contextFragment != null) {
                loadingView.smoothToHide();
                Toast.makeText(getContext(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a fresh list of the loaded items whose runtime class is exactly VideoBean, so
     * position counts only those items, not the other objects in list.
     */
    private void playfromClicked(int position) {
        ArrayList<VideoBean> listPlay = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString()))
                listPlay.add((VideoBean) (list.get(i)));
        }

        PlayBackService.playVideoFromPlayList(getContext(), playList.getPlaylistId(), listPlay, position);
        // Sends an analytics event for each playback started from this screen.
        App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                .setLabel("PlayVideo")
                .build());
    }

    @Override
    public void onDestroy() {
        // Unbinds only while a view exists; the view fields are then set to null directly anyway.
        if (getView() != null) {
            unbinder.unbind();
        }
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        // Clearing this makes any task still running skip its UI updates in onPostExecute.
        contextFragment = null;
        super.onDestroy();
    }

    /**
     * Used by newInstance; onCreate later overwrites the value with the one from the arguments.
     */
    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }
}
