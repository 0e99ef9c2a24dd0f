/*
 * Binds the five view fields of UserPlayListFragment to views found under a root view, and clears
 * them again in unbind.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.LoadingView;

public class UserPlayListFragment_ViewBinding implements Unbinder {
    private UserPlayListFragment target;

    @UiThread
    public UserPlayListFragment_ViewBinding(UserPlayListFragment target, View source) {
        this.target = target;

        // Each lookup needs the ID to exist and the view to have the given type; the quoted field
        // name is used in the error if it fails.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.playListVideo = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'playListVideo'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPlayListFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.playListVideo = null;
        target.toolbar = null;
        target.collapsingToolbarLayout = null;
        target.thumb = null;
    }
}
