/*
 * Binds the five views of the play-queue header holder from its inflated layout and clears them
 * again on unbind. The constructor finds each view by id and casts it to the field's type. unbind
 * nulls the stored target and every bound field, so a second call throws.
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

public class PlayQueueAdapter$VideoInfo_ViewBinding implements Unbinder {
  private PlayQueueAdapter.VideoInfo target;

  @UiThread
  public PlayQueueAdapter$VideoInfo_ViewBinding(PlayQueueAdapter.VideoInfo target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; otherwise the call fails, and the quoted
    // field name in its message identifies which binding broke.
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.view_video_details_title, "field 'videoTitle'", TextView.class);
    target.videoDetail = Utils.findRequiredViewAsType(source, R.id.view_video_details_views, "field 'videoDetail'", TextView.class);
    target.videoDescript = Utils.findRequiredViewAsType(source, R.id.view_video_details_description, "field 'videoDescript'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.view_video_details_share, "field 'share'", ImageView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.view_video_details_collapse_expand_icon, "field 'collapse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayQueueAdapter.VideoInfo target = this.target;
    // A null target means unbind already ran, which is why a repeated call is rejected instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTitle = null;
    target.videoDetail = null;
    target.videoDescript = null;
    target.share = null;
    target.collapse = null;
  }
}
