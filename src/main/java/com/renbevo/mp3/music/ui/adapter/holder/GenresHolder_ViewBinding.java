/*
 * Binds and releases the two views of a GenresHolder. The constructor stores the holder and
 * assigns thumb and title from the row by id, and unbind clears the stored holder first and then
 * both fields.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.lib.view.ForegroundTextView;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class GenresHolder_ViewBinding implements Unbinder {
  private GenresHolder target;

  @UiThread
  public GenresHolder_ViewBinding(GenresHolder target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_genres_thumb, "field 'thumb'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_genres_title, "field 'title'", ForegroundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenresHolder target = this.target;
    // Unbinding twice throws here rather than with a NullPointerException on the field writes
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
