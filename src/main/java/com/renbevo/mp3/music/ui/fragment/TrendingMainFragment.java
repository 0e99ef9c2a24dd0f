/*
 * Builds the trending screen: a one-column list that mixes a paged trending playlist with a
 * one-off movie search. onCreate binds the views, derives a region code from the device locale and
 * wires the click, load-more and scroll listeners. It then starts loadChart when online and
 * loadFirst until a first page has loaded. loadFirst and loadMore page through the playlist with
 * OkHttpUtils, carrying nextPageToken between calls, while loadChart first fetches an API key
 * through Retrofit and then runs a YouTube search on a background thread via makeList and
 * getJsonFromUrl. All results append to the shared listTrending, so their order depends on which
 * request finishes first, and every callback returns early once onDestroy has nulled
 * fragmentContext.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.data.PlayListVideo;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.retrofit.ApiInterface;
import com.renbevo.mp3.music.retrofit.pojo.MainPojoYoutubeApi;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.task.LoadJson;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link AbsMainFragment} subclass.
 */
public class TrendingMainFragment extends AbsMainFragment {

    public static final String TAG = "TrendingMainFragment";
    /**
     * Self reference used as an alive flag: onDestroy sets it to null, and each network callback
     * checks it before touching views or lists.
     */
    private TrendingMainFragment fragmentContext;
    @BindView(R.id.lv_discovery_list)
    protected RecyclerView listView;
    @BindView(R.id.ly_internet_error)
    protected LinearLayout errorLayout;
    @BindView(R.id.retry_connect)
    protected Button reConnect;
    @BindView(R.id.loading_view)
    protected ProgressBar loadView;
    /**
     * Holds VideoBean items and, while loadMore is running, one placeholder at the end.
     */
    private ArrayList<Object> listTrending;
    private GsonBuilder builder;
    private Gson gson;
    private GridLayoutManager layoutManager;
    private VideoAdapter trendingAdapter;
    private String langCode;
    /**
     * Region code passed to the playlist requests; it stays null when the default locale string
     * has no underscore.
     */
    private String youtubeLocale;
    /**
     * Page cursor for the trending playlist; it is null before the first page and after a response
     * that returned none, and a null value stops onLoadMore from fetching.
     */
    private String nextPageToken = null;
    /**
     * The movie search's own cursor, kept apart from nextPageToken, which is the trending
     * playlist's.
     */
    private String searchPageToken;
    /**
     * Set in loadFirst's onAfter; onCreate skips loadFirst and only hides the spinner when it is
     * already true.
     */
    private boolean trendingLoaded = false;

    public TrendingMainFragment() {

    }

