package com.renbevo.mp3.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.fragment.DiscoveryFragment;
import com.renbevo.support.v1.fragment.SupportFragment;

/**
 * A tab whose layout is a container: it loads its root page into it, and the pages opened from
 * that page stack up in the same container.
 */
public abstract class TabContainer extends SupportFragment {

    /**
     * The page this tab starts with.
     */
    protected abstract SupportFragment rootPage();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.view_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the root page into this tab's own container, so later pages stack as children of
        // this tab.
        loadRootFragment(R.id.tab_container, rootPage());
    }

    /**
     * For the Home tab's pages: once this tab is back at its root page, the Home toolbar and page
     * tabs, hidden when a page was opened from it, show again.
     */
    protected void showHomeBarAtRoot() {
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Fires on every back stack change; only an empty stack, which means the root
                // page, shows the bar again.
                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    DiscoveryFragment.getInstance().showActionBar();
                }
            }
        });
    }
}
