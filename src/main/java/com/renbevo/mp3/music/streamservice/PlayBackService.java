/*
 * Runs a floating video player as a foreground service that draws over other apps. onCreate builds
 * the player overlay and a bottom trash bar, adds both through WindowManager, wires the control
 * callbacks and posts the foreground notification. Commands arrive as Intent actions in
 * onStartCommand: ACTION_PLAY fills the play queue and starts playback, and other actions zoom,
 * collapse, close or bring the overlay back after FullScreenPlayerActivity. Views, layout params
 * and mode flags sit in public static fields, and the full-screen paths move wrapPlayer out of and
 * back into wrapWindowPlayer. The skip buttons, the queue list and the end-of-video callback share
 * the queue position, the current video, the repeat mode and the shuffle flag, and each of them
 * changes track through playVideo and updateNotification.
 */
package com.renbevo.mp3.music.streamservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.renbevo.mp3.music.FullScreenPlayerActivity;
import com.renbevo.mp3.music.MainActivity;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.PlayQueue;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.eventcustom.YouTubeListener;
import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.retrofit.ApiInterface;
import com.renbevo.mp3.music.retrofit.pojo.lyrics.MainPojoLyrics;
import com.renbevo.mp3.music.retrofit.pojo.lyrics.Mu;
import com.renbevo.mp3.music.ui.adapter.LyicsAdapter;
import com.renbevo.mp3.music.ui.adapter.PlayQueueAdapter;
import com.renbevo.mp3.music.ui.player.PlayerControlView;
import com.renbevo.mp3.music.ui.player.PlayerInfoView;
import com.renbevo.mp3.music.ui.player.PlayerView;
import com.renbevo.mp3.music.util.Developer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HardwareReceiver calls back into onHomePressed, onHomeLongPressed, onScreenOff, onScreenOn and
 * onUnlockScreen once this instance is registered with setHomeActionListener and startListen has
 * run.
 */
public class PlayBackService extends Service implements HardwareReceiver.HardwareActionListener {

    private static final String TAG = "PlayBackService";

    /**
     * Action strings that onStartCommand compares with equals. The service sends some of them
     * itself: ACTION_ZOOM and ACTION_CLOSE from the notification, ACTION_COLLAPSE from the share
     * button, and ACTION_PLAY and ACTION_HIDE_TOOLBAR through its static helpers.
     */
    public static final String ACTION_PREV = "com.ytfloat.stream.music.service.action.PREV";
    public static final String ACTION_PLAY = "com.ytfloat.stream.music.service.action.PLAY";
    public static final String ACTION_PAUSE = "com.ytfloat.stream.music.service.action.PAUSE";
    public static final String ACTION_STOP = "com.ytfloat.stream.music.service.action.STOP";
    public static final String ACTION_CHANGE = "com.ytfloat.stream.music.service.action.CHANGE";
    public static final String ACTION_NEXT = "com.ytfloat.stream.music.service.action.NEXT";
    public static final String ACTION_ZOOM = "com.ytfloat.stream.music.service.action.ZOOM";
    public static final String ACTION_CLOSE = "com.ytfloat.stream.music.service.action.CLOSE";
    public static final String ACTION_HIDE_TOOLBAR = "com.ytfloat.stream.music.service.action.HIDE_TOOLBAR";
    public static final String ACTION_SAVE_ENERGY = "com.ytfloat.stream.music.service.action.COLLAPSE";
    public static final String ACTION_REPLAY = "com.ytfloat.stream.music.service.action.REPLAY";
    public static final String ACTION_COLLAPSE = "com.ytfloat.stream.music.service.action.SAVEENERGY";
    public static final String ACTION_SHUFF = "com.ytfloat.stream.music.service.action.SHUFF";
    public static final String ADDQUEUE = "com.ytfloat.stream.music.service.action.ADDQUEUE";

    //Full Screen
    public static final String FULL_SCREENOFF = "com.ytfloat.stream.music.service.action.FULL_SCREENOFF";
    /**
     * Full-screen event actions. Each branch that handles one first rebuilds the hardware
     * receiver, which was dropped on entering full screen, and then pauses or resumes playback or
     * re-adds the overlay windows.
     */
    public static final String FULL_SCREENUNLOCK = "com.ytfloat.stream.music.service.action.FULL_SCREENUNLOCK";
    public static final String FULL_SCREENON = "com.ytfloat.stream.music.service.action.FULL_SCREENON";
    public static final String FULL_SCREENHOMEPRESS = "com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS";
    public static final String FULL_SCREENRECENTPRESS = "com.ytfloat.stream.music.service.action.FULL_SCREENRECENTPRESS";
    public static final String FULL_BACKPRESS = "com.ytfloat.stream.music.service.action.FULL_BACKPRESS";

    /**
     * True while the overlay shows the small popup. It starts true so onCreate sizes the window as
     * a popup. minimizeParams and maximizeParams keep it in step, and the tap, zoom, collapse and
     * home handlers read it before they toggle anything.
     */
    private boolean isMinimzed = true;
    /**
     * Flipped only by saveEnergyWindow. While it is true the info view is hidden and the player is
     * centred, and ACTION_COLLAPSE toggles this mode off instead of minimizing.
     */
    public static boolean isSaveEnergy;
    /**
     * True while playback is handed to FullScreenPlayerActivity, or while the tap handler has
     * stretched the overlay through maximumOnFullScreen. The hardware callbacks skip their work
     * while it is set.
     */
    public static boolean isFullScreen;
    /**
     * Built each time full screen is entered from the overlay, with FLAG_ACTIVITY_NEW_TASK because
     * the service context has no task of its own.
     */
    public static Intent fullScreenIntent;

    //For Lyrics
    LyicsAdapter lyicsAdapter;
    /**
     * Rows shown by lyicsAdapter, which receives this list in initContent. It is cleared and
     * refilled in place, always followed by notifyDataSetChanged, so the adapter and this field
     * keep working on the same object.
     */
    private ArrayList<Object> lyricsList;

    /**
     * Display size in pixels from Developer. screenHeight has statusBarHeight subtracted, which is
     * why the full-screen size in the touch handler adds statusBarHeight back.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * One Intent reused by the static helpers. Extras put on it by playVideoFromPlayList stay
     * attached to later starts such as hideToolBar, but onStartCommand reads them only for
     * ACTION_PLAY.
     */
    public static Intent serviceIntent;

    /**
     * Status bar height from the platform dimen, or 0 when that resource is missing. It is
     * subtracted from the screen height and checked in the trash-zone test.
     */
    private int statusBarHeight;
    private int navigationbarHeight;
    /**
     * Pixel size of _10sdp. It is the margin around wrapWindowPlayer while minimized and is also
     * added once to the popup height.
     */
    private int contentMargin;
    /**
     * Pixel offset of _20sdp, added to the popup height to make room for the action bar strip.
     */
    private int pluginActionBarHeight;

    /**
     * Both are created in showNotification. zoomPlayIntent is also the content intent of every
     * notification built later.
     */
    private PendingIntent zoomPlayIntent, closeIntent;

    /**
     * Layout params of the player overlay window, shared and changed in place by minimizeParams,
     * maximizeParams, maximumOnFullScreen and the drag handler. Entering full screen reads them
     * back from the live window, so re-adding the window restores the place the user dragged it
     * to.
     */
    public static WindowManager.LayoutParams globalParams;
    /**
     * Params of the trash bar window. getTrashParams pins it to the bottom, and they are saved and
     * re-used across full screen the same way as globalParams.
     */
    public static WindowManager.LayoutParams trashParams;
    public static WindowManager mWindowManager;

    /**
     * Bottom drop target. The drag handler shows it on touch down, hides it on release, and
     * switches its background while the popup is inside the trash zone.
     */
    public static View trashView;
    public static View windowPlayer;
    /**
     * Shadow layer, shown in popup and expanded layouts and hidden in the maximized and
     * full-screen layouts.
     */
    public static View shadowBackground;

