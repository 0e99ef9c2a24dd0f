/*
 * Connects PersonalFragment's two @BindView fields, the toolbar and the sync list, to views found
 * by id in a given root view, and throws if either is missing or has another type. unbind nulls
 * both fields and drops the target, so a second call throws IllegalStateException.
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

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.syncView = Utils.findRequiredViewAsType(source, R.id.rv_sync_list, "field 'syncView'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.syncView = null;
  }
}
