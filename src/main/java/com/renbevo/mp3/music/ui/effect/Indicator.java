package com.renbevo.mp3.music.ui.effect;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the loading indicators: an animated drawable that paints itself with one shared Paint
 * and is driven by the value animators its subclass creates.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * Shared by every frame; setColor, setAlpha and setColorFilter change it for all later draws.
     */
    private final Paint mPaint = new Paint();
    /**
     * Update listeners are kept apart from their animators and attached only while running, so a
     * stopped indicator gets no updates.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> mAnimators;

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * Draws one frame in bounds-relative coordinates, (0, 0) to (getWidth(), getHeight()).
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Called once, on the first start, to build the animators that drive the drawing.
     */
    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Does not invalidate, so the new alpha shows on the next redraw.
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the color or alpha, so the host never treats it as
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The animators are built once, lazily, and reused by every later start.
        if (mAnimators == null) {
            mAnimators = onCreateAnimators();
        }
        // A second start while running would restart the animators and attach their listeners
        // twice.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
            // An animator without a registered listener still runs, but nothing here redraws on
            // its updates.
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Stopping before the first start does nothing.
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                // Listeners are removed before end(), so the jump to the final value triggers no
                // redraw; start attaches them again.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    /**
     * True once any animator has started, including one still in its start delay.
     */
    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the listener for the animator; it is attached each time the indicator starts.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        mUpdateListeners.put(animator, updateListener);
    }

    /**
     * Asks the host view to redraw; called from the animators on the UI thread.
     */
    public void postInvalidate() {
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }
}
