/*
 * Binds the four view fields of a SyncListAdapter.FavoriteViewHolder to the views under a root
 * view, and clears them again on unbind. The constructor looks up each view by resource id with
 * Utils.findRequiredViewAsType, which fails if the view is missing or has another type. The quoted
 * field name labels that failure. The holder keeps its views until unbind drops them.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.lib.widget.UnderLineTextView;

public class SyncListAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private SyncListAdapter.FavoriteViewHolder target;

  @UiThread
  public SyncListAdapter$FavoriteViewHolder_ViewBinding(SyncListAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_thumbnail, "field 'thumb'", ImageView.class);
    target.numTrack = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_number_of_track, "field 'numTrack'", UnderLineTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_title, "field 'title'", TextView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_more, "field 'moreOption'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncListAdapter.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind finds null and throws, so each binding can be
    // released only once.
    this.target = null;

    target.thumb = null;
    target.numTrack = null;
    target.title = null;
    target.moreOption = null;
  }
}
