package com.renbevo.mp3.music.retrofit.pojo.keywords;

/**
 * A recent-search keyword row; id is the database row id used to delete it.
 */
public class Data {

    /**
     * Stays 0 until setId runs or the row is filled in; name stays null until then.
     */
    private int id;
    private String name;

    public Data() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
