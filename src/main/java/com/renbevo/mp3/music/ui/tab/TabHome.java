package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;

import com.renbevo.mp3.music.ui.fragment.DiscoveryFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The bottom bar's Home tab: it holds the Discover / Genres / Trending pages.
 */
public class TabHome extends TabContainer {

    public static TabHome newInstance() {
        // The arguments are empty, but they are still set, so the fragment has a Bundle that the
        // system keeps when it recreates it.
        Bundle args = new Bundle();
        TabHome fragment = new TabHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment rootPage() {
        return DiscoveryFragment.newInstance();
    }
}
