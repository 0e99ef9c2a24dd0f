/*
 * Application subclass that sets up process-wide services at startup and holds state shared by the
 * activities: a static instance, the ad-personalization flag, the interstitial model and the
 * current main screen. onCreate sets up crash reporting, the HTTP client, stored settings,
 * analytics and the rate-app texts before publishing the instance, then initializes mobile ads and
 * builds the interstitial model. Popup player size settings live in the SETTING_PRES preferences.
 * initSetting writes defaults when the stored settings version is not 5. The size dialog stores a
 * chosen type with a width and height derived from the screen width, then notifies a running
 * playback service.
 */
package com.renbevo.mp3.music.app;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.renbevo.mp3.music.MainActivity;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.InterstitialAdMobModel;
import com.renbevo.support.v1.app.dialog.DeliRateApp;
import com.zhy.http.okhttp.OkHttpUtils;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {


    /**
     * Static handle set in onCreate; getInstance returns null until then.
     */
    private static App instanse;



    public static App getInstance(){
        return instanse;
    }


    private Intent serviceIntent;


    private SharedPreferences setting;
    private SharedPreferences.Editor settingEditor;


    private SharedPreferences appSetting;


    /**
     * Written by SplashActivity's consent flow and read there when choosing which interstitial to
     * show; false until a consent outcome sets it.
     */
    public boolean isPersonalizedAd = false;


    /**
     * Null unless assigned from outside this class; showPluginChioceDialog uses it as the dialog
     * context, so it must be set before that call.
     */
    public MainActivity mainActivity = null;


    /**
     * Created at the end of onCreate with the application context, so it outlives any single
     * activity.
     */
    public InterstitialAdMobModel interstitialAdMobModel;


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        initOkHttpUtils();
        initSetting();
        initGA();
        initRateApp();
        // Assigned after initOkHttpUtils, initSetting, initGA and initRateApp, so those must not
        // call getInstance.
        instanse = this;
        // The AdMob app id comes from a string resource; this runs before the interstitial model
        // is created.
        MobileAds.initialize(this,getResources().getString(R.string.app_id_admob));
        logUser();
        interstitialAdMobModel = new InterstitialAdMobModel(getApplicationContext());

    }

    private void logUser() {
        // You can call any combination of these three methods
        Crashlytics.setUserIdentifier("12345");
        Crashlytics.setUserEmail("user@fabric.io");
        Crashlytics.setUserName("Test User");
    }

    /**
     * Static so the accessors below need no instance; both are null until initGA has run in
     * onCreate.
     */
    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    private void initGA(){
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public static GoogleAnalytics analytics(){
        return analytics;
    }

    public static Tracker tracker(){
        return tracker;
    }






    private void initSetting(){
        appSetting = getSharedPreferences( "SETTING_PRES", MODE_PRIVATE);
        // Defaults are written on first run, when the key is absent, or whenever a version other
        // than 5 is stored.
        if(!appSetting.contains("setting_version")
                || 5 !=  appSetting.getInt("setting_version", 5)){

            SharedPreferences.Editor editor = appSetting.edit();
            // A version change resets every listed key, including login state and the stored
            // token, email and avatar. The popup size matches type 0: for a 1080-pixel-wide
            // screen, 540 by 1080*9/32 = 303 after integer division.
            editor.putInt("setting_version", 5)
                    .putInt( "SETTING_POUP_TYPE", 0)
                    .putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getBaseContext())/2)
                    .putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getBaseContext())* 9/32)
                    .putInt( "SETTING_PLAYER_QUEUE", 0)
                    .putInt( "SETTING_PLAYER_SHUFF", 0)
                    .putBoolean( "SETTING_SHOW_NOTI", true)
                    .putBoolean( "SETTING_ISPOUP", true)
                    .putBoolean( "SETTING_SHOW_RATE", true)
                    .putBoolean( "setting_dark_mode", false)
                    .putBoolean( "SETTING_IS_YOUTUBE_LOGIN", false)
                    .putString( "SETTING_APP_ACCESS_TOKEN", null)
                    .putString( "SETTING_APP_EMAIL", null)
                    .putString( "setting_user_avatar", null)
                    .putBoolean( "setting_player_show_toolbar", true);
            // A positive stored value survives a version reset; a zero, negative or missing value
            // is written as 0.
            if(appSetting.getLong("SETTING_SHOW_RATE_AFTER_TIME",
                    0L) <= 0)
                editor.putLong("SETTING_SHOW_RATE_AFTER_TIME",
                        0L);

            editor.apply();
        }
        // Applied on every launch, not only after a reset, from the stored dark-mode choice.
        Developer.updateNightMode(this, appSetting.getBoolean("setting_dark_mode", false));
    }

    private void initOkHttpUtils(){
        // Connect and read each time out after 10 seconds, and the client is registered globally
        // so OkHttpUtils calls use it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(client);
    }

    private void initRateApp(){
        // The dialog texts come from string resources and are registered once with the library
        // here.
        DeliRateApp.Config config = new DeliRateApp.Config();
        config.setMessage(R.string.rate_app_message);
        config.setTitle(R.string.rate_app_title);
        config.setCancelButtonText(R.string.rate_app_cancel);
        config.setYesButtonText(R.string.rate_app_ok);
        config.setNoButtonText(R.string.rate_app_no);

        // Initialize the library
        DeliRateApp.init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files are already loadable during all
        // the initialization there.
        MultiDex.install(this);
    }







    /**
     * When the field is null, this falls back to the same SETTING_PRES file that initSetting
     * fills, so popup keys read here match the defaults written at startup.
     */
    public SharedPreferences getSetting() {
        if(setting == null)
            return getApplicationContext().getSharedPreferences( "SETTING_PRES", MODE_PRIVATE);
        else
            return setting;
    }


    /**
     * Rebuilt each time the dialog is shown; its order matches the type numbers 0 to 3 handled in
     * updatePluginSize.
     */
    public String[] listPluginSize;

    /**
     * Holds the pending choice between a list click and OK; it is a field because the anonymous
     * listeners cannot assign a local.
     */
    public int sizeType;



    public void showPluginChioceDialog(){

        listPluginSize = new String[]{
                getString(R.string.setting_plugin_small),
                getString(R.string.setting_plugin_medium),
                getString(R.string.setting_plugin_large),
                getString(R.string.setting_plugin_max_width)
        };

        // Built on the main screen, whose window and theme a dialog needs; the application
        // context has neither.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
        dialog.setTitle(getString(R.string.setting_select_plugin_type));
        sizeType = getSetting().getInt("SETTING_POUP_TYPE", 0);
        dialog.setSingleChoiceItems(listPluginSize,
                sizeType,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // sizeType starts at the preselected item, so pressing OK without
                        // touching the list keeps the stored size.
                        sizeType = which;
                    }
                });
        dialog.setPositiveButton(getString(R.string.setting_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updatePluginSize(sizeType);
            }
        });
        // Cancel only dismisses the dialog, leaving the stored type unchanged even if another item
        // was selected.
        dialog.setNegativeButton(getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back presses and outside touches cannot dismiss it, so the dialog ends only through OK
        // or Cancel.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void updatePluginSize(int sizeType){
        settingEditor = getSetting().edit();

        serviceIntent = new Intent(getApplicationContext(), PlayBackService.class);

        // Width scales with the screen width and height is 9/16 of that width, multiplying before
        // dividing to keep precision. For a 1080-pixel width: type 0 gives 540x303, 1 gives
        // 810x455, 2 gives 972x546, 3 gives 1080x607.
        switch (sizeType){
            case 0:
                settingEditor.putInt( "SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getApplicationContext())/2);
                settingEditor.putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getApplicationContext())*9/32);
                break;
            case 1:
                settingEditor.putInt( "SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getApplicationContext())*3/4);
                settingEditor.putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getApplicationContext())*27/64);
                break;
            case 2:
                settingEditor.putInt( "SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getApplicationContext())*9/10);
                settingEditor.putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getApplicationContext())*81/160);
                break;
            case 3:
                settingEditor.putInt( "SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getApplicationContext()));
                settingEditor.putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getApplicationContext())*9/16);
                break;
            // Any other number is stored as given but sized like type 0.
            default:
                settingEditor.putInt( "SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt( "SETTING_POUP_WIDTH", Developer.getWidthScreen(getApplicationContext())/2);
                settingEditor.putInt( "SETTING_POUP_HEIGHT", Developer.getWidthScreen(getApplicationContext())*9/32);
                break;
        }
        // apply updates the in-memory preferences at once and writes to disk later, so the service
        // sees the new values when it handles the intent.
        settingEditor.apply();

        // The CHANGE action goes only to an already running service, so a size change never starts
        // the playback service on its own.
        if( Developer.isRunningService(getApplicationContext(), PlayBackService.class)){
            serviceIntent.setAction( "com.ytfloat.stream.music.service.action.CHANGE");
            getApplicationContext().startService(serviceIntent);
        }
    }

}
