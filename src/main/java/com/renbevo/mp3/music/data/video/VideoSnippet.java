package com.renbevo.mp3.music.data.video;

import com.renbevo.mp3.music.data.thumb.Thumbnails;

/**
 * Gson model of a playlist item's snippet. publishedAt stays the raw RFC 3339 string.
 */
public class VideoSnippet {

    /**
     * Renaming any field here also breaks SearchVideo.SnippetBean, which inherits these fields.
     */
    private String publishedAt;
    private String title;
    private String description;
    private Thumbnails thumbnails;
    private String channelTitle;
    /**
     * This is null in search snippets, which reuse this class.
     */
    private ResourceId resourceId;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * The video the playlist item points at.
     */
    public static class ResourceId {

        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
