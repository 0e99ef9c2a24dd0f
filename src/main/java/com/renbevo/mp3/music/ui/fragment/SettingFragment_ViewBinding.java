/*
 * Assigns SettingFragment's two SettingView lists and its toolbar from the layout, and clears all
 * three on unbind. The target field is the binder's only state. It is non-null from construction
 * until the first unbind, which nulls it before touching the fragment.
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
 * Binds the two setting lists and the toolbar for SettingFragment; a missing id fails at bind time.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // absent or the view is not a SettingView or Toolbar as requested.
    target.stView = Utils.findRequiredViewAsType(source, R.id.sv_app_setting, "field 'stView'", SettingView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.otherSettingView = Utils.findRequiredViewAsType(source, R.id.sv_app_other_setting, "field 'otherSettingView'", SettingView.class);
  }

  @Override @CallSuper public void unbind() {
    SettingFragment target = this.target;
    // The first unbind clears the target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stView = null;
    target.toolbar = null;
    target.otherSettingView = null;
  }
}
