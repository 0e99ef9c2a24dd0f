/*
 * Binds three views of PlayListSynFragment's layout to its fields: the playlist RecyclerView, the
 * toolbar and the LoadingView. Unbind nulls the same three fields in the same order. The binder
 * holds its target only between construction and the first unbind, so a second unbind throws
 * instead of touching the fragment again.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.LoadingView;

/**
 * Binds the playlist list, toolbar and loading view for PlayListSynFragment; a missing id fails at bind time.
 */
public class PlayListSynFragment_ViewBinding implements Unbinder {
  private PlayListSynFragment target;

  @UiThread public PlayListSynFragment_ViewBinding(PlayListSynFragment target, View source) {
    this.target = target;

    // Each lookup runs on source, the root of the inflated layout. A missing id or a view of the
    // wrong class throws IllegalStateException naming the field.
    target.playListVideo = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'playListVideo'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override @CallSuper public void unbind() {
    PlayListSynFragment target = this.target;
    // Guards against double unbinding, which would otherwise run silently on a fragment already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playListVideo = null;
    target.toolbar = null;
    target.loadingView = null;
  }
}
