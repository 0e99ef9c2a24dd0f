/*
 * Draws playback controls over a player and keeps them in step with it. setPlayer registers this
 * view as the player's listener, and state, time, duration and quality callbacks then redraw the
 * buttons, seek bar and labels. Taps and seek-bar drags go back as play, pause, seekTo and
 * changeQuality calls. initialize must follow setPlayer. When offline, it stores the player's
 * setup in a callback that onNetworkAvailable runs, and the public load, cue, seek, play, pause
 * and release calls only log until setup has happened. While playing, the controls fade out on a
 * main-thread timer, and taps on the black panel toggle them.
 */
package com.renbevo.mp3.music.ui.player;

import android.animation.Animator;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.streamservice.PlayerResumer;
import com.renbevo.mp3.music.util.Developer;

/**
 * Acts as its own listener for the player, the seek bar, the network receiver and clicks, so every
 * callback lands on this one instance and shares its fields.
 */
public class PlayerControlView extends FrameLayout implements PlayerView.PlayerListener, SeekBar.OnSeekBarChangeListener,
        NetworkReceiver.NetworkListener, View.OnClickListener {


    /**
     * Localized HD or SD label last shown, which onClick compares against to choose the quality to
     * request; null until the first quality update.
     */
    private String videoQuality;
    /**
     * Whether the view treats playback as running; it drives the play/pause icon, whether a seek
     * target is held after a drop, and whether fading in arms the hide timer.
     */
    private boolean played = false;
    /**
     * Whether the controls were last faded in; toggleControlsVisibility picks the opposite alpha
     * from it.
     */
    private boolean isVisible = true;
    /**
     * Fading is allowed only after a state in the 1, 2 or 5 group, and states 3 and -1 turn it off
     * again.
     */
    private boolean canFadeControls = false;
    /**
     * Set by hideUI; while true, fadeControls does nothing at all.
     */
    private boolean hideUI = false;

    /**
     * True between the start and end of a seek-bar drag, so time updates from the player do not
     * move the thumb under the finger.
     */
    private boolean seekBarTouchStarted = false;
    /**
     * Seek target held after a drop while playing, so the bar waits for the player to catch up; -1
     * means no target.
     */
    private int newSeekBarProgress = -1;
    /**
     * Deferred player setup stored by initialize when offline; it clears itself once run.
     */
    private Callable onNetworkAvailableCallback;
    /**
     * Set once player.initialize has been called; it guards every public playback call.
     */
    private boolean initialized = false;


    @NonNull
    private final View playerControlView;
    @NonNull
    private final View black_panel;
    @NonNull
    private final View wrap_control;
    @NonNull
    private final TextView videoTitle;
    @NonNull
    private final TextView videoCurrentTime;
    @NonNull
    private final TextView videoDuration;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ImageView playButton;
    @NonNull
    private final TextView changeQuality;
    @NonNull
    private final ImageView fullScreenButton;
    @NonNull
    private final ImageView skipNext;
    @NonNull
    private final ImageView skipPrevious;
    @NonNull
    private final ImageView shuffMod;
    @NonNull
    private final ImageView playQueueMod;
    @NonNull
    private final SeekBar seekBar;
    @NonNull
    private final ImageView backPlayer;
    @NonNull
    private final ImageView closeWindow;
    @NonNull
    private final ImageView saveEnergy;
    @NonNull
    private final ImageView launchApp;
    @NonNull
    private final ImageView playerOption;
    @NonNull
    private final RelativeLayout topDetail;
    /**
     * Bound to the main looper, so the fade-out timer runs on the UI thread.
     */
    private final Handler handler;
    /**
     * Created with this view; onNetworkAvailable asks it to resume once the player is already set
     * up.
     */
    @NonNull
    private final PlayerResumer playbackResumer;
    /**
     * initialize registers it with the context only when background playback is enabled, and
     * release unregisters it.
     */
    @NonNull
    public final NetworkReceiver networkReceiver;

    /**
     * Must be set through setPlayer before initialize or any state callback, since those
     * dereference it.
     */
    @NonNull
    private PlayerView player;



    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up each child once, so the final fields keep
     * pointing at the same child views. The control panel starts GONE and appears later by fading
     * in. Only the panel, play button, seek bar and quality label get this view's own listeners
     * here.
     */
    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerControlView = LayoutInflater.from(getContext()).inflate(R.layout.view_player_control, this);
        black_panel = playerControlView.findViewById(R.id.black_pannel);
        wrap_control = playerControlView.findViewById(R.id.wrap_control);
        videoTitle = playerControlView.findViewById(R.id.play_video_title);
        videoCurrentTime = playerControlView.findViewById(R.id.control_play_current_time);
        videoDuration = playerControlView.findViewById(R.id.control_play_duration);
        progressBar = playerControlView.findViewById(R.id.control_play_progress);
        playButton = playerControlView.findViewById(R.id.control_play_button);
        changeQuality = playerControlView.findViewById(R.id.control_play_quality);
        fullScreenButton = playerControlView.findViewById(R.id.control_fullscreen_button);

        skipNext = playerControlView.findViewById(R.id.control_skip_next);
        skipPrevious = playerControlView.findViewById(R.id.control_skip_previous);
        shuffMod = playerControlView.findViewById(R.id.control_play_mod);
        playQueueMod = playerControlView.findViewById(R.id.control_play_queue);
        seekBar = playerControlView.findViewById(R.id.control_seek_bar);
        backPlayer = playerControlView.findViewById(R.id.iv_back_large_player);
        closeWindow = playerControlView.findViewById(R.id.iv_close_on_full_player);
        saveEnergy = playerControlView.findViewById(R.id.iv_save_energy_mode);
        launchApp = playerControlView.findViewById(R.id.iv_launch_app);
        playerOption = playerControlView.findViewById(R.id.iv_player_option);
        topDetail = playerControlView.findViewById(R.id.drop_shadow_on_top);
        handler = new Handler(Looper.getMainLooper());
        playbackResumer = new PlayerResumer(this);
        networkReceiver = new NetworkReceiver(this);


        wrap_control.setVisibility(GONE);
        black_panel.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        changeQuality.setOnClickListener(this);
    }

    /**
     * Registers the network receiver first when background playback is enabled, then sets up the
     * player right away if online. Offline, nothing is set up yet. A callback is stored instead,
     * and it captures the player listener so onNetworkAvailable can finish setup later with the
     * same listener.
     */
    public void initialize(@Nullable final PlayerView.PlayerListener youTubeListener, boolean enableBackgroundPlayback) {
        if (enableBackgroundPlayback)
            getContext().registerReceiver(networkReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));

        if (!Developer.isOnline(getContext())) {
            // The callback clears its own reference after running, so a later network event falls
            // through to resuming playback instead of setting up again.
            onNetworkAvailableCallback = new Callable() {
                @Override
                public void call() {
                    Developer.debugMsg("YouTubePlayerView", "Network available. Initializing player.");
                    player.initialize(youTubeListener);
                    initialized = true;
                    onNetworkAvailableCallback = null;
                }
            };
            return;
        }

        player.initialize(youTubeListener);
        initialized = true;
    }

    @Override
    public void onClick(View v) {
        // Only the panel, play button and quality label route here; the other buttons carry
        // listeners supplied from outside.
        switch (v.getId()) {
            case R.id.control_play_button:
                onPlayButtonPressed();
                break;
            case R.id.black_pannel:
                toggleControlsVisibility();
                break;
            case R.id.control_play_quality:
                // The comparison uses the localized label stored by updateQualityState, so the
                // label reflects the current quality and a tap requests the other one. Before any
                // quality update has arrived the label shows SD, so a tap requests HD.
                if (getResources().getString(R.string.hd_video).equals(videoQuality)) {
                    if (player != null)
                        player.changeQuality("small");
                } else {
                    if (player != null)
                        player.changeQuality("hd720");
                }

                break;
        }
    }

    /**
     * Registers this view with the player so later state and time callbacks reach it.
     */
    public void setPlayer(@NonNull PlayerView player) {
        this.player = player;
        if (player == null) {
            throw new NullPointerException("Please initial player variable!");
        }
        this.player.addListener(this);
    }

    /**
     * Hides the controls 3000 ms after the call unless the runnable is removed first; each call
     * posts another run of the same runnable.
     */
    private void startFadeOutViewTimer() {
        handler.postDelayed(fadeOutRunnable, 3000);
    }

    /**
     * Flips the icon and the played flag first, then sends play or pause to match the new flag
     * without waiting for the player to confirm.
     */
    private void onPlayButtonPressed() {
        updateViewPlaybackState(!played);
        if (played) {
            player.play();
        } else {
            player.pause();
        }
    }

    private void updateViewPlaybackState(boolean played) {
        this.played = played;
        int resourceId = played ? R.drawable.ic_pause_circle_outline_72dp : R.drawable.ic_play_circle_outline_72dp;
        playButton.setImageResource(resourceId);
    }

    /**
     * Only the key "large" gives the HD label, and any other key gives SD. The label is stored in
     * videoQuality as well as shown, so onClick can compare against it.
     */
    private void updateQualityState(String quality) {
        int resourceId = quality.equals("large")? R.string.hd_video : R.string.sd_video;
        videoQuality = getResources().getString(resourceId);
        changeQuality.setText(getResources().getString(resourceId));
    }


    /**
     * Replaces this view as the quality label's click listener, since a view holds one click
     * listener, so the built-in HD/SD toggle in onClick no longer runs for that label.
     */
    public void setChangeQualityListener(OnClickListener onClickListener) {
        changeQuality.setOnClickListener(onClickListener);
    }

    public void toggleControlsVisibility() {
        fadeControls(isVisible ? 0f : 1.0f);
    }

    /**
     * Animates the control panel to the given alpha over 300 ms. The panel turns VISIBLE as a
     * fade-in starts and GONE when a fade-out ends, so a hidden panel takes no taps. Fading in
     * while played arms the hide timer, and any other call cancels it.
     */
    private void fadeControls(final float finalAlpha) {
        // Nothing changes, not even isVisible, while fading is disabled or the UI is hidden.
        if (!canFadeControls || hideUI) {
            return;
        }
        isVisible = finalAlpha != 0.0f;
        if (finalAlpha == 1.0f && played) {
            startFadeOutViewTimer();
        } else {
            handler.removeCallbacks(fadeOutRunnable);
        }

        wrap_control.animate()
                .alpha(finalAlpha)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (finalAlpha == 1.0f)
                            wrap_control.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (finalAlpha == 0.0f)
                            wrap_control.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();

    }


    /**
     * Runs for drags and for setProgress calls alike, so the current-time label follows both the
     * finger and playback.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        videoCurrentTime.setText(Developer.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBarTouchStarted = true;
    }

    /**
     * The drop position is sent to the player either way, but onCurrentSecond gets a catch-up
     * target only while played is set.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (played) {
            newSeekBarProgress = seekBar.getProgress();
        }
        player.seekTo(seekBar.getProgress());
        seekBarTouchStarted = false;
    }

    @Override
    public void onReady() {

    }

    /**
     * Every state change drops any held seek target. States 1, 2 and 5 show the normal buttons and
     * enable fading, and of these only state 1 marks the view as played and arms the hide timer.
     * Every other state marks the view paused and fades the controls in, and the checks below
     * adjust states 3 and -1 further.
     */
    @Override
    public void onStateChange(int state) {
        newSeekBarProgress = -1;
        switch (state) {
            case 1:
            case 2:
            case 5:
                black_panel.setBackgroundColor(ContextCompat.getColor(player.getContext(),
                        android.R.color.transparent));
                progressBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                // Each optional button shows only if a click listener was attached, so buttons the
                // owner never wired stay GONE; this also reveals the full-screen button that
                // setFullScreenListener left INVISIBLE.
                if (skipPrevious.hasOnClickListeners()) {
                    skipPrevious.setVisibility(VISIBLE);
                } else {
                    skipPrevious.setVisibility(GONE);
                }
                if (playQueueMod.hasOnClickListeners()) {
                    playQueueMod.setVisibility(VISIBLE);
                } else {
                    playQueueMod.setVisibility(GONE);
                }
                if (shuffMod.hasOnClickListeners()) {
                    shuffMod.setVisibility(VISIBLE);
                } else {
                    shuffMod.setVisibility(GONE);
                }

                if (saveEnergy.hasOnClickListeners()) {
                    saveEnergy.setVisibility(VISIBLE);
                } else {
                    saveEnergy.setVisibility(GONE);
                }

                if (skipNext.hasOnClickListeners()) {
                    skipNext.setVisibility(VISIBLE);
                } else {
                    skipNext.setVisibility(GONE);
                }

                if (fullScreenButton.hasOnClickListeners()) {
                    fullScreenButton.setVisibility(VISIBLE);
                } else {
                    fullScreenButton.setVisibility(GONE);
                }


                canFadeControls = true;
                updateViewPlaybackState(state == 1);
                if (state == 1) {
                    startFadeOutViewTimer();
                } else {
                    handler.removeCallbacks(fadeOutRunnable);
                }
                break;
            default:
                updateViewPlaybackState(false);
                // Runs before the state 3 and -1 checks below, so those states fade in under
                // whatever canFadeControls held before, and only then is fading disabled.
                fadeControls(1.0f);
        }
        // State 3 shows the progress spinner, keeps the play button's space with INVISIBLE, and
        // hides the skip, queue and shuffle buttons.
        if (state == 3) {
            playButton.setVisibility(INVISIBLE);
            skipPrevious.setVisibility(GONE);
            skipNext.setVisibility(GONE);

            playQueueMod.setVisibility(GONE);
            shuffMod.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            canFadeControls = false;
        }
        // State -1 blackens the panel behind the controls and shows the play button without the
        // spinner.
        if (state == -1) {
            black_panel.setBackgroundColor(ContextCompat.getColor(getContext(),
                    android.R.color.black));
            canFadeControls = false;
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);

        }
    }

    @Override
    public void onApiChange() {

    }

    @Override
    public void onPlaybackQualityChange(int quality) {
        if (quality < 2) {
            updateQualityState("large");
        }
        if (quality >= 2) {
            updateQualityState("hd1080");
        }
    }

    @Override
    public void onVideoId(String videoId) {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onPlaybackRateChange(double rate) {

    }

    @Override
    public void onLog(String log) {
        Developer.debugMsg("VideoControlView", "Video Play Log" + log);
    }

    /**
     * Moves the seek bar to the player's time, truncated to whole seconds. Example: after a drop
     * at 90 while playing, updates of 40.2 and 41.0 are ignored because they format differently
     * from 90. The first update that formats the same as 90 clears the target and moves the bar,
     * so the thumb does not jump back.
     */
    @Override
    public void onCurrentSecond(float second) {
        if (seekBarTouchStarted) {
            return;
        }

        // Ensures the seekbar is not jumping between new&old position after seeking
        if (newSeekBarProgress > 0) {

            // Only a positive target is held, so a drop at 0 is applied at once; because formatted
            // times are compared, any second that formats like the target counts as arrival.
            if (!Developer.formatTime(second).equals(Developer.formatTime(newSeekBarProgress))) {
                return;
            }
            newSeekBarProgress = -1;
        }

        seekBar.setProgress((int) second);
    }

    /**
     * Sets the bar's range in whole seconds, so a 215.8-second video gets a maximum of 215, while
     * the label is formatted from the full value.
     */
    @Override
    public void onVideoDuration(float duration) {
        videoDuration.setText(Developer.formatTime(duration));
        seekBar.setMax((int) duration);
    }

    @Override
    public void onVideoTitle(String title) {
        videoTitle.setText(title);
    }

    public void showTitle(boolean show) {
        videoTitle.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Runs the deferred setup when initialize was called offline and has not completed; in every
     * other case it asks the resumer to resume playback.
     */
    @Override
    public void onNetworkAvailable() {
        Developer.debugMsg("YouTubePlayerView", "Network available.");
        if (!initialized && onNetworkAvailableCallback != null) {
            onNetworkAvailableCallback.call();
        } else {
            playbackResumer.resume();
        }
    }

    @Override
    public void onNetworkUnavailable() {

    }

    /**
     * Clears the previous video's progress, range, duration and title so nothing stale shows until
     * new callbacks arrive; the label clears are posted, so they run after the current message on
     * the view's thread.
     */
    void onNewVideo() {
        seekBar.setProgress(0);
        seekBar.setMax(0);
        videoDuration.post(new Runnable() {
            @Override
            public void run() {
                videoDuration.setText("");
            }
        });

        videoTitle.post(new Runnable() {
            @Override
            public void run() {
                videoTitle.setText("");
            }
        });
    }

    /**
     * Forwards to the player only after setup; the view is reset after the load request, and the
     * new video's callbacks then fill it in.
     */
    public void loadVideo(String videoId, float startSeconds) {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.loadVideo(videoId, startSeconds);
        onNewVideo();
    }

    public void cueVideo(String videoId, float startSeconds) {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.cueVideo(videoId, startSeconds);
        onNewVideo();
    }

    /**
     * Unregistering is wrapped because the receiver is registered only when background playback
     * was enabled. It comes first, so a player still waiting for the network lets it go too.
     */
    public void release() {
        try {
            getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // no need to check for registered receiver.
        }
        // Player teardown is skipped when setup never happened, for example when the network never
        // returned after an offline initialize.
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.release();
        player.destroy();
    }

    public void seekTo(int interval) {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.seekTo(interval);
    }

    public void playVideo() {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.play();
    }

    public void pauseVideo() {
        if (!initialized) {
            Developer.debugMsg("YouTubePlayerView", "the player has not been initialized");
            return;
        }
        player.pause();
    }

    /**
     * Passing null clears the listener and so hides the button, whereas the setters below ignore
     * null, keep an earlier listener and stay visible.
     */
    public void setSkipNextListener(OnClickListener onClickListener) {
        skipNext.setOnClickListener(onClickListener);
        if (skipNext.hasOnClickListeners()) {
            skipNext.setVisibility(VISIBLE);
        } else {
            skipNext.setVisibility(GONE);
        }
    }

    public void setSkipPreviousListener(OnClickListener onClickListener) {
        skipPrevious.setOnClickListener(onClickListener);
        if (skipPrevious.hasOnClickListeners()) {
            skipPrevious.setVisibility(VISIBLE);
        } else {
            skipPrevious.setVisibility(GONE);
        }
    }

    /**
     * A null listener is ignored, so the button is hidden only if no listener was ever set.
     */
    public void setBackLargePlayerListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            backPlayer.setOnClickListener(onClickListener);
        }
        if (backPlayer.hasOnClickListeners()) {
            backPlayer.setVisibility(VISIBLE);
        } else {
            backPlayer.setVisibility(GONE);
        }
    }

    public void setSaveEnergyListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            saveEnergy.setOnClickListener(onClickListener);
        }
        if (saveEnergy.hasOnClickListeners()) {
            saveEnergy.setVisibility(VISIBLE);
        } else {
            saveEnergy.setVisibility(GONE);
        }
    }

    public void setPlayShuffListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            shuffMod.setOnClickListener(onClickListener);
        }
        if (shuffMod.hasOnClickListeners()) {
            shuffMod.setVisibility(VISIBLE);
        } else {
            shuffMod.setVisibility(GONE);
        }
    }

    public void setPlayQueueListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            playQueueMod.setOnClickListener(onClickListener);
        }
        if (playQueueMod.hasOnClickListeners()) {
            playQueueMod.setVisibility(VISIBLE);
        } else {
            playQueueMod.setVisibility(GONE);
        }
    }

    /**
     * Takes a drawable resource id; changeShuffMod and changeQueueMod take a color resource id and
     * tint the icon instead.
     */
    public void changeShuffIcon(int resource) {
        shuffMod.setImageDrawable(getResources().getDrawable(resource));
    }

    public void changeFullScreenIcon(int resource) {
        fullScreenButton.setImageDrawable(getResources().getDrawable(resource));
    }

    public void changeQueueIcon(int resource) {
        playQueueMod.setImageDrawable(getResources().getDrawable(resource));
    }

    public void changeShuffMod(int resource) {
        shuffMod.setColorFilter(ContextCompat.getColor(getContext(), resource));
    }

    public void changeQueueMod(int resource) {
        playQueueMod.setColorFilter(ContextCompat.getColor(getContext(), resource));
    }

    /**
     * With a listener the button stays INVISIBLE, keeping its space, until a state in the 1, 2 or
     * 5 group shows it; null hides it without clearing an earlier listener.
     */
    public void setFullScreenListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            fullScreenButton.setOnClickListener(onClickListener);
            fullScreenButton.setVisibility(INVISIBLE);
        } else {
            fullScreenButton.setVisibility(GONE);
        }
    }

    public void setCloseWindowListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            closeWindow.setOnClickListener(onClickListener);
        }
        if (closeWindow.hasOnClickListeners()) {
            closeWindow.setVisibility(VISIBLE);
        } else {
            closeWindow.setVisibility(GONE);
        }
    }

    public void setLaunchAppListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            launchApp.setOnClickListener(onClickListener);
        }
        if (launchApp.hasOnClickListeners()) {
            launchApp.setVisibility(VISIBLE);
        } else {
            launchApp.setVisibility(GONE);
        }
    }

    public void setPlayerOptionListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            playerOption.setOnClickListener(onClickListener);
        }
        if (playerOption.hasOnClickListeners()) {
            playerOption.setVisibility(VISIBLE);
        } else {
            playerOption.setVisibility(GONE);
        }
    }

    /**
     * Unlike fading, this sets visibility at once, then blocks fadeControls until it is called
     * with false.
     */
    void hideUI(boolean hideUI) {
        if (hideUI) {
            wrap_control.setVisibility(INVISIBLE);
        } else {
            wrap_control.setVisibility(VISIBLE);
        }
        this.hideUI = hideUI;
    }

    /**
     * One shared instance, so removeCallbacks in fadeControls and onStateChange can cancel a
     * pending hide.
     */
    private final Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            fadeControls(0.0f);
        }
    };

    /**
     * Acts only on a real change of topDetail's visibility. Showing it hides the title and sets
     * the enter-full-screen icon, and hiding it brings the title back with the exit icon.
     */
    public void showTopControl(boolean show) {
        if (show) {
            if (topDetail.getVisibility() == GONE) {
                topDetail.setVisibility(VISIBLE);
                videoTitle.setVisibility(GONE);
                changeFullScreenIcon(R.drawable.ic_fullscreen_24dp);
            }
        } else {
            if (topDetail.getVisibility() == VISIBLE) {
                topDetail.setVisibility(GONE);
                videoTitle.setVisibility(VISIBLE);
                changeFullScreenIcon(R.drawable.ic_fullscreen_exit_24dp);
            }
        }
    }

    /**
     * Reports whether fading is enabled, which holds from a state in the 1, 2 or 5 group until
     * state 3 or -1.
     */
    public boolean isShowMenu() {
        return canFadeControls;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
