/*
 * Layers a press-feedback drawable over an ImageView by hooking the View drawable lifecycle. The
 * constructor fetches it from the theme and onSizeChanged stretches it over the whole view. draw
 * paints it after the image, and the state, hotspot and jump overrides keep it in step with
 * touches. Every hook checks for null, since a theme without the attribute yields no drawable.
 */
package com.renbevo.mp3.music.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws the theme's selectableItemBackground over its image, so taps show
 * feedback on top of the picture.
 */
public class ForegroundImageView extends ImageView {

    private Drawable mForeground;

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A one-element attribute array, so index 0 is selectableItemBackground as resolved by the
        // context's theme.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        mForeground = a.getDrawable(0);
        a.recycle();
        if (mForeground != null) {
            // The callback lets an animating drawable ask this view to redraw; verifyDrawable must
            // accept it for those requests to take effect.
            mForeground.setCallback(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mForeground != null) {
            mForeground.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted after super.draw so it lies on top of the image.
        super.draw(canvas);
        if (mForeground != null) {
            mForeground.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mForeground;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mForeground != null) {
            mForeground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForeground != null && mForeground.isStateful()) {
            // The drawable state carries flags such as pressed and focused, which switch the
            // overlay's look on touch.
            mForeground.setState(getDrawableState());
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mForeground != null) {
            // Moves the feedback's origin to the touch point.
            mForeground.setHotspot(x, y);
        }
    }
}
