/*
 * Binds the four view fields of TrendingMainFragment and releases them. The constructor looks up
 * each view by id in the given source and casts it to the field's type, failing if a view is
 * missing or has another type. unbind clears the fields and may run only once; a second call
 * throws IllegalStateException.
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

public class TrendingMainFragment_ViewBinding implements Unbinder {
  private TrendingMainFragment target;

  @UiThread
  public TrendingMainFragment_ViewBinding(TrendingMainFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_discovery_list, "field 'listView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.ly_internet_error, "field 'errorLayout'", LinearLayout.class);
    target.reConnect = Utils.findRequiredViewAsType(source, R.id.retry_connect, "field 'reConnect'", Button.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what lets a repeated unbind call be detected.
    this.target = null;

    target.listView = null;
    target.errorLayout = null;
    target.reConnect = null;
    target.loadView = null;
  }
}
