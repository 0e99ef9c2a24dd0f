/*
 * Supplies three tab pages to a ViewPager: position 0 is Discover, 1 Genres and 2 Trending, each
 * fragment made by its newInstance when the pager asks for that page.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renbevo.mp3.music.ui.tab.TabExplorer;
import com.renbevo.mp3.music.ui.tab.TabGenresSubHome;
import com.renbevo.mp3.music.ui.tab.TabTrendingSubHome;

public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * The count, the titles array and the getItem cases must all cover the same three positions; a
     * position past 2 gets a null fragment and an out-of-bounds title.
     */
    private static int NUM_ITEMS = 3;
    private String tabTitles[] = new String[] { "Discover", "Genres", "Trending" };

    public MyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TabExplorer.newInstance();
            case 1:
                return TabGenresSubHome.newInstance();
            case 2:
                return TabTrendingSubHome.newInstance();
            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
