package com.renbevo.mp3.music.data.thumb;

/**
 * The "default" entry of a thumbnail set.
 */
public class DefaultResource extends ThumbnailResource {
}
