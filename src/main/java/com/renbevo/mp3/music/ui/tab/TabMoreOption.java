/*
 * Creates the More tab through newInstance with an empty argument bundle, and rootPage supplies a
 * new settings fragment as that tab's root page.
 */
package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;

import com.renbevo.mp3.music.ui.fragment.SettingFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The bottom bar's More tab: it holds the settings page.
 */
public class TabMoreOption extends TabContainer {

    public static TabMoreOption newInstance() {
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment rootPage() {
        // Each call builds a fresh settings fragment rather than reusing an earlier one.
        return SettingFragment.newInstance();
    }
}
