/*
 * Binds GenresMainFragment's four view fields. The constructor looks up each view by id in the
 * given root and assigns it to the matching field. The lookup fails if a view is missing or has
 * the wrong type. unbind clears the same fields and forgets the target, so a second unbind throws.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;

// Generated code from Butter Knife. Do not modify!
public class GenresMainFragment_ViewBinding implements Unbinder {
  private GenresMainFragment target;

  @UiThread
  public GenresMainFragment_ViewBinding(GenresMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class; the quoted field
    // name is used in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_discovery_list, "field 'listView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.ly_internet_error, "field 'errorLayout'", LinearLayout.class);
    target.reConnect = Utils.findRequiredViewAsType(source, R.id.retry_connect, "field 'reConnect'", Button.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenresMainFragment target = this.target;
    // target being null means unbind already ran; clearing it before nulling the fields makes the
    // second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.errorLayout = null;
    target.reConnect = null;
    target.loadView = null;
  }
}
