/*
 * Fills a PickPlaylistDialog.ViewHolder's title and check fields with views found by id in an item
 * view, and nulls them again on unbind. ButterKnife.bind in the holder's constructor finds this
 * class by its name.
 */
package com.renbevo.mp3.music.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renbevo.mp3.music.R;

public class PickPlaylistDialog$ViewHolder_ViewBinding implements Unbinder {
    private PickPlaylistDialog.ViewHolder target;

    @UiThread
    public PickPlaylistDialog$ViewHolder_ViewBinding(PickPlaylistDialog.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and names
        // the field in its message.
        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_sync_playlist_title, "field 'title'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.dialog_sync_playlist_check, "field 'check'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PickPlaylistDialog.ViewHolder target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.check = null;
    }
}
