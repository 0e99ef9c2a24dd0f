/*
 * Looks up the lyrics TextView in a row and stores it in a LyricsHolder. On unbind it clears both
 * that field and the holder reference, and a second unbind throws IllegalStateException.
 */
package com.renbevo.mp3.music.ui.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;

public class LyricsHolder_ViewBinding implements Unbinder {
  private LyricsHolder target;

  @UiThread
  public LyricsHolder_ViewBinding(LyricsHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.tvLyrics = Utils.findRequiredViewAsType(source, R.id.tvLyrics, "field 'tvLyrics'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyricsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLyrics = null;
  }
}
