package com.renbevo.mp3.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image view with rounded corners, backed by the RoundedImageView library.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    /**
     * Adds nothing of its own. Each constructor passes its arguments straight to the library's
     * view.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
