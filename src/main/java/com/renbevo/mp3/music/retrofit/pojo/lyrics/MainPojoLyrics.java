package com.renbevo.mp3.music.retrofit.pojo.lyrics;

import java.util.List;

/**
 * Gson model of a lyrics search answer. mus is null when the song was not found.
 */
public class MainPojoLyrics {

    private List<Mu> mus;

    /**
     * Returns the held list itself, not a copy, and may be null.
     */
    public List<Mu> getMus() {
        return mus;
    }
}
