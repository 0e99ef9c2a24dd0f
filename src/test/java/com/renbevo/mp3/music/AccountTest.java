/*
 * Drives MainActivity under Robolectric through the account flows on the bottom bar's third tab:
 * signing in, picking playlists to sync in PickPlaylistDialog, and opening a synced playlist.
 * setUp calls StandIn.server(), makes a PlayerRun, clears the picker's static instance, builds the
 * activity and opens the tab; tearDown destroys whichever activity controller holds last and stops
 * the run. signIn builds a SignInActivity from the very intent the app started, answers it, and
 * hands its result back through receiveResult, so what follows depends on the accounts a test
 * registered with addAccount. Background work is awaited with StandIn.waitFor, or, in one test,
 * held and run by hand through runHeld.
 */
package com.renbevo.mp3.music;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.auth.api.signin.internal.SignInActivity;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;
import com.renbevo.mp3.music.ui.fragment.RecommendedFragment;
import com.renbevo.mp3.music.ui.fragment.UserPlayListFragment;
import com.renbevo.mp3.music.ui.tab.TabPersonal;
import com.renbevo.mp3.music.ui.widget.BottomBar;
import com.renbevo.mp3.music.ui.widget.PickPlaylistDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Google account jobs, from the My-videos tab: sign in, sync the user's playlists, open one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Made in setUp; its app is the context used for the account manager, the database and the
     * started-service checks, and tearDown stops it.
     */
    private PlayerRun run;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        StandIn.server();
        run = new PlayerRun();
        // A new process: no sync picker made yet.
        ReflectionHelpers.setStaticField(PickPlaylistDialog.class, "instance", null);
        // setup() takes the activity through create, start and resume before the bottom bar's
        // child at index 2 is clicked to open the tab holding the sync list.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        // Idling runs what the tab click posted, so PersonalFragment's page exists before any test
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Tests that replace controller leave this tearing down the newest activity; the first one
        // is destroyed by that test itself.
        controller.pause().stop().destroy();
        run.stop();
    }

    /**
     * Taps the sync row and answers the sign-in screen with the device's account of that name, or
     * backs out of it when there is none.
     */
    private void signIn(String email) {
        // The sync row is found by the title string from resources, so it matches in whatever
        // language the test runs.
        StandIn.rowWith(StandIn.list(PersonalFragment.getInstance(), R.id.rv_sync_list),
                controller.get().getString(R.string.playlist_sync_title)).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // setup() drives the sign-in screen to resumed, so its account list can be read on the
        // next lines.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        if (email != null) {
            ListView accounts = screen.findViewById(android.R.id.list);
            // The row is chosen by the email's position in the adapter, so the account must have
            // been added with addAccount beforehand.
            shadowOf(accounts).performItemClick(((ArrayAdapter<String>) accounts.getAdapter()).getPosition(email));
        } else {
            // Backing out leaves the screen's result as cancelled, which the app reports with the
            // "Sign in error" toast.
            screen.onBackPressed();
        }
        // The sign-in screen's result code and data are delivered to MainActivity as the answer to
        // the original request, which is how the app learns the chosen account.
        shadowOf(controller.get()).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private void addAccount(String email) {
        // Registered under the Google account type so the sign-in screen can list it.
        shadowOf(AccountManager.get(run.app)).addAccount(new Account(email, "com.google"));
    }

    private PickPlaylistDialog picker() {
        // The picker appears only after background work, so this waits until the latest dialog is
        // one; tests call it again to get the current instance.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PickPlaylistDialog);
        return (PickPlaylistDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void signInListsTheUsersPlaylists() {
        addAccount("listener@example.com");
        signIn("listener@example.com");
        RecyclerView playlists = picker().findViewById(R.id.rv_dialog_menu);
        assertEquals(Arrays.asList("Road Trip", "Focus"), StandIn.rowTexts(playlists));
        // The playlist request must carry the token tied to this account, proving the sync asked
        // for the signed-in user's lists.
        assertTrue(StandIn.server().requests().stream().anyMatch(r -> r.startsWith("/youtube/v3/playlists")
                && r.contains("oauth_token=oauth-listener")));

        // The activity feed, started directly, lists the signed-in account's videos.
        picker().dismiss();
        RecommendedFragment feed = new RecommendedFragment();
        // commitNow adds the feed at once, so its view can be read on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, feed).commitNow();
        RecyclerView videos = feed.getView().findViewById(R.id.recommended_list);
        // Waiting for exactly five rows lets the feed's background load finish before any row text
        // is read.
        StandIn.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 5);
        assertTrue(StandIn.rowTexts(videos).contains("Camille Durand - Sous la Pluie (Official Video)"));
    }

    @Test
    public void signInWithoutAccountOrPlaylistsShowsTheError() {
        // With no account on the device, signIn backs out of the screen.
        signIn(null);
        assertEquals("Sign in error", ShadowToast.getTextOfLatestToast());

        addAccount("nobody@example.com");
        // This account gets no picker; the wait below passes only once a showing dialog contains
        // the no-playlist text.
        signIn("nobody@example.com");
        // The sign-in's progress dialog shows first; the error dialog follows it.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No playlist found"));
    }

    @Test
    public void syncStillRunningWhenTheScreenTurnsEndsQuietly() throws InterruptedException {
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks are queued in background instead of running, so the test decides when the
        // sync's work runs relative to the screen turning.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        addAccount("listener@example.com");
        signIn("listener@example.com");
        // Running what sign-in queued brings up the sync's progress dialog, checked as still
        // showing.
        runHeld(background);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Turned while the playlists are asked for: the sync ends without the screen it began on.
        controller.recreate();
        // The rest of the held work now finishes against the recreated activity: the first
        // screen's progress dialog must be closed and the new sync list must still show History.
        runHeld(background);
        assertFalse(progress.isShowing());
        assertTrue(StandIn.rowTexts(StandIn.list(PersonalFragment.getInstance(), R.id.rv_sync_list)).contains("History"));
    }

    /**
     * Runs the background work held so far, each piece to its end, then what it posted back.
     */
    private static void runHeld(List<Runnable> background) throws InterruptedException {
        // Looping over a copy lets each piece be removed as it runs; work queued meanwhile is not
        // in the copy and stays in background for the next call.
        for (Runnable work : new ArrayList<>(background)) {
            background.remove(work);
            Thread worker = new Thread(work);
            // Each piece runs on its own thread and is joined before the next starts, so pieces
            // run one at a time in queue order.
            worker.start();
            worker.join();
        }
        // Only after every piece has finished are the results they posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenPlaylistsAreSyncedAndShown() {
        addAccount("listener@example.com");
        signIn("listener@example.com");
        PickPlaylistDialog picker = picker();
        // Only Focus is checked; closing the picker is what stores the choice.
        StandIn.rowWith((RecyclerView) picker.findViewById(R.id.rv_dialog_menu), "Focus").itemView.performClick();
        picker.findViewById(R.id.close_dialog_builder).performClick();
        assertTrue(!picker.isShowing());

        List<String> synced = new ArrayList<>();
        // The database is read directly, so the one-item list proves Road Trip was not stored.
        for (PlayList playList : new DataHelper(run.app, "db.sqlite").getAllPlayList()) {
            synced.add(playList.getPlaylistId());
        }
        assertEquals(Arrays.asList("PLmineFocus"), synced);
        assertTrue(StandIn.rowTexts(StandIn.list(PersonalFragment.getInstance(), R.id.rv_sync_list)).contains("Focus"));
    }

    @Test
    public void pickerOpenedFromANewScreenShowsItsOwnListAndChecks() {
        // Two accounts let the second screen sign in with a different one than the first.
        addAccount("listener@example.com");
        addAccount("collector@example.com");
        signIn("listener@example.com");
        picker().findViewById(R.id.close_dialog_builder).performClick();

        // The screen is closed; a new one signs in with the other account.
        controller.pause().stop().destroy();
        // Clearing the recorded dialogs means picker() can only find one shown by the new screen.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn("collector@example.com");
        PickPlaylistDialog picker = picker();
        Context context = picker.getContext();
        // The dialog's context is unwrapped through ContextWrapper layers until an Activity is
        // reached, which must be the new MainActivity rather than the destroyed first one.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(controller.get(), context);
        RecyclerView playlists = picker.findViewById(R.id.rv_dialog_menu);
        assertEquals(Arrays.asList("Shelf 01", "Shelf 02", "Shelf 03", "Shelf 04", "Shelf 05"), StandIn.rowTexts(playlists));

        // One row tall and scrolled row by row, the list reuses the checked row's view for others.
        StandIn.rowWith(playlists, "Shelf 01").itemView.performClick();
        int rowHeight = playlists.getChildAt(0).getHeight();
        // The list is made 480 wide and exactly one row high, so a single row is laid out at a
        // time.
        playlists.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        playlists.layout(0, 0, 480, rowHeight);
        // Four scrolls of one row height bring Shelf 02 to Shelf 05 in turn into the first child;
        // each time its check must be hidden, even when that view last showed Shelf 01 checked.
        for (int row = 1; row < 5; row++) {
            playlists.scrollBy(0, rowHeight);
            assertEquals(View.GONE, playlists.getChildAt(0).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        }
    }

    @Test
    public void syncedPlaylistLoadsPageByPageAndPlays() {
        // The playlist is written straight into the database and the sync list refreshed with
        // update(), so this test needs no sign-in.
        PlayList roadTrip = new PlayList();
        roadTrip.setPlaylistId("PLmineRoadTrip");
        roadTrip.setTitle("Road Trip");
        roadTrip.setDescription("Playlist");
        new DataHelper(run.app, "db.sqlite").addYoutubePlaylist(roadTrip);
        PersonalFragment.getInstance().update();

        StandIn.rowWith(StandIn.list(PersonalFragment.getInstance(), R.id.rv_sync_list), "Road Trip").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The opened page is the top page inside TabPersonal.
        UserPlayListFragment page = (UserPlayListFragment) StandIn.topPage(controller.get().findFragment(TabPersonal.class));
        RecyclerView videos = StandIn.list(page, R.id.rv_playlist_video);
        // pageThrough gets 10 and 12; the play intent later carries all 12 videos, and a rebuilt
        // page shows its first 10.
        StandIn.pageThrough(videos, 10, 12);

        StandIn.rows(videos).get(1).itemView.performClick();
        // The intent is peeked, not taken, so run.deliver() below can still hand it to the
        // service.
        Intent play = shadowOf(run.app).peekNextStartedService();
        assertEquals("PLmineRoadTrip", play.getStringExtra("VIDEO_PLAYLIST"));
        ArrayList<VideoBean> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(12, queue.size());
        run.deliver();
        // After delivery the notification must name the clicked second row's video.
        assertEquals(queue.get(1).getVideoTitle(), run.notificationTitle());

        // Turned, the page is rebuilt with its playlist.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is looked up again, as the earlier reference belongs to the destroyed activity;
        // it must come back with its title and reload its first 10 videos.
        page = (UserPlayListFragment) StandIn.topPage(controller.get().findFragment(TabPersonal.class));
        assertEquals("Road Trip", ((Toolbar) page.getView().findViewById(R.id.playlist_toolbar)).getTitle());
        RecyclerView again = StandIn.list(page, R.id.rv_playlist_video);
        StandIn.waitFor(() -> again.getAdapter().getItemCount() == 10);
    }
}