    /**
     * Container of the player window. The full-screen exit paths rebuild its children as first
     * child, wrapPlayer, then the old second child.
     */
    public static LinearLayout wrapWindowPlayer;
    /**
     * Box holding the player. Its height switches between MATCH_PARENT in popup and full-screen
     * layouts and the 16:9 value from Developer in expanded layouts.
     */
    public static RelativeLayout wrapPlayer;
    /**
     * Ordered queue of VideoBean items, typed as Object, so every read casts. nowPlayPositon
     * indexes into it.
     */
    private PlayQueue<Object> playQueue;

    /**
     * Video at nowPlayPositon. The notification, lyrics, favorite, share and recent-history code
     * all read it, so it must be set before any of them runs.
     */
    private VideoBean nowPlayVideo, preVideo;

    /**
     * Index into playQueue of the current video. Each track change passes the same index to
     * playVideo, which keeps the queue highlight in step.
     */
    private int nowPlayPositon;

    /**
     * Static so the full-screen path and the static getters can reach the player; playerControl
     * drives mPlayer after initView links them.
     */
    public static PlayerView mPlayer;
    public static PlayerControlView playerControl;
    private PlayerInfoView infoView;
    private View coverPlayerView;
    private ImageView closeWindow;
    private FrameLayout actionBar;

    private LayoutInflater inflater;

    /**
     * mNotification is rebuilt by updateNotification and reposted as is by updateNotificationTitle
     * and the Picasso callbacks, all under the id Developer.FOREGROUND_SERVICE.
     */
    private NotificationManager mNotificationManager;
    private Notification mNotification;

    /**
     * Private preferences holding popup size, toolbar visibility, repeat and shuffle modes, and
     * the screen-on dialog opt-out.
     */
    private SharedPreferences appSetting;

    public static Context appContext;
    public static Context baseContext;

    private PlayQueueAdapter adapter;
    private Resources resources;
    private GsonBuilder builder;

    private View.OnClickListener stopServiceListener;
    /**
     * Playlist id the queue was last filled from. It stays null until an ACTION_PLAY carries
     * VIDEO_PLAYLIST, and it is compared with the next id to decide whether to refill.
     */
    private String playListId;
    /**
     * Opened for one favorite insert and closed right after; dbHelper is the long-lived instance
     * used for recent history.
     */
    private DataHelper helper;

    /**
     * Static. Entering full screen stops it and sets it to null, and each path back from full
     * screen re-creates and starts it when it is null.
     */
    public static HardwareReceiver mHardwareReceiver;
    /**
     * Notification layout. showNotification binds click intents to it, updateNotification sets the
     * title and cover, and each notify posts it again through mNotification.
     */
    private RemoteViews mRemoteView;

    /**
     * Stays false until the first ACTION_PLAY without a playlist id. That request clears the queue
     * once, so single videos do not join the queue of an earlier playlist.
     */
    private boolean firstYoutube = false;

    /**
     * Repeat mode: NON_QUEUE, QUEUE_ONE or QUEUE_ALL. It is loaded from SETTING_PLAYER_QUEUE in
     * initSystem and written back only in close.
     */
    private int queueType;

    /**
     * Long-lived helper used by the delayed addToRecent calls, which skip the write while it is
     * null.
     */
    private DataHelper dbHelper;

    /**
     * Either SHUFF or NON_QUEUE. SHUFF has the same value 1 as QUEUE_ONE, but it lives in its own
     * field and its own preference key.
     */
    private int shuffType;
    /**
     * Kept so playVideo can call onPageSelected(1) directly and refresh lyrics while the lyrics
     * page is showing.
     */
    private ViewPager.OnPageChangeListener lyricsPageListener;

    /**
     * Drag start state: the raw touch point and the window origin at touch down. MOVE adds the
     * finger's travel to that origin.
     */
    private float initTouchX;
    private float initTouchY;
    private int initX;
    private int initY;

    /**
     * Repeat modes stored in queueType; NON_QUEUE, which is 0, also means shuffle off in
     * shuffType.
     */
    public static final int NON_QUEUE = 0;
    public static final int QUEUE_ONE = 1;
    public static final int QUEUE_ALL = 2;
    public static final int SHUFF = 1;

    /**
     * Runs once per instance, before the first onStartCommand. initSystem must come first, because
     * initView reads resources and preferences and the params use the screen sizes it loads.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        initSystem();
        initView();

        // Only built when null. onDestroy nulls both statics, so a new instance normally creates
        // fresh ones with origin 10,100.
        if (globalParams == null) {
            globalParams = createDefaultParams();
        }
        if (trashParams == null) {
            trashParams = createDefaultParams();
        }
        // Popup size: the width defaults to half the screen, and the height to a 16:9 box of that
        // width plus the action bar and one margin, minus 2. Example: screenWidth 1080 with
        // nothing saved gives width 540 and height 540*9/16 = 303 (integer division) +
        // pluginActionBarHeight + contentMargin - 2.
        if (isMinimzed) {
            globalParams = minimizeParams(10, 100
                    , appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2)
                    , appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2) * 9 / 16) + pluginActionBarHeight + (contentMargin * 1) - 2);
        }
        // getTrashParams turns trashParams into a full-width strip anchored bottom-left before the
        // bar is added.
        mWindowManager.addView(trashView, getTrashParams());
        mWindowManager.addView(windowPlayer, globalParams);

        initEvent();
        initContent();

        // Created after the windows, before showNotification schedules its delayed addToRecent.
        dbHelper = new DataHelper(getApplicationContext(), "db.sqlite");

        showNotification();
    }

    /**
     * Loads system services, contexts and bar sizes that initView, the params code and every
     * handler depend on.
     */
    private void initSystem() {
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        appContext = getApplicationContext();
        baseContext = getBaseContext();

        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        resources = getResources();
        // getIdentifier returns 0 when the platform has no such dimen, so the else branch then
        // treats the status bar height as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelOffset(resourceId);
        } else {
            statusBarHeight = 0;
        }
        navigationbarHeight = Developer.getNavigationBarHeight(getBaseContext());

        screenWidth = Developer.getWidthScreen(getBaseContext());
        // Example: a display 1920 pixels high with a 63-pixel status bar gives screenHeight 1857.
        screenHeight = Developer.getHeightScreen(getBaseContext()) - statusBarHeight;

        stopServiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();

        // Created here but only starts listening in initEvent, after this service is set as its
        // listener.
        mHardwareReceiver = new HardwareReceiver(appContext);

