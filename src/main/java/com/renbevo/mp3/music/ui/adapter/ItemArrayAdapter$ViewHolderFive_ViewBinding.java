/*
 * Connects the five view fields of the playlist-row holder to views found by id in a row layout,
 * and releases them again. The constructor fills each field from the given source view, and unbind
 * nulls the same fields plus the kept target, so a binding can be released exactly once.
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

public class ItemArrayAdapter$ViewHolderFive_ViewBinding implements Unbinder {
  private ItemArrayAdapter.ViewHolderFive target;

  @UiThread
  public ItemArrayAdapter$ViewHolderFive_ViewBinding(ItemArrayAdapter.ViewHolderFive target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the requested
    // class, naming the field in the message.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_thumbnail, "field 'thumb'", ImageView.class);
    target.numberTrack = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_description, "field 'description'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.view_row_playlist_check, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemArrayAdapter.ViewHolderFive target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.numberTrack = null;
    target.title = null;
    target.description = null;
    target.check = null;
  }
}
