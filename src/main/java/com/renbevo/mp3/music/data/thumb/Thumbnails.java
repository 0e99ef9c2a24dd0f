/*
 * Gson-mapped holder for a snippet's default, medium and high thumbnail resources, with plain
 * accessors only.
 */
package com.renbevo.mp3.music.data.thumb;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    /**
     * default is a Java keyword, so this annotation binds the JSON key "default" to defaultX.
     */
    @SerializedName("default")
    private DefaultResource defaultX;
    private MediumResource medium;
    private HighResource high;

    public DefaultResource getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultResource defaultX) {
        this.defaultX = defaultX;
    }

    public MediumResource getMedium() {
        return medium;
    }

    public void setMedium(MediumResource medium) {
        this.medium = medium;
    }

    public HighResource getHigh() {
        return high;
    }

    public void setHigh(HighResource high) {
        this.high = high;
    }
}
