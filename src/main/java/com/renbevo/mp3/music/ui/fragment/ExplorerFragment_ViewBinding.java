/*
 * Binds each annotated view field of ExplorerFragment to the view with the matching id found under
 * the source view, and clears those fields again on unbind. findRequiredViewAsType fails while
 * binding if a view is missing or has the wrong type. This ties the fragment to a layout that
 * contains all thirteen ids. Unbinding sets every field back to null, and ExplorerFragment relies
 * on that after destruction by checking loadingView for null in its request callbacks.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.widget.ScrollLayout;

/**
 * A view binding for {@link ExplorerFragment}
 */
public class ExplorerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null state is what marks the bindings
   * as cleared.
   */
  private ExplorerFragment target;

  @UiThread
  public ExplorerFragment_ViewBinding(ExplorerFragment target, View source) {
    this.target = target;

    target.explore = Utils.findRequiredViewAsType(source, R.id.explore_scroll, "field 'explore'", ScrollLayout.class);
    target.exploreContent = Utils.findRequiredViewAsType(source, R.id.explore_content_layout, "field 'exploreContent'", ScrollView.class);
    target.genresView = Utils.findRequiredViewAsType(source, R.id.rv_genres_list, "field 'genresView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_recent_list, "field 'textView'", TextView.class);
    target.moreGenre = Utils.findRequiredViewAsType(source, R.id.tv_more_genres, "field 'moreGenre'", TextView.class);
    target.moreActive = Utils.findRequiredViewAsType(source, R.id.tv_more_active, "field 'moreActive'", TextView.class);
    target.tv_more_france = Utils.findRequiredViewAsType(source, R.id.tv_more_france, "field 'tv_more_france'", TextView.class);
    target.topRegion = Utils.findRequiredViewAsType(source, R.id.tv_more_top_region, "field 'topRegion'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view_layout, "field 'contentView'", LinearLayout.class);
    target.topRegionView = Utils.findRequiredViewAsType(source, R.id.rv_top_region, "field 'topRegionView'", RecyclerView.class);
    target.activeView = Utils.findRequiredViewAsType(source, R.id.rv_active, "field 'activeView'", RecyclerView.class);
    target.rv_france = Utils.findRequiredViewAsType(source, R.id.rv_france, "field 'rv_france'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a second unbind throw IllegalStateException instead
    // of silently doing nothing.
    ExplorerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fields set in the constructor are cleared here, so no field keeps a reference
    // to the destroyed view tree.
    target.explore = null;
    target.exploreContent = null;
    target.genresView = null;
    target.textView = null;
    target.moreGenre = null;
    target.moreActive = null;
    target.tv_more_france = null;
    target.topRegion = null;
    target.loadingView = null;
    target.contentView = null;
    target.topRegionView = null;
    target.activeView = null;
    target.rv_france = null;
  }
}
