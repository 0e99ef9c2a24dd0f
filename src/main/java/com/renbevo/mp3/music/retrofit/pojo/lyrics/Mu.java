package com.renbevo.mp3.music.retrofit.pojo.lyrics;

/**
 * One lyrics entry; text holds the whole lyrics, lines separated by '\n'.
 */
public class Mu {

    private String text;

    public Mu() {
    }

    /**
     * Null until setText runs or the field is filled in.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
