/*
 * Drives the main activity under Robolectric and checks the Home tab. It covers the toolbar and
 * pager titles, the Discover page's genre and video rows, and the playlist pages that its more
 * links and genres open. It also checks row menus, the popup-size setting, recreation, and how row
 * loading copes with failed or held HTTP calls. setUp builds a fresh activity for every test and
 * tearDown takes it and the PlayerRun down. Helpers idle the main looper before reading the top
 * page of the Discover stack, so posted fragment transactions have committed. Tests that swap the
 * OkHttpUtils client for one with an interceptor restore the original in a finally block, so later
 * tests get the normal client.
 */
package com.renbevo.mp3.music;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.genre.Genres;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.fragment.DiscoveryFragment;
import com.renbevo.mp3.music.ui.fragment.ExplorerFragment;
import com.renbevo.mp3.music.ui.fragment.GenreFragment;
import com.renbevo.mp3.music.ui.fragment.PlayListFragment;
import com.renbevo.mp3.music.ui.tab.TabExplorer;
import com.renbevo.mp3.music.ui.tab.TabHome;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab's Discover page, playlist page and genre grid, from the running app's Home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Gives the app context, the started-service queue, the notification title and the delivered
     * actions that the tests check; stopped in tearDown.
     */
    private PlayerRun run;
    private ActivityController<MainActivity> controller;
    /**
     * Found once in setUp; a test that recreates the activity must look it up again, because the
     * old fragment instance no longer shows.
     */
    private TabExplorer discover;

    @Before
    public void setUp() {
        // Called before the activity is built; later assertions read this server's requests() log.
        StandIn.server();
        run = new PlayerRun();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        discover = discoverOf(controller);
    }

    @After
    public void tearDown() {
        // Closes whichever activity controller holds at the end, which may be one a test built in
        // place of the setUp activity.
        controller.pause().stop().destroy();
        run.stop();
    }

    /**
     * The Discover page of a main screen: one of the pages of its Home tab's pager.
     */
    private static TabExplorer discoverOf(ActivityController<MainActivity> main) {
        // Idles first so pending fragment transactions commit; without it the pager's child list
        // may not hold the Discover page yet, and the AssertionError fires.
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the child fragments of the top page of the TabHome fragment and returns the
        // first TabExplorer among them, in the order the child fragment manager reports.
        for (Fragment page : StandIn.topPage(main.get().findFragment(TabHome.class)).getChildFragmentManager().getFragments()) {
            if (page instanceof TabExplorer) {
                return (TabExplorer) page;
            }
        }
        throw new AssertionError("no Discover page");
    }

    /**
     * The page on top in the Discover page's stack.
     */
    private Fragment top() {
        // A click that opens or pops a page only posts its transaction, so without this idle the
        // old page would still be on top.
        shadowOf(Looper.getMainLooper()).idle();
        return StandIn.topPage(discover);
    }

    /**
     * Finds the list by id on the page and waits until its adapter holds exactly count items; for
     * example, count 10 on rv_top_region returns once ten videos have bound.
     */
    private RecyclerView loaded(Fragment page, int id, int count) {
        RecyclerView list = StandIn.list(page, id);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * The anchor's click must show a popup; otherwise getLatestPopupMenu returns an earlier menu
     * or none.
     */
    private static void choose(View anchor, int item) {
        anchor.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item through the menu's click listener, reached via the shadow, rather than
        // through a tap on a shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void homeShowsToolbarAndThreePages() {
        DiscoveryFragment home = DiscoveryFragment.getInstance();
        assertEquals("YOUMP3", ((Toolbar) home.getView().findViewById(R.id.trending_toolbar)).getTitle());
        TabLayout pages = home.getView().findViewById(R.id.sm_trending_list);
        // The pager's tab titles, in tab order.
        assertEquals(Arrays.asList("Discover", "Genres", "Trending"), StandIn.texts(pages));
        // The Discover stack starts with the explorer page on top.
        assertTrue(top() instanceof ExplorerFragment);
    }

    @Test
    public void discoverShowsGenresAndVideoRowsAndPlaysARow() {
        ExplorerFragment page = (ExplorerFragment) top();
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill"),
                StandIn.rowTexts(StandIn.list(page, R.id.rv_genres_list)));
        // All three video rows must reach ten items before the content layout is checked visible.
        loaded(page, R.id.rv_top_region, 10);
        loaded(page, R.id.rv_france, 10);
        RecyclerView row = loaded(page, R.id.rv_active, 10);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.content_view_layout).getVisibility());

        // Clicks the third row, index 2, so the started intent must carry position 2 and that
        // row's playlist id.
        StandIn.rows(row).get(2).itemView.performClick();
        // peekNextStartedService leaves the intent queued, so run.deliver() can still pass it to
        // the player.
        Intent play = shadowOf(run.app).peekNextStartedService();
        assertEquals("PLtopWorld", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(2, play.getIntExtra("VIDEO_POS", -1));
        ArrayList<VideoBean> videos = play.getParcelableArrayListExtra("VIDEO_LIST");
        run.deliver();
        // After delivery the notification shows the title of the clicked video, the one at index 2
        // of the list that was sent.
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());
    }

    @Test
    public void moreLinkAndGenreOpenPlaylistPagesThatPageAndPlay() {
        ExplorerFragment explorer = (ExplorerFragment) top();
        // The more link pushes a playlist page with 12 videos on top of the explorer page.
        explorer.getView().findViewById(R.id.tv_more_top_region).performClick();
        PlayListFragment region = (PlayListFragment) top();
        loaded(region, R.id.rv_playlist_video, 12);
        // While a playlist page shows, the Home tab strip is hidden; the back press below pops the
        // page and shows the strip again.
        assertEquals(View.GONE, DiscoveryFragment.getInstance().getView().findViewById(R.id.sm_trending_list).getVisibility());
        controller.get().onBackPressed();
        // Idles so the pop commits before top() is cast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ExplorerFragment);
        assertEquals(View.VISIBLE, DiscoveryFragment.getInstance().getView().findViewById(R.id.sm_trending_list).getVisibility());

        // Clicking the Pop genre opens a playlist page titled Pop.
        StandIn.rowWith(StandIn.list(explorer, R.id.rv_genres_list), "Pop").itemView.performClick();
        PlayListFragment pop = (PlayListFragment) top();
        assertEquals("Pop", ((Toolbar) pop.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        RecyclerView videos = StandIn.list(pop, R.id.rv_playlist_video);
        // Scrolls until the list reaches 30 rows; the fab check below sees all 30 in the list it
        // plays.
        StandIn.pageThrough(videos, 25, 30);
        // A PLgenrePop request that carries a pageToken shows the later page was asked for by
        // token, not by a fresh first request.
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.contains("playlistId=PLgenrePop") && r.contains("pageToken=")));
        StandIn.rows(videos).get(6).itemView.performClick();
        // getNextStartedService removes this intent from the queue, so the peek after the fab
        // click sees the fab's own intent.
        assertEquals(6, shadowOf(run.app).getNextStartedService().getIntExtra("VIDEO_POS", -1));

        // The fab plays the whole loaded list from the start: 30 videos after paging, position 0.
        pop.getView().findViewById(R.id.fab).performClick();
        Intent play = shadowOf(run.app).peekNextStartedService();
        assertEquals("PLgenrePop", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(30, play.getParcelableArrayListExtra("VIDEO_LIST").size());
        assertEquals(0, play.getIntExtra("VIDEO_POS", -1));
    }

    @Test
    public void moreGenresOpensTheGridAndAGenreItsPlaylist() {
        top().getView().findViewById(R.id.tv_more_genres).performClick();
        GenreFragment grid = (GenreFragment) top();
        RecyclerView genres = StandIn.list(grid, R.id.rv_channel_playlist);
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill"), StandIn.rowTexts(genres));
        // A genre whose thumbnail has no raw resource still shows, with the error drawable.
        ((List<Genres.GenresBean>) ReflectionHelpers.getField(genres.getAdapter(), "list")).add(new Gson().fromJson(
                "{\"genreTitle\":\"Blues\",\"thumb\":\"genre_blues\",\"playListId\":\"PLgenreBlues\"}", Genres.GenresBean.class));
        // Rebinds the list so the added Blues row is bound and read along with the other five.
        genres.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill", "Blues"), StandIn.rowTexts(genres));
        // Jazz opens its playlist page, loaded to 8 videos from a request for PLgenreJazz.
        StandIn.rowWith(genres, "Jazz").itemView.performClick();
        PlayListFragment jazz = (PlayListFragment) top();
        loaded(jazz, R.id.rv_playlist_video, 8);
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.contains("playlistId=PLgenreJazz")));
    }

    @Test
    public void rowMenusAddToTheRunningPlayersQueueOrToAPlaylist() {
        // Starts playback of a one-video list and delivers it, so the player is running before the
        // row menu's queue item is used.
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", PlayerRun.videos("sv000000050"), 0);
        run.deliver();
        RecyclerView row = loaded(top(), R.id.rv_top_region, 10);
        choose(StandIn.rows(row).get(0).itemView.findViewById(R.id.iv_more_option), R.id.add_to_play_queue);
        // The recorded actions must be exactly one ADDQUEUE action for the add-to-queue menu item.
        assertEquals(Arrays.asList("com.ytfloat.stream.music.service.action.ADDQUEUE"), run.deliveredActions());

        top().getView().findViewById(R.id.tv_more_active).performClick();
        RecyclerView videos = loaded(top(), R.id.rv_playlist_video, 12);
        RecyclerView.ViewHolder first = StandIn.rows(videos).get(0);
        // The first text of the first row is its title, kept so the database read below can be
        // compared with it.
        String title = StandIn.rowTexts(first).get(0);
        choose(first.itemView.findViewById(R.id.iv_more_video_option), R.id.add_to_playlist);
        Dialog add = ShadowDialog.getLatestDialog();
        // Checking Favorite in the dialog's playlist list and pressing add stores the video among
        // the favourites, which a new DataHelper on db.sqlite reads back.
        StandIn.rowWith((RecyclerView) add.findViewById(R.id.already_had_playlists), "Favorite")
                .itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        add.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(title, new DataHelper(run.app, "db.sqlite").getFavoriteVideo().get(0).getVideoTitle());
    }

    @Test
    public void popupSizeDialogKeepsTheSavedSizeOnOk() {
        DiscoveryFragment home = DiscoveryFragment.getInstance();
        // commit writes synchronously, so the dialog reads type 2 when it opens.
        home.getSetting().edit().putInt("SETTING_POUP_TYPE", 2).commit();
        home.showPluginChioceDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs anything the OK click posted before the settings are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.getSetting().getInt("SETTING_POUP_TYPE", -1));
        // OK also stores a width of nine tenths of the screen width, in integer arithmetic; a
        // 1080-pixel screen gives 972.
        assertEquals(Developer.getWidthScreen(run.app) * 9 / 10, home.getSetting().getInt("SETTING_POUP_WIDTH", -1));
    }

    @Test
    public void playlistPageKeepsItsPlaylistWhenTheScreenIsRecreated() {
        top().getView().findViewById(R.id.tv_more_top_region).performClick();
        // top() idles so the playlist page has committed before recreate saves the fragment state.
        top();
        controller.recreate();
        // The recreated activity has new fragments, so the Discover page is looked up again.
        discover = discoverOf(controller);
        PlayListFragment region = (PlayListFragment) top();
        // The restored page keeps its title and reloads its 12 videos, so its playlist survived
        // recreation.
        assertEquals("Top in your region", ((Toolbar) region.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        loaded(region, R.id.rv_playlist_video, 12);
    }

    @Test
    public void failedDiscoverRowsLoadOnceMoreWithoutDoublingTheOthers() {
        // The first request of two rows fails, as when the connection drops for a moment.
        Set<String> failed = Collections.synchronizedSet(new HashSet<>());
        // Counts every request for the region row, including any repeat after the failures.
        AtomicInteger regionAsks = new AtomicInteger();
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            if (url.contains("playlistId=PLtopRegion")) {
                regionAsks.incrementAndGet();
            }
            for (String row : Arrays.asList("PLtopWorld", "PLfrance")) {
                // failed.add is true only the first time for each row, so each of the two rows
                // fails once and its next request goes through.
                if (url.contains("playlistId=" + row) && failed.add(row)) {
                    throw new IOException("connection lost");
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            // The setUp activity loaded its rows through the old client, so a new activity is
            // built to send its row requests through the interceptor.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            ExplorerFragment page = (ExplorerFragment) StandIn.topPage(discoverOf(controller));
            RecyclerView region = StandIn.list(page, R.id.rv_top_region);
            // Counts the region reply that had already arrived before the observer was registered;
            // each later onChanged adds one more.
            int[] regionReplies = {region.getAdapter().getItemCount() > 0 ? 1 : 0};
            region.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    regionReplies[0]++;
                }
            });
            RecyclerView active = StandIn.list(page, R.id.rv_active);
            RecyclerView france = StandIn.list(page, R.id.rv_france);
            // Two region replies are the first load and the repeat load; the ten rows on the other
            // two rows show their failed first requests were made good.
            StandIn.waitFor(() -> regionReplies[0] == 2 && active.getAdapter().getItemCount() == 10
                    && france.getAdapter().getItemCount() == 10);
            // Ten items after two replies means the second reply replaced the region rows instead
            // of adding ten more.
            assertEquals(10, region.getAdapter().getItemCount());
            assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill"),
                    StandIn.rowTexts(StandIn.list(page, R.id.rv_genres_list)));
            // The region row was asked for twice in the new activity: the first load and one
            // repeat.
            assertEquals(2, regionAsks.get());
        } finally {
            OkHttpUtils.initClient(client);
        }
    }

    @Test
    public void leavingBeforeTheDiscoverRowsArriveIsQuiet() {
        CountDownLatch hold = new CountDownLatch(1);
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Calls made through this client wait on the latch, so the Discover rows cannot arrive
        // while the activity is still shown.
        OkHttpClient held = StandIn.holding(client, hold, "");
        OkHttpUtils.initClient(held);
        ActivityController<MainActivity> left;
        try {
            left = Robolectric.buildActivity(MainActivity.class).setup();
            discoverOf(left);
        } finally {
            // Restored straight after setup, so only the left activity's calls go through the held
            // client.
            OkHttpUtils.initClient(client);
        }
        // The activity is destroyed before the latch opens, so the row replies arrive for a screen
        // that is gone.
        left.pause().stop().destroy();
        hold.countDown();
        // Waits until the held client has no running calls, then idles the main looper to run
        // anything they posted; the test passes when none of that throws.
        StandIn.waitFor(() -> held.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailingPlaylistPageAsksAgainAfterAPauseAndStopsOnceLeft() {
        // Counts the failed first-page requests of the region playlist, the ones asking for 25
        // results.
        AtomicInteger asks = new AtomicInteger();
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            if (url.contains("playlistId=PLtopRegion") && url.contains("maxResults=25")) {
                asks.incrementAndGet();
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            top().getView().findViewById(R.id.tv_more_top_region).performClick();
            assertTrue(top() instanceof PlayListFragment);
            StandIn.waitFor(() -> asks.get() == 1);
            // In 500 ms after the first failure no second request is made, so the repeat comes
            // only after a pause.
            StandIn.runFor(500);
            assertEquals(1, asks.get());
            StandIn.waitFor(() -> asks.get() == 2);
            // Leaving the page pops it; the count taken here must stay the same for 1500 ms, so no
            // repeats are sent once the page is left.
            controller.get().onBackPressed();
            assertTrue(top() instanceof ExplorerFragment);
            int left = asks.get();
            StandIn.runFor(1500);
            assertEquals(left, asks.get());
        } finally {
            OkHttpUtils.initClient(client);
        }
    }
}
