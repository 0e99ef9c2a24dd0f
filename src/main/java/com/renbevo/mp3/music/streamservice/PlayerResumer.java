package com.renbevo.mp3.music.streamservice;

import com.renbevo.mp3.music.ui.player.PlayerControlView;
import com.renbevo.mp3.music.ui.player.PlayerView;

/**
 * Brings the video back after the network returns: the video the player had is loaded again at
 * the second it reached, playing if it was playing and cued otherwise.
 */
public class PlayerResumer {

    private final PlayerControlView controlView;

    public PlayerResumer(PlayerControlView controlView) {
        this.controlView = controlView;
    }

    public void resume() {
        PlayerView player = PlayBackService.getPlayer();
        // There is nothing to resume without a player or a video it has loaded or cued.
        if (player == null || player.getVideoId() == null) {
            return;
        }
        // Buffering counts as playing, so a video caught mid-buffer plays again.
        if (player.isPlaying()) {
            controlView.loadVideo(player.getVideoId(), player.getCurrentSecond());
        } else {
            controlView.cueVideo(player.getVideoId(), player.getCurrentSecond());
        }
    }
}
