/*
 * Exercises PlayBackService end to end, starting each job the way the app starts it. Tests send
 * its intents and deliver them through PlayerRun, press overlay and control views, fake the page's
 * JavaScript bridge reports, and send system broadcasts. They then read back the javascript: URL
 * last loaded, the notification, the windows on screen and the saved preferences. Views are
 * reached through PlayBackService's static fields (playerControl, windowPlayer, wrapPlayer,
 * trashView), so a test depends on the single service PlayerRun built; tearDown destroys it. Most
 * tests go through play(), which waits for the page's ready and playing reports before any control
 * is used.
 */
package com.renbevo.mp3.music;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.ChartAdapter;
import com.renbevo.mp3.music.ui.player.PlayerInfoView;
import com.renbevo.mp3.music.util.Developer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player service's jobs, each started the way the app starts it: the service intents, the
 * overlay's buttons and touches, the notification's intents and the full-screen activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    /**
     * The queue used by most tests. The wrap-around steps in the next/previous and shuffle tests
     * rely on there being exactly three entries.
     */
    private static final String[] IDS = {"sv000000001", "sv000000002", "sv000000007"};

    private PlayerRun run;
    private ArrayList<VideoBean> list;
    private SharedPreferences settings;

    /**
     * A new PlayerRun resets the player's static full-screen and save-energy flags, so one test's
     * state does not carry into the next.
     */
    @Before
    public void setUp() {
        StandIn.server();
        run = new PlayerRun();
        list = PlayerRun.videos(IDS);
        settings = run.app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Destroys the service if a test left it running, after cancelling cover loads still in
        // flight.
        run.stop();
    }

    /**
     * Plays the list at the position and lets the page report ready and playing.
     */
    private PlayBackService play(int position) {
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", list, position);
        // deliver() builds the service on the first intent and returns it; the page reports ready
        // and playing only after that.
        PlayBackService service = run.deliver();
        run.pageReadyAndPlaying();
        return service;
    }

    /**
     * Reads the view through the static playerControl on each call, so the lookup always hits the
     * current service's controls.
     */
    private static View control(int id) {
        return PlayBackService.playerControl.findViewById(id);
    }

    private static View overlay(int id) {
        return PlayBackService.windowPlayer.findViewById(id);
    }

    private static PlayerInfoView infoView() {
        return (PlayerInfoView) overlay(R.id.view_player_bottom_info);
    }

    /**
     * Builds the same address PlayerRun.videos gives each video's thumbnail.
     */
    private static String thumb(String id) {
        return StandIn.server().url() + "thumb/" + id + ".png";
    }

    /**
     * The call the player loads to start a video at 0.0 seconds; for example, "sv000000002" gives
     * javascript:loadVideo('sv000000002', 0.0).
     */
    private static String loadCall(String id) {
        return "javascript:loadVideo('" + id + "', 0.0)";
    }

    private String shownTitle() {
        return run.notificationTitle();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the coordinates are in the
        // view's own frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tapMiniPlayer() {
        View cover = overlay(R.id.cover_video_view);
        // A down and an up at the same point, with no move in between, count as a tap and not as a
        // drag toward the trash.
        touch(cover, MotionEvent.ACTION_DOWN, 20, 20);
        touch(cover, MotionEvent.ACTION_UP, 20, 20);
    }

    /**
     * Taps the full-screen button and starts the full-screen activity it asks for.
     */
    private ActivityController<FullScreenPlayerActivity> enterFullScreen() {
        control(R.id.control_fullscreen_button).performClick();
        // Robolectric only records the started activity, so it is built from that intent, which
        // carries the service's full-screen request.
        return Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(run.app).getNextStartedActivity()).setup();
    }

    private boolean maximized() {
        // The controls panel being visible is what these tests take as the maximized state.
        return PlayBackService.playerControl.getVisibility() == View.VISIBLE;
    }

    @Test
    public void playListAtPosition() {
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", list, 1);
        PlayBackService service = run.deliver();

        // Two windows are on screen: the player overlay and the trash view, which
        // fullScreenAndBack checks by identity.
        assertEquals(2, run.windows().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) PlayBackService.windowPlayer.getLayoutParams();
        assertEquals(settings.getInt("SETTING_POUP_WIDTH", 0), params.width);
        // The width must equal the saved popup width; the height is only required to be larger
        // than the saved height.
        assertTrue(params.height > settings.getInt("SETTING_POUP_HEIGHT", 0));
        assertEquals(list.get(1).getVideoTitle(), run.notificationTitle());
        List<String> queue = StandIn.rowTexts(infoView().getPlayQueueList());
        for (VideoBean video : list) {
            assertTrue(queue.contains(video.getVideoTitle()));
        }

        // The load call for position 1 appears only after the page reports ready, which is why
        // deliver() alone is not enough.
        run.page().sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loadCall(IDS[1]), run.lastCall());

        // The recent-history write is delayed; 200 ms of idle covers it, and a fresh DataHelper
        // reads the same database file.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(new DataHelper(run.app, "db.sqlite").getRecentVideo().contains(list.get(1)));
    }

    @Test
    public void singleVideoJoinsQueueOnce() {
        ArrayList<VideoBean> one = PlayerRun.videos(IDS[0]);
        PlayBackService.playVideoFromPlayList(run.app, null, one, 0);
        run.deliver();
        run.pageReadyAndPlaying();
        PlayBackService.playVideoFromPlayList(run.app, null, one, 0);
        run.deliver();

        // The queue adapter has one row ahead of the videos, so one video gives 1 + 1 items.
        // Starting the same single video again adds no duplicate and only reloads it.
        assertEquals(1 + 1, infoView().getPlayQueueList().getAdapter().getItemCount());
        assertEquals(loadCall(IDS[0]), run.lastCall());
    }

    @Test
    public void addToQueueOnceThenToast() {
        play(0);
        VideoBean extra = PlayerRun.videos("sv000000050").get(0);
        for (int i = 0; i < 2; i++) {
            Intent add = new Intent(run.app, PlayBackService.class);
            // Two identical add-to-queue intents: the first appends the video (3 + 1 videos), and
            // the second only shows the already-added toast.
            add.setAction("com.ytfloat.stream.music.service.action.ADDQUEUE");
            add.putExtra("VIDEO_DATA", extra);
            run.app.startService(add);
            run.deliver();
        }
        assertEquals(1 + 4, infoView().getPlayQueueList().getAdapter().getItemCount());
        assertTrue(StandIn.rowTexts(infoView().getPlayQueueList()).contains(extra.getVideoTitle()));
        assertEquals(run.app.getString(R.string.had_been_added_play_queue), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Chooses add-to-queue from a chart row's menu and waits until its title search has answered.
     */
    private void queueFromChart(RecyclerView chart, int row) {
        // Opens the row's option menu and fires the add-to-queue item. The helper then waits for
        // OkHttp to finish and idles, so the search's answer has been handled.
        StandIn.rows(chart).get(row).itemView.findViewById(R.id.chart_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_to_play_queue));
        StandIn.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chartAddToQueuePlaysTheVideoItsTitleFinds() {
        play(0);
        ArrayList<Object> entries = new ArrayList<>();
        entries.add(new VideoBean("chart-1", "Golden Hour", "Nova Ray", thumb("sv000000001"), "", "", "", 0L));
        entries.add(new VideoBean("chart-2", "Zzyzx Quorn", "Nobody", thumb("sv000000002"), "", "", "", 0L));
        ChartAdapter adapter = new ChartAdapter(run.app);
        adapter.setList(entries);
        RecyclerView chart = new RecyclerView(run.app);
        chart.setLayoutManager(new LinearLayoutManager(run.app));
        chart.setAdapter(adapter);

        // A refused search and a search that finds nothing play nothing and keep the rows.
        Developer.YOUTUBE_API_KEY = "no-such-key";
        queueFromChart(chart, 0);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        StandIn.server();
        queueFromChart(chart, 1);
        // Peeking does not consume the intent. Nothing was started, because the second title's
        // search found no video.
        assertNull(shadowOf(run.app).peekNextStartedService());
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("Golden Hour", "Nova Ray", "Zzyzx Quorn", "Nobody"), StandIn.rowTexts(chart));

        // With row 0's search answered, the started intent carries the found video first in
        // VIDEO_LIST, and delivering it loads that id.
        queueFromChart(chart, 0);
        Intent queued = shadowOf(run.app).peekNextStartedService();
        assertEquals("sv000000001", ((VideoBean) queued.getParcelableArrayListExtra("VIDEO_LIST").get(0)).getVideoId());
        run.deliver();
        assertEquals(loadCall("sv000000001"), run.lastCall());
    }

    @Test
    public void nextPreviousAndVideoEndFollowRepeatMode() {
        play(0);
        // Next moves 0 to 1; two more wrap 1 to 2 to 0; previous from 0 wraps back to 2.
        control(R.id.control_skip_next).performClick();
        assertEquals(loadCall(IDS[1]), run.lastCall());
        assertEquals(list.get(1).getVideoTitle(), shownTitle());
        control(R.id.control_skip_next).performClick();
        control(R.id.control_skip_next).performClick();
        assertEquals(loadCall(IDS[0]), run.lastCall());
        control(R.id.control_skip_previous).performClick();
        assertEquals(loadCall(IDS[2]), run.lastCall());

        // At the last video: no repeat stops, repeat-one replays, repeat-all wraps.
        ImageView repeat = (ImageView) control(R.id.control_play_queue);
        // sendStateChange(0) reports that the video ended. With no repeat mode it pauses; after
        // one press it replays; after a second press it loads the next video, wrapping from the
        // last.
        run.page().sendStateChange(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:pauseVideo()", run.lastCall());
        repeat.performClick();
        run.page().sendStateChange(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:playVideo()", run.lastCall());
        repeat.performClick();
        run.page().sendStateChange(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loadCall(IDS[0]), run.lastCall());
        run.page().sendStateChange(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loadCall(IDS[1]), run.lastCall());

        // Two more presses continue the cycle. Closing the player saves the mode as 1, the same
        // value closeByButton... gets after a single press.
        repeat.performClick();
        repeat.performClick();
        overlay(R.id.view_player_collapsed_delete).performClick();
        assertEquals(1, settings.getInt("SETTING_PLAYER_QUEUE", -1));
    }

    @Test
    public void shufflePicksNextVideosAtRandomAndIsSaved() {
        play(0);
        ImageView shuffle = (ImageView) control(R.id.control_play_mod);
        shuffle.performClick();
        // Shuffle on tints the button colorPrimary; off tints it c_antique_white.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(run.app, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP), shuffle.getColorFilter());

        // Starts true and stays true only while every skip matches the in-order expectation.
        // Thirty skips make an all-matching random run unlikely, so the test needs at least one
        // mismatch.
        boolean inOrder = true;
        String previous = run.lastCall();
        for (int i = 0; i < 30; i++) {
            control(R.id.control_skip_next).performClick();
            String call = run.lastCall();
            int from = java.util.Arrays.asList(IDS).indexOf(previous.substring(21, 32));
            inOrder &= call.equals(loadCall(IDS[(from + 1) % IDS.length]));
            previous = call;
        }
        assertFalse(inOrder);

        // With shuffle on, the end of the last video still moves on.
        while (!run.lastCall().equals(loadCall(IDS[2]))) {
            control(R.id.control_skip_next).performClick();
        }
        run.page().sendStateChange(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Any load call is accepted, since the video shuffle picks next is random.
        assertTrue(run.lastCall().startsWith("javascript:loadVideo("));

        shuffle.performClick();
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(run.app, R.color.c_antique_white),
                PorterDuff.Mode.SRC_ATOP), shuffle.getColorFilter());
        // Turned on again before closing, so the saved value is 1 and the next start reads it
        // back.
        shuffle.performClick();
        overlay(R.id.view_player_collapsed_delete).performClick();
        assertEquals(1, settings.getInt("SETTING_PLAYER_SHUFF", -1));

        // A new start of the player shows shuffle on.
        run.stop();
        play(0);
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(run.app, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP), ((ImageView) control(R.id.control_play_mod)).getColorFilter());
    }

    @Test
    public void controlsSendCallsToThePage() {
        play(0);
        // The play button toggles, sending pause first and then play.
        control(R.id.control_play_button).performClick();
        assertEquals("javascript:pauseVideo()", run.lastCall());
        control(R.id.control_play_button).performClick();
        assertEquals("javascript:playVideo()", run.lastCall());

        // The reported duration becomes the seek bar's maximum, and the progress is sent as
        // seconds: 42 gives seekTo(42).
        run.page().sendVideoDuration(200);
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seekBar = (SeekBar) control(R.id.control_seek_bar);
        assertEquals(200, seekBar.getMax());
        seekBar.setProgress(42);
        PlayBackService.playerControl.onStopTrackingTouch(seekBar);
        assertEquals("javascript:seekTo(42)", run.lastCall());

        TextView quality = (TextView) control(R.id.control_play_quality);
        // Each tap asks for the opposite of the last quality the page reported. The first tap asks
        // for hd720. After a report of 1, the label is the HD string and the next tap asks for
        // 'small'. After a report of 4, it is the SD string and hd720 again.
        quality.performClick();
        assertEquals("javascript:setPlaybackQuality('hd720')", run.lastCall());
        run.page().sendPlaybackQualityChange(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(run.app.getString(R.string.hd_video), quality.getText().toString());
        quality.performClick();
        assertEquals("javascript:setPlaybackQuality('small')", run.lastCall());
        run.page().sendPlaybackQualityChange(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(run.app.getString(R.string.sd_video), quality.getText().toString());
        quality.performClick();
        assertEquals("javascript:setPlaybackQuality('hd720')", run.lastCall());

        List<RecyclerView.ViewHolder> rows = StandIn.rows(infoView().getPlayQueueList());
        // Row 0 is the playing video's details, so video i sits at row i + 1; row 3 is the third
        // video.
        rows.get(1 + 2).itemView.performClick();
        assertEquals(loadCall(IDS[2]), run.lastCall());
    }

    @Test
    public void tapMaximizesOnceReadyAndButtonsMinimizeOrLaunchApp() {
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", list, 0);
        run.deliver();
        // Before the page reports ready, a tap only shows the please-wait toast and the player
        // stays minimized.
        tapMiniPlayer();
        assertEquals(run.app.getString(R.string.please_wait_player), ShadowToast.getTextOfLatestToast());
        assertFalse(maximized());

        run.pageReadyAndPlaying();
        tapMiniPlayer();
        assertTrue(maximized());
        // Maximizing also sets FLAG_DIM_BEHIND on the overlay's shared layout params.
        assertNotEquals(0, PlayBackService.globalParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        control(R.id.iv_back_large_player).performClick();
        assertFalse(maximized());

        // The notification's title tap (ZOOM) maximizes.
        PendingIntent zoom = PendingIntent.getService(run.app, 0,
                new Intent(run.app, PlayBackService.class).setAction(PlayBackService.ACTION_ZOOM), 0);
        assertEquals(zoom, shadowOf(run.service()).getLastForegroundNotification().contentIntent);
        try {
            // send() only records the service start; deliver() hands it to the service, which
            // maximizes.
            zoom.send();
        } catch (PendingIntent.CanceledException e) {
            // A canceled intent would make the test fail here, not pass silently.
            throw new AssertionError(e);
        }
        run.deliver();
        assertTrue(maximized());

        // Launching the app minimizes the player and starts MainActivity.
        control(R.id.iv_launch_app).performClick();
        assertFalse(maximized());
        assertEquals(MainActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeByButtonNotificationOrTrashStopsAndSaves() {
        play(0);
        // One repeat press from the default, then the trash button: the service stops itself, both
        // windows go, and the mode saves as 1.
        control(R.id.control_play_queue).performClick();
        overlay(R.id.view_player_collapsed_delete).performClick();
        assertFalse(run.running());
        assertEquals(0, run.windows().size());
        assertEquals(1, settings.getInt("SETTING_PLAYER_QUEUE", -1));

        play(0);
        Notification notification = shadowOf(run.service()).getLastForegroundNotification();
        View content = notification.contentView.apply(run.app, new FrameLayout(run.app));
        // The close view in the notification's inflated layout sends the close intent, which
        // deliver() then hands to the service.
        content.findViewById(R.id.player_notification_close).performClick();
        run.deliver();
        assertFalse(run.running());
        assertEquals(0, run.windows().size());

        play(0);
        View cover = overlay(R.id.cover_video_view);
        touch(cover, MotionEvent.ACTION_DOWN, 20, 20);
        // Dragging from y 20 down to y 2000 shows the trash view, and releasing there closes the
        // player.
        touch(cover, MotionEvent.ACTION_MOVE, 20, 2000);
        assertEquals(View.VISIBLE, PlayBackService.trashView.getVisibility());
        touch(cover, MotionEvent.ACTION_UP, 20, 2000);
        run.deliver();
        assertFalse(run.running());
        assertEquals(0, run.windows().size());

        // Closed from the notification while in full screen.
        play(0);
        tapMiniPlayer();
        ActivityController<FullScreenPlayerActivity> full = enterFullScreen();
        // Closing while in full screen must also cancel the notification, remove every overlay
        // window and finish the full-screen activity.
        run.app.startService(new Intent(run.app, PlayBackService.class).setAction(PlayBackService.ACTION_CLOSE));
        run.deliver();
        assertFalse(run.running());
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, overlayWindows());
        assertTrue(full.get().isFinishing());
        full.pause().stop().destroy();

        // Closed with X in the full-screen controls.
        play(0);
        tapMiniPlayer();
        full = enterFullScreen();
        control(R.id.iv_close_on_full_player).performClick();
        run.deliver();
        assertFalse(run.running());
        assertEquals(0, overlayWindows());
        full.pause().stop().destroy();
    }

    /**
     * run.windows() includes activity windows too, so only overlay-type windows are counted.
     */
    private int overlayWindows() {
        int count = 0;
        for (View window : run.windows()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                count++;
        }
        return count;
    }

    @Test
    public void closedWhileWaitingForTheNetworkLetsItsReceiverGo() {
        // With no active network, the controls register networkReceiver. The test then checks that
        // closing unregisters it.
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", list, 0);
        run.deliver();
        BroadcastReceiver receiver = PlayBackService.playerControl.networkReceiver;
        overlay(R.id.view_player_collapsed_delete).performClick();
        assertFalse(run.running());
        for (ShadowApplication.Wrapper registered : shadowOf(run.app).getRegisteredReceivers()) {
            assertNotEquals(receiver, registered.broadcastReceiver);
        }
    }

    @Test
    public void fullScreenAndBack() {
        play(0);
        tapMiniPlayer();
        control(R.id.control_fullscreen_button).performClick();
        // Entering full screen removes both overlay windows, and the activity then holds
        // wrapPlayer as the first child of its layout.
        assertEquals(0, run.windows().size());
        Intent full = shadowOf(run.app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), full.getComponent().getClassName());

        ActivityController<FullScreenPlayerActivity> controller =
                Robolectric.buildActivity(FullScreenPlayerActivity.class, full).setup();
        FullScreenPlayerActivity activity = controller.get();
        ViewGroup layout = activity.findViewById(R.id.layout_fullscreen);
        assertEquals(PlayBackService.wrapPlayer, layout.getChildAt(0));
        assertEquals("javascript:playVideo()", run.lastCall());

        // The three screen broadcasts are turned into the full-screen service actions, in the same
        // order.
        run.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(PlayBackService.FULL_SCREENOFF, PlayBackService.FULL_SCREENON,
                PlayBackService.FULL_SCREENUNLOCK), run.deliveredActions());

        // Back puts wrapPlayer back into wrapWindowPlayer at index 1 of 3. Delivering the
        // resulting intent brings both windows back, and playback continues maximized.
        activity.onBackPressed();
        assertEquals(PlayBackService.wrapPlayer, PlayBackService.wrapWindowPlayer.getChildAt(1));
        assertEquals(3, PlayBackService.wrapWindowPlayer.getChildCount());
        run.deliver();
        assertTrue(run.windows().contains(PlayBackService.windowPlayer));
        assertTrue(run.windows().contains(PlayBackService.trashView));
        assertEquals("javascript:playVideo()", run.lastCall());
        controller.pause().stop().destroy();

        assertTrue(maximized());
        controller = enterFullScreen();
        // The home key with the activity in front finishes it, returns the player, sends one
        // HOMEPRESS action and leaves it minimized.
        run.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(PlayBackService.wrapPlayer, PlayBackService.wrapWindowPlayer.getChildAt(1));
        assertEquals(java.util.Arrays.asList(PlayBackService.FULL_SCREENHOMEPRESS), run.deliveredActions());
        assertTrue(run.windows().contains(PlayBackService.windowPlayer));
        assertFalse(maximized());
        controller.pause().stop().destroy();
        // The static active flag is false once the activity is destroyed.
        assertFalse(FullScreenPlayerActivity.active);
    }

    @Test
    public void saveEnergyBackKeyHomeAndScreenEvents() {
        play(0);
        // Save-energy mode hides the info view, and a second press shows it again.
        control(R.id.iv_save_energy_mode).performClick();
        assertEquals(View.GONE, infoView().getVisibility());
        control(R.id.iv_save_energy_mode).performClick();
        assertEquals(View.VISIBLE, infoView().getVisibility());

        tapMiniPlayer();
        assertTrue(maximized());
        // Back, down then up on the overlay window, minimizes; the minimize arrives as a service
        // intent, so it needs deliver().
        PlayBackService.windowPlayer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PlayBackService.windowPlayer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.deliver();
        assertFalse(maximized());

        tapMiniPlayer();
        run.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(maximized());

        // Screen off pauses and replaces the notification title with the youtube_terms string;
        // user present resumes and restores the video's title.
        run.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:pauseVideo()", run.lastCall());
        assertEquals(run.app.getString(R.string.youtube_terms), shownTitle());
        run.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:playVideo()", run.lastCall());
        assertEquals(list.get(0).getVideoTitle(), shownTitle());

        // Screen on shows the terms dialog. After its negative button, the reset and a second
        // screen-on show no dialog.
        run.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog terms = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(StandIn.texts(terms.getWindow().getDecorView()).contains(run.app.getString(R.string.youtube_terms)));
        terms.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        run.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lyricsPageLoadsLinesOrSaysNoData() {
        list = new ArrayList<>();
        list.add(new VideoBean("sv000000001", "Nova Ray - Golden Hour (Official Video)", "", thumb("sv000000001"), "Nova Ray", "", "", 0));
        list.add(new VideoBean("sv000000007", "Ivy Lane - Glass Houses (Official Video)", "", thumb("sv000000007"), "Ivy Lane", "", "", 0));
        list.add(new VideoBean("sv000000050", "Relaxing Piano Music for Sleep", "", thumb("sv000000050"), "Calm Waves", "", "", 0));
        play(0);
        ViewPager pager = (ViewPager) overlay(R.id.view_player_info_view_pager);
        RecyclerView lyrics = infoView().getLyricsList();

        // Page 1 of the pager is the lyrics list, which shows a single Loading row until the lines
        // arrive.
        pager.setCurrentItem(1);
        assertEquals(java.util.Arrays.asList("Loading"), StandIn.rowTexts(lyrics));
        StandIn.waitFor(() -> StandIn.rowTexts(lyrics).get(0).startsWith("The street is paved with amber light"));

        // The next video's lyrics load on the page that is shown.
        control(R.id.control_skip_next).performClick();
        StandIn.waitFor(() -> StandIn.rowTexts(lyrics).contains("No Data Available"));

        // Skipping while page 0 is shown and then switching back leaves the list at Loading one
        // second later.
        pager.setCurrentItem(0);
        control(R.id.control_skip_next).performClick();
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(java.util.Arrays.asList("Loading"), StandIn.rowTexts(lyrics));
    }

    @Test
    public void playerMenuFavouriteAndShare() {
        play(1);
        control(R.id.iv_player_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        // The menu's favourite item writes the playing video, position 1, to the favourites table.
        shadowOf(menu).getOnMenuItemClickListener()
                .onMenuItemClick(menu.getMenu().findItem(R.id.add_play_video_to_favorite));
        assertTrue(new DataHelper(run.app, "db.sqlite").getFavoriteVideo().contains(list.get(1)));

        List<RecyclerView.ViewHolder> rows = StandIn.rows(infoView().getPlayQueueList());
        // Row 0's share button opens a chooser with the playing video's short link and sends
        // exactly one COLLAPSE action to the service.
        rows.get(0).itemView.findViewById(R.id.view_video_details_share).performClick();
        Intent chooser = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://youtu.be/" + IDS[1]));
        assertEquals(java.util.Arrays.asList(PlayBackService.ACTION_COLLAPSE), run.deliveredActions());
    }
}
