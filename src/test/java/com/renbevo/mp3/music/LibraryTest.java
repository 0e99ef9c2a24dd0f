/*
 * Builds the main activity under Robolectric, switches to the third bottom-bar tab and checks the
 * My-videos screen against rows written directly into db.sqlite through DataHelper. It covers the
 * favourites and recent cards with their counts, and the pages those cards and local playlists
 * open. It also checks what those pages send to the playback service, row-menu removals, playlist
 * creation and deletion through dialogs, and the rating dialog shown on back. Most tests seed the
 * database before openMyVideos builds the activity, so the screen reads those rows when it first
 * shows. tearDown destroys any activity still open, stops the player and restores the default time
 * zone, which one test changes.
 */
package com.renbevo.mp3.music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.SyncListAdapter;
import com.renbevo.mp3.music.ui.fragment.FavoriteFragment;
import com.renbevo.mp3.music.ui.fragment.NormalPlaylistFragment;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;
import com.renbevo.mp3.music.ui.tab.TabPersonal;
import com.renbevo.mp3.music.ui.widget.BottomBar;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My-videos tab: its rows, favourites, recently played, local playlists and back.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private PlayerRun run;
    /**
     * Opened on db.sqlite with the app context; tests write to it both before the screen opens and
     * while it shows, then read it back.
     */
    private DataHelper db;
    private ActivityController<MainActivity> controller;
    /**
     * Three videos whose indexes 0, 1 and 2 the tests use throughout.
     */
    private ArrayList<VideoBean> videos;
    /**
     * Kept so tearDown can restore the default zone after a test sets a different one.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        StandIn.server();
        run = new PlayerRun();
        db = new DataHelper(run.app, "db.sqlite");
        videos = PlayerRun.videos("sv000000001", "sv000000002", "sv000000007");
    }

    @After
    public void tearDown() {
        // controller is null when a test never opened the screen, or when the rating test has
        // already destroyed its last activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        run.stop();
        TimeZone.setDefault(zone);
    }

    private MainActivity openMyVideos() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static RecyclerView library() {
        // Reads through PersonalFragment.getInstance(), so it is only useful after openMyVideos.
        return StandIn.list(PersonalFragment.getInstance(), R.id.rv_sync_list);
    }

    /**
     * The page on top in the My-videos tab.
     */
    private Fragment topPage() {
        // Reads through the current controller, so after recreate it finds the rebuilt tab.
        return StandIn.topPage(controller.get().findFragment(TabPersonal.class));
    }

    /**
     * The strip of the favourites and recent cards on the My-videos screen.
     */
    private static RecyclerView cards() {
        // The second row, index 1, of the My-videos list holds the horizontal strip of cards.
        return StandIn.rows(library()).get(1).itemView.findViewById(R.id.rv_horizontal_view_one);
    }

    /**
     * Opens the favourites (0) or recent (1) card of the My-videos screen.
     */
    private FavoriteFragment openCard(int card) {
        // Idles so the pushed page is on top; the cast fails if the card opened some other page
        // type.
        StandIn.rows(cards()).get(card).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FavoriteFragment) topPage();
    }

    private void chooseFromRowMenu(RecyclerView list, String title, int item) {
        // Finds the row by its title text, opens its more-option menu and fires the chosen item
        // through the menu's listener.
        StandIn.rowWith(list, title).itemView.findViewById(R.id.iv_more_video_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private Intent nextPlayIntent() {
        // Peeks instead of removing, then delivers, so the player acts on this intent and
        // notificationTitle reflects it.
        Intent intent = shadowOf(run.app).peekNextStartedService();
        run.deliver();
        return intent;
    }

    private PlayList userPlaylist(String title) {
        // Linear scan over all playlists; the first title match wins, and null means no playlist
        // has that title.
        for (PlayList playList : db.getAllPlayList()) {
            if (title.equals(playList.getTitle())) {
                return playList;
            }
        }
        return null;
    }

    @Test
    public void myVideosScreenListsItsRowsFromTheDatabase() {
        // Two recent videos, one favourite and local playlist 7 with one video, so the cards
        // should read 1 favourite and 2 recent.
        db.addToRecent(videos.get(0));
        db.addToRecent(videos.get(1));
        db.addToFavorite(videos.get(2));
        db.createPlaylist(new PlayList(7, 0L, "user", "Road Trip", "user", "tag7", "", "", ""));
        db.addToPlaylist(videos.get(0), 7);
        openMyVideos();

        List<String> rows = StandIn.rowTexts(library());
        assertEquals(Arrays.asList("Favourites", "1", "Recent tracks", "2"), StandIn.rowTexts(cards()));
        // The first text of the My-videos list is the History heading.
        assertEquals("History", rows.get(0));
        assertTrue(rows.containsAll(Arrays.asList("Sync youtube playlist", "Playlist", "Road Trip", "1")));
        // The local playlist is listed after the Playlist heading.
        assertTrue(rows.indexOf("Playlist") < rows.indexOf("Road Trip"));

        // A favourite added while another tab is shown counts when the tab shows again.
        BottomBar bar = controller.get().findViewById(R.id.bottomBar);
        // Switching to the first tab and back must re-read the counts: favourites go from 1 to 2
        // while recent stays 2.
        bar.getChildAt(0).performClick();
        db.addToFavorite(videos.get(0));
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Favourites", "2", "Recent tracks", "2"), StandIn.rowTexts(cards()));
    }

    @Test
    public void favouritesOpenPlayAndRemove() {
        // Published three and a half hours ago (UTC), shown on a device nine hours ahead of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Published 210 minutes ago, formatted in UTC: 210 minutes is 3.5 hours, which the row
        // shows as 3 hours ago in whole hours, despite the +9 zone.
        videos.get(2).setPublishedAt(utc.format(new Date(System.currentTimeMillis() - 210 * 60_000L)));
        db.addToRecent(videos.get(1));
        // Video 1 is both recent and a favourite; video 2 is only a favourite.
        db.addToFavorite(videos.get(1));
        db.addToFavorite(videos.get(2));
        openMyVideos();

        FavoriteFragment favourites = openCard(0);
        assertTrue(favourites.isVisible());
        // The favourites page takes the place of the My-videos screen rather than showing over it.
        assertFalse(PersonalFragment.getInstance().isVisible());
        RecyclerView rows = StandIn.list(favourites, R.id.rv_playlist_video);
        assertTrue(StandIn.rowTexts(rows).containsAll(Arrays.asList(videos.get(1).getVideoTitle(), videos.get(2).getVideoTitle())));
        assertTrue(StandIn.rowTexts(rows).contains("3 " + run.app.getString(R.string.hour_ago)));

        StandIn.rowWith(rows, videos.get(2).getVideoTitle()).itemView.performClick();
        Intent play = nextPlayIntent();
        // Video 2 is sent at position 1 in the favourites list, after video 1.
        assertEquals(1, play.getIntExtra("VIDEO_POS", -1));
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());

        // Removing video 1 from favourites drops its row at once and leaves only video 2 among the
        // stored favourites.
        chooseFromRowMenu(rows, videos.get(1).getVideoTitle(), R.id.delete_from_favorite);
        assertFalse(StandIn.rowTexts(rows).contains(videos.get(1).getVideoTitle()));
        assertEquals(Arrays.asList(videos.get(2)), db.getFavoriteVideo());
        // Still among the recently played.
        assertTrue(db.getRecentVideo().contains(videos.get(1)));
        StandIn.rowWith(rows, videos.get(2).getVideoTitle()).itemView.performClick();
        // The list sent after the removal holds only video 2, so the page plays what it now shows.
        assertEquals(Arrays.asList(videos.get(2)), nextPlayIntent().getParcelableArrayListExtra("VIDEO_LIST"));
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());

        // Back returns to My-videos, whose favourites card now counts 1.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PersonalFragment.getInstance().isVisible());
        assertEquals(Arrays.asList("Favourites", "1"), StandIn.rowTexts(cards()).subList(0, 2));
    }

    @Test
    public void recentOpensPlaysAndRemoves() {
        // Video 2 is added to recent before video 0; video 0 is also a favourite, along with a
        // fourth video that is only a favourite.
        db.addToRecent(videos.get(2));
        db.addToRecent(videos.get(0));
        db.addToFavorite(videos.get(0));
        db.addToFavorite(PlayerRun.videos("sv000000050").get(0));
        openMyVideos();

        // A favourite plays first, from a list of the same size under the same list id.
        FavoriteFragment favourites = openCard(0);
        StandIn.rowWith(StandIn.list(favourites, R.id.rv_playlist_video), videos.get(0).getVideoTitle()).itemView.performClick();
        // Delivered so the player is already running from the favourites list before the recent
        // page plays.
        nextPlayIntent();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // The recent card opens the same FavoriteFragment type, told apart by its toolbar title.
        FavoriteFragment recent = openCard(1);
        RecyclerView rows = StandIn.list(recent, R.id.rv_playlist_video);
        assertTrue(StandIn.rowTexts(rows).containsAll(Arrays.asList(videos.get(2).getVideoTitle(), videos.get(0).getVideoTitle())));
        assertEquals(run.app.getString(R.string.tab_recent_video),
                ((android.support.v7.widget.Toolbar) recent.getView().findViewById(R.id.playlist_toolbar)).getTitle());

        StandIn.rowWith(rows, videos.get(2).getVideoTitle()).itemView.performClick();
        // Video 2 is at position 1 although it was added first, so the recent list puts the later
        // video 0 ahead of it.
        assertEquals(1, nextPlayIntent().getIntExtra("VIDEO_POS", -1));
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());

        // Removing video 2 from recent drops its row and its stored recent entry.
        chooseFromRowMenu(rows, videos.get(2).getVideoTitle(), R.id.delete_from_recent);
        assertFalse(StandIn.rowTexts(rows).contains(videos.get(2).getVideoTitle()));
        assertFalse(db.getRecentVideo().contains(videos.get(2)));

        // The favourites opened over it and closed again leave it on the recent videos when the
        // app comes back.
        openCard(0);
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertTrue(StandIn.rowTexts(rows).contains(videos.get(0).getVideoTitle()));
        // The favourite that is not a recent video must not show, so the recent page did not take
        // the favourites page's list.
        assertFalse(StandIn.rowTexts(rows).contains(PlayerRun.videos("sv000000050").get(0).getVideoTitle()));

        // A recent video that is also a favourite leaves the recent list and stays a favourite.
        chooseFromRowMenu(rows, videos.get(0).getVideoTitle(), R.id.delete_from_recent);
        assertFalse(db.getRecentVideo().contains(videos.get(0)));
        assertTrue(db.getFavoriteVideo().contains(videos.get(0)));
    }

    @Test
    public void playlistPagePlaysWhatItShowsAndIsRebuiltWhenTurned() {
        // Local playlist 7, titled Mix, starts with video 1.
        db.createPlaylist(new PlayList(7, 0L, "user", "Mix", "user", "tag7", "", "", ""));
        db.addToPlaylist(videos.get(1), 7);
        openMyVideos();
        StandIn.rowWith(library(), "Mix").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A video added on another screen shows, and plays, when the app comes back.
        db.addToPlaylist(videos.get(2), 7);
        // Pause and resume make the page re-read the playlist, so the video added to the database
        // shows.
        controller.pause().resume();
        RecyclerView rows = StandIn.list(topPage(), R.id.rv_playlist_video);
        StandIn.rowWith(rows, videos.get(2).getVideoTitle()).itemView.performClick();
        Intent play = nextPlayIntent();
        // The list sent holds exactly the rows shown, in the order they were added: video 1, then
        // video 2.
        assertEquals(Arrays.asList(videos.get(1), videos.get(2)), play.getParcelableArrayListExtra("VIDEO_LIST"));
        assertEquals(videos.get(2).getVideoTitle(), run.notificationTitle());

        // After recreate the top page is rebuilt as the Mix playlist page, with its title and the
        // added video.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        NormalPlaylistFragment mix = (NormalPlaylistFragment) topPage();
        assertEquals("Mix", ((android.support.v7.widget.Toolbar) mix.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        assertTrue(StandIn.rowTexts(StandIn.list(mix, R.id.rv_playlist_video)).contains(videos.get(2).getVideoTitle()));
    }

    @Test
    public void playlistRowsWithoutDescriptionShowNoCountWhileScrolled() {
        // Ten synced playlists with five videos each; only the first has a description, Playlist,
        // and the rest have none.
        for (int i = 0; i < 10; i++) {
            PlayList synced = new PlayList();
            synced.setPlaylistId("PLsynced" + i);
            synced.setTitle("Synced " + i);
            synced.setCount(5);
            synced.setDescription(i == 0 ? "Playlist" : null);
            db.addYoutubePlaylist(synced);
        }
        openMyVideos();
        RecyclerView list = library();
        // A 480 by 150 pixel layout attaches only a few rows at a time, so scrolling reuses row
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        // Forty steps of 35 pixels scroll 1400 pixels; at every step a row for Synced 1 to 9 must
        // show only its title, with no count left in a reused holder.
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = StandIn.rowTexts(list.getChildViewHolder(list.getChildAt(i)));
                // The pattern leaves out Synced 0, the only playlist with a description.
                if (!texts.isEmpty() && texts.get(0).matches("Synced [1-9]")) {
                    assertEquals(texts.subList(0, 1), texts);
                }
            }
            list.scrollBy(0, 35);
        }
    }

    @Test
    public void syncListHeadersCountTheirVideosAfterTheLastIsRemoved() {
        db.addToFavorite(videos.get(2));
        // Built outside any activity, so the header counts come straight from the database on each
        // bind.
        SyncListAdapter adapter = new SyncListAdapter(run.app);
        RecyclerView rows = new RecyclerView(run.app);
        rows.setLayoutManager(new LinearLayoutManager(run.app));
        rows.setAdapter(adapter);
        assertEquals(Arrays.asList("Favourites", "1", "Recent tracks", "0"), StandIn.rowTexts(rows).subList(0, 4));
        // After the last favourite is deleted, a rebind must show 0 rather than keep the old count
        // of 1.
        db.deleteVideo(videos.get(2));
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("Favourites", "0", "Recent tracks", "0"), StandIn.rowTexts(rows).subList(0, 4));
    }

    @Test
    public void localPlaylistCreateAddOpenPlayDelete() {
        db.createPlaylist(new PlayList(7, 0L, "user", "Mix", "user", "tag7", "", "", ""));
        db.addToPlaylist(videos.get(1), 7);
        MainActivity main = openMyVideos();

        // The add row opens the dialog; its create button asks for a name, refusing an empty one.
        StandIn.rowWith(library(), main.getString(R.string.add_to_playlist)).itemView.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.dialog_create_playlist_button).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Pressing add with an empty name sets an error on the field and leaves the dialog open.
        name.findViewById(R.id.dialog_add_button).performClick();
        EditText edit = name.findViewById(R.id.playlist_name_edit_text);
        assertEquals("Please enter name.", edit.getError().toString());
        assertTrue(name.isShowing());
        // With a name, the dialog closes, a toast confirms and the new playlist's row appears.
        edit.setText("Road");
        name.findViewById(R.id.dialog_add_button).performClick();
        assertFalse(name.isShowing());
        assertEquals("Playlist created.", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.rowTexts(library()).contains("Road"));

        // A video row's menu adds its video to the new playlist.
        StandIn.rowWith(library(), "Mix").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NormalPlaylistFragment mix = (NormalPlaylistFragment) topPage();
        // The Mix page's row menu adds video 1 to Road through the playlist picker dialog.
        chooseFromRowMenu(StandIn.list(mix, R.id.rv_playlist_video), videos.get(1).getVideoTitle(), R.id.add_to_playlist);
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView playlists = pick.findViewById(R.id.already_had_playlists);
        StandIn.rowWith(playlists, "Road").itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        pick.findViewById(R.id.dialog_add_button).performClick();
        assertEquals("Videos added to playlist.", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Shown with its count on a new start of the screen, then opened and played.
        controller.pause().stop().destroy();
        openMyVideos();
        List<String> rows = StandIn.rowTexts(library());
        // The text after Road is its video count, 1.
        assertEquals("1", rows.get(rows.indexOf("Road") + 1));
        StandIn.rowWith(library(), "Road").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NormalPlaylistFragment road = (NormalPlaylistFragment) topPage();
        RecyclerView roadRows = StandIn.list(road, R.id.rv_playlist_video);
        assertEquals(Arrays.asList(videos.get(1).getVideoTitle()), StandIn.rowTexts(roadRows).subList(0, 1));
        // The fab plays the whole page: here only video 1.
        road.getView().findViewById(R.id.fab).performClick();
        Intent play = nextPlayIntent();
        assertEquals(Arrays.asList(videos.get(1)), play.getParcelableArrayListExtra("VIDEO_LIST"));
        assertEquals(videos.get(1).getVideoTitle(), run.notificationTitle());
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // The add row's dialog deletes the checked playlist.
        StandIn.rowWith(library(), controller.get().getString(R.string.add_to_playlist)).itemView.performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // In the dialog opened from the add row, checking Road and pressing the same button
        // deletes that playlist from the list and the database.
        StandIn.rowWith((RecyclerView) delete.findViewById(R.id.already_had_playlists), "Road")
                .itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        delete.findViewById(R.id.dialog_add_button).performClick();
        assertFalse(StandIn.rowTexts(library()).contains("Road"));
        assertEquals(null, userPlaylist("Road"));
    }

    @Test
    public void deletingLocalPlaylistKeepsSyncedPlaylistOfTheSameNumber() {
        PlayList synced = new PlayList();
        synced.setPlaylistId("PLmineRoadTrip");
        synced.setTitle("Road Trip");
        // The synced playlist's id is reused as the number of the local Mix playlist, so the two
        // share one number.
        int id = db.addYoutubePlaylist(synced);
        db.createPlaylist(new PlayList(id, 0L, "user", "Mix", "user", "tag" + id, "", "", ""));
        MainActivity main = openMyVideos();

        StandIn.rowWith(library(), main.getString(R.string.add_to_playlist)).itemView.performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        StandIn.rowWith((RecyclerView) delete.findViewById(R.id.already_had_playlists), "Mix")
                .itemView.findViewById(R.id.dialog_check_playlist_check).performClick();
        // Deleting Mix must leave the synced Road Trip in place.
        delete.findViewById(R.id.dialog_add_button).performClick();
        assertEquals(null, userPlaylist("Mix"));
        assertNotNull(userPlaylist("Road Trip"));
    }

    @Test
    public void backOnMyVideosAsksForRatingAndNoOrLaterFinishes() {
        // Runs once for the negative button and once for the neutral one, each time on a newly
        // built activity.
        for (int button : new int[]{Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
            MainActivity main = openMyVideos();
            // Back on My-videos shows the rating dialog instead of leaving at once.
            main.onBackPressed();
            android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            rate.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.isFinishing());
            // Either button finishes the activity, and isShowRate does not read true; an absent
            // key also reads false here.
            assertFalse(run.app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE).getBoolean("isShowRate", false));
            // Destroyed and set to null so the next pass builds its own activity and tearDown does
            // not destroy it twice.
            controller.pause().stop().destroy();
            controller = null;
        }
    }
}
