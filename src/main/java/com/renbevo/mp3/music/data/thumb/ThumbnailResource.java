package com.renbevo.mp3.music.data.thumb;

/**
 * Gson model of one YouTube thumbnail: its image URL and size in pixels.
 */
public class ThumbnailResource {

    private String url;
    /**
     * A missing width or height reads as 0, since int fields keep their default.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
