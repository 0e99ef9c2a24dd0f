package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;

import com.renbevo.mp3.music.ui.fragment.TrendingMainFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The Home tab's Trending page.
 */
public class TabTrendingSubHome extends TabContainer {

    public static TabTrendingSubHome newInstance() {
        // The arguments are empty, but they are still set, so a recreated fragment has a Bundle to
        // start from.
        Bundle args = new Bundle();
        TabTrendingSubHome fragment = new TabTrendingSubHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment rootPage() {
        return TrendingMainFragment.newInstance();
    }
}
