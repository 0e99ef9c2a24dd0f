/*
 * Assigns and later clears the thumbnail and name views of a PlayListHolder. Construction reads
 * both from the row by id; unbind nulls the holder reference and both fields, and throws if it is
 * called again after that.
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

public class PlayListHolder_ViewBinding implements Unbinder {
  private PlayListHolder target;

  @UiThread
  public PlayListHolder_ViewBinding(PlayListHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.iv_playlist_thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.title = null;
  }
}
