/*
 * Connects a ChartViewHolder to its row views. Construction looks up four views by id and stores
 * them in the holder's fields, and unbind releases them. The holder reference is kept only so
 * unbind knows whose fields to clear.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.lib.view.ForegroundImageView;

public class ChartViewHolder_ViewBinding implements Unbinder {
  private ChartViewHolder target;

  @UiThread
  public ChartViewHolder_ViewBinding(ChartViewHolder target, View source) {
    this.target = target;

    // Each call throws when its id is missing from the row or the view found cannot be cast to the
    // given class.
    target.title = Utils.findRequiredViewAsType(source, R.id.chart_video_title, "field 'title'", AppCompatTextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.chart_video_author, "field 'author'", AppCompatTextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.chart_thumb, "field 'thumb'", ForegroundImageView.class);
    target.option = Utils.findRequiredViewAsType(source, R.id.chart_option, "field 'option'", ForegroundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartViewHolder target = this.target;
    // Clearing target before the fields means a repeated unbind is caught by the check above
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.author = null;
    target.thumb = null;
    target.option = null;
  }
}
