/*
 * A submitted query goes through searchAPI, which may record it as a recent keyword, empties the
 * result list and asks loadPage for the first page. loadPage requests one page over HTTP, parses
 * it into a SearchVideo and appends its videos to the list shown by resultAdapter. It also keeps
 * the next-page token that the adapter's load-more callback uses for the following page. The
 * static instance, set in onCreate, is how recent keyword rows reach searchAPI. Tapping a result
 * plays the whole loaded list from that row.
 */
package com.renbevo.mp3.music.ui.tab;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.SearchVideo;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.pojo.keywords.Data;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.task.LoadJson;
import com.renbevo.mp3.music.ui.adapter.RecentSearchAdapter;
import com.renbevo.mp3.music.ui.adapter.VideoAdapter;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The bottom bar's Search tab: the toolbar's search box searches YouTube for videos, the results
 * page in as the list scrolls, and the keywords searched are kept as recent searches.
 */
public class TabSearch extends AbsMainFragment {

    /**
     * Number of results asked for in each page request.
     */
    private static final int PAGE_SIZE = 25;

    /**
     * The page most recently created, which the recent keyword rows search through.
     */
    private static TabSearch instance;

    /**
     * Opened on "db.sqlite" in onCreate; it both stores new keywords and supplies the recent
     * keyword list.
     */
    private DataHelper dbHelper;
    private VideoAdapter resultAdapter;
    /**
     * Handed to resultAdapter through setList and afterwards only changed in place (cleared by
     * searchAPI, appended by loadPage), each change followed by notifyDataChanged.
     */
    private ArrayList<Object> results = new ArrayList<>();
    private ArrayList<Data> recentKeywords = new ArrayList<>();
    private RecentSearchAdapter recentAdapter;
    /**
     * The keyword of the latest search. Responses for any other keyword are dropped, and it also
     * names the playlist built when a result is tapped.
     */
    private String keyword;
    /**
     * Token of the page after the last one received. It is null before any response and when the
     * service returns none, and then load-more requests nothing.
     */
    private String nextPageToken;

    public static TabSearch newInstance() {
        Bundle args = new Bundle();
        TabSearch fragment = new TabSearch();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static TabSearch getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so a recent keyword row tapped after creation reaches this page.
        instance = this;
        setContentView(R.layout.view_tab_search);
        dbHelper = new DataHelper(getContext(), "db.sqlite");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tab_search));
        MaterialSearchView searchView = (MaterialSearchView) findViewById(R.id.search_view);
        initToolbarMenuSearch(toolbar, searchView);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank or whitespace-only query starts no search. Otherwise the trimmed text is
                // searched as a new keyword, so it is also stored in the recent list.
                if (TextUtils.isEmpty(query.trim())) {
                    return false;
                }
                searchAPI(query.trim(), true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        recentKeywords.clear();
        // The recent keyword rows are filled from the database before their adapter is built.
        recentKeywords.addAll(dbHelper.getRecentSearch());
        recentAdapter = new RecentSearchAdapter(recentKeywords, getContext());
        RecyclerView recentList = (RecyclerView) findViewById(R.id.rv_recent_search);
        recentList.setLayoutManager(new LinearLayoutManager(getContext()));
        recentList.setAdapter(recentAdapter);

        results.clear();
        resultAdapter = new VideoAdapter(getContext());
        resultAdapter.setType(VideoAdapter.TYPE_SUGGEST_LIST);
        resultAdapter.setList(results);
        resultAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Every item is cast to VideoBean, so the list may hold only what loadPage added.
                ArrayList<VideoBean> videos = new ArrayList<>();
                for (Object video : list) {
                    videos.add((VideoBean) video);
                }
                // Playback gets a playlist named after the keyword, for example "search_piano" for
                // the keyword "piano", together with the tapped row's position.
                PlayBackService.playVideoFromPlayList(getContext(), "search_" + keyword, videos, position);
            }
        });
        resultAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a token there is no further page to ask for, so scrolling to the end
                // does nothing.
                if (nextPageToken != null) {
                    loadPage(nextPageToken);
                }
            }
        });
        RecyclerView resultList = (RecyclerView) findViewById(R.id.rv_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(resultAdapter);
    }

    /**
     * Shows the first page of the videos found for the keyword. A typed search (isNewKeyword
     * true) also adds the keyword to the recent searches; a recent keyword tapped again (false)
     * is only searched.
     */
    public void searchAPI(String keyword, boolean isNewKeyword) {
        this.keyword = keyword;
        if (isNewKeyword) {
            // The database is updated first and the list is then reloaded from it, so the rows
            // show whatever order and limit the database applies.
            dbHelper.addToRecentSearch(keyword);
            recentKeywords.clear();
            recentKeywords.addAll(dbHelper.getRecentSearch());
            recentAdapter.notifyDataSetChanged();
        }
        results.clear();
        // Re-enables paging in case the previous search ran out of pages.
        resultAdapter.setMoreDataAvailable(true);
        resultAdapter.notifyDataChanged();
        // A null token asks for the first page.
        loadPage(null);
    }

    private void loadPage(final String pageToken) {
        // Captures the keyword at request time. For example, if "a" is searched and then "b"
        // before the answer for "a" arrives, that answer sees "a" not equal to "b" and is ignored.
        final String searched = keyword;
        OkHttpUtils.get()
                .url(Developer.getSearchVideos(Uri.encode(searched), pageToken, PAGE_SIZE))
                .build()
                .execute(new LoadJson<SearchVideo>(new GsonBuilder().create(), SearchVideo.class) {
                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        // An answer for an earlier keyword is dropped.
                        if (response == null || !searched.equals(keyword)) {
                            return;
                        }
                        // Stored before the videos are checked, so an empty last page still clears
                        // or updates the token.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> videos = VideoBean.getListFromResource(response);
                        if (videos.size() > 0) {
                            results.addAll(videos);
                        } else {
                            // An empty page turns off further load-more calls and tells the user
                            // there are no more videos.
                            resultAdapter.setMoreDataAvailable(false);
                            Toast.makeText(getContext(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                        }
                        resultAdapter.notifyDataChanged();
                    }
                });
    }
}
