package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.fragment.DiscoveryFragment;
import com.renbevo.mp3.music.ui.fragment.GenresMainFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * The Home tab's Genres page: it holds the genres page and the pages opened from it.
 */
public class TabGenresSubHome extends SupportFragment {

    public static TabGenresSubHome newInstance() {
        Bundle args = new Bundle();
        TabGenresSubHome fragment = new TabGenresSubHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back at this page's root: the Home toolbar and page tabs, hidden when a page
                // was opened from it, show again.
                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    DiscoveryFragment.getInstance().showActionBar();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRootFragment(R.id.tab_container, GenresMainFragment.newInstance());
    }
}
