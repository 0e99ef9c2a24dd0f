package com.renbevo.support.v1.fragment.anim;

import com.renbevo.mp3.music.R;

/**
 * New pages slide up from the bottom; popping slides them back down.
 */
public class VerticalAnimation extends FragmentAnimator {

    /**
     * The order is the parent's: enter, exit, pop enter, pop exit.
     */
    public VerticalAnimation() {
        super(R.anim.v_fragment_enter, R.anim.v_fragment_exit,
                R.anim.v_fragment_pop_enter, R.anim.v_fragment_pop_exit);
    }
}
