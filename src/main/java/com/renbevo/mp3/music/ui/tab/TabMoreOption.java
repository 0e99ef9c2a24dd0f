package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.fragment.SettingFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The bottom bar's More tab: it holds the settings page.
 */
public class TabMoreOption extends SupportFragment {

    public static TabMoreOption newInstance() {
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRootFragment(R.id.tab_container, SettingFragment.newInstance());
    }
}
