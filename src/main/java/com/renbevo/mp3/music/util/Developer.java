/*
 * Static helpers shared across the app: preference keys and flags, network checks, screen
 * measurements, YouTube Data API v3 URL builders, formatters for durations, relative dates and
 * view counts, a view reset, an asset reader and a night-mode toggle. Most methods stand alone and
 * keep no state. The URL builders read the mutable YOUTUBE_API_URL and YOUTUBE_API_KEY at each
 * call, so assigning them changes only URLs built afterwards. nightMode ties together
 * updateNightMode, the SETTING_PREFS file and the SETTING_DARK_MODE key. youtubeViewsFormat hands
 * counts of 1000 or more to getViewWord.
 */
package com.renbevo.mp3.music.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.renbevo.mp3.music.MainActivity;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class Developer {

    /**
     * Not final, so any code can switch it at run time, and every later reader sees the new value.
     */
    public static boolean DISPLAY_ADS = true;
    public static final String APPDT = "db";
    public static final int DTV = 2;
    public static final int STV = 5;
    public static final String GA_TRACKER_ID = "";

    /**
     * Gates every debugMsg call; when false, debugMsg logs nothing.
     */
    private static final boolean DEBUG = true;

    //--------Setting--------
    public static final String SETTING_DARK_MODE = "setting_dark_mode";
    public static final String SETTING_PLAYER_SHOW_TOOLBAR = "setting_player_show_toolbar";
    public static final String SETTING_USER_AVATAR = "setting_user_avatar";
    public static final String SETTING_VERSION = "setting_version";
    public static final String VIDEO_LIST = "VIDEO_LIST";
    public static final String VIDEO_PLAYLIST = "VIDEO_PLAYLIST";
    public static final String VIDEO_POS = "VIDEO_POS";
    public static final String CHART_LIST = "chart_list";
    public static final String CHANNEL_LIST = "channel_list";


    public static final int FOREGROUND_SERVICE = 101 ;
    /**
     * Reports only whether the active network says it is connected, and gives false when there is
     * no active network at all; it does not test that any server is reachable.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager    cm   = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo            ni   = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static void debugMsg(String tags,String msg){
        if(Developer.DEBUG){
            // Substitutes a placeholder so a null message still produces a visible log line.
            if(msg == null)msg = "NullPoint on debug message!";
            Log.e(tags,msg);
        }
    }

    public static final String SETTING_PLAYER_QUEUE = "SETTING_PLAYER_QUEUE" ;

    public static final String SETTING_SHOW_RATE = "SETTING_SHOW_RATE" ;
    public static final String SETTING_SHOW_RATE_AFTER_TIME = "SETTING_SHOW_RATE_AFTER_TIME" ;
    public static final String SETTING_PLAYER_SHUFF = "SETTING_PLAYER_SHUFF";

    public static final String SETTING_ISPOUP = "SETTING_ISPOUP" ;
    public static final String SETTING_POUP_WIDTH = "SETTING_POUP_WIDTH" ;
    public static final String SETTING_POUP_HEIGHT = "SETTING_POUP_HEIGHT" ;
    public static final String SETTING_POUP_TYPE = "SETTING_POUP_TYPE";
    public static final String SETTING_APP_ACCESS_TOKEN = "SETTING_APP_ACCESS_TOKEN";
    public static final String SETTING_IS_YOUTUBE_LOGIN = "SETTING_IS_YOUTUBE_LOGIN";
    public static final String SETTING_APP_EMAIL = "SETTING_APP_EMAIL";

    public static final String SETTING_SHOW_NOTI = "SETTING_SHOW_NOTI" ;
    /**
     * Name of the SharedPreferences file that nightMode reads and writes; changing it points the
     * app at a different file, so settings already stored would no longer be found.
     */
    public static final String SETTING_PREFS = "SETTING_PRES" ;
    public static final int AD_AFTER = 6;

    public static int getWidthScreen(Context context){
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static int getHeightScreen(Context context){
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * getWidthScreen and getHeightScreen each fill fresh metrics from the default display through
     * here, so every call reflects the display as it is at that moment, including its current
     * orientation.
     */
    private static DisplayMetrics getDisplayMetrics(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey =  ViewConfiguration.get(context).hasPermanentMenuKey();
        int id = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Gives 0 when the device has a permanent menu key or when the platform defines no
        // navigation_bar_height dimension, which makes getIdentifier return 0.
        if (id > 0 && !hasMenuKey) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Read each time a URL builder runs and appended as the key parameter of every request URL
     * built here.
     */
    public static String YOUTUBE_API_KEY = "";

    /**
     * Base URL of the YouTube Data API, used by every request the app makes to it.
     */
    public static String YOUTUBE_API_URL = "https://www.googleapis.com/";

    /**
     * Lists the signed-in user's playlists. A null nextToken asks for the first page.
     */
    public static String getPlaylistsOwner(int maxResult, String nextToken) {
        // The pageToken parameter is left out when nextToken is null, so maxResult 25 with no
        // token yields playlists?part=snippet&mine=true&maxResults=25 followed by the key.
        String getAllVideoLink = YOUTUBE_API_URL + "youtube/v3/playlists"
                + "?part=" + "snippet"
                + "&mine=" + "true"
                + "&maxResults=" + maxResult
                + (nextToken != null ? "&pageToken=" + nextToken : "")
                + "&key=" + YOUTUBE_API_KEY;
        return getAllVideoLink;
    }

    public static String getVideoInfo(String videoId) {
        // Requests only the snippet part for the given id, which is appended as given.
        String getVideoLink = YOUTUBE_API_URL + "youtube/v3/videos"
                + "?id="+videoId
                + "&part=" + "snippet"
                + "&key=" + YOUTUBE_API_KEY;
        return getVideoLink;
    }

    public static String getSearchVideos(String keysearch, String nextToken, int maxResult) {
        // The query text is appended as given with no encoding in this method, so the caller
        // passes an already encoded value; type=video limits results to videos.
        String getAllVideoLink = YOUTUBE_API_URL + "youtube/v3/search"
                + "?part=" + "snippet"
                + "&maxResults=" + maxResult
                + "&q=" + keysearch
                + "&type=" + "video"
                + (nextToken != null ? "&pageToken=" + nextToken : "")
                + "&key=" + YOUTUBE_API_KEY;
        return getAllVideoLink;
    }

    public static String getChannelVideos(String channelId, String nextToken, String country, int maxResult) {
        // Searches within one channel for one region, newest first through order=date; pageToken
        // is added only when nextToken is non-null.
        String getAllVideoLink = YOUTUBE_API_URL + "youtube/v3/search"
                + "?part=" + "snippet"
                + "&channelId=" + channelId
                + "&maxResults=" + maxResult
                + "&type=" + "video"
                + "&regionCode="+country
                + "&order=date"
                + (nextToken != null ? "&pageToken=" + nextToken : "")
                + "&key=" + YOUTUBE_API_KEY;
        return getAllVideoLink;
    }

    public static String getVideos(String playListId, String country, int maxResult, String nextToken) {
        // Here the pageToken parameter comes after the key and is added only for a non-null token.
        String getAllVideoLink = YOUTUBE_API_URL + "youtube/v3/playlistItems"
                + "?part=" + "contentDetails,snippet"
                + "&maxResults=" + maxResult
                + "&regionCode=" + country
                + "&playlistId=" + playListId
                + "&key=" + YOUTUBE_API_KEY
                + (nextToken != null ? "&pageToken=" + nextToken : "");
        return getAllVideoLink;
    }

    public static String getVideos(String playListId, String country, int maxResult) {
        // First-page variant with no paging; country fills both hl and regionCode.
        String getAllVideoLink = YOUTUBE_API_URL + "youtube/v3/playlistItems"
                + "?part=" + "contentDetails,snippet"
                + "&maxResults=" + maxResult
                + "&hl=" + country
                + "&regionCode=" + country
                + "&playlistId=" + playListId
                + "&key=" + YOUTUBE_API_KEY;
        return getAllVideoLink;
    }

    public static int sixteenByNineHeight(int h) {
        // Integer arithmetic truncates: 1920 gives 1080, and 100 gives 56 because 900 / 16 is
        // 56.25.
        return h * 9 / 16;
    }

    public static float px2dp(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, metrics);
        return dp;
    }

    // formats seconds as m:ss
    public static String formatTime(float sec) {
        // Minutes are not capped at 59 and fractions are dropped: 125.7 gives "2:05" and 3700
        // gives "61:40".
        int minutes = (int) (sec / 60);
        int seconds = (int) (sec % 60);
        return String.format("%d:%02d", minutes, seconds);
    }

    public static boolean isRunningService(Context context, Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the service's fully qualified class name and stops at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service already", "running");
                return true;
            }
        }
        Log.i("Service not", "running");
        return false;
    }

    public static void clear(View view) {
        // Puts the view back to an identity transform and full opacity, so a view left
        // mid-animation starts from a neutral state.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot goes to the centre of the measured size with integer division; before the view
        // is measured both sizes are 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Also resets the interpolator and start delay kept by the view's animator, so later
        // animations on this view start without a delay.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }

    /**
     * Expects an ISO-like UTC timestamp with milliseconds, such as "2020-01-02T03:04:05.000Z". The
     * Z is removed and the parse uses UTC. Input without ".SSS" fails to parse and gives the
     * "unknown" string.
     */
    public static String convertDate(String input, Resources resources) {
        input = input.replace("T", " ");
        input = input.replace("Z", "");
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date dateTime;
        // The unknown string is the default and is returned unchanged when parsing fails.
        String str = resources.getString(R.string.unknown);
        try {
            dateTime = parseFormat.parse(input);
            // A timestamp in the future gives a negative gap, which falls under the seconds <= 60
            // branch and reads as just now.
            long gap = System.currentTimeMillis() - dateTime.getTime();
            long seconds = gap / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            // Months count as 30 days and years as 12 of those months, so 400 days gives months
            // 13, takes the year branch, and years = 400 / 30 / 12 = 1.
            long months = days / 30;
            long years = months / 12;
            // A gap of up to 60 seconds is "just now". For example 90 seconds gives "1 min ago",
            // and 40 days gives "1 month ago" because months = 40 / 30.
            if (seconds <= 60) {
                str = resources.getString(R.string.just_moment);
            } else if (12 < months) {
                str = years + " " + resources.getString(R.string.year_ago);
            } else if (30 < days) {
                str = months + " " + resources.getString(R.string.mon_ago);
            } else if (24 < hours) {
                str = days + " " + resources.getString(R.string.day_ago);
            } else if (60 < minutes) {
                str = hours + " " + resources.getString(R.string.hour_ago);
            } else if (60 < seconds) {
                str = minutes + " " + resources.getString(R.string.min_ago);
            }
        } catch (ParseException ex) {
            debugMsg("Convert Date Throws:",ex.getMessage());
        }
        return str;
    }

    public static String shortViewCount(Long view) {
        // The Long is unboxed, so null throws NullPointerException. Division truncates: 1,999
        // gives "1K views" and 999 gives "999 views".
        if (view >= 1_000_000_000)
            return Long.toString(view / 1_000_000_000) + "B views";
        if (view >= 1_000_000)
            return Long.toString(view / 1_000_000) + "M views";
        if (view >= 1_000)
            return Long.toString(view / 1_000) + "K views";
        else return Long.toString(view) + " views";
    }

    /**
     * Builds d:hh:mm:ss and drops leading zero units: 5 gives "0:05", 65 gives "1:05", 3725 gives
     * "1:02:05", 3605 gives "1:00:05" and 90061 gives "1:01:01:01".
     */
    public static String getDurationString(int seconds) {
        String result = "";
        int day = seconds / 86400;
        int rest = seconds % 86400;
        int hours = rest / 3600;
        rest = rest % 3600;
        int minutes = rest / 60;
        int secs = rest % 60;

        if (day > 0) {
            result = Integer.toString(day) + ":";
        }
        if (hours > 0 || !result.isEmpty()) {
            // Once a higher unit is present, a zero unit becomes "00" and a single digit is
            // padded; the first unit shown is not padded.
            result = (hours > 0 ? hours < 10 && !result.isEmpty() ? result + "0" + Integer.toString(hours) : result + Integer.toString(hours) : result + "00") + ":";
        }
        if (minutes > 0 || !result.isEmpty()) {
            result = (minutes > 0 ? minutes < 10 && !result.isEmpty() ? result + "0" + Integer.toString(minutes) : result + Integer.toString(minutes) : result + "00") + ":";
        }
        // Under a minute there is no higher unit, so "0:" is added to keep the m:ss shape.
        if (result.isEmpty()) {
            result = result + "0:";
        }
        return secs >= 10 ? result + Integer.toString(secs) : result + "0" + Integer.toString(secs);
    }


    public static String getAssets(Resources resources, String filename){
        try {
            // Reads the asset as UTF-8 line by line and adds "\n" after every line, so CRLF
            // endings become LF and a non-empty file ends with a newline; any exception gives an
            // empty string.
            InputStream is = resources.getAssets().open(filename);

            InputStreamReader isReader = new InputStreamReader(is,"utf-8");
            BufferedReader reader = new BufferedReader(isReader);
            StringBuilder builder = new StringBuilder("");
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            is.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void updateNightMode(Context context,boolean isDark){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf =  res.getConfiguration();
        // The night bits are cleared before one value is set, so old night flags cannot combine
        // with the new one; the other uiMode bits are kept.
        conf.uiMode = conf.uiMode & ~ Configuration.UI_MODE_NIGHT_MASK; // Unset night mask
        conf.uiMode = conf.uiMode | (isDark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        // Changes the configuration of this Resources object in place.
        res.updateConfiguration(conf,dm);
    }

    public static void nightMode(final Context context){
        // Does nothing unless the context is the MainActivity, which this method later recreates.
        if(!(context instanceof MainActivity)) return;
        final MainActivity activity = (MainActivity) context;
        // isDark is the opposite of the stored value, so each call toggles the mode; with nothing
        // stored, the default false makes the first call switch to dark.
        final boolean isDark = !context.getSharedPreferences(Developer.SETTING_PREFS, Context.MODE_PRIVATE).getBoolean(Developer.SETTING_DARK_MODE,false);
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(context.getResources().getString(R.string.please_wait));
        dialog.show();
        // The configuration changes at once while the dialog is up. After 500 ms on the main
        // thread the dialog closes, the activity is recreated, and only then is the new value
        // saved with apply.
        Developer.updateNightMode(context,isDark);
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                activity.recreate();
                context.getSharedPreferences(Developer.SETTING_PREFS, Context.MODE_PRIVATE).edit().putBoolean(Developer.SETTING_DARK_MODE,isDark).apply();

            }
        },500);

    }

    public static int shuffSong(int size) {
        // random number
        int max = size, min = 0;
        Random random = new Random();
        // size must be positive, because nextInt throws IllegalArgumentException for 0 or less;
        // the result lies in 0 to size - 1 and comes from a new Random on each call.
        int num = random.nextInt(max - min);
        return num;
    }

    public static String deviceInfo(Context context) {
        // The send_feed_back_body string follows the Android release directly, with no separator
        // between them.
        String sb = "" +
                "<MODEL> : " + Build.MODEL + "\n" +
                "<DEVICE>: " + Build.DEVICE + "\n" +
                "<BRAND>: " + Build.BRAND + "\n" +
                "<DISPLAY>: " + Build.DISPLAY + "\n" +
                "<BOARD>: " + Build.BOARD + "\n" +
                "<HOST>: " + Build.HOST + "\n" +
                "<MANUFACTURER>: " + Build.MANUFACTURER + "\n" +
                "<PRODUCT>: " + Build.PRODUCT + "\n" +
                "<Android Version>: " + Build.VERSION.RELEASE +
                context.getResources().getString(R.string.send_feed_back_body);
        return sb;
    }

    public static String youtubeViewsFormat(long views) {
        String viewsByLanguage;
        // Counts below 1000 show as plain digits, so 999 gives "999", while 1000 goes to
        // getViewWord and gives "1K".
        if (views < 1e3) viewsByLanguage = String.valueOf(views);
        else {
            viewsByLanguage = getViewWord(views);
        }
        return viewsByLanguage;
    }

    /**
     * Cuts leading digits of the decimal string without rounding: 1,234,567 gives "1M", 12,345
     * gives "12K" and 12 billion gives "12B".
     */
    private static  String getViewWord(long views) {
        String viewsByLanguage;
        // Each branch matches a digit count and keeps the leading digits of the decimal string, so
        // the kept digits are exactly those in front of the unit.
        if (views > 999999999)
            viewsByLanguage = Long.toString(views / 1_000_000_000) + "B";
        else if (views > 99999999)
            viewsByLanguage = Long.toString(views).substring(0, 3) + "M";
        else if (views > 9999999)
            viewsByLanguage = Long.toString(views).substring(0, 2) + "M";
        else if (views > 999999)
            viewsByLanguage = Long.toString(views).substring(0, 1) + "M";
        else if (views > 99999)
            viewsByLanguage = Long.toString(views).substring(0, 3) + "K";
        else if (views > 9999)
            viewsByLanguage = Long.toString(views).substring(0, 2) + "K";
        else
            viewsByLanguage = Long.toString(views).substring(0, 1) + "K";
        return viewsByLanguage;
    }
    public static boolean isNetworkAvailable() {
        // Same check as isOnline, but it goes through App.getInstance(), so it needs no context
        // argument and depends on that instance existing when called.
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
