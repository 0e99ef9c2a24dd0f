/*
 * Drives the More tab of MainActivity under Robolectric. Each test opens the app, clicks the
 * fourth bottom-bar child to reach the settings page, then taps its rows and checks saved
 * preferences, started intents, dialogs and what reaches the player service. A PlayerRun delivers
 * the service intents the settings send to a real PlayBackService, and deliveredActions() reads
 * back their actions. The helpers page(), row() and nextActivity() look everything up again from
 * controller.get() on each call, because dark mode and recreate() swap the activity in the middle
 * of a test. The last test starts screens directly that no tab leads to.
 */
package com.renbevo.mp3.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import com.renbevo.mp3.music.lib.widget.SettingView;
import com.renbevo.mp3.music.lib.widget.item.SwitchItemView;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.fragment.MoreOptionFragment;
import com.renbevo.mp3.music.ui.fragment.PlayListSynFragment;
import com.renbevo.mp3.music.ui.fragment.RemoveAdsFragment;
import com.renbevo.mp3.music.ui.fragment.SettingFragment;
import com.renbevo.mp3.music.ui.tab.TabMoreOption;
import com.renbevo.mp3.music.ui.widget.BottomBar;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.SecurePreferences;
import com.renbevo.support.v1.fragment.SupportActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The More tab (settings, about, back) and the screens nothing opens, started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Made fresh for each test; tearDown stops it only after the activity is destroyed.
     */
    private PlayerRun run;
    /**
     * Replaced when the activity is recreated, so callers go through controller.get() instead of
     * keeping the first instance.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The same preferences file the app's settings write to; assertions read keys straight from
     * it, using a default of -1 or the opposite boolean so a missing key fails.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() {
        // Called before PlayerRun and the activity are built; PlayerRun.videos reads this same
        // server's url() for its thumbnail addresses.
        StandIn.server();
        run = new PlayerRun();
        settings = run.app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        // setup() takes the activity through create, start and resume, so its views and bottom bar
        // exist before the tab click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // Runs whatever the tab click posted to the main looper, so the settings fragment is in
        // place before page() is first called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The lifecycle calls go in pause, stop, destroy order, and the activity goes before
        // run.stop() destroys the service.
        controller.pause().stop().destroy();
        run.stop();
    }

    /**
     * Returns the top fragment of the More tab's stack; the cast throws if a test has pushed
     * another page on top of the settings.
     */
    private SettingFragment page() {
        return (SettingFragment) StandIn.topPage(controller.get().findFragment(TabMoreOption.class));
    }

    /**
     * The list argument is a SettingView id, and index counts its child rows from 0, so adding or
     * reordering rows shifts every later index.
     */
    private View row(int list, int index) {
        return ((SettingView) page().getView().findViewById(list)).getChildAt(index);
    }

    /**
     * Each call consumes one recorded start, so consecutive calls return consecutive intents, and
     * null once none are left.
     */
    private Intent nextActivity() {
        return shadowOf(run.app).getNextStartedActivity();
    }

    @Test
    public void playerToolbarSwitchPopupSizeAndDarkMode() {
        // Starts the player first, so the toolbar and size settings act on a live overlay and not
        // only on preferences.
        PlayBackService.playVideoFromPlayList(run.app, "PLtest", PlayerRun.videos("sv000000050"), 0);
        run.deliver();
        View toolbarRow = row(R.id.sv_app_setting, 0);
        assertEquals(Arrays.asList("Hide the player toolbar"), StandIn.texts(toolbarRow));
        // Row 0 starts switched on. One click turns it off, swaps its label to the opposite
        // action, stores false, and sends exactly one HIDE_TOOLBAR action.
        toolbarRow.performClick();
        assertFalse(((Switch) ((SwitchItemView) toolbarRow).getSwitch()).isChecked());
        assertEquals(Arrays.asList("Show the player toolbar"), StandIn.texts(toolbarRow));
        assertFalse(settings.getBoolean("setting_player_show_toolbar", true));
        assertEquals(Arrays.asList(PlayBackService.ACTION_HIDE_TOOLBAR), run.deliveredActions());
        // deliveredActions() has already handed that action to the service, which is why the
        // overlay's action bar is already GONE here.
        assertEquals(View.GONE, PlayBackService.windowPlayer.findViewById(R.id.view_player_action_bar).getVisibility());

        // The expected popup is 9/10 of the screen width, and its height is 81/160 of the width,
        // which is 9/16 of the popup width. For example, width 320 gives 288 and 162.
        int width = Developer.getWidthScreen(run.app);
        row(R.id.sv_app_setting, 1).performClick();
        android.support.v7.app.AlertDialog size = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Selects list position 2 in the size dialog; that same index is what the dialog stores as
        // SETTING_POUP_TYPE once OK is pressed.
        size.getListView().performItemClick(null, 2, 2);
        size.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, settings.getInt("SETTING_POUP_TYPE", -1));
        assertEquals(width * 9 / 10, settings.getInt("SETTING_POUP_WIDTH", -1));
        assertTrue(StandIn.texts(row(R.id.sv_app_setting, 1)).contains(width * 9 / 10 + "x" + width * 81 / 160));
        assertTrue(run.deliveredActions().contains(PlayBackService.ACTION_CHANGE));
        // Reopening the dialog and pressing OK without a tap must keep type 2, so the dialog
        // preselects the saved choice.
        row(R.id.sv_app_setting, 1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, settings.getInt("SETTING_POUP_TYPE", -1));

        MainActivity before = controller.get();
        // The dark mode row turns night mode on and recreates the activity; the 500 ms idle gives
        // the recreation time to run before the checks.
        row(R.id.sv_app_setting, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(settings.getBoolean("setting_dark_mode", false));
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                run.app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Accepts either outcome of the recreation: the old instance reports destroyed, or the
        // controller now holds a different one.
        assertTrue(before.isDestroyed() || before != controller.get());

        // The recreated screen shows the settings rows with the new state, and More marked.
        assertEquals(Arrays.asList(run.app.getString(R.string.setting_dark_mode_off)), StandIn.texts(row(R.id.sv_app_setting, 2)));
        // The bar is read from the new activity. Child 3 (More) must be the selected one, not
        // child 0.
        BottomBar bar = controller.get().findViewById(R.id.bottomBar);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // There, OK without a tap keeps the preselected size.
        row(R.id.sv_app_setting, 1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, settings.getInt("SETTING_POUP_TYPE", -1));
        assertEquals(width * 9 / 10, settings.getInt("SETTING_POUP_WIDTH", -1));
    }

    @Test
    public void otherRowsOpenStoreMailShareWebAndConsent() {
        row(R.id.sv_app_other_setting, 0).performClick();
        // Activity checking is still off here, so the market intent is recorded even though
        // nothing can handle it.
        assertEquals(Uri.parse("market://details?id=" + run.app.getPackageName()), nextActivity().getData());
        // With checking on, starting an activity that nothing resolves throws. The market intent
        // therefore fails, and the app falls back to the http store page, which the registered
        // browser entry resolves.
        shadowOf(run.app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + run.app.getPackageName())), browser);
        row(R.id.sv_app_other_setting, 0).performClick();
        assertEquals("http", nextActivity().getData().getScheme());
        // Checking is turned off again so the later rows don't need resolvable handlers.
        shadowOf(run.app).checkActivities(false);

        row(R.id.sv_app_other_setting, 1).performClick();
        // The mail row starts a chooser; its EXTRA_INTENT holds the SENDTO intent, whose
        // scheme-specific part is the support address.
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        row(R.id.sv_app_other_setting, 2).performClick();
        // The share row is also wrapped in a chooser, and its text begins with the
        // share_app_content string.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(run.app.getString(R.string.share_app_content)));
        row(R.id.sv_app_other_setting, 3).performClick();
        assertEquals(run.app.getString(R.string.privacy_policy_url), nextActivity().getData().toString());

        // Until CONCENT_AVAILABLE is set, the consent row only shows a toast. Once it is set, the
        // consent form appears asynchronously, so the test waits for the dialog.
        row(R.id.sv_app_other_setting, 4).performClick();
        assertEquals(run.app.getString(R.string.concent_not_avail_country), ShadowToast.getTextOfLatestToast());
        SecurePreferences.setPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE, true, run.app);
        row(R.id.sv_app_other_setting, 4).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertTrue(StandIn.texts(form.getWindow().getDecorView()).contains("Ads consent"));
    }

    @Test
    public void aboutItemOpensTheAboutPage() {
        Toolbar toolbar = page().getView().findViewById(R.id.toolbar);
        // Fires the About menu item as if it had been tapped on the settings toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        Intent about = nextActivity();
        assertEquals(WebViewActuivity.class.getName(), about.getComponent().getClassName());
        // Robolectric only records the start, so the page is built from the recorded intent to
        // check the asset it loads and its toolbar title.
        Activity page = Robolectric.buildActivity(WebViewActuivity.class, about).setup().get();
        assertEquals("file:///android_asset/about.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(run.app.getString(R.string.about), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void backFromSettingsAsksForARatingWithTheAppsTexts() {
        // Back on the More tab shows the rating dialog. Its positive button opens the market page
        // and stores isShowRate as true.
        controller.get().onBackPressed();
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(StandIn.texts(rate.getWindow().getDecorView()).contains(run.app.getString(R.string.rate_app_message)));
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + run.app.getPackageName()), nextActivity().getData());
        assertTrue(settings.getBoolean("isShowRate", false));
    }

    @Test
    public void proFeaturesAndTheScreensNothingOpensStartDirectly() {
        ActivityController<ProFeaturesActivity> pro = Robolectric.buildActivity(ProFeaturesActivity.class).setup();
        assertNotNull(pro.get().getSupportActionBar());
        // The remove-ads button starts no activity, and DISPLAY_ADS stays true; the fragment
        // version below gives the same result.
        pro.get().findViewById(R.id.remove_ads_button).performClick();
        assertNull(shadowOf(run.app).getNextStartedActivity());
        assertTrue(Developer.DISPLAY_ADS);
        pro.pause().stop().destroy();

        SupportActivity main = controller.get();
        RemoveAdsFragment removeAds = RemoveAdsFragment.newInstance();
        // The remaining screens are pushed onto the main activity's fragment stack in single-task
        // mode, because no tab opens them.
        main.start(removeAds, SupportActivity.SINGLETASK);
        removeAds.getView().findViewById(R.id.remove_ads_button).performClick();
        assertTrue(Developer.DISPLAY_ADS);

        MoreOptionFragment options = MoreOptionFragment.newInstance();
        main.start(options, SupportActivity.SINGLETASK);
        assertTrue(options.isVisible());
        assertTrue(StandIn.texts(options.getView()).contains(run.app.getString(R.string.setting_poup_player_size)));

        PlayListSynFragment sync = PlayListSynFragment.newInstance("oauth-collector@example.com");
        // An empty callback is enough here; the test only needs the fragment to have one.
        sync.setRefreshData(new PlayListSynFragment.RefreshData() {
            @Override
            public void refreshData() {
            }
        });
        main.start(sync, SupportActivity.SINGLETASK);
        RecyclerView playlists = sync.getView().findViewById(R.id.rv_playlist_video);
        // All 23 playlists page in as the list scrolls, each once.
        StandIn.pageThrough(playlists, 10, 20);
        StandIn.pageThrough(playlists, 20, 23);
        StandIn.rows(playlists);
        // Lets posted work run, then waits until OkHttp has no calls in flight, then idles again
        // so their answers reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        StandIn.waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // All 23 playlists are in the adapter once every page has been scrolled into view.
        assertEquals(23, playlists.getAdapter().getItemCount());

        // Turned, the page is rebuilt and lists the same account's playlists again.
        controller.recreate();
        // The rebuilt fragment is found by its class-name tag in the new activity.
        PlayListSynFragment again = (PlayListSynFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(PlayListSynFragment.class.getName());
        RecyclerView rebuilt = again.getView().findViewById(R.id.rv_playlist_video);
        // After recreation the list loads again from the start, so only the first 10 rows appear
        // until it is scrolled.
        StandIn.waitFor(() -> rebuilt.getAdapter().getItemCount() == 10);
    }
}
