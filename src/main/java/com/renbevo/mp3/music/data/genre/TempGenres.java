package com.renbevo.mp3.music.data.genre;

import com.renbevo.mp3.music.data.playlist.PlaylistSnippet;

import java.util.List;

/**
 * Gson model of the genres-info.json asset: genre playlists with a YouTube-style snippet.
 */
public class TempGenres {

    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    /**
     * One genre playlist (the JSON key is "playlistId", lower-case l, unlike Genres).
     */
    public static class GenresBean {

        /**
         * This is named after the lower-case JSON key. Renaming it to match Genres.playListId
         * would leave it null.
         */
        private String playlistId;
        private PlaylistSnippet snippet;

        public String getPlaylistId() {
            return playlistId;
        }

        public PlaylistSnippet getSnippet() {
            return snippet;
        }
    }
}
