package com.renbevo.mp3.music.data.playlist;

/**
 * Gson model of a YouTube playlist resource; only its snippet is read.
 */
public class PlaylistItem {

    /**
     * Gson skips the resource's other keys because no field names them.
     */
    private PlaylistSnippet snippet;

    public PlaylistSnippet getSnippet() {
        return snippet;
    }
}
