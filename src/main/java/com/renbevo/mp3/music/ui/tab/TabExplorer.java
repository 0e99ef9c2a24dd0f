package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renbevo.mp3.music.ui.fragment.ExplorerFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The Home tab's Discover page: it holds the discover page and the pages opened from it.
 */
public class TabExplorer extends TabContainer {

    public static TabExplorer newInstance() {
        Bundle args = new Bundle();
        TabExplorer fragment = new TabExplorer();
        // An empty argument bundle, since the tab takes no parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, once per fragment instance, so the listener is not added again
        // when the view is rebuilt.
        showHomeBarAtRoot();
    }

    @Override
    protected SupportFragment rootPage() {
        return ExplorerFragment.newInstance();
    }
}
