/*
 * Drives MainActivity under Robolectric through the Home tab's Genres and Trending pages and the
 * channel pages they open, checking their lists, paging, retry, row menus and play intents. setUp
 * calls StandIn.server() and makes a PlayerRun; each test opens the app itself, and tearDown
 * destroys the activity unless the test already has. Pages are reached through top, which looks
 * under TabHome's top page for a sub-page of the asked class and returns that sub-page's own top
 * page. Several tests change ApiClient.BASE_URL or swap the OkHttpUtils client so requests fail or
 * stall, putting the client back in finally blocks.
 */
package com.renbevo.mp3.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;

import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.fragment.ChannelFragment;
import com.renbevo.mp3.music.ui.fragment.DiscoveryFragment;
import com.renbevo.mp3.music.ui.fragment.GenresMainFragment;
import com.renbevo.mp3.music.ui.fragment.PlayListFragment;
import com.renbevo.mp3.music.ui.fragment.TrendingMainFragment;
import com.renbevo.mp3.music.ui.tab.TabGenresSubHome;
import com.renbevo.mp3.music.ui.tab.TabHome;
import com.renbevo.mp3.music.ui.tab.TabTrendingSubHome;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab's Genres and Trending pages and the channel page.
 */
@RunWith(RobolectricTestRunner.class)
public class GenresTrendingTest {

    /**
     * The ids, in order, that the movies chart is expected to hold; its size of 5 is the row count
     * tests wait for, and Trending's retry is checked to add them at positions 30 to 34.
     */
    private static final List<String> MOVIES = Arrays.asList("sv000000054", "sv000000055", "sv000000056",
            "sv000000057", "sv000000087");

