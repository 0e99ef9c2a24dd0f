/*
 * Wires ChannelFragment's four annotated view fields to views looked up by id in a source view,
 * and clears them again on unbind.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.LoadingView;

public class ChannelFragment_ViewBinding implements Unbinder {
    private ChannelFragment target;

    @UiThread
    public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
        this.target = target;
        // A required lookup fails at once if the id is missing or the view has another type, so no
        // field is left silently null.
        target.playListVideo = Utils.findRequiredViewAsType(source, R.id.rv_channel_video, "field 'playListVideo'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.channel_toolbar, "field 'toolbar'", Toolbar.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_channel_thumb_toolbar, "field 'thumb'", ImageView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.channel_loading_view, "field 'loadingView'", LoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChannelFragment target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.playListVideo = null;
        target.toolbar = null;
        target.thumb = null;
        target.loadingView = null;
    }
}
