package com.renbevo.mp3.music.data.thumb;

/**
 * The "high" entry of a thumbnail set.
 */
public class HighResource extends ThumbnailResource {
}
