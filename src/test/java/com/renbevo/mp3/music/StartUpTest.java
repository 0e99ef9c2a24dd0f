/*
 * Robolectric tests of app start-up, the splash consent branches, the main screen's tabs and
 * dialogs, and the daily reminders. setUp points the server settings at the local server, resets
 * consent information and allows overlays. Every activity is opened through start(), which records
 * its controller so tearDown can destroy each one and restore the default time zone. runSplash
 * sets the consent status and EEA flag, starts SplashActivity, advances the main looper four
 * seconds, then polls until the splash has launched its next activity. The other tests check saved
 * settings, the ad personalization flag, bottom-bar tab visibility, alarms and notifications.
 */
package com.renbevo.mp3.music;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.streamservice.MyNotifyService;
import com.renbevo.mp3.music.ui.tab.TabHome;
import com.renbevo.mp3.music.ui.tab.TabMoreOption;
import com.renbevo.mp3.music.ui.tab.TabPersonal;
import com.renbevo.mp3.music.ui.tab.TabSearch;
import com.renbevo.mp3.music.ui.widget.BottomBar;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up jobs: app start, splash (key fetch and consent), the main screen, its tabs, back, and
 * the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Holds every controller created by start(); tearDown destroys each of them, including any
     * still open after a test fails.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Captured when the test instance is built, so a test that changes the default zone can have
     * it restored in tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private App app;

    @Before
    public void setUp() {
        StandIn.server();
        app = (App) RuntimeEnvironment.getApplication();
        // Reset so consent status and the EEA flag from an earlier test do not leak into this one.
        ConsentInformation.getInstance(app).reset();
        // Overlays are allowed by default; the reminder test denies them to make the permission
        // dialog appear.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    private <T extends android.app.Activity> T start(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the splash from its start until it opens the next activity, which is returned.
     */
    private Intent runSplash(ConsentStatus status, boolean inEea) {
        ConsentInformation.getInstance(app).setConsentStatus(status);
        ConsentInformation.getInstance(app).setInEea(inEea);
        SplashActivity splash = start(SplashActivity.class);
        // Advancing the clock four seconds runs any splash work posted with a delay up to that
        // long. The key fetch finishes on another thread, so waitFor then polls.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        // Unlike the peek above, this takes the intent out of the started-activity queue.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void appStartWritesDefaultsOnceAndAppliesNightMode() {
        SharedPreferences settings = app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        // App start has already written the defaults: setting version 5, popup width of half the
        // screen width, and the player toolbar shown.
        assertEquals(5, settings.getInt("setting_version", 0));
        assertEquals(Developer.getWidthScreen(app) / 2, settings.getInt("SETTING_POUP_WIDTH", 0));
        assertTrue(settings.getBoolean("setting_player_show_toolbar", false));

        settings.edit().putBoolean("setting_dark_mode", true).putInt("SETTING_POUP_TYPE", 3).commit();
        app.onCreate();
        // Running onCreate again keeps the changed popup type 3, so the defaults are not written
        // over it. The dark-mode setting switches the configuration to night mode.
        assertEquals(3, settings.getInt("SETTING_POUP_TYPE", 0));
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void splashFetchesKeyThenOpensMainWithPersonalizedAds() {
        // The key is cleared first, so the assertion below can only pass if the splash fetched the
        // key from the server.
        Developer.YOUTUBE_API_KEY = "";
        Intent next = runSplash(ConsentStatus.PERSONALIZED, true);
        assertEquals(StandIn.server().apiKey(), Developer.YOUTUBE_API_KEY);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.isPersonalizedAd);
    }

    @Test
    public void splashConsentBranchesSetTheAdMode() {
        // Each branch starts from the opposite flag value, so every assertion shows a change the
        // splash made.
        app.isPersonalizedAd = true;
        runSplash(ConsentStatus.NON_PERSONALIZED, true);
        assertFalse(app.isPersonalizedAd);

        runSplash(ConsentStatus.UNKNOWN, false);
        assertTrue(app.isPersonalizedAd);
        // Outside the EEA with unknown status, ads are personalized and the consent-available
        // preference is stored as false.
        assertFalse(SecurePreferences.getPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE, true, app));

        app.isPersonalizedAd = false;
        // When the consent update fails, the splash still opens MainActivity and leaves the flag
        // at its preset false.
        ConsentInformation.getInstance(app).setUpdateError("offline");
        Intent next = runSplash(ConsentStatus.PERSONALIZED, true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(app.isPersonalizedAd);
    }

    @Test
    public void splashInEeaShowsConsentFormAndItsAnswerOpensMain() {
        // The status is left as reset and only the EEA flag is set. The consent form must then
        // appear, with the consent-available preference true and no activity started yet.
        ConsentInformation.getInstance(app).setInEea(true);
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(SecurePreferences.getPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE, false, app));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 of the form opens MainActivity with non-personalized ads.
        shadowOf(form).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.isPersonalizedAd);
    }

    @Test
    public void mainShowsBottomBarHomeTabAndSchedulesReminders() {
        // A device where it is ten in the evening: all three reminder hours have passed today.
        long utcHour = System.currentTimeMillis() / 3_600_000L % 24;
        // The offset is 22 minus the current UTC hour, moved into the range -10 to 14. For
        // example, at 03 UTC, 19 is over 14, so GMT-05:00 is used, where it is 22:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00",
                22 - utcHour > 14 ? 22 - utcHour - 24 : 22 - utcHour)));
        // With overlays denied, the main screen must show its permission dialog.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        BottomBar bar = main.findViewById(R.id.bottomBar);
        assertEquals(4, bar.getChildCount());
        assertEquals(java.util.Arrays.asList("Discover", "Search", "My videos", "More"), StandIn.texts(bar));
        assertTrue(bar.getChildAt(0).isSelected());
        assertTrue(main.findFragment(TabHome.class).isVisible());

        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        assertTrue(StandIn.texts(permission.getWindow().getDecorView()).contains("Permission required"));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Three alarms, each repeating daily. Since every reminder hour has passed today, each
        // first trigger must fall after now and within the next day.
        assertEquals(3, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue("first reminder in " + ahead + " ms", ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        }
    }

    @Test
    public void tabsSwitchPagesAndBanner() {
        MainActivity main = start(MainActivity.class);
        BottomBar bar = main.findViewById(R.id.bottomBar);
        View adView = main.findViewById(R.id.adView);
        Class<?>[] tabs = {TabHome.class, TabSearch.class, TabPersonal.class, TabMoreOption.class};
        // Every tab is visited, and position 2 is visited twice to check returning to a tab. The
        // banner must be visible only on positions 2 and 3.
        int[] order = {2, 3, 1, 0, 2};
        for (int position : order) {
            bar.getChildAt(position).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < tabs.length; i++) {
                // The raw Class cast lets one generic findFragment call take each entry of the
                // Class<?> array.
                android.support.v4.app.Fragment tab = main.findFragment((Class) tabs[i]);
                assertEquals("tab " + i + " after click on " + position, i == position, tab != null && tab.isVisible());
            }
            assertEquals(position >= 2 ? View.VISIBLE : View.GONE, adView.getVisibility());
        }

        // A second main screen in the same process shows the Search tab's page too.
        controllers.remove(0).pause().stop().destroy();
        // The first main screen is destroyed before a second one is built. The second screen's
        // Search tab must still show its title text.
        MainActivity second = start(MainActivity.class);
        ((BottomBar) second.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment search = second.findFragment(TabSearch.class);
        assertTrue(search.isVisible());
        assertTrue(StandIn.texts(search.getView()).contains(app.getString(R.string.tab_search)));
    }

    @Test
    public void backOnMyVideosAsksForRatingThenExitDialogFinishes() {
        MainActivity main = start(MainActivity.class);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first back press on My videos shows the rate dialog. Its positive button stores
        // isShowRate and does not finish the activity.
        main.onBackPressed();
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE).getBoolean("isShowRate", false));
        assertFalse(main.isFinishing());

        // With isShowRate now set, the next back press shows the exit dialog, and confirming it
        // finishes the activity.
        main.onBackPressed();
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(exit.getWindow().getDecorView()).contains("Do you really want to exit?"));
        exit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firedReminderAlarmPostsNotification() {
        start(MainActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the first scheduled alarm must start MyNotifyService.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MyNotifyService.class.getName(), intent.getComponent().getClassName());

        // The service is run directly with the captured intent; it must post notification id 1
        // titled notify_title.
        Robolectric.buildService(MyNotifyService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notify_title), shadowOf(notification).getContentTitle());
    }
}
