/*
 * Drives a web-page video player from Java. initialize turns on JavaScript, attaches a
 * PlayerBridge under BRIDGE_NAME, and loads the asset page with a youtube.com base URL. The
 * command methods then call JavaScript functions in that page through loadUrl. Reports flow back
 * through PlayerBridge, which records the last state and current second in fields and wraps each
 * report in an Event. dispatch posts that Event to the main looper, where the initialize listener
 * is called first and then each added listener in insertion order.
 */
package com.renbevo.mp3.music.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renbevo.mp3.music.util.Developer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * WebView hosting the YouTube IFrame player page from the app's assets (player.html). Commands go
 * to the page as javascript: calls; the page reports back through the PlayerBridge object, whose
 * events reach the listeners on the main thread.
 */
public class PlayerView extends WebView {

    /**
     * Name under which the page finds the bridge object.
     */
    public static final String BRIDGE_NAME = "YouTubePlayerBridge";

    /**
     * Bridge methods run off the UI thread, so every listener call is posted through this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion-ordered with no duplicates. Adding the same listener twice makes addListener
     * return false, and that listener still gets each event once.
     */
    private final Set<PlayerListener> listeners = new LinkedHashSet<>();
    private PlayerListener youTubeListener;

    private String videoId;
    private float currentSecond;
    /**
     * Starts at -1, so isPlaying is false until the page sends its first state change.
     */
    private int state = -1;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the player page. The given listener replaces the one of an earlier initialize; the
     * page's ready event reaches it as onReady.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(@Nullable PlayerListener listener) {
        youTubeListener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start playback from loadVideo without a tap on the web content.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Each call adds a bridge under the same name, which replaces the earlier bridge object
        // for pages loaded afterwards.
        addJavascriptInterface(new PlayerBridge(), BRIDGE_NAME);
        // With the base URL the inline page gets the youtube.com origin instead of a blank one,
        // and its relative URLs resolve against that host.
        loadDataWithBaseURL("https://www.youtube.com",
                Developer.getAssets(getResources(), "player.html"), "text/html", "utf-8", null);
    }

    public boolean addListener(PlayerListener listener) {
        return listeners.add(listener);
    }

    public void loadVideo(String videoId, float startSeconds) {
        // Recorded before the page has done anything, so getVideoId returns the requested id at
        // once. PlayerResumer reads it back to reload the video.
        this.videoId = videoId;
        // The id goes between single quotes and startSeconds is appended through float-to-string
        // conversion. For example, ("abc", 12.5f) runs loadVideo('abc', 12.5).
        loadUrl("javascript:loadVideo('" + videoId + "', " + startSeconds + ")");
    }

    public void cueVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        loadUrl("javascript:cueVideo('" + videoId + "', " + startSeconds + ")");
    }

    public void play() {
        loadUrl("javascript:playVideo()");
    }

    public void pause() {
        loadUrl("javascript:pauseVideo()");
    }

    public void seekTo(int seconds) {
        loadUrl("javascript:seekTo(" + seconds + ")");
    }

    public void changeQuality(String quality) {
        loadUrl("javascript:setPlaybackQuality('" + quality + "')");
    }

    /**
     * Stops the video and drops every listener.
     */
    public void release() {
        // Listeners are cleared right after the stop script is queued. Events the page sends
        // afterwards are still posted, but when they run they find no listener.
        loadUrl("javascript:stopVideo()");
        listeners.clear();
        youTubeListener = null;
    }

    /**
     * The video last loaded or cued, or null.
     */
    public String getVideoId() {
        return videoId;
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    /**
     * True while the page reports playing (1) or buffering (3).
     */
    public boolean isPlaying() {
        // Any other code, including the initial -1, gives false.
        return state == 1 || state == 3;
    }

    /**
     * The Event is created on the bridge thread but sent on the main thread. Listeners are looked
     * up when the Runnable runs, so one added or released in between is honoured.
     */
    private void dispatch(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (youTubeListener != null) {
                    event.send(youTubeListener);
                }
                // Iterating over a copy lets a listener call addListener during a callback without
                // ConcurrentModificationException. A listener added that way gets the next event,
                // not this one.
                for (PlayerListener listener : new LinkedHashSet<>(listeners)) {
                    event.send(listener);
                }
            }
        });
    }

    /**
     * Holds one listener call as an object so that all eleven bridge methods can share dispatch.
     */
    private interface Event {
        void send(PlayerListener listener);
    }

    /**
     * Called by the page's JavaScript (on the WebView's bridge thread).
     */
    public class PlayerBridge {

        @JavascriptInterface
        public void sendReady() {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onReady();
                }
            });
        }

        @JavascriptInterface
        public void sendStateChange(final int newState) {
            // Stored before dispatch so that isPlaying already reflects the new state when
            // listeners run.
            state = newState;
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onStateChange(newState);
                }
            });
        }

        @JavascriptInterface
        public void sendPlaybackQualityChange(final int quality) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onPlaybackQualityChange(quality);
                }
            });
        }

        @JavascriptInterface
        public void sendPlaybackRateChange(final double rate) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onPlaybackRateChange(rate);
                }
            });
        }

        @JavascriptInterface
        public void sendError(final int error) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onError(error);
                }
            });
        }

        @JavascriptInterface
        public void sendApiChange() {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onApiChange();
                }
            });
        }

        @JavascriptInterface
        public void sendVideoCurrentTime(final float second) {
            // Kept so PlayerResumer can reload or cue the video at the last second the page
            // reported.
            currentSecond = second;
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onCurrentSecond(second);
                }
            });
        }

        @JavascriptInterface
        public void sendVideoDuration(final float duration) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onVideoDuration(duration);
                }
            });
        }

        @JavascriptInterface
        public void sendLog(final String log) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onLog(log);
                }
            });
        }

        @JavascriptInterface
        public void sendVideoTitle(final String title) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onVideoTitle(title);
                }
            });
        }

        /**
         * Only forwarded to listeners. The videoId field is not changed, so getVideoId still
         * returns the id last passed to loadVideo or cueVideo.
         */
        @JavascriptInterface
        public void sendVideoId(final String id) {
            dispatch(new Event() {
                @Override
                public void send(PlayerListener listener) {
                    listener.onVideoId(id);
                }
            });
        }
    }

    /**
     * Every method is called on the main thread, in the order the page sent the reports.
     */
    public interface PlayerListener {
        void onReady();

        void onStateChange(int state);

        void onPlaybackQualityChange(int quality);

        void onPlaybackRateChange(double rate);

        void onError(int error);

        void onApiChange();

        void onCurrentSecond(float second);

        void onVideoDuration(float duration);

        void onLog(String log);

        void onVideoTitle(String title);

        void onVideoId(String videoId);
    }
}
