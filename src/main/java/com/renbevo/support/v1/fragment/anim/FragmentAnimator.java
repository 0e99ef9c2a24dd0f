package com.renbevo.support.v1.fragment.anim;

/**
 * The four animation resources of a fragment transition: the new fragment entering, the old one
 * leaving, and the reverse pair when the back stack is popped. 0 means no animation.
 */
public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    /**
     * All four stay 0, so a transition with this animator has no animation.
     */
    public FragmentAnimator() {
    }

    /**
     * The order matches setCustomAnimations: enter, exit, pop enter, pop exit.
     */
    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
