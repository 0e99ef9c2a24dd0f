package com.renbevo.mp3.music.data.thumb;

/**
 * The "medium" entry of a thumbnail set.
 */
public class MediumResource extends ThumbnailResource {
}
