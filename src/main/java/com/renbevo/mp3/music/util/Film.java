/*
 * Plain data holder: a Film carries a list of FilmBean entries, and each FilmBean stores an idfilm
 * number, a film name, a thumbnail link and a tubeId. All of these are read and set through
 * getters and setters with no checks and no defaults beyond Java's own.
 */
package com.renbevo.mp3.music.util;

import java.util.List;

public class Film {

    private List<FilmBean> listfilm;

    public List<FilmBean> getListfilm() {
        return listfilm;
    }

    public void setListfilm(List<FilmBean> listfilm) {
        this.listfilm = listfilm;
    }

    /**
     * Static nested class, so entries can be built without a Film instance.
     */
    public static class FilmBean {

        private int idfilm;
        private String filmName;
        private String linkThumb;
        private String tubeId;

        public int getIdfilm() {
            return idfilm;
        }

        public void setIdfilm(int idfilm) {
            this.idfilm = idfilm;
        }

        public String getFilmName() {
            return filmName;
        }

        public void setFilmName(String filmName) {
            this.filmName = filmName;
        }

        public String getLinkThumb() {
            return linkThumb;
        }

        public void setLinkThumb(String linkThumb) {
            this.linkThumb = linkThumb;
        }

        public String getTubeId() {
            return tubeId;
        }

        public void setTubeId(String tubeId) {
            this.tubeId = tubeId;
        }
    }
}
