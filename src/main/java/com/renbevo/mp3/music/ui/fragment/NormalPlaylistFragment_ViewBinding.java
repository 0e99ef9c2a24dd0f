/*
 * Connects NormalPlaylistFragment's @BindView fields to views found by id in a given root view,
 * and releases them again. The constructor fills all five fields; findRequiredViewAsType throws
 * when an id is missing or its view has another type. unbind nulls the same fields and drops the
 * target, so a second unbind throws IllegalStateException.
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

public class NormalPlaylistFragment_ViewBinding implements Unbinder {
  private NormalPlaylistFragment target;

  @UiThread public NormalPlaylistFragment_ViewBinding(NormalPlaylistFragment target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout =
        Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'", ImageView.class);
    target.favoriteList = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'favoriteList'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    NormalPlaylistFragment target = this.target;
    // A null target means unbind already ran, so a repeated release fails instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.favoriteList = null;
  }
}
