/*
 * Fills and clears the two view fields of a ChannelHolder. The constructor looks up both views in
 * the row and writes them straight into the holder's protected fields, and unbind sets them back
 * to null.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.SquareImageView;

public class ChannelHolder_ViewBinding implements Unbinder {
  private ChannelHolder target;

  @UiThread
  public ChannelHolder_ViewBinding(ChannelHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so a layout mismatch
    // shows up at bind time.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.tv_channel_thumb, "field 'thumb'", SquareImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'title'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
