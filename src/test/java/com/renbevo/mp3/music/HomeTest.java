package com.renbevo.mp3.music;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab's Discover page, playlist page and genre grid, from the running app's Home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private PlayerRun run;
    private ActivityController<MainActivity> controller;
    private TabExplorer discover;

    @Before
    public void setUp() {
        StandIn.server();
        run = new PlayerRun();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : controller.get().findFragment(TabHome.class).getChildFragmentManager().getFragments()) {
            if (page instanceof TabExplorer) {
                discover = (TabExplorer) page;
            }
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        run.stop();
    }

    /**
     * The page on top in the Discover page's stack.
     */
    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return StandIn.topPage(discover);
    }

    private RecyclerView loaded(Fragment page, int id, int count) {
        RecyclerView list = StandIn.list(page, id);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void choose(View anchor, int item) {
        anchor.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void homeShowsToolbarAndThreePages() {
        DiscoveryFragment home = DiscoveryFragment.getInstance();
        assertEquals("YOUMP3", ((Toolbar) home.getView().findViewById(R.id.trending_toolbar)).getTitle());
        TabLayout pages = home.getView().findViewById(R.id.sm_trending_list);
        assertEquals(Arrays.asList("Discover", "Genres", "Trending"), StandIn.texts(pages));
        assertTrue(top() instanceof ExplorerFragment);
    }

    @Test
    public void discoverShowsGenresAndVideoRowsAndPlaysARow() {
        ExplorerFragment page = (ExplorerFragment) top();
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill"),
                StandIn.rowTexts(StandIn.list(page, R.id.rv_genres_list)));
        loaded(page, R.id.rv_top_region, 10);
        loaded(page, R.id.rv_france, 10);
        RecyclerView row = loaded(page, R.id.rv_active, 10);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.content_view_layout).getVisibility());

        StandIn.rows(row).get(2).itemView.performClick();
        Intent play = shadowOf(run.app).peekNextStartedService();
        assertEquals("PLtopWorld", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(2, play.getIntExtra("VIDEO_POS", -1));
        ArrayList<VideoBean> videos = play.getParcelableArrayListExtra("VIDEO_LIST");
        run.deliver();
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());
    }

    @Test
    public void moreLinkAndGenreOpenPlaylistPagesThatPageAndPlay() {
        ExplorerFragment explorer = (ExplorerFragment) top();
        explorer.getView().findViewById(R.id.tv_more_top_region).performClick();
        PlayListFragment region = (PlayListFragment) top();
        loaded(region, R.id.rv_playlist_video, 12);
        assertEquals(View.GONE, DiscoveryFragment.getInstance().getView().findViewById(R.id.sm_trending_list).getVisibility());
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ExplorerFragment);
        assertEquals(View.VISIBLE, DiscoveryFragment.getInstance().getView().findViewById(R.id.sm_trending_list).getVisibility());

        StandIn.rowWith(StandIn.list(explorer, R.id.rv_genres_list), "Pop").itemView.performClick();
        PlayListFragment pop = (PlayListFragment) top();
        assertEquals("Pop", ((Toolbar) pop.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        RecyclerView videos = StandIn.list(pop, R.id.rv_playlist_video);
        StandIn.pageThrough(videos, 25, 30);
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.contains("playlistId=PLgenrePop") && r.contains("pageToken=")));
        StandIn.rows(videos).get(6).itemView.performClick();
        assertEquals(6, shadowOf(run.app).getNextStartedService().getIntExtra("VIDEO_POS", -1));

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
        genres.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Dance", "Chill", "Blues"), StandIn.rowTexts(genres));
        StandIn.rowWith(genres, "Jazz").itemView.performClick();
        PlayListFragment jazz = (PlayListFragment) top();
        loaded(jazz, R.id.rv_playlist_video, 8);
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.contains("playlistId=PLgenreJazz")));
    }

    @Test
    public void rowMenusAddToTheRunningPlayersQueueOrToAPlaylist() {
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", PlayerRun.videos("sv000000050"), 0);
        run.deliver();
        RecyclerView row = loaded(top(), R.id.rv_top_region, 10);
        choose(StandIn.rows(row).get(0).itemView.findViewById(R.id.iv_more_option), R.id.add_to_play_queue);
        assertEquals(Arrays.asList("com.ytfloat.stream.music.service.action.ADDQUEUE"), run.deliveredActions());

        top().getView().findViewById(R.id.tv_more_active).performClick();
        RecyclerView videos = loaded(top(), R.id.rv_playlist_video, 12);
        RecyclerView.ViewHolder first = StandIn.rows(videos).get(0);
        String title = StandIn.rowTexts(first).get(0);
        choose(first.itemView.findViewById(R.id.iv_more_video_option), R.id.add_to_playlist);
        Dialog add = ShadowDialog.getLatestDialog();
        StandIn.rowWith((RecyclerView) add.findViewById(R.id.already_had_playlists), "Favorite")
                .itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        add.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(title, new DataHelper(run.app, "db.sqlite").getFavoriteVideo().get(0).getVideoTitle());
    }
}
