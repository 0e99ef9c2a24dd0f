/*
 * Robolectric tests of the Search tab inside MainActivity. setUp points the app at the local
 * server, builds the activity, switches to the second bottom-bar tab and takes TabSearch's
 * instance. Each test submits queries through the toolbar's search box. Because replies arrive off
 * the main thread, each test then polls with StandIn.waitFor until the adapter count matches. The
 * tests check the result ids, the play intent a tapped row starts, and the recent-keyword list
 * together with its stored copy in DataHelper.
 */
package com.renbevo.mp3.music;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.pojo.keywords.Data;
import com.renbevo.mp3.music.ui.tab.TabSearch;
import com.renbevo.mp3.music.ui.widget.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Search tab: keyword search with paging, playing a result, recent keywords.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A new PlayerRun is made for each test. Its app field is the context for strings, started
     * services and the database, and tearDown stops it.
     */
    private PlayerRun run;
    private ActivityController<MainActivity> controller;
    private TabSearch page;

    @Before
    public void setUp() {
        // This must run before the activity is built, so that every request the tab makes goes to
        // the local server.
        StandIn.server();
        run = new PlayerRun();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        // Draining the looper commits the tab switch before TabSearch.getInstance() and its view
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        page = TabSearch.getInstance();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        run.stop();
    }

    /**
     * Opens the toolbar's search box, types the query and presses the keyboard's search key.
     */
    private void search(String query) {
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView searchView = page.getView().findViewById(R.id.search_view);
        // Asserting the box is open makes a failed menu action show up here, not as a wrong cast
        // or empty result below.
        assertTrue(searchView.isSearchOpen());
        EditText box = (EditText) searchView.getChildAt(0);
        box.setText(query);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // This runs only work already posted to the main thread; the network reply comes later, so
        // callers still wait on the adapter count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView results() {
        return page.getView().findViewById(R.id.rv_search_result);
    }

    private RecyclerView recent() {
        return page.getView().findViewById(R.id.rv_recent_search);
    }

    private static long searches() {
        // Counts only YouTube search requests the server has received, so the blank-query check
        // below can tell whether a request was sent.
        return StandIn.server().requests().stream().filter(r -> r.startsWith("/youtube/v3/search")).count();
    }

    private List<String> resultIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < results().getAdapter().getItemCount(); i++) {
            // Entries come from the adapter's list field, not from bound views, so rows outside
            // the laid-out area are counted too.
            ids.add(((VideoBean) StandIn.videoAt(results(), i)).getVideoId());
        }
        return ids;
    }

    @Test
    public void keywordSearchShowsMatchesAndPagesAndNoMatchSaysSo() {
        search("piano");
        StandIn.waitFor(() -> results().getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("sv000000027", "sv000000050", "sv000000055", "sv000000074", "sv000000084"), resultIds());

        search("music hall");
        StandIn.waitFor(() -> results().getAdapter().getItemCount() == 25);
        // Laying out every row reaches the end of the 25-entry first page; the next wait passes
        // only once a further page has been appended.
        StandIn.rows(results());
        StandIn.waitFor(() -> results().getAdapter().getItemCount() > 25);
        assertTrue(resultIds().containsAll(Arrays.asList("sv000000058", "sv000000087")));

        search("zzqx");
        // A query with no matches shows the no_more_video toast and leaves the list empty.
        StandIn.waitFor(() -> run.app.getString(R.string.no_more_video).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results().getAdapter().getItemCount());

        long searches = searches();
        search("  ");
        // A whitespace-only query sends no search request and is not added to the recent keywords,
        // which keep the three earlier searches in order.
        assertEquals(searches, searches());
        assertEquals(Arrays.asList("piano", "music hall", "zzqx"), StandIn.rowTexts(recent()));
    }

    @Test
    public void tappingAResultPlaysTheResultsFromIt() {
        search("rain");
        StandIn.waitFor(() -> results().getAdapter().getItemCount() == 4);
        // Tapping the third row (index 2) should start playback of the whole result list from that
        // position.
        StandIn.rows(results()).get(2).itemView.performClick();
        Intent play = shadowOf(run.app).peekNextStartedService();
        ArrayList<VideoBean> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(Arrays.asList("sv000000023", "sv000000051", "sv000000076", "sv000000089"), ids(queue));
        assertEquals(2, play.getIntExtra("VIDEO_POS", -1));
        run.deliver();
        // After run.deliver(), the notification title is the title of the tapped entry.
        assertEquals(queue.get(2).getVideoTitle(), run.notificationTitle());
    }

    private static List<String> ids(List<VideoBean> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoBean video : videos) {
            ids.add(video.getVideoId());
        }
        return ids;
    }

    @Test
    public void recentKeywordsAreKeptOnceSearchedAgainAndDeleted() {
        search("live");
        // Searching "live" twice must still leave a single "live" entry.
        search("live");
        search("rain");
        StandIn.waitFor(() -> results().getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("live", "rain"), StandIn.rowTexts(recent()));

        StandIn.rows(recent()).get(0).itemView.findViewById(R.id.tvTextKeywords).performClick();
        // Tapping a recent keyword runs it again (eight results), and the recent list keeps its
        // order instead of moving it.
        StandIn.waitFor(() -> results().getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("live", "rain"), StandIn.rowTexts(recent()));

        StandIn.rows(recent()).get(0).itemView.findViewById(R.id.ivDelete).performClick();
        // Deleting a keyword removes it from the list and from the recent-search table in
        // db.sqlite.
        assertEquals(Arrays.asList("rain"), StandIn.rowTexts(recent()));
        List<String> stored = new ArrayList<>();
        for (Data data : new DataHelper(run.app, "db.sqlite").getRecentSearch()) {
            stored.add(data.getName());
        }
        assertEquals(Arrays.asList("rain"), stored);
    }
}
