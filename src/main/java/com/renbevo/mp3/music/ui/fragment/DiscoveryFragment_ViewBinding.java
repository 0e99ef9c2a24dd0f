/*
 * Wires DiscoveryFragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up each id in source and casts the view to the field's type, and unbind
 * nulls the same three fields so the fragment keeps no views after unbinding. The target reference
 * is the state shared by the two methods. Unbind clears it first, so only the first unbind
 * succeeds.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;

/**
 * Binds the page tabs, toolbar and pager for DiscoveryFragment; a missing id fails at bind time.
 */
public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  @UiThread public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // or when the view found is not of the given class.
    target.segmentMenu = Utils.findRequiredViewAsType(source, R.id.sm_trending_list, "field 'segmentMenu'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.trending_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override @CallSuper public void unbind() {
    DiscoveryFragment target = this.target;
    // Calling unbind a second time fails fast instead of nulling fields on a fragment that is
    // already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentMenu = null;
    target.toolbar = null;
    target.viewPager = null;
  }
}
