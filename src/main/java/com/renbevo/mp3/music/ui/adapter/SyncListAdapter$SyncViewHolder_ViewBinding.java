/*
 * Binds the footer row's text and icon fields of a SyncListAdapter.SyncViewHolder to views under
 * the root, looked up by id with a required type check. unbind releases them once and throws on a
 * repeat call.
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

public class SyncListAdapter$SyncViewHolder_ViewBinding implements Unbinder {
  private SyncListAdapter.SyncViewHolder target;

  @UiThread
  public SyncListAdapter$SyncViewHolder_ViewBinding(SyncListAdapter.SyncViewHolder target,
      View source) {
    this.target = target;

    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tvFooter, "field 'tvFooter'", TextView.class);
    target.ic_footer = Utils.findRequiredViewAsType(source, R.id.ic_footer, "field 'ic_footer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncListAdapter.SyncViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind call fails instead of running again.
    this.target = null;

    target.tvFooter = null;
    target.ic_footer = null;
  }
}
