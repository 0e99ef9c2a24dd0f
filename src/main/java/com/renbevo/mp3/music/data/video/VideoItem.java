package com.renbevo.mp3.music.data.video;

/**
 * Gson model of one playlistItems.list entry.
 */
public class VideoItem {

    /**
     * Gson skips the entry's other keys because no field names them.
     */
    private VideoSnippet snippet;

    public VideoSnippet getSnippet() {
        return snippet;
    }
}
