package com.renbevo.mp3.music.eventcustom;

import com.renbevo.mp3.music.ui.player.PlayerView;

/**
 * Player listener for the playback service: it handles readiness, state changes and the title,
 * and ignores the other player events.
 */
public abstract class YouTubeListener implements PlayerView.PlayerListener {

    /**
     * The empty bodies let a subclass override only the callbacks it needs.
     */
    @Override
    public void onPlaybackQualityChange(int quality) {
    }

    @Override
    public void onPlaybackRateChange(double rate) {
    }

    /**
     * Player errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(int error) {
    }

    @Override
    public void onApiChange() {
    }

    @Override
    public void onCurrentSecond(float second) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onLog(String log) {
    }

    @Override
    public void onVideoId(String videoId) {
    }
}
