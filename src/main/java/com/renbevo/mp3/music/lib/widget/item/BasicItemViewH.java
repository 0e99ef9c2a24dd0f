package com.renbevo.mp3.music.lib.widget.item;

import android.content.Context;

/**
 * Settings row with a title and a subtitle.
 */
public class BasicItemViewH extends AbsItemView {

    /**
     * Adds no views, because the base row already holds the title and subtitle.
     */
    public BasicItemViewH(Context context) {
        super(context);
    }
}
