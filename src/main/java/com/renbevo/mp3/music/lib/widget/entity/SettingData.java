package com.renbevo.mp3.music.lib.widget.entity;

import android.graphics.drawable.Drawable;

/**
 * What one settings row shows: title, subtitle, switch state and icon; a row uses only the
 * fields its item view has room for.
 */
public class SettingData {

    /**
     * A null or empty subtitle hides the subtitle line.
     */
    private String title;
    private String subTitle;
    /**
     * Defaults to false. SettingView never writes switch changes back here, so the listener has to
     * call setChecked to keep this current.
     */
    private boolean checked;
    private Drawable drawable;

    public SettingData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
