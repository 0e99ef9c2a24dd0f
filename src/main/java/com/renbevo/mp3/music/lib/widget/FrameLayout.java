package com.renbevo.mp3.music.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * FrameLayout that keeps the BACK key to itself and turns its release into
 * {@link #onBackPressed()}.
 */
public class FrameLayout extends android.widget.FrameLayout {

    public FrameLayout(Context context) {
        super(context);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * BACK presses are consumed; the hook runs once per press, on key up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK is consumed on both key down and key up, so it never reaches the parent views or
        // the activity through this layout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A canceled key-up does not count as a press.
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called when BACK is released over this layout; does nothing by default.
     */
    protected void onBackPressed() {
    }
}
