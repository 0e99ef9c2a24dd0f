package com.renbevo.support.v1.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.renbevo.support.v1.fragment.anim.FragmentAnimator;

/**
 * Fragment of a SupportActivity. A page opens the next page with start, which stacks it in the
 * same container and fragment manager as itself, so back returns to it; a host fragment (a tab)
 * puts its first page into its own container with loadRootFragment.
 */
public class SupportFragment extends Fragment {

    /**
     * The hosting activity, set in onAttach so it is ready before onCreate.
     */
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a SupportActivity; start reads the animator from this
        // field.
        _mActivity = (SupportActivity) context;
    }

    /**
     * Puts the first page into this fragment's own container once; a view created again (for
     * example a pager page attached again) keeps the page it already holds.
     */
    public void loadRootFragment(int containerId, SupportFragment root) {
        // An existing fragment in the container means the root is already there, so no second root
        // is stacked over it.
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(containerId, root, root.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Opens the page above this one: it is added to this fragment's container, this one is hidden,
     * and the pair is put on the back stack.
     */
    public void start(SupportFragment to) {
        FragmentAnimator animator = _mActivity.getFragmentAnimator();
        // getId() is the container this page sits in, so the new page stacks over it in the same
        // place, and popping the back stack shows this page again with the pop animations.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit())
                .add(getId(), to, to.getClass().getName())
                .hide(this)
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Back press offered to this page first; returns true when it consumed it.
     */
    public boolean onBackPressedSupport() {
        // Pages that do not override this never consume back.
        return false;
    }
}