    private PlayerRun run;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        StandIn.server();
        run = new PlayerRun();
    }

    @After
    public void tearDown() {
        // keyCallsFailingAfterTheAppIsClosedAreQuiet destroys the activity itself, so it is not
        // taken through destroy a second time.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        run.stop();
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network at all; online as a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void openApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The page on top in one of the Home tab's pages.
     */
    private Fragment top(Class<? extends Fragment> pageClass) {
        // Idling first runs pending fragment transactions, so a page just opened by a click is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of TabHome's top page that is of the asked class is used; its top page
        // is the one last opened inside that sub-tab, and no match throws.
        for (Fragment page : StandIn.topPage(controller.get().findFragment(TabHome.class)).getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(page)) {
                return StandIn.topPage(page);
            }
        }
        throw new AssertionError("no page " + pageClass);
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Every adapter item is read, not just the laid-out rows, so rows off screen are included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(((VideoBean) StandIn.videoAt(list, i)).getVideoId());
        }
        return ids;
    }

    @Test
    public void genresPageShowsGenreTilesThatOpenTheirPlaylists() {
        openApp();
        GenresMainFragment genres = (GenresMainFragment) top(TabGenresSubHome.class);
        RecyclerView tiles = StandIn.list(genres, R.id.lv_discovery_list);
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill"), StandIn.rowTexts(tiles));
        StandIn.rowWith(tiles, "Dance").itemView.performClick();
        PlayListFragment dance = (PlayListFragment) top(TabGenresSubHome.class);
        RecyclerView videos = StandIn.list(dance, R.id.rv_playlist_video);
        // Dance opens a playlist page; waiting for its 8 videos lets the background load finish.
        StandIn.waitFor(() -> videos.getAdapter().getItemCount() == 8);
    }

    @Test
    @Config(qualifiers = "vi")
    public void channelTilesOpenTheChannelPageThatPagesAndPlays() {
        openApp();
        // Under the vi qualifier the Genres list shows these channel tiles instead of genre tiles.
        RecyclerView tiles = StandIn.list(top(TabGenresSubHome.class), R.id.lv_discovery_list);
        assertEquals(Arrays.asList("Music Hall", "Live Stage"), StandIn.rowTexts(tiles));
        StandIn.rowWith(tiles, "Music Hall").itemView.performClick();
        ChannelFragment channel = (ChannelFragment) top(TabGenresSubHome.class);
        RecyclerView videos = StandIn.list(channel, R.id.rv_channel_video);
        // pageThrough gets 25 and 30, and the play intent then carries all 30 loaded videos.
        StandIn.pageThrough(videos, 25, 30);

        StandIn.rows(videos).get(3).itemView.performClick();
        Intent play = shadowOf(run.app).peekNextStartedService();
        // The clicked row's index, 3, becomes VIDEO_POS, and channel videos travel under the
        // playlist name channel_list.
        assertEquals("channel_list", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(30, play.getParcelableArrayListExtra("VIDEO_LIST").size());
        assertEquals(3, play.getIntExtra("VIDEO_POS", -1));
    }

    @Test
    public void genresRetryFillsTheChartWithTheMoviesSearch() {
        setOnline(false);
        openApp();
        GenresMainFragment genres = (GenresMainFragment) top(TabGenresSubHome.class);
        // With no active network the page shows its error layout rather than a list.
        assertEquals(View.VISIBLE, genres.getView().findViewById(R.id.ly_internet_error).getVisibility());

        setOnline(true);
        // After retry the same list holds the movies chart, in MOVIES order, and the loading view
        // is hidden.
        genres.getView().findViewById(R.id.retry_connect).performClick();
        RecyclerView chart = StandIn.list(genres, R.id.lv_discovery_list);
        StandIn.waitFor(() -> chart.getAdapter().getItemCount() == MOVIES.size());
        assertEquals(MOVIES, ids(chart));
        assertEquals(View.GONE, genres.getView().findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void trendingPagesAndPlaysAndItsRetryAddsTheChart() {
        setOnline(false);
        openApp();
        TrendingMainFragment trending = (TrendingMainFragment) top(TabTrendingSubHome.class);
        RecyclerView videos = StandIn.list(trending, R.id.lv_discovery_list);
        // Trending still pages up to 30 videos with no active network.
        StandIn.pageThrough(videos, 25, 30);

        setOnline(true);
        trending.getView().findViewById(R.id.retry_connect).performClick();
        // The retry appends the chart after the 30 videos already shown: 35 rows, with the movies
        // at 30 to 34.
        StandIn.waitFor(() -> videos.getAdapter().getItemCount() == 30 + MOVIES.size());
        assertEquals(MOVIES, ids(videos).subList(30, 35));

        StandIn.rows(videos).get(1).itemView.performClick();
        Intent play = shadowOf(run.app).peekNextStartedService();
        // The intent names PLtrending and position 1, and after delivery the notification shows
        // row 1's title.
        assertEquals("PLtrending", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(1, play.getIntExtra("VIDEO_POS", -1));
        run.deliver();
        assertEquals(((VideoBean) StandIn.videoAt(videos, 1)).getVideoTitle(), run.notificationTitle());
    }

    @Test
    public void trendingWithTheServerUnreachableShowsRetryThatFillsThePageOnceBack() throws IOException {
        // The backend and the trending list's requests find no server (the Discover page, which
        // retries without end on failure, still gets its lists).
        int closedPort;
        // Binding port 0 takes a free port; closing the socket at once leaves it with no listener,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ApiClient.BASE_URL = "http://127.0.0.1:" + closedPort + "/";
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Any request whose URL contains PLtrending is sent to the closed base URL, so only the
        // trending list fails while other requests keep their URLs.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().url().toString().contains("PLtrending")
                        ? chain.request().newBuilder().url(ApiClient.BASE_URL).build() : chain.request())).build());
        View error;
        TrendingMainFragment trending;
        try {
            openApp();
            trending = (TrendingMainFragment) top(TabTrendingSubHome.class);
            error = trending.getView().findViewById(R.id.ly_internet_error);
            // The error layout appears only after the failed request returns, hence the wait.
            StandIn.waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Putting the original client back in finally holds whether or not the wait succeeded,
            // and the retry below uses it.
            OkHttpUtils.initClient(client);
        }

        StandIn.server();
        trending.getView().findViewById(R.id.retry_connect).performClick();
        RecyclerView videos = StandIn.list(trending, R.id.lv_discovery_list);
        // The retry fills the page with the chart and hides the error layout.
        StandIn.waitFor(() -> videos.getAdapter().getItemCount() == MOVIES.size());
        assertEquals(MOVIES, ids(videos));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void chartRowMenuAddsToTheQueueOrToAPlaylist() {
        // One video is started and delivered before the app opens, so the player has already been
        // given the PLtest playlist when add-to-queue is chosen.
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", PlayerRun.videos("sv000000050"), 0);
        run.deliver();
        setOnline(false);
        openApp();
        GenresMainFragment genres = (GenresMainFragment) top(TabGenresSubHome.class);
        setOnline(true);
        // Going offline then retrying gives the Genres list the five-movie chart whose first row's
        // menu is used.
        genres.getView().findViewById(R.id.retry_connect).performClick();
        RecyclerView chart = StandIn.list(genres, R.id.lv_discovery_list);
        StandIn.waitFor(() -> chart.getAdapter().getItemCount() == MOVIES.size());

        View more = StandIn.rows(chart).get(0).itemView.findViewById(R.id.iv_more_video_option);
        more.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_play_queue));
        // Exactly one action, ADDQUEUE, must have reached the player.
        assertEquals(Arrays.asList("com.ytfloat.stream.music.service.action.ADDQUEUE"), run.deliveredActions());

        more.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_playlist));
        Dialog add = ShadowDialog.getLatestDialog();
        // Ticking Favorite's check and pressing add must store the first movie as a favorite,
        // confirmed by reading the database.
        StandIn.rowWith((RecyclerView) add.findViewById(R.id.already_had_playlists), "Favorite")
                .itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        add.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(MOVIES.get(0), new DataHelper(run.app, "db.sqlite").getFavoriteVideo().get(0).getVideoId());
    }

    @Test
    @Config(qualifiers = "vi")
    public void channelPageKeepsItsChannelWhenTheScreenIsRecreated() {
        openApp();
        StandIn.rowWith(StandIn.list(top(TabGenresSubHome.class), R.id.lv_discovery_list), "Music Hall").itemView.performClick();
        assertTrue(top(TabGenresSubHome.class) instanceof ChannelFragment);
        // After recreate the channel page must come back with its title and reload its first 25
        // videos.
        controller.recreate();
        ChannelFragment channel = (ChannelFragment) top(TabGenresSubHome.class);
        assertEquals("Music Hall", ((Toolbar) channel.getView().findViewById(R.id.channel_toolbar)).getTitle());
        RecyclerView videos = StandIn.list(channel, R.id.rv_channel_video);
        StandIn.waitFor(() -> videos.getAdapter().getItemCount() == 25);
    }

    @Test
    @Config(qualifiers = "vi")
    public void leavingTheChannelPageBeforeItsVideosArriveIsQuiet() {
        openApp();
        ((TabLayout) DiscoveryFragment.getInstance().getView().findViewById(R.id.sm_trending_list)).getTabAt(1).select();
        CountDownLatch hold = new CountDownLatch(1);
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // StandIn.holding is given the latch and the channelId= marker, so the channel's video
        // request is held while the page opens.
        OkHttpClient held = StandIn.holding(client, hold, "channelId=");
        OkHttpUtils.initClient(held);
        try {
            StandIn.rowWith(StandIn.list(top(TabGenresSubHome.class), R.id.lv_discovery_list), "Music Hall").itemView.performClick();
            assertTrue(top(TabGenresSubHome.class) instanceof ChannelFragment);
        } finally {
            // Only new requests use the restored client; the held call stays on the holding
            // client.
            OkHttpUtils.initClient(client);
        }
        // Back is pressed while the videos are still held, returning to the Genres page.
        controller.get().onBackPressed();
        assertTrue(top(TabGenresSubHome.class) instanceof GenresMainFragment);
        // Releasing the latch lets the held call finish after its page is gone; the test waits
        // until the holding client runs no calls, then idles so the callbacks run, and passes if
        // nothing throws.
        hold.countDown();
        StandIn.waitFor(() -> held.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trendingKeepsItsListWhenTheKeyCallAnswersWithAnError() {
        // Backend calls now go under missing/ on StandIn.server(), while the trending list still
        // loads its 25 rows.
        ApiClient.BASE_URL = StandIn.server().url() + "missing/";
        openApp();
        RecyclerView videos = StandIn.list(top(TabTrendingSubHome.class), R.id.lv_discovery_list);
        // Two key calls are expected, one for each page that waits for the backend's key.
        StandIn.waitFor(() -> videos.getAdapter().getItemCount() == 25
                && StandIn.server().requests().stream().filter(r -> r.startsWith("/missing/getYoutubeApi")).count() == 2);
        // The key calls' 404 answers come back.
        StandIn.runFor(500);
        // The error answers must leave the list at its 25 rows.
        assertEquals(25, videos.getAdapter().getItemCount());
    }

    @Test
    public void keyCallsFailingAfterTheAppIsClosedAreQuiet() throws IOException {
        // Synchronized because the accept thread adds sockets while the test thread reads the
        // count.
        List<Socket> calls = Collections.synchronizedList(new ArrayList<>());
        // The backend accepts connections but never answers, so each key call stays open until its
        // socket is closed.
        try (ServerSocket backend = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Accepting loops until closing the server socket at the end of the try makes accept
            // throw, ending the thread.
            new Thread(() -> {
                try {
                    while (true) {
                        calls.add(backend.accept());
                    }
                } catch (IOException closed) {
                    // the backend goes away
                }
            }).start();
            ApiClient.BASE_URL = "http://127.0.0.1:" + backend.getLocalPort() + "/";
            openApp();
            // The Genres and Trending pages wait for the backend's key.
            StandIn.waitFor(() -> calls.size() == 2);
            controller.pause().stop().destroy();
            // Closing the accepted sockets after the activity is destroyed makes both key calls
            // fail with no screen left; the test passes if handling those failures throws nothing.
            for (Socket call : calls) {
                call.close();
            }
        }
        // Their failures come back.
        StandIn.runFor(500);
    }
}
