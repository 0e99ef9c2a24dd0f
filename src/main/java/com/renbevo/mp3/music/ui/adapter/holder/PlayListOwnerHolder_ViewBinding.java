/*
 * Binds the five views of a PlayListOwnerHolder and releases them again. The constructor assigns
 * thumbnail, track count, title, description and check from the row by id, in an order that
 * differs from the field order in the holder. Unbind first nulls the stored holder so that a
 * repeat call is caught, then clears each field.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;

public class PlayListOwnerHolder_ViewBinding implements Unbinder {
  private PlayListOwnerHolder target;

  @UiThread
  public PlayListOwnerHolder_ViewBinding(PlayListOwnerHolder target, View source) {
    this.target = target;

    // Any of these lookups throws when its id is absent or the view has a different class, which
    // stops the bind partway through.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_thumbnail, "field 'thumb'", ImageView.class);
    target.numberTrack = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_description, "field 'description'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListOwnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.numberTrack = null;
    target.title = null;
    target.description = null;
    target.check = null;
  }
}
