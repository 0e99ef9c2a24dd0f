/*
 * Wires a HoriVideoHolder to its row. The constructor finds four views by id and writes them into
 * the holder's fields, and unbind drops the holder reference and nulls the same four fields. Each
 * lookup is independent of the others, so their order does not matter.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.view.RoundedImageView;

public class HoriVideoHolder_ViewBinding implements Unbinder {
  private HoriVideoHolder target;

  @UiThread
  public HoriVideoHolder_ViewBinding(HoriVideoHolder target, View source) {
    this.target = target;

    // A lookup throws if its id is absent or the view is not of the requested class; fields
    // assigned before it keep their values.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_video_horizon_thumb, "field 'imageView'", RoundedImageView.class);
    target.moreOption = Utils.findRequiredViewAsType(source, R.id.iv_more_option, "field 'moreOption'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_video_horizon_title, "field 'title'", TextView.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_horizon_channel, "field 'channelTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoriVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.moreOption = null;
    target.title = null;
    target.channelTitle = null;
  }
}
