/*
 * Fills MoreOptionFragment's settingView and toolbar from views in its layout, and later resets
 * both to null. The target reference ties the two steps together. It is set by the constructor and
 * cleared at the start of unbind, which makes unbind usable once per binding.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.lib.widget.SettingView;

/**
 * Binds the option list and the toolbar for MoreOptionFragment; a missing id fails at bind time.
 */
public class MoreOptionFragment_ViewBinding implements Unbinder {
  private MoreOptionFragment target;

  @UiThread public MoreOptionFragment_ViewBinding(MoreOptionFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException with the quoted field name when the id is not found in source
    // or the view cannot be cast.
    target.settingView = Utils.findRequiredViewAsType(source, R.id.sv_more_option, "field 'settingView'", SettingView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override @CallSuper public void unbind() {
    MoreOptionFragment target = this.target;
    // A repeated unbind is treated as a usage error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingView = null;
    target.toolbar = null;
  }
}
