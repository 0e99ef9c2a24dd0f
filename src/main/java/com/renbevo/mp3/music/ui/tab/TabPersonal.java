package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The bottom bar's My-videos tab: it holds the personal library page and the pages opened from it.
 */
public class TabPersonal extends SupportFragment {

    public static TabPersonal newInstance() {
        Bundle args = new Bundle();
        TabPersonal fragment = new TabPersonal();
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
        loadRootFragment(R.id.tab_container, PersonalFragment.newInstance());
    }
}
