/*
 * Shows a dialog that lists playlists, each row with a check mark, and lets the user tick or
 * untick rows to add them to or remove them from a DataHelper store. A caller gets the dialog from
 * create, chains setters for the list, helper, title and close listener, then shows it. onCreate
 * reads those fields, so they must be set before the dialog is first shown. An empty list gets a
 * plain no-playlist layout instead. The inner adapter changes each PlayList object in place, and
 * the close button hands that same list to the OnCloseListener.
 */
package com.renbevo.mp3.music.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsRecyclerViewAdapter;
import com.renbevo.mp3.music.base.RecyclerViewHolder;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.lib.widget.OverScrollDecoratorHelper;
import com.renbevo.mp3.music.ui.view.DivideItemDecoration;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class PickPlaylistDialog extends AppCompatDialog implements View.OnClickListener {


    /**
     * The dialog create() made last, on the Context it was given; the builder setters write to it.
     */
    private static PickPlaylistDialog instance;
    private CardView contentView;
    private TextView dialogTitle;
    private LinearLayout closeDialog;

    private String thumbUrl;
    private RecyclerView listMenu;
    private PickPlaylistAdapter adapter;
    private String builderTitle;
    private String builderDetail;
    private ArrayList<PlayList> list;
    private OnCloseListener listener;
    private DataHelper helper;

    public PickPlaylistDialog(Context context) {
        super(context);
    }

    public PickPlaylistDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PickPlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these flags lets the dialog's window take focus and keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        // Only a non-null list with no entries takes this branch. Returning here skips building
        // the adapter and every view set up below.
        if(list != null && list.size() < 1){
            showNoPlaylist();
            return;
        }
        contentView = (CardView) View.inflate(getContext(), R.layout.view_dialog_playlist, null);
        setContentView(contentView);
        // Makes the window's root view transparent, so only the card's own drawing shows.
        if (getWindow().getDecorView().getRootView() != null) {
            getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);
        }
        adapter = new PickPlaylistAdapter(getContext());
        adapter.enableAnim(false);
        // The adapter holds the same list object, so rows ticked through it show up in the list
        // later passed to the close listener.
        adapter.setListTitle(list);
        adapter.setHelper(helper);
        dialogTitle = contentView.findViewById(R.id.dialog_builder_title);
        closeDialog = contentView.findViewById(R.id.close_dialog_builder);
        listMenu = contentView.findViewById(R.id.rv_dialog_menu);
        DivideItemDecoration divider = new DivideItemDecoration(getContext(), null, false, true);
        listMenu.addItemDecoration(divider);

        dialogTitle.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
        listMenu.setAdapter(adapter);
        // A one-column grid lays the rows out like a vertical list.
        listMenu.setLayoutManager(new GridLayoutManager(getContext(), 1));
        OverScrollDecoratorHelper.setUpOverScroll(listMenu, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void showNoPlaylist() {
        setContentView(R.layout.no_playlist_view);
    }

    @Override
    public void onClick(View v) {
        // Only the close view dismisses the dialog. dialogTitle is registered as well, but it
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.close_dialog_builder:
                this.dismiss();
                if(listener != null){
                    // The listener runs after dismiss and gets the list with each PlayList's
                    // selected flag as the user left it.
                    listener.onClose(this.list);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes a new dialog on the context, so each opening shows its own list; the builder setters
     * below all write to that instance and return it for chaining.
     */
    public static PickPlaylistDialog create(Context context) {
        instance = new PickPlaylistDialog(context);
        return instance;
    }

    public PickPlaylistDialog load(String url) {
        // Writes to the dialog create made last, which is not necessarily this one. On the object
        // create returned, the two are the same.
        instance.setThumbUrl(url);
        return instance;
    }


    public PickPlaylistDialog setTitle(String storeTitle) {
        instance.setBuilderTitle(storeTitle);
        return instance;
    }

    public PickPlaylistDialog setTitleDetail(String detail) {
        instance.setBuilderDetail(detail);
        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // the title view only exists when the playlist layout was inflated
        if (builderTitle != null && dialogTitle != null) {
            dialogTitle.setText(builderTitle);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setBuilderTitle(String storeTitle) {
        this.builderTitle = storeTitle;
    }

    public void setBuilderDetail(String detail) {
        this.builderDetail = detail;
    }

    /**
     * Unlike load and setTitle, this sets this object's own field but returns the static instance.
     * Chaining stays on one dialog only when it starts from create's result.
     */
    public PickPlaylistDialog setPlayLists(ArrayList<PlayList> lists) {
        this.list = lists;
        return instance;
    }

    public PickPlaylistDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return instance;
    }

    public PickPlaylistDialog setHelper(DataHelper helper) {
        this.helper = helper;
        return instance;
    }

    public class ViewHolder extends RecyclerViewHolder {
        @BindView(R.id.dialog_sync_playlist_title)
        protected TextView title;
        @BindView(R.id.dialog_sync_playlist_check)
        protected ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getCheck() {
            return check;
        }
    }


    public class PickPlaylistAdapter extends AbsRecyclerViewAdapter {
        private ArrayList<PlayList> listTitle;
        private DataHelper helper;

        public PickPlaylistAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final ViewHolder hold = (ViewHolder) holder;
            final PlayList bean = listTitle.get(position);
            hold.getTitle().setText(bean.getTitle());
            // The check mark follows the stored selected flag each time a row is bound, so a
            // recycled row shows its own item's state.
            hold.getCheck().setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);

            hold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the flag and fills in the same category, count and
                    // description before the store call. The count is the number of playlists in
                    // this dialog, for example 4 when four rows are listed.
                    if (!bean.isSelected()) {
                        bean.setSelected(true);
                        bean.setCate("y_play_list");
                        bean.setCount(list.size());
                        bean.setDescription("Playlist");
                        // The check is changed on this holder directly, without notifying the
                        // adapter, so the row updates at once.
                        hold.getCheck().setVisibility(View.VISIBLE);
                        helper.addYoutubePlaylist(bean);
                        Developer.debugMsg("Pick","add");
                    } else {
                        bean.setSelected(false);
                        bean.setCate("y_play_list");
                        bean.setCount(list.size());
                        bean.setDescription("Playlist");
                        hold.getCheck().setVisibility(View.GONE);
                        helper.removeYoutubePlaylist(bean);
                        Developer.debugMsg("Pick","remove");
                    }
                }
            });
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sync_playlist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return listTitle.size();
        }

        public void setListTitle(ArrayList<PlayList> listTitle) {
            this.listTitle = listTitle;
        }

        public void setHelper(DataHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * Called by the close button, after the dialog is dismissed, with the dialog's playlist list.
     */
    public interface OnCloseListener {
        void onClose(ArrayList<PlayList> list);
    }
}
