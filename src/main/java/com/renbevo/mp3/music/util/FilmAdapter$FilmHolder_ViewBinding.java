/*
 * Binds a FilmAdapter.FilmHolder's thumb and title fields to the film_thumb and film_title views
 * inside the item view, and unbind releases them again.
 */
package com.renbevo.mp3.music.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class FilmAdapter$FilmHolder_ViewBinding implements Unbinder {
  private FilmAdapter.FilmHolder target;

  @UiThread
  public FilmAdapter$FilmHolder_ViewBinding(FilmAdapter.FilmHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or of another type, naming the field
    // in its message.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.film_thumb, "field 'thumb'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.film_title, "field 'title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmAdapter.FilmHolder target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
