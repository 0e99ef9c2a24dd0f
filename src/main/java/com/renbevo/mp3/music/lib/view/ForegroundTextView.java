/*
 * Adds nothing to TextView: each of its three constructors only passes its arguments to the
 * matching TextView constructor, so it behaves exactly like a plain TextView.
 */
package com.renbevo.mp3.music.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used in the genre rows' layouts.
 */
public class ForegroundTextView extends TextView {

    public ForegroundTextView(Context context) {
        super(context);
    }

    public ForegroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
