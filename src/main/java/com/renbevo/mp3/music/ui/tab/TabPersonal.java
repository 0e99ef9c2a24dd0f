package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;

import com.renbevo.mp3.music.ui.fragment.PersonalFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The bottom bar's My-videos tab: it holds the personal library page and the pages opened from it.
 */
public class TabPersonal extends TabContainer {

    public static TabPersonal newInstance() {
        Bundle args = new Bundle();
        TabPersonal fragment = new TabPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment rootPage() {
        return PersonalFragment.newInstance();
    }

    /**
     * Shown again: the library page shows what the database holds now.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the tab becomes visible, not when it is hidden, so each return to
        // the tab reads the database once.
        if (!hidden) {
            PersonalFragment.getInstance().update();
        }
    }
}
