/*
 * Frame layout whose back-press hook collapses playback instead of leaving it, by sending the
 * collapse action to the playback service.
 */
package com.renbevo.mp3.music.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.renbevo.mp3.music.lib.widget.FrameLayout;
import com.renbevo.mp3.music.streamservice.PlayBackService;

public class BackGroundView extends FrameLayout {

    public BackGroundView(Context context) {
        super(context);
    }

    public BackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackGroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onBackPressed is not called, so a back press here only issues the collapse request.
     */
    @Override protected void onBackPressed() {
        turnMini();
    }

    private void turnMini() {
        // Explicit intent to PlayBackService; startService delivers ACTION_COLLAPSE to the running
        // service, or starts it first if needed.
        Intent intent = new Intent(getContext(), PlayBackService.class);
        intent.setAction(PlayBackService.ACTION_COLLAPSE);
        getContext().startService(intent);
    }
}