    public static TrendingMainFragment newInstance() {

        Bundle args = new Bundle();
        TrendingMainFragment fragment = new TrendingMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContext = this;
        setContentView(R.layout.view_fragment_genresmain);
        // Fills the @BindView fields from the view returned by getView; every later use of
        // listView, errorLayout, reConnect and loadView depends on this running first.
        ButterKnife.bind(this, getView());


        trendingAdapter = new VideoAdapter(getContext());
        trendingAdapter.enableAnim(false);
        trendingAdapter.setType(VideoAdapter.TYPE_DEFAULT);
        listTrending = new ArrayList<>();

        // Example: a default locale of en_US splits into en and US, giving youtubeLocale US; fr_
        // splits to just fr because trailing empty parts are dropped, giving FR; en alone has no
        // underscore and leaves youtubeLocale null.
        langCode = Locale.getDefault().toString();
        if (langCode.contains("_")) {
            String[] country = langCode.split("_");
            if (country.length > 1 && country[1].length() > 0)
                youtubeLocale = country[1].toUpperCase();
            else
                youtubeLocale = country[0].toUpperCase();
        }

        trendingAdapter.setList(listTrending);
        trendingAdapter.setFirstOnly(false);
        trendingAdapter.setDuration(300);
        trendingAdapter.setInterpolator(new OvershootInterpolator(.5f));

        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        layoutManager =
                new GridLayoutManager(getContext(), 1);

        // Retry hides the error view and repeats only loadChart, not loadFirst.
        reConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadChart();
            }
        });

        trendingAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
                // Keeps only the entries whose class is exactly VideoBean, so the playback list
                // holds no other item types, subclasses included.
                ArrayList<VideoBean> videoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        videoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), videoBean, position);
            }
        });

        trendingAdapter.setOnClickMenuListener(new VideoAdapter.OnClickMenuListener() {
            @Override
            public void onItemClickListener(MenuItem item, int position) {
                switch (item.getItemId()) {

                }
            }
        });

        listView.setLayoutManager(layoutManager);

        // When offline at start, the error layout replaces the loadChart call; the same check is
        // repeated below before loadFirst, which still runs.
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadChart();
        }

        trendingAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null token means no further page is known, so reaching the end of the list
                // does nothing.
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("loadmore-trending")
                            .setLabel("Loadmore")
                            .build());
                    // Posting through listView runs loadMore on the UI thread 10 ms later, after
                    // the current adapter callback has returned.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Turns item animation off on scroll whenever something has switched it back on.
                if (trendingAdapter != null && trendingAdapter.isEnableAnim())
                    trendingAdapter.enableAnim(false);
            }
        });
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (!trendingLoaded) {
            loadFirst();
        } else {
            loadView.setVisibility(View.GONE);
        }
        // A span count of one makes the grid a single-column list.
        layoutManager.setSpanCount(1);
        listView.setAdapter(trendingAdapter);
    }

    private void loadMore() {
        // Placeholder row appended while the page loads; both onError and onResponse remove the
        // last element, expecting it to be this placeholder. Example: with 25 videos it sits at
        // index 25, which notifyItemInserted announces.
        listTrending.add(new VideoBean("load"));
        trendingAdapter.enableAnim(false);
        trendingAdapter.notifyItemInserted(listTrending.size() - 1);
        // Requests 25 more playlist items for the same region, starting at nextPageToken.
        OkHttpUtils.get()
                .url(Developer.getVideos(getString(R.string.trending_playlist),
                        youtubeLocale, 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (fragmentContext == null)
                            return;
                        listTrending.remove(listTrending.size() - 1);
                        trendingAdapter.enableAnim(false);
                        trendingAdapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (fragmentContext == null)
                            return;
                        errorLayout.setVisibility(View.GONE);
                        // Removes the placeholder whether or not a response object arrived.
                        listTrending.remove(listTrending.size() - 1);
                        if (response != null) {
                            // Becomes null on the last page, which turns off further onLoadMore
                            // fetches.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> list = VideoBean.getListFromResource(response);
                            if (list.size() > 0) {
                                listTrending.addAll(list);
                            } else {
                                // An empty page ends paging in the adapter and tells the user that
                                // there are no more videos.
                                trendingAdapter.setMoreDataAvailable(false);
                                Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                            }
                            trendingAdapter.enableAnim(false);
                            trendingAdapter.notifyDataChanged();
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (fragmentContext == null)
                            return;

                    }
                });

    }

    private void loadFirst() {
        // Requests the first 25 playlist items with no page token.
        OkHttpUtils.get()
                .url(Developer.getVideos(getString(R.string.trending_playlist), youtubeLocale, 25))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (fragmentContext == null)
                            return;
                        loadView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (fragmentContext == null)
                            return;
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (fragmentContext == null)
                            return;
                        // Stores the cursor that loadMore continues from.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> list = VideoBean.getListFromResource(response);
                        listTrending.addAll(list);
                        trendingAdapter.enableAnim(false);
                        trendingAdapter.notifyDataChanged();
                    }

                    @Override
                    public void onAfter(int id) {
                        if (fragmentContext == null)
                            return;
                        // Hides the spinner and marks the first load as done once the request has
                        // completed.
                        loadView.setVisibility(View.GONE);
                        super.onAfter(id);
                        trendingLoaded = true;
                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChart() {

        // Fetches the app configuration through Retrofit; only a body with status 1 leads on to
        // the search.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<MainPojoYoutubeApi> call = apiService.getYoutubeApi();
        call.enqueue(new Callback<MainPojoYoutubeApi>() {
            @Override
            public void onResponse(retrofit2.Call<MainPojoYoutubeApi> call, Response<MainPojoYoutubeApi> response) {
                // Non-2xx responses have no body
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The search URL below reads this static field, so the key must be assigned
                    // before the task starts.
                    Developer.YOUTUBE_API_KEY = response.body().getData().getYoutubeKey();
                    new AsyncTask<Void, Void, Void>() {
                        ArrayList<Object> videos = new ArrayList<>();

                        @Override
                        protected Void doInBackground(Void... aVoid) {
                            try {

                                // The search term and the 50-result limit are fixed.
                                String url = Developer.YOUTUBE_API_URL + "youtube/v3/search?part=snippet&q=movies&type=video&maxResults=50&key=" + Developer.YOUTUBE_API_KEY;
                                // If makeList throws, nothing is added, videos stays empty and
                                // onPostExecute changes nothing.
                                videos.addAll(makeList(url));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // doInBackground runs off the main thread, so the error view is
                                // changed through runOnUiThread, and only while an activity is
                                // attached.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fragmentContext == null)
                                                return;
                                            errorLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // The fetched videos join the trending list, and the error and
                            // loading views are hidden.
                            if (videos.size() != 0) {
                                // Skips the UI update if the fragment was destroyed while the
                                // search was running.
                                if (fragmentContext == null)
                                    return;
                                errorLayout.setVisibility(View.GONE);
                                loadView.setVisibility(View.GONE);
                                listTrending.addAll(videos);
                                trendingAdapter.notifyDataChanged();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<MainPojoYoutubeApi> call, Throwable t) {
                if (fragmentContext == null)
                    return;
                Toast.makeText(getActivity(), "Unable to get points..!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Nulling fragmentContext makes pending callbacks return early rather than use the views
        // and lists cleared below.
        fragmentContext = null;
        listView = null;
        errorLayout = null;
        reConnect = null;
        loadView = null;
        listTrending = null;
        trendingAdapter = null;
        builder = null;
        super.onDestroy();
    }

    /**
     * Parses one search response: each item's id.videoId and snippet fields become a VideoBean
     * with the literal text duration and a view count of 0. A missing key throws JSONException to
     * the caller, and no partial list is returned.
     */
    private ArrayList<Object> makeList(String link) throws JSONException, IOException {
        ArrayList<Object> videoBeans = new ArrayList<>();
        String response = getJsonFromUrl(link);
        JSONObject object = new JSONObject(response);
        // Only a response that has a further page updates searchPageToken; otherwise the previous
        // value stays.
        if (object.has("nextPageToken")) {
            searchPageToken = object.getString("nextPageToken");
        }
        JSONArray array = object.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            String id = array.getJSONObject(i).getJSONObject("id").getString("videoId");
            JSONObject objectSnip = array.getJSONObject(i).getJSONObject("snippet");
            videoBeans.add(new VideoBean(id, objectSnip.getString("title"), objectSnip.getString("description"),
                    objectSnip.getJSONObject("thumbnails").getJSONObject("high").getString("url"), objectSnip.getString("channelTitle"),
                    "duration", objectSnip.getString("publishedAt"), 0L));
        }
        return videoBeans;
    }

    /**
     * Reads the body the same way as in RecommendedFragment: lines are joined without breaks, an
     * error status throws IOException, and the connection is released in finally.
     */
    private String getJsonFromUrl(String endPoint) throws IOException {
        URL url = new URL(endPoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream is = connection.getInputStream()) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            sb.delete(0, sb.length());
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
