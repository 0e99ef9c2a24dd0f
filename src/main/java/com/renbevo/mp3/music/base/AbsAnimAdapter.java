/*
 * Base RecyclerView adapter that plays entry animations on bound item views when animation is
 * enabled. Subclasses supply the animators for each view through getAnimators. onBindViewHolder
 * starts them with the shared duration and interpolator and records the bound position. In
 * first-only mode, a position at or below the last animated one is passed to Developer.clear and
 * not animated again.
 */
package com.renbevo.mp3.music.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.renbevo.mp3.music.util.Developer;

public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Starts at -1 so that position 0 counts as new in first-only mode.
     */
    private int mLastPosition = -1;
    private Context mContext;

    private boolean isFirstOnly = false;
    private boolean enableAnim = false;

    public AbsAnimAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (enableAnim) {
            // Example: after positions 0 to 5 animate, scrolling back up to position 3 gives 3 <=
            // 5, so it is cleared and not animated.
            if (isFirstOnly && position <= mLastPosition) {
                Developer.clear(holder.itemView);
            } else {
                for (Animator anim : getAnimators(holder.itemView)) {
                    anim.setDuration(mDuration).start();
                    anim.setInterpolator(mInterpolator);
                }
                // Stored even when first-only is off, so turning it on later measures from the
                // last animated position.
                mLastPosition = position;
            }
        }
    }

    protected abstract Animator[] getAnimators(View view);

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Sets the threshold directly; passing 9 means positions 0 to 9 skip animation when first-only
     * is on.
     */
    public void setStartPosition(int start) {
        mLastPosition = start;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public Context getContext() {
        return mContext;
    }

    public void enableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }
}