        // Both default to 0, so repeat and shuffle start off until close has saved other values.
        queueType = appSetting.getInt("SETTING_PLAYER_QUEUE", NON_QUEUE);
        shuffType = appSetting.getInt("SETTING_PLAYER_SHUFF", NON_QUEUE);
    }

    /**
     * Inflates both overlay windows with no parent and looks up the child views. resources must
     * already be set by initSystem for the size lookups below.
     */
    private void initView() {
        windowPlayer = inflater.inflate(R.layout.view_player, null, false);
        trashView = inflater.inflate(R.layout.view_trash_bottom, null, false);

        mPlayer = windowPlayer.findViewById(R.id.view_player_web_view);
        closeWindow = windowPlayer.findViewById(R.id.view_player_collapsed_delete);
        actionBar = windowPlayer.findViewById(R.id.view_player_action_bar);
        coverPlayerView = windowPlayer.findViewById(R.id.cover_video_view);
        playerControl = windowPlayer.findViewById(R.id.player_control_view);
        wrapPlayer = windowPlayer.findViewById(R.id.player_wrap_content);
        infoView = windowPlayer.findViewById(R.id.view_player_bottom_info);
        wrapWindowPlayer = windowPlayer.findViewById(R.id.wrap_player);
        playerControl.setPlayer(mPlayer);
        shadowBackground = windowPlayer.findViewById(R.id.player_shadow_background);
        mRemoteView = new RemoteViews(this.getPackageName(), R.layout.view_player_notificon);
        // Pixel sizes of the scaled dimens used in the popup height and margin arithmetic.
        pluginActionBarHeight = resources.getDimensionPixelOffset(R.dimen._20sdp);
        contentMargin = resources.getDimensionPixelSize(R.dimen._10sdp);

        // Initial toolbar visibility. ACTION_HIDE_TOOLBAR later toggles the view without writing
        // this preference.
        if (appSetting.getBoolean("setting_player_show_toolbar", true)) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches all UI callbacks and starts the hardware receiver. It must run after initView,
     * because every listener is set on views looked up there.
     */
    private void initEvent() {
        closeWindow.setOnClickListener(getStopServiceListener());
        // The cover view on top of the player takes drags and taps. maximizeWindow hides it so
        // touches reach the player controls.
        coverPlayerView.setOnTouchListener(getTouchListener());
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();

        // Back to popup: in full screen the activity handles it through onBackPressed; otherwise
        // an expanded overlay is minimized.
        playerControl.setBackLargePlayerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    FullScreenPlayerActivity.fullScreenAct.onBackPressed();
                } else {
                    if (!isMinimzed) {
                        minimizeWindow();
                        isMinimzed = true;
                    }
                }
            }
        });

        // Close button. In full screen the overlay is rebuilt and re-added first, so close and
        // onDestroy find the same window setup as in normal use.
        playerControl.setCloseWindowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    isFullScreen = false;
                    ((ViewGroup) getWrapPlayer().getParent()).removeView(getWrapPlayer());
                    // wrapPlayer has just been detached, so index 1 is whatever followed it.
                    // Re-adding the children gives the order first child, wrapPlayer, old second
                    // child.
                    View childOne = getWrapWindowPlayer().getChildAt(0);
                    View childThree = getWrapWindowPlayer().getChildAt(1);
                    getWrapWindowPlayer().removeAllViews();
                    getWrapWindowPlayer().addView(childOne);
                    getWrapWindowPlayer().addView(getWrapPlayer());
                    getWrapWindowPlayer().addView(childThree);
                    // Params captured from the live windows when full screen began, so the popup
                    // comes back where it was.
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    FullScreenPlayerActivity.fullScreenAct.finish();
                    // Restores the home and screen listeners that were dropped on entering full
                    // screen.
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(PlayBackService.this);
                        mHardwareReceiver.startListen();
                    }
                }
                close();
            }
        });

        // Entering full screen stops and drops the hardware receiver, pauses playback, saves the
        // current window params into the statics, removes both overlay windows and opens
        // FullScreenPlayerActivity. Pressing again while in full screen clears the flag and backs
        // out of the activity if it is active.
        playerControl.setFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFullScreen) {
                    mHardwareReceiver.stopListen();
                    mHardwareReceiver = null;
                    mPlayer.pause();
                    fullScreenIntent = new Intent(appContext, FullScreenPlayerActivity.class);
                    fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Read back from the live windows before removal so the exit paths can re-add
                    // them at the same place and size.
                    globalParams = (WindowManager.LayoutParams) windowPlayer.getLayoutParams();
                    trashParams = (WindowManager.LayoutParams) trashView.getLayoutParams();

                    mWindowManager.removeView(windowPlayer);
                    mWindowManager.removeView(trashView);

                    // Starting an activity from the application context works only with
                    // FLAG_ACTIVITY_NEW_TASK, which was added above.
                    appContext.startActivity(fullScreenIntent);

                    isFullScreen = true;
                }   else {
                    isFullScreen = false;
                    if (FullScreenPlayerActivity.active) {
                        FullScreenPlayerActivity.fullScreenAct.onBackPressed();
                    }
                }
            }
        });

        // In full screen it rebuilds and re-adds the overlay, resumes playback, finishes the
        // activity and shows the popup. Otherwise it minimizes the overlay and opens MainActivity
        // in a new task.
        playerControl.setLaunchAppListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    ((ViewGroup) getWrapPlayer().getParent()).removeView(getWrapPlayer());
                    View childOne = getWrapWindowPlayer().getChildAt(0);
                    View childThree = getWrapWindowPlayer().getChildAt(1);
                    getWrapWindowPlayer().removeAllViews();
                    getWrapWindowPlayer().addView(childOne);
                    getWrapWindowPlayer().addView(getWrapPlayer());
                    getWrapWindowPlayer().addView(childThree);
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    mPlayer.play();
                    FullScreenPlayerActivity.fullScreenAct.finish();
                    // minimizeWindow clears isFullScreen only when globalParams is landscape, so
                    // the assignment after it covers the portrait case.
                    minimizeWindow();
                    isFullScreen = false;
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(PlayBackService.this);
                        mHardwareReceiver.startListen();
                    }
                } else {
                    // The popup is minimized before MainActivity opens, so the overlay does not
                    // cover the app at full size.
                    minimizeWindow();
                    Intent launch = new Intent(appContext, MainActivity.class);
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                }
            }
        });

        // Popup menu anchored to the pressed view. Only the favorite item has an action, and
        // returning true marks every item click as handled.
        playerControl.setPlayerOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popup = new PopupMenu(appContext, v);
                popup.getMenuInflater().inflate(R.menu.player_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Saves the current video through a short-lived DataHelper on the same
                        // database file as dbHelper.
                        if (item.getItemId() == R.id.add_play_video_to_favorite) {
                            helper = new DataHelper(appContext, "db.sqlite");
                            helper.addToFavorite(nowPlayVideo);
                            helper.close();
                        }
                        return true;
                    }
                });
                // Above LOLLIPOP_MR1 means API 23 and up; older versions keep the default menu
                // placement.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    popup.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                popup.show();
            }
        });

        // Previous steps back one and wraps from index 0 to the last item. Shuffle and repeat mode
        // play no part here. Example: 5 items at position 0 go to position 4.
        playerControl.setSkipPreviousListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-decrement moves the position and reads the new item in one step, so
                // nowPlayPositon and nowPlayVideo stay paired.
                if (nowPlayPositon > 0) {
                    nowPlayVideo = (VideoBean) playQueue.getAt(--nowPlayPositon);
                    Developer.debugMsg("Play", "Default" + playListId);
                    playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                } else {
                    // At the head of the queue, wrap to the last index.
                    nowPlayPositon = playQueue.size() - 1;
                    nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
                    playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                }
                updateNotification();
            }
        });

        playerControl.setSkipNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next wraps from the last item back to 0, whatever queueType says. Automatic
                // advance on video end follows queueType instead. With shuffle on, the step below
                // lands on a random video.
                if (shuffType == SHUFF) {
                    // The position is set one below the shuffSong result, so the increment below
                    // plays that index. Example: shuffSong returns 3 for a queue of 5, the
                    // position becomes 2 and index 3 plays.
                    nowPlayPositon = Developer.shuffSong(playQueue.size()) - 1;
                }
                if (nowPlayPositon < playQueue.size() - 1) {
                    nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
                    playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                } else {
                    nowPlayPositon = 0;
                    nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
                    playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                }
                updateNotification();
            }
        });

        // Cycles the repeat mode through updatePlayerControl. The new mode only takes effect when
        // the next video ends.
        playerControl.setPlayQueueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayerControl();
            }
        });

        // Toggles shuffle in memory and recolours the button. close saves the value to
        // preferences.
        playerControl.setPlayShuffListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffType == NON_QUEUE) {
                    shuffType = SHUFF;
                    playerControl.changeShuffMod(R.color.colorPrimary);
                } else {
                    playerControl.changeShuffMod(R.color.c_antique_white);
                    shuffType = NON_QUEUE;
                }
            }
        });

        // Toggles the save-energy layout: info view hidden or shown, player centred or not.
        playerControl.setSaveEnergyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEnergyWindow();
            }
        });

    }

    /**
     * Builds the play queue and lyrics lists, binds them to RecyclerViews through their adapters,
     * hooks the info pager and queue rows, and shows the saved repeat and shuffle modes.
     */
    private void initContent() {
        playQueue = new PlayQueue<>();
        lyricsList = new ArrayList<>();

        adapter = new PlayQueueAdapter(appContext);
        lyicsAdapter = new LyicsAdapter(appContext);

        // The adapter gets the list from playQueue.toArrayList(); later queue changes are followed
        // by adapter.notifyDataSetChanged.
        adapter.setList(playQueue.toArrayList());
        adapter.enableAnim(false);

        lyicsAdapter.setList(lyricsList);

        infoView.getPlayQueueList().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        infoView.getPlayQueueList().setAdapter(adapter);

        infoView.getLyricsList().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        infoView.getLyricsList().setAdapter(lyicsAdapter);

        // The listener is created inline and saved to lyricsPageListener in the same expression,
        // so playVideo can call it later.
        infoView.setOnPageChangedListener(lyricsPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the one that gets lyrics. Selecting it shows a single Loading row at
                // once, and loadLyrics replaces that row when its request answers.
                if (position == 1) {
                    Mu mu = new Mu();
                    mu.setText("Loading");
                    if (lyricsList == null) {
                        lyricsList = new ArrayList<>();
                    }

                    // Cleared in place rather than replaced, so lyicsAdapter still works on this
                    // same list.
                    lyricsList.clear();
                    lyricsList.add(mu);
                    if (lyicsAdapter != null) {
                        lyicsAdapter.notifyDataSetChanged();
                    }
                    loadLyrics();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a queue row plays that row and makes it the current position.
        adapter.setOnClickItemListener(new PlayQueueAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> dataSources, int pos) {
                // Selecting a queue row resets lyrics to "Loading"; playVideo fetches the new ones
                // while page 1 is shown, else they are fetched the next time it is selected.
                nowPlayVideo = (VideoBean) dataSources.get(pos);
                // pos indexes the adapter's dataSources and is taken directly as the queue
                // position.
                nowPlayPositon = pos;

                playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                updateNotification();

                Mu mu = new Mu();
                mu.setText("Loading");

                if (lyricsList == null) {
                    lyricsList = new ArrayList<>();
                } else {
                    lyricsList.clear();
                }
                lyricsList.add(mu);
                if (lyicsAdapter != null) {
                    lyicsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Share skips the action when the current title is null. Otherwise it sends
        // ACTION_COLLAPSE to this same service to shrink the player, then opens a chooser with the
        // video's title, description and links.
        adapter.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowPlayVideo.getVideoTitle() != null) {

                    // Going through startService delivers the collapse to onStartCommand, whose
                    // ACTION_COLLAPSE branch also handles save-energy mode.
                    Intent pause = new Intent(PlayBackService.this, PlayBackService.class);
                    pause.setAction(PlayBackService.ACTION_COLLAPSE);
                    startService(pause);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, nowPlayVideo.getVideoTitle() + " - Stream Tube App");
                    // The share text joins a short YouTube link built from the video id with a
                    // store page link for this package.
                    String uri = "Youtube link: http://youtu.be/" + nowPlayVideo.getVideoId() + "\nLink this app: "
                            + Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName());
                    share.putExtra(Intent.EXTRA_TEXT, nowPlayVideo.getVideoDescript() + "\n " + uri);
                    // The chooser is started from a Service context, so FLAG_ACTIVITY_NEW_TASK is
                    // required.
                    startActivity(Intent.createChooser(share, getString(R.string.share_app_suggest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        int icon;
        int color;

        // Shows the saved repeat mode without changing it. QUEUE_ONE gets the repeat-one icon and
        // QUEUE_ALL the repeat icon, both highlighted; NON_QUEUE and unknown values get the plain
        // repeat icon in floral white. updatePlayerControl uses the same pairs for each mode it
        // switches to.
        switch (queueType) {
            case QUEUE_ONE:
                icon = R.drawable.ic_repeat_one_white_24dp;
                color = R.color.colorPrimary;
                break;
            case QUEUE_ALL:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.colorPrimary;
                break;
            case NON_QUEUE:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                break;
            default:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                break;
        }
        playerControl.changeQueueIcon(icon);
        playerControl.changeQueueMod(color);
        if (shuffType == SHUFF) {
            playerControl.changeShuffMod(R.color.colorPrimary);
        }
    }

    /**
     * Handles one command per start. A null intent or an empty action does nothing.
     * START_NOT_STICKY means that if the process is killed, the system does not restart the
     * service until something starts it again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent is skipped here; under START_NOT_STICKY the system does not restart the
        // service with one.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.length() > 0) {
                if (intent.getAction().equals(ACTION_PLAY)) {

                    // The position defaults to 0 when VIDEO_POS is absent, and it is re-resolved
                    // against the queue further down.
                    nowPlayPositon = intent.getIntExtra("VIDEO_POS", 0);
                    String tmpPlayList = intent.getExtras().getString("VIDEO_PLAYLIST");
                    // The playlist branch uses the whole list; the no-playlist branch uses only
                    // element 0.
                    ArrayList videoList = intent.getParcelableArrayListExtra("VIDEO_LIST");

                    //Play video from Default List
                    if (tmpPlayList != null) {

                        // The queue is reused only when the playlist id matches and it holds the
                        // same videos. For "chart_list", only the video id at the chosen position
                        // is refreshed from the incoming list. In every other case, the queue is
                        // replaced wholesale.
                        if (playListId != null && playQueue.toArrayList().equals(videoList)) {
                            if (playListId.equals(tmpPlayList) && videoList.size() == playQueue.size()) {
                                // Example: the same chart_list of 20 videos is sent again with
                                // position 3. The queue is kept, and only the video id of item 3
                                // is overwritten from the incoming list.
                                if (playListId.equals("chart_list")) {
                                    ((VideoBean) playQueue.getAt(nowPlayPositon)).setVideoId(((VideoBean) videoList.get(nowPlayPositon)).getVideoId());
                                }
                            } else {
                                playListId = tmpPlayList;
                                playQueue.clear();
                                playQueue.addAll(videoList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            playListId = tmpPlayList;
                            playQueue.clear();
                            playQueue.addAll(videoList);
                            adapter.notifyDataSetChanged();
                        }

                        // The video is looked up at the requested index and appended if the queue
                        // does not contain it; nowPlayPositon is then re-read from getIndexOf so
                        // it points at the queue entry.
                        nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);

                        if (!playQueue.contains(nowPlayVideo)) {
                            playQueue.add(nowPlayVideo);
                        }
                        nowPlayPositon = playQueue.getIndexOf(nowPlayVideo);
                    } else {
                        // Without a playlist id, only the first video in VIDEO_LIST is queued, and
                        // only if it is not already there. The position then becomes its index, so
                        // asking for a queued video again jumps to its existing entry.
                        if (!firstYoutube) {
                            playQueue.clear();
                            firstYoutube = true;
                            Developer.debugMsg(TAG, "Clear Data");
                        }
                        if (playQueue != null && playQueue.size() >= 0) {
                            if (!playQueue.contains(videoList.get(0))) {
                                playQueue.add(videoList.get(0));
                            }
                        }
                        // getIndexOf finds the entry just added or the one that was already
                        // present.
                        nowPlayPositon = playQueue.getIndexOf(videoList.get(0));
                        nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
                    }

                    // Runs after nowPlayVideo is set, because it reads the title and thumbnail and
                    // records the video in recent history.
                    updateNotification();

                    // isShowMenu serves as the player-ready test, and the touch handler shows a
                    // please-wait toast while it is false. Before it turns true, initialize
                    // installs the callbacks and the first video starts from onReady; after that,
                    // videos load straight into mPlayer.
                    if (!playerControl.isShowMenu()) {
                        playerControl.initialize(new YouTubeListener() {
                            @Override
                            public void onReady() {
                                // Reads nowPlayPositon and nowPlayVideo when the player reports
                                // ready, not when it was initialized, so a request that arrives in
                                // between plays the newer video.
                                playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                            }

                            @Override
                            public void onStateChange(int state) {
                                // state 0: the video has ended
                                if (state == 0) {
                                    // With shuffle on, the step to the next video lands on a
                                    // random one; repeat-one still replays.
                                    if (shuffType == SHUFF && queueType != QUEUE_ONE) {
                                        // Example: shuffSong returns 3 for 5 items, so the
                                        // position becomes 2 and the NON_QUEUE or QUEUE_ALL step
                                        // plays index 3.
                                        nowPlayPositon = Developer.shuffSong(playQueue.size()) - 1;
                                    }
                                    switch (queueType) {
                                        // No repeat: advance one, and at the last item pause
                                        // instead of wrapping.
                                        case NON_QUEUE:
                                            if (nowPlayPositon < playQueue.size() - 1) {
                                                nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
                                                playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                                                updateNotification();
                                            } else {
                                                playerControl.pauseVideo();
                                            }
                                            break;
                                        // Repeat all: advance one and wrap to index 0 after the
                                        // last item. Example: 5 items with index 4 ending play
                                        // index 0.
                                        case QUEUE_ALL:
                                            if (nowPlayPositon < playQueue.size() - 1) {
                                                nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPositon);
                                                playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                                            } else {
                                                nowPlayPositon = 0;
                                                nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPositon);
                                                playVideo(nowPlayPositon, nowPlayVideo.getVideoId(), 0);
                                            }
                                            updateNotification();
                                            break;
                                        // Repeat one replays the same video. Position and
                                        // notification stay unchanged.
                                        case QUEUE_ONE:
                                            playerControl.playVideo();
                                            break;
                                        default:
                                            playerControl.pauseVideo();
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onVideoTitle(String title) {
                                adapter.setVideoTitle(title);
                                adapter.setVideoDetail(nowPlayVideo.getPublishedAt());
                                adapter.setVideoDescript(nowPlayVideo.getVideoDescript());
                            }
                        }, true);

                    } else {
                        // The player is already set up, so the new id loads into mPlayer from time
                        // 0.
                        mPlayer.loadVideo(nowPlayVideo.getVideoId(), 0);
                    }

                    // Redraws the queue list after any refill or append in the branches above.
                    adapter.notifyDataSetChanged();

                } else if (intent.getAction().equals(ACTION_CLOSE)) {
                    // Sent by the notification's close button. An open full-screen activity is
                    // finished first, then the service closes.
                    if (isFullScreen) {
                        FullScreenPlayerActivity.fullScreenAct.finish();
                    }
                    close();
                } else if (intent.getAction().equals(ACTION_ZOOM)) {
                    // Sent by tapping the notification title or cover. It expands only from the
                    // popup state; an expanded player stays as it is.
                    if (isMinimzed) {
                        maximizeWindow();
                        isMinimzed = false;
                    }
                } else if (intent.getAction().equals(ADDQUEUE)) {

                    // Appends one video to the end of the queue without changing what is playing.
                    VideoBean value = intent.getParcelableExtra("VIDEO_DATA");

                    // Duplicates, as decided by contains, are refused with a toast, and the list
                    // is redrawn either way.
                    if (!playQueue.contains(value)) {
                        playQueue.add(value);
                    } else {
                        Toast.makeText(appContext, getText(R.string.had_been_added_play_queue), Toast.LENGTH_LONG).show();
                    }

                    adapter.notifyDataSetChanged();
                } else if (intent.getAction().equals(ACTION_COLLAPSE)) {
                    // Sent by the share button. In save-energy mode this toggles that mode off;
                    // otherwise an expanded player is minimized.
                    if (isSaveEnergy) {
                        saveEnergyWindow();
                    } else {
                        if (!isMinimzed) {
                            minimizeWindow();
                            isMinimzed = true;
                        }
                    }
                } else if (intent.getAction().equals(ACTION_CHANGE)) {
                    // Re-applies minimizeWindow while in the popup state, re-reading
                    // SETTING_POUP_WIDTH and SETTING_POUP_HEIGHT.
                    if (isMinimzed)
                        minimizeWindow();
                } else if (intent.getAction().equals(FULL_SCREENON)) {
                    // Every FULL_* branch starts by restoring the receiver dropped when full
                    // screen began, so the hardware callbacks work again.
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    // Same notice as onScreenOn, shown while full screen is active and unless the
                    // user opted out.
                    if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
                        builder.setTitle(getString(R.string.youtube_error));
                        builder.setMessage(getString(R.string.youtube_terms));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        // Stores SETTING_SHOW_NOTI as false, which both this branch and onScreenOn
                        // check before showing the dialog.
                        builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        // A dialog built from a non-activity context needs its own window type;
                        // TYPE_SYSTEM_ERROR plus the lock-screen flags places it over other apps
                        // and the keyguard.
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                        dialog.show();
                    }
                } else if (intent.getAction().equals(FULL_SCREENOFF)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    // Full-screen counterpart of onScreenOff: pause and put the terms text in the
                    // notification title.
                    playerControl.pauseVideo();
                    updateNotificationTitle(getString(R.string.youtube_terms));
                } else if (intent.getAction().equals(FULL_SCREENUNLOCK)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    // Full-screen counterpart of onUnlockScreen: restore the video title and
                    // resume.
                    updateNotificationTitle(nowPlayVideo.getVideoTitle());
                    playerControl.playVideo();
                } else if (intent.getAction().equals(FULL_SCREENHOMEPRESS)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    // Acts only when the player was expanded. It re-adds both windows with the
                    // saved params, resumes playback and then shrinks the overlay to the popup.
                    if (!isMinimzed) {
                        isFullScreen = false;
                        mWindowManager.addView(trashView, trashParams);
                        mWindowManager.addView(windowPlayer, globalParams);
                        mPlayer.play();
                        if (!isMinimzed) {
                            minimizeWindow();
                            isMinimzed = true;
                        }
                    }
                } else if (intent.getAction().equals(FULL_SCREENRECENTPRESS)) {
                    // Handled the same way as FULL_SCREENHOMEPRESS.
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    if (!isMinimzed) {
                        isFullScreen = false;
                        mWindowManager.addView(trashView, trashParams);
                        mWindowManager.addView(windowPlayer, globalParams);
                        mPlayer.play();
                        if (!isMinimzed) {
                            minimizeWindow();
                            isMinimzed = true;
                        }
                    }
                } else if (intent.getAction().equals(FULL_BACKPRESS)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }
                    // Comes back to the expanded layout rather than the popup. The player box gets
                    // its 16:9 height again and the shadow shows, then both windows are re-added
                    // and playback resumes.
                    isFullScreen = false;
                    ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
                    layoutParams.height = (int) Developer.px2dp(baseContext, Developer.sixteenByNineHeight(screenWidth));
                    wrapPlayer.setLayoutParams(layoutParams);
                    shadowBackground.setVisibility(View.VISIBLE);
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    mPlayer.play();
                } else if (intent.getAction().equals(ACTION_HIDE_TOOLBAR)) {
                    // Toggles the toolbar view only; the setting_player_show_toolbar preference is
                    // left unchanged.
                    if (actionBar.getVisibility() == View.VISIBLE) {
                        actionBar.setVisibility(View.GONE);
                    } else {
                        actionBar.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getAction().equals(ACTION_SAVE_ENERGY)) {
                    // no-op
                }
            }
        }

        // Returned for every intent, including ones no branch handled.
        return START_NOT_STICKY;
    }

    //Default Windows Params
    private WindowManager.LayoutParams createDefaultParams() {
        // Starting params shared by the player and trash windows. TYPE_PHONE is used before
        // Android O; from O on, apps may only add TYPE_APPLICATION_OVERLAY windows over other
        // apps.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE leaves key input to the app behind, NOT_TOUCH_MODAL passes touches outside
        // the window through, and WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.x = 10;
        params.y = 100;
        params.format = PixelFormat.TRANSLUCENT;
        // TOP|LEFT gravity makes x and y offsets from the top-left corner, which the drag
        // handler's arithmetic relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Replaces TYPE_PHONE on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return params;
    }

    //Minimze an Expand presetting
    private WindowManager.LayoutParams minimizeParams(int x, int y, int width, int height) {
        // Clearing and then setting FLAG_NOT_FOCUSABLE leaves it set whatever it was before, so
        // the popup never takes focus. DIM_BEHIND is removed so the screen behind is not dimmed.
        // The shared globalParams object is changed and returned.
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = width;
        globalParams.height = height;
        // Sets the flag here too, so the isMinimzed assignments at the call sites repeat it.
        isMinimzed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            globalParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return globalParams;
    }

    private WindowManager.LayoutParams maximizeParams(int x, int y, int width, int height) {
        // The reverse of minimizeParams: the window becomes focusable and DIM_BEHIND is always on,
        // so the content behind the expanded player is dimmed.
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = width;
        globalParams.height = height;
        isMinimzed = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            globalParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return globalParams;
    }

    /**
     * Resets globalParams to the given size at origin 0,0 in portrait, and restores wrapPlayer's
     * 16:9 height and the shadow — the same player layout the FULL_BACKPRESS branch applies.
     */
    private WindowManager.LayoutParams exitFullScreenParams(int width, int height) {
        globalParams.width = width;
        globalParams.height = height;
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        layoutParams.height = (int) Developer.px2dp(baseContext, Developer.sixteenByNineHeight(screenWidth));
        wrapPlayer.setLayoutParams(layoutParams);
        shadowBackground.setVisibility(View.VISIBLE);
        globalParams.x = 0;
        globalParams.y = 0;
        return globalParams;
    }

    /**
     * Drag-and-tap handler for the cover view. DOWN records the start and shows the trash bar,
     * MOVE follows the finger, and UP hides the bar, treats a short press as a tap that toggles
     * the popup and expanded states, and closes the service if the popup was dropped in the trash
     * zone.
     */
    private View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            private Boolean check = false;
            private long startClickTime;
            // Press-length limit in milliseconds for a release to count as a tap.
            private static final int MAX_CLICK_DURATION = 200;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so the offset stays correct
                        // while the window moves under the finger.
                        initX = globalParams.x;
                        initY = globalParams.y;
                        initTouchX = event.getRawX();
                        initTouchY = event.getRawY();
                        // Wall-clock start of the press, compared on release with the same clock.
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        trashView.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        trashView.setVisibility(View.GONE);
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // A tap on an expanded player minimizes it. A tap on the popup expands it
                        // only once isShowMenu reports the player ready; before that it shows a
                        // please-wait toast.
                        if (clickDuration - startClickTime < MAX_CLICK_DURATION && clickDuration < MAX_CLICK_DURATION) {
                            if (!isMinimzed) {
                                minimizeWindow();
                                isMinimzed = true;
                            } else {
                                if (playerControl.isShowMenu()) {
                                    isMinimzed = false;
                                    if (isFullScreen) {
                                        // In full screen the overlay is sized for landscape, with
                                        // width and height swapped. Example: 1080x1920 with a
                                        // 63-pixel status bar and 126-pixel navigation bar gives
                                        // width 1857+63+126 = 2046 and height 1080-126-63 = 891.
                                        mWindowManager.updateViewLayout(windowPlayer, maximumOnFullScreen(screenHeight + statusBarHeight + navigationbarHeight, screenWidth - navigationbarHeight - statusBarHeight));
                                    } else {
                                        maximizeWindow();
                                    }
                                } else {
                                    Toast.makeText(appContext, appContext.getString(R.string.please_wait_player), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Estimates the popup's bottom as y plus the saved popup height (default
                        // screenWidth*9/32) plus the action bar. Example: screenWidth 1080 gives
                        // 303; with screenHeight 1857, _56sdp at 150, the status bar at 63 and a
                        // 54-pixel bar, any y of 1287 or more closes.
                        if ((globalParams.y + appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth * 9) / 32)
                                + pluginActionBarHeight) >= (screenHeight - (resources.getDimensionPixelSize(R.dimen._56sdp)) - statusBarHeight)) {
                            close();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        globalParams.x = initX + (int) (event.getRawX() - initTouchX);
                        globalParams.y = initY + (int) (event.getRawY() - initTouchY);
                        // Highlight test while dragging; here the limit is screenHeight minus one
                        // third of _56sdp. Example: 1857 - 150/3 = 1807.
                        if ((globalParams.y + appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth * 9) / 32)
                                + pluginActionBarHeight) >= (screenHeight - (resources.getDimensionPixelSize(R.dimen._56sdp)) / 3)) {
                            trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background_activated));
                        } else {
                            trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background));
                        }
                        // Moves the window on every MOVE event using the updated shared params.
                        mWindowManager.updateViewLayout(windowPlayer, globalParams);
                        return true;
                }
                return false;
            }
        };
    }

    /**
     * Full-width, content-height strip anchored bottom-left. With that gravity, x and y of 0 sit
     * flush with the bottom edge.
     */
    public WindowManager.LayoutParams getTrashParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            trashParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        trashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        trashParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        trashParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        trashParams.x = 0;
        trashParams.y = 0;
        return trashParams;
    }

    /**
     * Puts the overlay back in popup form. The toolbar follows the preference, the cover view
     * returns to catch drags and taps, the controls are hidden, the margins become contentMargin
     * and the player fills its box; then the window is resized to the saved popup size. Full
     * screen is left only when the params are landscape.
     */
    private void minimizeWindow() {
        isMinimzed = true;
        if (appSetting.getBoolean("setting_player_show_toolbar", true)) {
            actionBar.setVisibility(View.VISIBLE);
        }
        coverPlayerView.setVisibility(View.VISIBLE);
        // Only a landscape full-screen window is turned back to portrait and has the flag cleared.
        if (isFullScreen && globalParams.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            isFullScreen = false;
        }
        // Margins around the player container in popup form; maximizeWindow and
        // maximumOnFullScreen set them to zero.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        params.setMargins((contentMargin * 1), (contentMargin * 1), (contentMargin * 1), (contentMargin * 1));
        wrapWindowPlayer.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The controls are hidden in the popup; a tap on the cover view expands the player and
        // shows them again.
        playerControl.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.VISIBLE);
        wrapPlayer.setLayoutParams(layoutParams); // causes layout update
        mWindowManager.updateViewLayout(windowPlayer,
                minimizeParams(10, 100, appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2),
                        appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2) * 9 / 16) + pluginActionBarHeight + (contentMargin * 1) - 2));
    }

    /**
     * Expands the overlay: the cover view, toolbar and shadow are hidden so touches reach the
     * player, the margins become zero, and the player box and window get the sizes below before
     * the controls are shown.
     */
    private void maximizeWindow() {
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        // The player height is derived from the screen width through sixteenByNineHeight and then px2dp.
        // The window itself is given the px2dp-converted screen size.
        layoutParams.height = (int) Developer.px2dp(appContext, Developer.sixteenByNineHeight(screenWidth)); // in dps
        wrapPlayer.setLayoutParams(layoutParams);

        // Zero margins let the expanded player reach the window edges.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        param.setMargins((contentMargin * 0), (contentMargin * 0), (contentMargin * 0), (contentMargin * 0));
        wrapWindowPlayer.setLayoutParams(param);

        // maximizeParams also turns on focus and dimming behind the window.
        mWindowManager.updateViewLayout(windowPlayer,
                maximizeParams(0, 0, (int) Developer.px2dp(baseContext, screenWidth), (int) Developer.px2dp(baseContext, screenHeight)));
        // The controls are made visible first and then toggled, so their own show/hide state takes
        // over.
        playerControl.setVisibility(View.VISIBLE);
        playerControl.toggleControlsVisibility();
    }

    /**
     * Toggles save-energy mode. When on, infoView is hidden and the player is centred; when off,
     * the info view returns and gravity is cleared.
     */
    private void saveEnergyWindow() {
        if (isSaveEnergy) {
            isSaveEnergy = false;
            infoView.setVisibility(View.VISIBLE);
            wrapWindowPlayer.setGravity(Gravity.NO_GRAVITY);
        } else {
            isSaveEnergy = true;
            infoView.setVisibility(View.GONE);
            wrapWindowPlayer.setGravity(Gravity.CENTER);
        }
    }

    //Full Screen
    private WindowManager.LayoutParams maximumOnFullScreen(int width, int height) {
        // Stretches the overlay for the tap handler's full-screen case. The window becomes
        // focusable, the orientation portrait and the margins zero; the player fills the window at
        // origin 0,0, and both isMinimzed and isFullScreen are updated.
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Portrait is set here; minimizeWindow's landscape test then leaves isFullScreen for its
        // caller to clear.
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        param.setMargins((contentMargin * 0), (contentMargin * 0), (contentMargin * 0), (contentMargin * 0));
        wrapWindowPlayer.setLayoutParams(param);

        globalParams.width = width;
        globalParams.height = height;
        ViewGroup.LayoutParams layoutParams = wrapPlayer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wrapPlayer.setLayoutParams(layoutParams); // causes layout update

        globalParams.x = 0;
        globalParams.y = 0;
        isMinimzed = false;
        isFullScreen = true;
        playerControl.setVisibility(View.VISIBLE);
        playerControl.toggleControlsVisibility();
        return globalParams;
    }

    private View.OnClickListener getStopServiceListener() {
        return stopServiceListener == null ? null : stopServiceListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Full screen has already stopped the hardware listener and removed the windows.
        if (mHardwareReceiver != null)
            mHardwareReceiver.stopListen();
        // Controls are released before the windows go away. Only windows still attached, with a
        // non-null parent, are removed, and removal is immediate.
        playerControl.release();
        if (windowPlayer != null && windowPlayer.getParent() != null)
            mWindowManager.removeViewImmediate(windowPlayer);
        if (trashView != null && trashView.getParent() != null)
            mWindowManager.removeViewImmediate(trashView);
        // Inside a try so that an exception from the player cannot skip clearing the statics
        // below.
        if (mPlayer != null) {
            try {
                mPlayer.pause();
                mPlayer.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The statics are nulled so the views and contexts do not outlive the service. onCreate
        // rebuilds all of them. The full-screen flag is cleared too, so the next player enters
        // full screen again.
        isFullScreen = false;
        mHardwareReceiver = null;
        windowPlayer = null;
        mWindowManager = null;
        globalParams = null;
        trashParams = null;
        appContext = null;
        baseContext = null;
        windowPlayer = null;
        trashView = null;
        shadowBackground = null;
        wrapWindowPlayer = null;
        wrapPlayer = null;
        mPlayer = null;
        playerControl = null;
        infoView = null;
        coverPlayerView = null;
        closeWindow = null;
        actionBar = null;
        inflater = null;
        mNotificationManager = null;
        mNotification = null;
        appSetting = null;
        resources = null;
        adapter = null;
        playListId = null;
        builder = null;
        playQueue = null;
        stopServiceListener = null;
        // Removes the foreground notification posted by showNotification.
        stopForeground(true);
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: every command arrives through onStartCommand, and binding throws.
        throw new UnsupportedOperationException("Cannot bind to this service.");
    }

    /**
     * Saves repeat and shuffle modes first, which is how they reach the next initSystem. Stopping
     * then leads to onDestroy, which does the teardown.
     */
    private void close() {
        appSetting.edit().putInt("SETTING_PLAYER_QUEUE", queueType).apply();
        appSetting.edit().putInt("SETTING_PLAYER_SHUFF", shuffType).apply();
        stopSelf();
        stopForeground(true);
    }

    /**
     * create the notification
     */
    private Notification createNotification(PendingIntent i) {
        // Builds a notification on the custom RemoteViews with the given tap intent and a fresh
        // timestamp.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setWhen(System.currentTimeMillis());
        mNotificationBuilder.setSmallIcon(R.drawable.ic_music_video_white_24dp);
        mNotificationBuilder.setContent(mRemoteView);
        mNotificationBuilder.setContentIntent(i);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registered on every build; on O and later a notification without a channel is not
            // shown, and registering an existing channel id again does not duplicate it.
            NotificationChannel channel = new NotificationChannel("main", "Player", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mNotificationBuilder.setChannelId("main");
        }
        return mNotificationBuilder.build();
    }

    /**
     * Update Notification
     */
    private void updateNotification() {
        // The title is set and the notification posted at once. Picasso later puts the cover
        // bitmap into the same RemoteViews and reposts mNotification.
        Target playerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, bitmap);
                mNotificationManager.notify(Developer.FOREGROUND_SERVICE, mNotification);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) errorDrawable).getBitmap());
                mNotificationManager.notify(Developer.FOREGROUND_SERVICE, mNotification);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover, ((BitmapDrawable) placeHolderDrawable).getBitmap());
                mNotificationManager.notify(Developer.FOREGROUND_SERVICE, mNotification);
            }
        };

        // With no thumbnail URL, the cover keeps the bitmap it had.
        if (nowPlayVideo.getVideoThumb() != null && !nowPlayVideo.getVideoThumb().isEmpty()) {
            Picasso.with(appContext)
                    .load(nowPlayVideo.getVideoThumb())
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(playerTarget);
        }
        // Rebuilt from mRemoteView with zoomPlayIntent, so the tap still expands the player.
        mRemoteView.setTextViewText(R.id.player_notification_title, nowPlayVideo.getVideoTitle());
        mNotification = createNotification(zoomPlayIntent);
        mNotificationManager.notify(Developer.FOREGROUND_SERVICE, mNotification);

        // Records the current video in recent history 100 ms later. nowPlayVideo is read when the
        // runnable runs, so a track change in that window records the newer video.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    dbHelper.addToRecent(nowPlayVideo);
                }
            }
        }, 100L);
    }

    /**
     * Reposts the existing mNotification with new title text and does not rebuild it.
     */
    private void updateNotificationTitle(String title) {
        mRemoteView.setTextViewText(R.id.player_notification_title, title);
        mNotificationManager.notify(Developer.FOREGROUND_SERVICE, mNotification);
    }

    /**
     * Binds the notification clicks and starts the service in the foreground with the same id
     * every later notify uses, so each update replaces this one notification.
     */
    private void showNotification() {
        Intent balloon_intent = new Intent(this, PlayBackService.class);
        Intent delete_intent = new Intent(this, PlayBackService.class);
        balloon_intent.setAction(ACTION_ZOOM);
        delete_intent.setAction(ACTION_CLOSE);

        // Both PendingIntents use request code 0, but their actions differ, so the system keeps
        // them apart.
        zoomPlayIntent = PendingIntent.getService(this, 0, balloon_intent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_title, zoomPlayIntent);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_cover, zoomPlayIntent);

        // The close button sends ACTION_CLOSE to this service.
        closeIntent = PendingIntent.getService(this, 0, delete_intent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_close, closeIntent);

        mNotification = createNotification(zoomPlayIntent);
        // Called from onCreate, so the service is in the foreground before the first command is
        // handled.
        startForeground(Developer.FOREGROUND_SERVICE, mNotification);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    dbHelper.addToRecent(nowPlayVideo);
                }
            }
        }, 100L);
    }

    /**
     * Only an expanded, non-full-screen player reacts: it is minimized and save-energy mode is
     * toggled.
     */
    @Override
    public void onHomePressed() {
        if (!isMinimzed && !isFullScreen) {
            minimizeWindow();
            saveEnergyWindow();
            isMinimzed = true;
        }
    }

    /**
     * Same handling as a short home press.
     */
    @Override
    public void onHomeLongPressed() {
        if (!isMinimzed && !isFullScreen) {
            minimizeWindow();
            saveEnergyWindow();
            isMinimzed = true;
        }
    }

    /**
     * Outside full screen, pauses and puts the terms text in the notification title.
     * FULL_SCREENOFF does the same during full screen.
     */
    @Override
    public void onScreenOff() {
        if (!isFullScreen) {
            playerControl.pauseVideo();
            updateNotificationTitle(getString(R.string.youtube_terms));
        }
    }

    /**
     * Outside full screen, shows the terms dialog each time the screen turns on, until the user
     * chooses not to see it again.
     */
    @Override
    public void onScreenOn() {
        if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
            if (!isFullScreen) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
                builder.setTitle(getString(R.string.youtube_error));
                builder.setMessage(getString(R.string.youtube_terms));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
                    }
                });

                AlertDialog dialog = builder.create();
                // Same window type and lock-screen flags as the FULL_SCREENON dialog, so it can
                // show over other apps and the keyguard.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                dialog.show();
            }
        }
    }

    /**
     * Outside full screen, puts the video title back in the notification and resumes playback
     * after unlock.
     */
    @Override
    public void onUnlockScreen() {
        if (!isFullScreen) {
            updateNotificationTitle(nowPlayVideo.getVideoTitle());
            playerControl.playVideo();
        }
    }

    /**
     * Derives artist and song from the title. It cuts from the first "(", then from "ft.", then
     * from "[", splits on runs of "-" (or on ":" when there is no dash) and takes the first two
     * parts. Example: "Artist - Song (Official Video) [HD]" becomes "Artist - Song", so the artist
     * is "Artist" and the song "Song".
     */
    private void loadLyrics() {
        try {
            String str = nowPlayVideo.getVideoTitle();
            if (nowPlayVideo.getVideoTitle().contains("(")) {
                str = nowPlayVideo.getVideoTitle().replace(nowPlayVideo.getVideoTitle().substring(nowPlayVideo.getVideoTitle().indexOf("(")), "").trim();
            }
            if (str.contains("ft.")) {
                str = str.replace(str.substring(str.indexOf("ft.")), "").trim();
            }
            if (str.contains("[")) {
                str = str.replace(str.substring(str.indexOf("[")), "").trim();
            }
            // A run of dashes counts as one separator, so "A -- B" still gives two parts.
            String[] artArr = str.split("\\-+");
            if (artArr.length == 1 && str.contains(":")) {
                artArr = str.split(":");
            }

            // With fewer than two parts or an empty side, it returns without a request and the
            // Loading row stays.
            if (artArr == null || artArr.length < 2) {
                return;
            }
            String artist = artArr[0].trim();
            String song = artArr[1].trim();
            if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(song)) {
                return;
            }
            // Builds the lyrics API client; the encoded strings are only printed to the console.
            ApiInterface apiInterfaceMes = ApiClient.getClientLyrics().create(ApiInterface.class);
            System.out.println("ART >>>>>>>>>>>>>>>>>>>>> :" + urlEncode(artist));
            System.out.println("MUS >>>>>>>>>>>>>>>>>>>>> :" + urlEncode(song));

            Call<MainPojoLyrics> call = apiInterfaceMes.getLyrics("YOUR_LYRICS_API_KEY", artist, song);
            // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure on
            // the main thread, where the adapter is updated.
            call.enqueue(new Callback<MainPojoLyrics>() {
                @Override
                public void onResponse(Call<MainPojoLyrics> call, final Response<MainPojoLyrics> response) {
                    try {
                        // A null body throws inside the try and ends in the same "No Data
                        // Available" row as a null list.
                        List<Mu> mu = response.body().getMus();
                        if (mu == null) {
                            lyricsList.clear();
                            Mu musice = new Mu();
                            musice.setText("No Data Available");
                            lyricsList.add(musice);
                            lyicsAdapter.notifyDataSetChanged();
                        } else {
                            lyricsList.clear();
                            lyricsList.addAll(mu);
                            lyicsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any parse failure replaces the Loading row with one "No Data Available"
                        // row.
                        e.getMessage();
                        lyricsList.clear();
                        Mu musice = new Mu();
                        musice.setText("No Data Available");
                        lyricsList.add(musice);
                        lyicsAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<MainPojoLyrics> call, Throwable t) {
                    // On a network failure only a toast appears; the Loading row is not replaced.
                    Toast.makeText(getApplicationContext(), "Error Lyrics Not Found!!", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the query throws, for example with a null title; the list
            // shows "No Data Available".
            lyricsList.clear();
            Mu musice = new Mu();
            musice.setText("No Data Available");
            lyricsList.add(musice);
            lyicsAdapter.notifyDataSetChanged();
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes with UTF-8, turning spaces into "+". Example: "AC/DC & Me" becomes
     * "AC%2FDC+%26+Me". Null or empty input comes back unchanged, and UTF-8 is always supported,
     * so the catch only logs.
     */
    public static String urlEncode(String str) {
        if (str != null && !str.equals("")) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Advances the repeat mode NON_QUEUE → QUEUE_ONE → QUEUE_ALL → NON_QUEUE, and an unknown value
     * resets to NON_QUEUE. The icon and colour show the new mode; close saves it.
     */
    private void updatePlayerControl() {
        int icon;
        int color;

        switch (queueType) {
            case NON_QUEUE:
                icon = R.drawable.ic_repeat_one_white_24dp;
                color = R.color.colorPrimary;
                queueType = QUEUE_ONE;
                break;
            case QUEUE_ONE:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.colorPrimary;
                queueType = QUEUE_ALL;
                break;
            case QUEUE_ALL:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                queueType = NON_QUEUE;
                break;
            default:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                queueType = NON_QUEUE;
                break;
        }
        playerControl.changeQueueIcon(icon);
        playerControl.changeQueueMod(color);
    }

    /**
     * Static views of the current instance; they are null before onCreate and after onDestroy.
     */
    public static PlayerView getPlayer() {
        return mPlayer;
    }

    public static LinearLayout getWrapWindowPlayer() {
        return wrapWindowPlayer;
    }

    public static RelativeLayout getWrapPlayer() {
        return wrapPlayer;
    }

    /**
     * Starting the service creates it if needed, running onCreate and then onStartCommand;
     * otherwise the running instance gets the new ACTION_PLAY. The shared serviceIntent carries
     * position, playlist id and list.
     */
    public static void playVideoFromPlayList(Context context, String playListID, ArrayList<VideoBean> listItem, int pos) {
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, PlayBackService.class);
        }
        serviceIntent.putExtra("VIDEO_POS", pos);
        serviceIntent.putExtra("VIDEO_PLAYLIST", playListID);
        serviceIntent.putParcelableArrayListExtra("VIDEO_LIST", listItem);
        serviceIntent.setAction(PlayBackService.ACTION_PLAY);
        context.startService(serviceIntent);
    }

    /**
     * Reuses serviceIntent, so any extras from an earlier play request are still on it; this
     * action ignores them.
     */
    public static void hideToolBar(Context context) {
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, PlayBackService.class);
        }
        serviceIntent.setAction(PlayBackService.ACTION_HIDE_TOOLBAR);
        context.startService(serviceIntent);
    }

    /**
     * True for null or any id other than "chart_list".
     */
    public boolean isDefaultPlayList(String tmpPlayList) {
        return tmpPlayList == null || !tmpPlayList.equals("chart_list");
    }

    /**
     * Every track change goes through here. The id loads from the given time, and the queue list
     * highlights and scrolls to the position.
     */
    public void playVideo(int position, String videoId, long time) {
        playerControl.loadVideo(videoId, time);
        adapter.setSelectedPosition(position);
        infoView.getPlayQueueList().smoothScrollToPosition(position);
        // When the pager shows item 1, runs the page listener again so the lyrics reset to Loading
        // and are fetched for the new video.
        if (((ViewPager) infoView.findViewById(R.id.view_player_info_view_pager)).getCurrentItem() == 1) {
            lyricsPageListener.onPageSelected(1);
        }
    }

}
