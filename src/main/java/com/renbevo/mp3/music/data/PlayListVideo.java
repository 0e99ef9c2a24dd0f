package com.renbevo.mp3.music.data;

import com.renbevo.mp3.music.data.video.VideoItem;

import java.util.List;

/**
 * Gson model of a YouTube Data API playlistItems.list response. nextPageToken is null on the last
 * page.
 */
public class PlayListVideo {

    /**
     * Field names must match the response keys. Gson fills them by reflection, so renaming one
     * leaves it null.
     */
    private String nextPageToken;
    private List<VideoItem> items;

    public List<VideoItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
