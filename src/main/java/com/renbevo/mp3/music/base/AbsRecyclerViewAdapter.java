/*
 * Adapter base that animates each item by scaling it in both axes from 70% to full size, using
 * AbsAnimAdapter's timing.
 */
package com.renbevo.mp3.music.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public abstract class AbsRecyclerViewAdapter extends AbsAnimAdapter {
    /**
     * Starting scale; items grow from here to 1.
     */
    private final float mFrom = 0.7f;

    public AbsRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1f)
        };
    }
}
