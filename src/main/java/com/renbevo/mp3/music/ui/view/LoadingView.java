package com.renbevo.mp3.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renbevo.mp3.music.ui.effect.Indicator;
import com.renbevo.mp3.music.ui.graphics.PulseIndicator;

/**
 * Loading spinner drawing a {@link PulseIndicator} in the theme's accent colour. It measures 96 x 96
 * px when wrap_content, which the callers rely on when they centre it with a left margin of
 * screenWidth / 2 - 48. It animates only while attached and visible.
 */
public class LoadingView extends View {

    /**
     * The size is in pixels, not dp. Under wrap_content, resolveSize keeps 96 unless the parent
     * allows less, and an exact size overrides it.
     */
    private static final int DEFAULT_SIZE = 96;
    private static final long FADE_DURATION = 200;

    private Indicator mIndicator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the accent colour of the context's theme, or gray when the theme defines none.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, Color.GRAY);
        a.recycle();
        mIndicator = new PulseIndicator();
        mIndicator.setColor(color);
        // Lets the indicator's invalidations redraw this view. verifyDrawable must accept the
        // indicator for that to work.
        mIndicator.setCallback(this);
    }

    /**
     * Fades the view in to VISIBLE and starts the pulse.
     */
    public void smoothToShow() {
        // Cancelling a running fade-out stops its end action from setting the view GONE after it
        // was shown.
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            // The view fades in from transparent only when it was not visible. A view that is
            // already visible fades on from its current alpha.
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        if (isAttachedToWindow()) {
            animate().alpha(1f).setDuration(FADE_DURATION);
        } else {
            setAlpha(1f);
        }
    }

    /**
     * Fades the view out, then sets it GONE and stops the pulse. A detached or already hidden view
     * is set GONE at once.
     */
    public void smoothToHide() {
        animate().cancel();
        if (!isAttachedToWindow() || getVisibility() != VISIBLE) {
            setVisibility(GONE);
            // Alpha goes back to 1 so that a later plain setVisibility(VISIBLE) shows the view
            // opaque.
            setAlpha(1f);
            return;
        }
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                setAlpha(1f);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DEFAULT_SIZE, widthMeasureSpec),
                resolveSize(DEFAULT_SIZE, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIndicator.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicator.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called from the super constructor, before the indicator exists.
        if (mIndicator != null && changedView == this) {
            updateAnimation();
        }
    }

    private void updateAnimation() {
        // Only this view's own visibility counts. A hidden parent does not stop the pulse, since
        // onVisibilityChanged ignores changes to other views.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }
}
