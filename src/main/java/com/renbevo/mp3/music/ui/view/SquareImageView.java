/*
 * Image view that stays square: it lets the parent measure it normally, then uses the measured
 * width as the height too.
 */
package com.renbevo.mp3.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renbevo.mp3.music.lib.view.ForegroundImageView;

public class SquareImageView extends ForegroundImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super must run first so that getMeasuredWidth holds this pass's result; a 300-pixel width
     * gives 300 by 300, whatever height the spec allowed.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
