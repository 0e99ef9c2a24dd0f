/*
 * Connects GenreFragment's list and toolbar fields to views found by id in the inflated layout,
 * and unbind clears them again. The binder keeps the fragment as its target only between those two
 * calls, and unbind drops that reference before nulling the fields.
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

/**
 * Binds the genre grid and toolbar for GenreFragment; a missing id fails at bind time.
 */
public class GenreFragment_ViewBinding implements Unbinder {
  private GenreFragment target;

  @UiThread public GenreFragment_ViewBinding(GenreFragment target, View source) {
    this.target = target;

    // The field name in quotes appears only in the exception raised when the id is absent or the
    // view is of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.rv_channel_playlist, "field 'listView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override @CallSuper public void unbind() {
    GenreFragment target = this.target;
    // After the first unbind the target is null, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toolbar = null;
  }
}
