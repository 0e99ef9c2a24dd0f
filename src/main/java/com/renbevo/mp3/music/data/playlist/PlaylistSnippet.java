package com.renbevo.mp3.music.data.playlist;

import com.renbevo.mp3.music.data.thumb.Thumbnails;

/**
 * Gson model of a playlist's snippet: its title and thumbnails.
 */
public class PlaylistSnippet {

    /**
     * A missing key leaves its field null.
     */
    private String title;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
