package com.renbevo.mp3.music.data.genre;

import java.util.List;

/**
 * Gson model of the genres.json asset.
 */
public class Genres {

    /**
     * Gson leaves this null when the asset has no "genres" key.
     */
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    /**
     * One genre. thumb is the name of a res/raw resource, not a URL; playListId is the YouTube
     * playlist that holds the genre's videos.
     */
    public static class GenresBean {

        /**
         * Field names must match the JSON keys exactly, including playListId's capital L. A
         * renamed field stays null after parsing.
         */
        private String genreTitle;
        private String thumb;
        private String playListId;

        public String getGenreTitle() {
            return genreTitle;
        }

        public String getThumb() {
            return thumb;
        }

        public String getPlayListId() {
            return playListId;
        }
    }
}
