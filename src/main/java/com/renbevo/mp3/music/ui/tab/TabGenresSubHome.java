package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renbevo.mp3.music.ui.fragment.GenresMainFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The Home tab's Genres page: it holds the genres page and the pages opened from it.
 */
public class TabGenresSubHome extends TabContainer {

    public static TabGenresSubHome newInstance() {
        Bundle args = new Bundle();
        TabGenresSubHome fragment = new TabGenresSubHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed in onCreate, not onViewCreated, so one listener per instance survives view
        // rebuilds.
        showHomeBarAtRoot();
    }

    @Override
    protected SupportFragment rootPage() {
        // Returns a new genres page on each call; it is called each time the view is created.
        return GenresMainFragment.newInstance();
    }
}
