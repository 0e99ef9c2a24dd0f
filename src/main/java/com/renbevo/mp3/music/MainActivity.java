/*
 * Runs the main screen: a bottom bar of four tabs, each backed by a support fragment that is
 * created lazily and then shown or hidden rather than rebuilt. On creation it registers itself
 * with App, schedules three daily notification alarms, asks for overlay permission on newer
 * Android, and loads a banner ad in personalized or non-personalized form according to an App
 * flag. Tab selection decides whether the ad is visible, and CurrentFragment moves the bottom bar
 * to match whichever tab fragment is last in the stack. Start and stop send analytics events, and
 * IS_RUNNING records whether the activity is alive.
 */
package com.renbevo.mp3.music;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.streamservice.MyNotifyService;
import com.renbevo.mp3.music.streamservice.NotificationPusher;
import com.renbevo.mp3.music.ui.fragment.RemoveAdsFragment;
import com.renbevo.mp3.music.ui.tab.TabHome;
import com.renbevo.mp3.music.ui.tab.TabMoreOption;
import com.renbevo.mp3.music.ui.tab.TabPersonal;
import com.renbevo.mp3.music.ui.tab.TabSearch;
import com.renbevo.mp3.music.ui.widget.BottomBar;
import com.renbevo.mp3.music.ui.widget.BottomBarTab;
import com.renbevo.support.v1.fragment.SupportActivity;
import com.renbevo.support.v1.fragment.SupportFragment;
import com.renbevo.support.v1.fragment.anim.FragmentAnimator;
import com.renbevo.support.v1.fragment.anim.VerticalAnimation;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends SupportActivity {
    /**
     * Each constant builds its fragment once, when the enum is first used, so getInstance returns
     * the same object for the rest of the process; the ordinal is used as the bottom-bar position,
     * and TabFive has ordinal 4, which is one past the four tabs added.
     */
    enum Tab {
        TabOne(TabHome.newInstance()),
        TabTwo(TabSearch.newInstance()),
        TabThree(TabPersonal.newInstance()),
        TabFour(TabMoreOption.newInstance()),
        TabFive(RemoveAdsFragment.newInstance());

        SupportFragment instance;

        Tab(SupportFragment instance) {
            this.instance = instance;
        }

        public SupportFragment getInstance() {
            return instance;
        }
    }

    public static final String TAG = "MainActivity";
    /**
     * FIRST to FOUR are both bottom-bar positions and indexes into mFragments.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOUR = 3;
    /**
     * True from the first onResume until onDestroy; it is not cleared when the activity is paused.
     */
    public static boolean IS_RUNNING = false;
    @BindView(R.id.bottomBar)
    public BottomBar mBottomBar;
    /**
     * Four slots: on a fresh start only FIRST is filled, and the rest are filled by onTabSelected
     * the first time their tab is chosen.
     */
    private SupportFragment[] mFragments;
    private Resources mResources;
    private SharedPreferences appSetting;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_home);
        App.getInstance().mainActivity = this;
        ButterKnife.bind(this);
        scheduleNotification();
        mFragments = new SupportFragment[4];
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
        mResources = getResources();
        checkAndRequestPermissions();
        // A fresh start creates and loads Home; after a restore the existing fragments are looked
        // up by class instead, and a tab never opened yields null and is created later.
        if (savedInstanceState == null) {
            mFragments[FIRST] = TabHome.newInstance();
            loadRootFragment(R.id.main_fragment, mFragments[FIRST]);
        } else {
            mFragments[FIRST] = findFragment(TabHome.class);
            mFragments[SECOND] = findFragment(TabSearch.class);
            mFragments[THIRD] = findFragment(TabPersonal.class);
            mFragments[FOUR] = findFragment(TabMoreOption.class);
        }

        initView();

        timeBegin = System.currentTimeMillis();

        // The ad request is built once here, so a change to isPersonalizedAd takes effect only on
        // the next onCreate.
        if (App.getInstance().isPersonalizedAd)
            showPersonalizedAds();
        else
            showNonPersonalizedAds();
    }

    /**
     * On API 23 and above without overlay permission, a dialog that cannot be cancelled opens the
     * system overlay-settings page for this package, with request code 100, which onActivityResult
     * matches.
     */
    private void checkAndRequestPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                        .setMessage(getString(R.string.app_name) + " requires draw permission. Please enable this permission on next screen.")
                        .setTitle("Permission required")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 100);
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is read again rather than trusting resultCode, and nothing is shown if it
        // is still denied.
        if (requestCode == 100) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "Great, you can know enjoy the app.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        IS_RUNNING = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tabs are added in the order Home, Search, Personal, More, matching FIRST to FOUR.
     */
    private void initView() {
        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
        mBottomBar
                .addItem(new BottomBarTab(this, R.drawable.ic_stars_white_24dp, mResources.getString(R.string.tab_discover)))
                .addItem(new BottomBarTab(this, R.drawable.ic_search_white_24dp, mResources.getString(R.string.tab_search)))
                .addItem(new BottomBarTab(this, R.drawable.ic_library_music, mResources.getString(R.string.tab_my_video)))
                .addItem(new BottomBarTab(this, R.drawable.ic_settings, mResources.getString(R.string.tab_more)));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prevPosition) {
                SupportFragment currentFragment = null;
                if (MainActivity.this.mFragments[position] != null) {
                    currentFragment = findFragment(MainActivity.this.mFragments[position].getClass());
                } else {
                    MainActivity.this.mFragments[position] = Tab.values()[position].getInstance();
                }
                if (currentFragment != null && prevPosition != 4) {
                    showHideFragment(MainActivity.this.mFragments[position],
                            MainActivity.this.mFragments[prevPosition]);
                } else {
                    start(MainActivity.this.mFragments[position], SINGLETASK);
                    if (prevPosition != 4) {
                        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.hide(MainActivity.this.mFragments[prevPosition]);
                        transaction.commit();
                    }
                }
                // The banner is hidden on Home and Search and shown on Personal and More.
                if (position == FIRST) {
                    hideAdView();
                } else if (position == SECOND) {
                    hideAdView();
                } else if (position == THIRD) {
                    showAdView();
                } else if (position == FOUR) {
                    showAdView();
                }
            }

            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabUnselected(int position) {

            }
        });
    }

    @Override
    public void showExitDialog() {
        // Not cancellable, so only Yes (finish) or No (dismiss) closes the dialog.
        new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("Exit").setMessage("Do you really want to exit?").show();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions in this activity use vertical animations.
        return new VerticalAnimation();
    }

    @Override
    protected void CurrentFragment(SupportFragment newFragment, List<Fragment> fragments) {
        if (fragments.size() >= 1) {
            if (fragments.get(fragments.size() - 1) instanceof TabPersonal) {
                mBottomBar.setCurrentItem(THIRD);
            } else if (fragments.get(fragments.size() - 1) instanceof TabMoreOption) {
                mBottomBar.setCurrentItem(FOUR);
            } else if (fragments.get(fragments.size() - 1) instanceof TabSearch) {
                mBottomBar.setCurrentItem(SECOND);
            } else if (fragments.get(fragments.size() - 1) instanceof TabHome) {
                mBottomBar.setCurrentItem(FIRST);
            }

        }
    }

    private long timeBegin;

    @Override
    protected void onDestroy() {
        // Cleared here rather than in onPause, so it stays true while the activity is in the
        // background.
        IS_RUNNING = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the start-using event in onStart, so each visible stretch of use gives one
        // start and one stop hit.
        App.tracker().send(new HitBuilders.EventBuilder("main", "stop-using")
                .setLabel("app")
                .build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.tracker().send(new HitBuilders.EventBuilder("main", "start-using")
                .setLabel("app")
                .build());
    }

    /**
     * The three PendingIntents wrap the same intent but use request codes 1, 2 and 0, so the
     * system keeps them as separate senders; FLAG_UPDATE_CURRENT lets later calls reuse them.
     * Because an alarm for an equal PendingIntent replaces the earlier one, each onCreate leaves
     * one daily repeating alarm per time rather than stacking them, and setRepeating replaces the
     * one-shot set just made with the same sender.
     */
    private void scheduleNotification() {
        Intent backupIntent = new Intent(this, MyNotifyService.class);
        backupIntent.putExtra(NotificationPusher.NOTIFICATION_ID, 1);
        backupIntent.setAction(NotificationPusher.NOTIFICATION_ACTION);
        PendingIntent sender = PendingIntent.getService(this,
                1, backupIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sender1 = PendingIntent.getService(this,
                2, backupIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sender2 = PendingIntent.getService(this,
                0, backupIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Times are set on today's date; an hour that has already passed today is moved to
        // tomorrow, since the system fires an alarm time in the past right away.
        Calendar cal = Calendar.getInstance();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 1 pm
        cal.set(Calendar.HOUR_OF_DAY, 13);

        // Minutes and seconds are zeroed, but milliseconds keep the value they had when the
        // Calendar was created.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Example: at 15:00 the 13:00 time is already past, so it moves to 13:00 tomorrow, while
        // 20:00 later stays today.
        if (cal.before(Calendar.getInstance())) cal.add(Calendar.DATE, 1);
        am.set(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), sender);

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

        // 8 pm, counted from today again
        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 20);

        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if (cal.before(Calendar.getInstance())) cal.add(Calendar.DATE, 1);
        am.set(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), sender1);

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                sender1);

        // 8:30 am
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, 8);

        cal1.set(Calendar.MINUTE, 30);
        cal1.set(Calendar.SECOND, 0);
        if (cal1.before(Calendar.getInstance())) cal1.add(Calendar.DATE, 1);
        am.set(AlarmManager.RTC_WAKEUP,
                cal1.getTimeInMillis(), sender2);

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                cal1.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                sender2);
    }


    /**
     * No extras are attached, so AdMob uses its default personalized serving.
     */
    private void showPersonalizedAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Same request as the personalized version, plus the AdMob extras bundle below.
     */
    private void showNonPersonalizedAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * mAdView is assigned in onCreate, so these helpers rely on onCreate having run; only GONE
     * becomes VISIBLE, and an INVISIBLE view is left unchanged.
     */
    public void showAdView() {
        if (mAdView.getVisibility() == View.GONE)
            mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE becomes GONE, which frees the banner's layout space.
     */
    public void hideAdView() {
        if (mAdView.getVisibility() == View.VISIBLE)
            mAdView.setVisibility(View.GONE);
    }

    /**
     * Only the about item has an action, opening WebViewActuivity; every click returns true and is
     * treated as consumed.
     */
    protected void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_about) {
                    startActivity(new Intent(MainActivity.this, WebViewActuivity.class));
                }
                return true;
            }
        });
    }
}
