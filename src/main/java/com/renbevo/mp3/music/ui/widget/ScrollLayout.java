package com.renbevo.mp3.music.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container of a screen whose content scrolls in an inner scrolling view; the helper
 * records which inner view that is.
 */
public class ScrollLayout extends LinearLayout {

    /**
     * Created along with the layout, so getHelper never returns null.
     */
    private final Helper mHelper = new Helper();

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so it overrides any orientation given in the layout XML.
        setOrientation(VERTICAL);
    }

    public Helper getHelper() {
        return mHelper;
    }

    /**
     * Holds the inner view that takes part in this layout's scrolling.
     */
    public static class Helper {

        private View mScrollableContainer;

        public void setCurrentScrollableContainer(View scrollableContainer) {
            // Replaces the previous view. Passing null clears it.
            mScrollableContainer = scrollableContainer;
        }
    }
}
