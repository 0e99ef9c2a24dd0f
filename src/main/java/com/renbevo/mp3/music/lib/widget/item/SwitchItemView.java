/*
 * Adds a Switch as the last child of mRow, after the weighted text column, so it sits at the row's
 * end. setData then copies the checked flag onto it.
 */
package com.renbevo.mp3.music.lib.widget.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.renbevo.mp3.music.lib.widget.entity.SettingData;

/**
 * Settings row with a title, a subtitle and a switch at the end showing the checked state.
 */
public class SwitchItemView extends AbsItemView {

    private Switch mSwitch;

    public SwitchItemView(Context context) {
        super(context);
        mSwitch = new Switch(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 16dp gap keeps long titles from running into the switch.
        params.leftMargin = dp(16);
        mRow.addView(mSwitch, params);
    }

    @Override
    public void setData(SettingData data) {
        super.setData(data);
        mSwitch.setChecked(data.isChecked());
    }

    public Switch getSwitch() {
        // SettingView uses this to attach its change listener and to toggle the switch when the
        // row is clicked.
        return mSwitch;
    }
}
