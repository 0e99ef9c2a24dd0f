/*
 * Lists the playlists fetched by Developer.getPlaylistsOwner in pages of ten, each request
 * carrying the token as a bearer header, so that one can be picked. onCreate reads the token from
 * the arguments, sets up the toolbar, opens a DataHelper on "db.sqlite" for the adapter, and loads
 * the first page only when the token is non-empty. loadData and loadDataMore send the same request
 * with the current nextPageToken and append each parsed item to arrayListPlayList; they differ
 * only in how the adapter is refreshed. The load-more listener calls loadDataMore while a token
 * remains. onDestroy unbinds the views, calls the RefreshData callback and closes the database.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.lib.widget.OverScrollDecoratorHelper;
import com.renbevo.mp3.music.ui.adapter.PlaylistOwnerAdapter;
import com.renbevo.mp3.music.ui.view.LoadingView;
import com.renbevo.mp3.music.ui.view.VerticalLineDecorator;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayListSynFragment extends AbsSwipeBackFragment



{

    /**
     * Opened in onCreate, handed to the adapter, and closed in onDestroy.
     */
    private DataHelper dataHelper;
    /**
     * Points at this fragment from onCreate until onDestroy; the loader callbacks test it so they
     * stop touching loadingView once the page is gone.
     */
    private PlayListSynFragment playListSynFragmentContext;



    private Unbinder unbinder;
    /**
     * Sent as the Authorization bearer value on every request; when it is null or empty, nothing
     * is loaded.
     */
    private String token;
    private ArrayList<PlayList> arrayListPlayList;
    private PlaylistOwnerAdapter playlistOwnerAdapter;
    @BindView(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @BindView(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.loading_view)
    protected LoadingView loadingView;
    private RefreshData refreshData;
    /**
     * Null before the first response and after the last page. Both loaders send it, so it decides
     * which page comes next.
     */
    private String nextPageToken;


    public PlayListSynFragment() {
    }

    /**
     * The token goes into the arguments as well as the field, because onCreate reads it back from
     * the arguments, which survive recreation.
     */
    public static PlayListSynFragment newInstance(String token) {
        PlayListSynFragment fragment = new PlayListSynFragment();
        fragment.setToken(token);
        Bundle args = new Bundle();
        args.putString("token", token);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_syn_playlist);
        unbinder = ButterKnife.bind(this, getView());
        // The arguments are expected to come from newInstance.
        token = getArguments().getString("token");
        playListSynFragmentContext = this;



        toolbar.setTitle(getString(R.string.playlist_sync_title));
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        initToolbarBack(toolbar);

        dataHelper = new DataHelper(getContext(), "db.sqlite");

        arrayListPlayList = new ArrayList<>();
        playlistOwnerAdapter = new PlaylistOwnerAdapter(getContext());
        // Items parsed by both loaders are appended to this list.
        playlistOwnerAdapter.setList(arrayListPlayList);
        playlistOwnerAdapter.enableAnim(false);
        playlistOwnerAdapter.setFirstOnly(false);
        playlistOwnerAdapter.setDuration(300);
        playlistOwnerAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        playlistOwnerAdapter.setHelper(dataHelper);
        // A span count of one makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        playListVideo.setLayoutManager(gridLayoutManager);

        playListVideo.addItemDecoration(new VerticalLineDecorator(2));
        playListVideo.setAdapter(playlistOwnerAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(playListVideo, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        loadingView.setLayoutParams(lp);
        // The loader starts hidden; each request's onBefore shows it and onAfter hides it again.
        loadingView.setVisibility(View.GONE);
        loadingView.smoothToHide();
        // A null or empty token skips the first request and leaves the list empty.
        if(token!=null && !token.isEmpty()){
            loadData();
        }


        playlistOwnerAdapter.setLoadMoreListener(new PlaylistOwnerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More is fetched only while the last response carried a token. The 10 ms delay
                // moves the request out of the adapter's callback, and each attempt is logged to
                // analytics.
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "loadmore-playlist").setLabel("Loadmore").build());
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDataMore();
                        }
                    }, 10);
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (playlistOwnerAdapter != null) {
                    if (!playlistOwnerAdapter.isEnableAnim()) {
                        playlistOwnerAdapter.enableAnim(false);
                    }
                }

            }
        });
        // Prompts the user to choose a playlist each time the page is created.
        Toast.makeText(getActivity(),getString(R.string.choice_playlist),Toast.LENGTH_SHORT).show();

    }
    /**
     * Requests up to 10 playlists for the page named by nextPageToken, which is null on the first
     * call.
     */
    public void loadData(){
        OkHttpUtils.get()
                .url(Developer.getPlaylistsOwner(10,nextPageToken))
                .addHeader("Authorization","Bearer "+token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(playListSynFragmentContext!=null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null&&!response.isEmpty()){
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                // optString with a null fallback leaves the token null when the
                                // key is absent, which ends paging.
                                nextPageToken = jsonObject.optString("nextPageToken", null);
                                // Each item needs an id, a snippet title and description, and a
                                // medium thumbnail URL. Any missing key throws and ends the loop,
                                // while the catch keeps the items already added; for example, if
                                // the fourth of ten lacks a medium thumbnail, three are listed.
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if(jsonArray!=null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject ob = jsonArray.getJSONObject(i);
                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(ob.getString("id"));
                                        playList.setDescription(ob.getJSONObject("snippet").getString("description"));
                                        playList.setTitle(ob.getJSONObject("snippet").getString("title"));
                                        playList.setThumbnail(ob.getJSONObject("snippet")
                                                .getJSONObject("thumbnails")
                                                .getJSONObject("medium").getString("url"));
                                        arrayListPlayList.add(playList);
                                    }
                                }
                            }
                            catch (Exception e){

                            }
                            // The adapter is refreshed even when parsing failed.
                            playlistOwnerAdapter.notifyDataSetChanged();
                        }
                    }

                    // A failed request changes nothing; the list and the token stay as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Hides the loader after the request ends, provided the page still exists.
                        if(playListSynFragmentContext!=null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }
                    }
                });
    }

    /**
     * Sends the same request and parses it the same way as loadData, but is run from the load-more
     * listener. The only difference is that it turns animation off and calls the adapter's
     * notifyDataChanged instead of notifyDataSetChanged.
     */
    public void loadDataMore(){
        OkHttpUtils.get()
                .url(Developer.getPlaylistsOwner(10,nextPageToken))
                .addHeader("Authorization","Bearer "+token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(playListSynFragmentContext!=null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null&&!response.isEmpty()){
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                nextPageToken = jsonObject.optString("nextPageToken", null);
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if(jsonArray!=null && jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject ob = jsonArray.getJSONObject(i);
                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(ob.getString("id"));
                                        playList.setDescription(ob.getJSONObject("snippet").getString("description"));
                                        playList.setTitle(ob.getJSONObject("snippet").getString("title"));
                                        playList.setThumbnail(ob.getJSONObject("snippet")
                                                .getJSONObject("thumbnails")
                                                .getJSONObject("medium").getString("url"));
                                        arrayListPlayList.add(playList);
                                    }
                                }
                            }
                            catch (Exception e){

                            }
                            playlistOwnerAdapter.enableAnim(false);
                            playlistOwnerAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(playListSynFragmentContext!=null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }
                    }
                });

    }

    public void setToken(String token) {
        this.token = token;
    }

    public RefreshData getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    @Override
    public void onDestroy() {
        // Unbinding is skipped when there is no view.
        if (getView() != null) {
            unbinder.unbind();
        }
        playListVideo = null;
        // refreshData is set by whoever opened the page; a page the system rebuilt has none.
        if (refreshData != null) refreshData.refreshData();
        toolbar = null;
        // Errors from closing are ignored so that the rest of the cleanup and super.onDestroy
        // still run.
        if (dataHelper != null) {
            try {
                dataHelper.close();
            } catch (Exception e) {
            }
        }
        // Nulled so that callbacks still in flight stop showing or hiding the loader.
        playListSynFragmentContext = null;
        loadingView = null;
        super.onDestroy();
    }

    /**
     * Callback run once from onDestroy, letting whoever set it react when this page closes.
     */
    public interface RefreshData{
        public void refreshData();
    }
}
