package com.renbevo.mp3.music.lib.widget.entity;

import android.widget.FrameLayout;

/**
 * One entry of a SettingView: the row's data and the item view that shows it.
 */
public class SettingViewItemData {

    private SettingData data;
    /**
     * Must be set before setAdapter, which uses it without a null check. Each view can belong to
     * only one entry.
     */
    private FrameLayout itemView;

    public SettingViewItemData() {
    }

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    public FrameLayout getItemView() {
        return itemView;
    }

    public void setItemView(FrameLayout itemView) {
        this.itemView = itemView;
    }
}
