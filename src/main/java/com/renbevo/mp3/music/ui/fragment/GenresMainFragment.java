/*
 * Discovery screen whose single RecyclerView shows channels or genres loaded from bundled JSON
 * assets, with a trending video chart fetched over the network. When offline, onCreate shows an
 * error panel with a retry button. When online, onCreate starts loadChart and then attaches the
 * channel adapter if the default locale string contains "vi", or the genre adapter otherwise.
 * loadChart first asks a Retrofit service for a key and stores it in Developer.YOUTUBE_API_KEY. It
 * then runs a YouTube search on a background AsyncTask and appends the videos to chartList on the
 * main thread. onDestroy nulls fragmentContext, and the asynchronous callbacks test it before
 * touching any view.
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
import com.renbevo.mp3.music.data.Channel;
import com.renbevo.mp3.music.data.genre.TempGenres;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.retrofit.ApiInterface;
import com.renbevo.mp3.music.retrofit.pojo.MainPojoYoutubeApi;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.ChannelAdapter;
import com.renbevo.mp3.music.ui.adapter.TempGenresAdapter;
import com.renbevo.mp3.music.ui.adapter.VideoChartAdapter;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.GridSpacingItemDecoration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenresMainFragment extends AbsMainFragment {
    /**
     * Points at the most recently created fragment; onCreate sets it and onDestroy leaves it in
     * place.
     */
    private static GenresMainFragment instance;
    /**
     * Self-reference used as a liveness flag: the network and AsyncTask callbacks return early
     * once onDestroy has set it to null.
     */
    private GenresMainFragment fragmentContext;
    public static final String TAG = "GenresMainFragment";
    @BindView(R.id.lv_discovery_list)
    protected RecyclerView listView;
    @BindView(R.id.ly_internet_error)
    protected LinearLayout errorLayout;
    @BindView(R.id.retry_connect)
    protected Button reConnect;
    @BindView(R.id.loading_view)
    protected ProgressBar loadView;
    private GridLayoutManager layoutManager;
    private VideoChartAdapter chartAdapter;
    private ArrayList<Object> chartList;
    private ChannelAdapter channelAdapter;
    private ArrayList<Channel.ChannelBean> listChannel;
    private ArrayList<TempGenres.GenresBean> listGenres;
    private GsonBuilder builder;
    private Gson gson;
    private String langCode, youtubeLocale;
    private TempGenresAdapter genresAdapter;
    private String nextPageToken = null;
    /**
     * Each flag becomes true only when its asset produced at least one entry; once true, onCreate
     * hides the spinner instead of loading again.
     */
    private boolean channelLoaded = false;
    private boolean genresLoaded = false;

    public static GenresMainFragment getInstance() {
        return instance;
    }

    public static GenresMainFragment newInstance() {
        Bundle bundle = new Bundle();
        GenresMainFragment fragment = new GenresMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        fragmentContext = this;
        setContentView(R.layout.view_fragment_genresmain);
        ButterKnife.bind(this, getView());

        channelAdapter = new ChannelAdapter(getContext());
        chartAdapter = new VideoChartAdapter(getContext());
        listChannel = new ArrayList<>();
        chartList = new ArrayList<>();
        listGenres = new ArrayList<>();

        // Locale.toString() gives strings such as "en_US", or just "en" when no country is set.
        langCode = Locale.getDefault().toString();
        // For "en_US" the split gives ["en", "US"], so youtubeLocale is "US". For "en_" split
        // drops the trailing empty part and leaves ["en"], so "EN" is used. A string with no
        // underscore leaves youtubeLocale null.
        if (langCode.contains("_")) {
            String[] code = langCode.split("_");
            if (code.length > 1 && code[1].length() > 0) {
                youtubeLocale = code[1].toUpperCase();
            } else {
                youtubeLocale = code[0].toUpperCase();
            }
        }

        genresAdapter = new TempGenresAdapter(getContext());
        genresAdapter.setList(listGenres);
        chartAdapter.setList(chartList);
        channelAdapter.setList(listChannel);
        chartAdapter.setFirstOnly(false);
        chartAdapter.setDuration(300);
        // The chart animates every item, not just the first pass, for 300 ms with an overshoot
        // tension of 0.5.
        chartAdapter.setInterpolator(new OvershootInterpolator(.5f));
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();

        // Three columns; the spacing decoration below is built with the same count of 3, so the
        // two must change together.
        layoutManager = new GridLayoutManager(getContext(), 3);

        reConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every retry calls loadChart again, and the results are appended to chartList
                // instead of replacing it.
                errorLayout.setVisibility(View.GONE);
                listView.setAdapter(chartAdapter);
                loadChart();
            }
        });

        chartAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());

                ArrayList<VideoBean> listVideo = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Compares class names exactly, so only plain VideoBean entries are kept and
                    // subclasses of VideoBean would be skipped.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideo.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), listVideo, position);
            }
        });

        chartAdapter.setOnClickMenuListener(new VideoChartAdapter.OnClickMenuListener() {
            @Override
            public void onItemClickListener(MenuItem item, int id) {
                item.getItemId();
            }
        });

        listView.setLayoutManager(layoutManager);
        // The spacing in pixels comes from the _3sdp dimension resource and is passed to the
        // decoration along with the column count.
        int spacing = getResources().getDimensionPixelOffset(R.dimen._3sdp);
        listView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadChart();
        }
        channelAdapter.setOnClickItemListener(new ChannelAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Channel.ChannelBean> list, int position) {
                // Relies on DiscoveryFragment.getInstance() returning a live instance, since its
                // action bar is hidden before the channel screen starts.
                DiscoveryFragment.getInstance().hideActionBar();
                start(ChannelFragment.newInstance(list.get(position)));
            }
        });
        genresAdapter.setOnClickItemListener(new TempGenresAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<TempGenres.GenresBean> list, int position) {
                DiscoveryFragment.getInstance().hideActionBar();
                start(PlayListFragment.newInstance(list.get(position).getPlaylistId(), list.get(position).getSnippet().getTitle()));
            }
        });
        // A second connectivity test through a different Developer helper; the channel and genre
        // setup also runs only if the first test left the error panel hidden.
        if (!Developer.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            if (errorLayout.getVisibility() != View.VISIBLE) {
                // langCode is the whole locale string, so any locale containing "vi", such as
                // "vi_VN", takes the channel branch.
                if (langCode.contains("vi")) {
                    // loadChannel itself does not hide the spinner; in that case the chart
                    // callbacks hide it later.
                    if (!channelLoaded)
                        loadChannel();
                    else
                        loadView.setVisibility(View.GONE);
                    // The channel or genre adapter is swapped in here; the chart takes the list
                    // over when the retry button reloads it.
                    listView.setAdapter(channelAdapter);
                    channelAdapter.notifyDataSetChanged();
                } else {
                    if (!genresLoaded)
                        loadGenres();
                    else
                        loadView.setVisibility(View.GONE);
                    listView.setAdapter(genresAdapter);
                    genresAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadChannel() {
        // Loads only into an empty list, so repeated calls never duplicate entries. The asset name
        // embeds the lang_code string resource; for example, "vi" gives channel-vi.json.
        if (listChannel.size() == 0) {
            gson = builder.create();
            listChannel.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "channel-" + getString(R.string.lang_code) + ".json"), Channel.class).getTopVideoChannel());
            // An asset that yields no channels leaves channelLoaded false, so the next onCreate
            // tries the asset again.
            if (listChannel.size() > 0)
                channelLoaded = true;
        }
    }

    private void loadGenres() {
        // Same empty-list guard as loadChannel, reading genres-info.json whatever the locale is.
        if (listGenres.size() == 0) {
            gson = builder.create();
            listGenres.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres-info.json"), TempGenres.class).getGenres());
            if (listGenres.size() > 0)
                genresLoaded = true;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChart() {
        // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
        // onFailure on the main thread on Android, which is why these callbacks can touch views
        // directly.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<MainPojoYoutubeApi> call = apiService.getYoutubeApi();
        call.enqueue(new Callback<MainPojoYoutubeApi>() {
            @Override
            public void onResponse(Call<MainPojoYoutubeApi> call, Response<MainPojoYoutubeApi> response) {

                // Non-2xx responses have no body
                if(response.body() != null && response.body().getStatus()==1) {
                    // The search URL built in the task reads this static field, so the task must
                    // be started only after this assignment.
                    Developer.YOUTUBE_API_KEY = response.body().getData().getYoutubeKey();
                    new AsyncTask<Void, Void, Void>() {

                        // Filled on the worker thread and copied into chartList only in
                        // onPostExecute, which runs on the main thread that owns the adapter.
                        ArrayList<Object> videos = new ArrayList<>();

                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                // Searches for videos matching "movies", with snippet data and at
                                // most 50 results per page.
                                String listUrl = Developer.YOUTUBE_API_URL + "youtube/v3/search?part=snippet&q=movies&type=video&maxResults=50&key=" + Developer.YOUTUBE_API_KEY;
                                videos.addAll(makeList(listUrl));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                // getActivity() is null once the fragment is detached, and then no
                                // error panel is shown.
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
                        protected void onPostExecute(Void v) {
                            super.onPostExecute(v);
                            // An empty result, which includes the error path above, leaves the
                            // list, the spinner and the panel untouched.
                            if (videos.size() == 0)
                                return;
                            if (fragmentContext == null)
                                return;
                            errorLayout.setVisibility(View.GONE);
                            loadView.setVisibility(View.GONE);
                            chartList.addAll(videos);
                            chartAdapter.notifyDataChanged();
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (fragmentContext != null) {
                    // An error code or another status: the retry panel shows instead of the
                    // spinner.
                    errorLayout.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<MainPojoYoutubeApi> call, Throwable t) {
                if (fragmentContext == null)
                    return;
                errorLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                // Shown in addition to the retry panel, for any transport or conversion failure of
                // the key request.
                Toast.makeText(getActivity(), "Unable to get points..!!", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The view fields are nulled here as well, so any callback must test fragmentContext
        // before touching a view.
        fragmentContext = null;
        listView = null;
        errorLayout = null;
        reConnect = null;
        loadView = null;
        builder = null;
        super.onDestroy();
    }

    /**
     * Each item must carry id.videoId and the snippet fields title, description,
     * thumbnails.high.url, channelTitle and publishedAt. A missing key throws JSONException, and
     * the whole page is discarded.
     */
    private ArrayList<Object> makeList(String listUrl) throws JSONException, IOException {
        ArrayList<Object> list = new ArrayList<>();
        String jsonString = getJsonFromUrl(listUrl);
        JSONObject root = new JSONObject(jsonString);
        // Only overwritten when the response has the key; otherwise the earlier token stays.
        if (root.has("nextPageToken")) {
            nextPageToken = root.getString("nextPageToken");
        }
        JSONArray items = root.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            String videoId = items.getJSONObject(i).getJSONObject("id").getString("videoId");
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            VideoBean video = new VideoBean(videoId, snippet.getString("title"), snippet.getString("description"),
                    snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"), snippet.getString("channelTitle"),
                    "duration", snippet.getString("publishedAt"), 0L);
            list.add(video);
        }
        return list;
    }

    private String getJsonFromUrl(String url) throws IOException {
        URL serverAddress = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) serverAddress.openConnection();
        // getInputStream throws IOException for HTTP error codes, which makeList's caller catches.
        // The stream and the connection are released on success and on failure alike.
        try (InputStream stream = connection.getInputStream()) {
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips the line breaks, which JSON parsing does not need.
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
            String ret = sb.toString();
            sb.delete(0, sb.length());
            return ret;
        } finally {
            connection.disconnect();
        }
    }

}
