/*
 * Binds the five annotated view fields of FavoriteFragment to the views with matching ids under
 * the source view, and clears them on unbind. A missing view, or one of the wrong type, makes
 * findRequiredViewAsType fail while binding. unbind nulls the target first, so a second call
 * throws IllegalStateException, and then sets every bound field to null.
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

/**
 * A view binding for {@link FavoriteFragment}
 */
public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    // The binding order here differs from the field order in FavoriteFragment. Each lookup is
    // independent, so the order has no effect.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'", ImageView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.playlist_toolbar, "field 'toolbar'", Toolbar.class);
    target.favoriteList = Utils.findRequiredViewAsType(source, R.id.rv_playlist_video, "field 'favoriteList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.collapsingToolbarLayout = null;
    target.loadingView = null;
    target.toolbar = null;
    target.favoriteList = null;
  }
}
