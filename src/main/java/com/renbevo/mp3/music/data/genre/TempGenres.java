package com.renbevo.mp3.music.data.genre;

import com.renbevo.mp3.music.data.thumb.Thumbnails;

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

        private String playlistId;
        private SnippetBean snippet;

        public String getPlaylistId() {
            return playlistId;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        /**
         * The playlist's title and thumbnails.
         */
        public static class SnippetBean {

            private String title;
            private Thumbnails thumbnails;

            public String getTitle() {
                return title;
            }

            public Thumbnails getThumbnails() {
                return thumbnails;
            }
        }
    }
}
