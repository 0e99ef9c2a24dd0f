package com.renbevo.support.v1.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransactionMod;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renbevo.SupportLib;
import com.renbevo.support.v1.fragment.anim.FragmentAnimator;

import java.util.List;

/**
 * Activity hosting SupportFragments in one container. Back goes to the visible page at the deepest
 * level first, then to the pages above it, popping each fragment manager's back stack on the way;
 * when nothing is left to pop, onBackPressedSupport asks before leaving.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Launch mode that shows an instance already in the container instead of adding it again.
     */
    public static final int SINGLETASK = 2;

    private FragmentAnimator fragmentAnimator;
    private int containerId;

    /**
     * Animations of page transitions; subclasses return their own.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        // Built on first use, so a subclass's onCreateFragmentAnimator runs once unless it returns
        // null.
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment root) {
        // Remembered for start, which adds to the same container, so this must be called before
        // start.
        this.containerId = containerId;
        // Tagged with the class name, which findFragment looks up. With commitAllowingStateLoss,
        // the add may be lost if the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, root, root.getClass().getName())
                .commitAllowingStateLoss();
    }

    public <T extends SupportFragment> T findFragment(Class<T> cls) {
        // Returns null when no fragment carries that tag.
        return cls.cast(getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        getSupportFragmentManager().beginTransaction()
                .show(show)
                .hide(hide)
                .commitAllowingStateLoss();
    }

    /**
     * Puts a fragment into the root container; with SINGLETASK an instance already there is shown
     * instead of added again. The fragment list is then reported to CurrentFragment.
     */
    public void start(SupportFragment to, int launchMode) {
        FragmentManager fm = getSupportFragmentManager();
        // Reuse needs this very instance to be added. Another instance of the same class is added
        // anew.
        if (launchMode == SINGLETASK && to.isAdded()) {
            fm.beginTransaction().show(to).commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .add(containerId, to, to.getClass().getName())
                    .commitAllowingStateLoss();
        }
        // Runs the commit now, so the list passed on already holds the new fragment.
        fm.executePendingTransactions();
        CurrentFragment(to, fm.getFragments());
    }

    /**
     * Called after the root container changed, with its fragments in the order they were added.
     */
    protected void CurrentFragment(SupportFragment newFragment, List<Fragment> fragments) {
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * Back with no page left to close.
     */
    public void onBackPressedSupport() {
        showExitDialog();
    }

    public void showExitDialog() {
        // Finishes without asking. Asking only happens where a subclass overrides this.
        finish();
    }

    private boolean dispatchBackPressed(FragmentManager fm) {
        SupportFragment top = getTopFragment(fm);
        if (top == null) {
            return false;
        }
        // The deepest visible page goes first, then this page's own handler, then this manager's
        // back stack.
        if (dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport()) {
            return true;
        }
        if (fm.getBackStackEntryCount() > 0) {
            Log.d(SupportLib.DEBUG_TAG, "pop " + top.getClass().getSimpleName());
            fm.popBackStackImmediate();
            FragmentTransactionMod.reorderIndices(fm);
            return true;
        }
        // Returning false passes back to the level above, or to onBackPressedSupport at the top.
        return false;
    }

    /**
     * The last added fragment that the user can see: not hidden, and the current page of a pager.
     */
    private SupportFragment getTopFragment(FragmentManager fm) {
        // Null entries fail instanceof and are skipped.
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // getUserVisibleHint is false for pager pages other than the current one.
            if (fragment instanceof SupportFragment && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }
}
