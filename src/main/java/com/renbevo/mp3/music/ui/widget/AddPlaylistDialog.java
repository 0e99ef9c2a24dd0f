/*
 * Dialog that either adds one video to a playlist or, in create-only mode, deletes or creates
 * playlists. Callers fill the static playlist list and selected video through the static setters
 * before showing it. onCreate appends a Favorite entry and lists every entry in a RecyclerView
 * whose radio buttons set selectedPlaylist. The main button then deletes that playlist or adds the
 * video to it. The create button opens a second dialog that writes a new playlist through
 * DataHelper and, when not create-only, adds the video to it.
 */
package com.renbevo.mp3.music.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class AddPlaylistDialog extends Dialog {
    /**
     * Shared by every instance and read by the adapter; it must be set through setPlaylists before
     * onCreate, because getItemCount reads its size.
     */
    private static ArrayList<PlayList> mPlaylists;
    /**
     * Video that addToPlaylist and createPlaylistAndAdd insert; it is only read when isCreateOnly
     * is false.
     */
    private static VideoBean selectedVideo;
    /**
     * Set by the adapter's radio buttons or to a newly created playlist; it stays null until one
     * of those happens.
     */
    private PlayList selectedPlaylist;
    /**
     * Only the isCreateOnly constructor assigns this; the other constructors leave it null, which
     * is why the handlers check it before touching the database.
     */
    private DataHelper dbHelper;
    PlayListAdapter playListAdapter;
    /**
     * When true, the main button deletes instead of adding, and new playlists get an empty
     * thumbnail with no video added.
     */
    private boolean isCreateOnly;
    private TextView dialog_add_button;

    public AddPlaylistDialog(@NonNull Context context, boolean isCreateOnly) {
        super(context);
        dbHelper = new DataHelper(context, "db.sqlite");
        this.isCreateOnly = isCreateOnly;
    }

    public static void setPlaylists(ArrayList<PlayList> playlists) {
        Log.d("PlaylistDebug", "setPlaylists: " + playlists.size());
        mPlaylists = playlists;
    }

    public static void setSelectedVideo(VideoBean selectedVideo) {
        AddPlaylistDialog.selectedVideo = selectedVideo;
    }

    public AddPlaylistDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AddPlaylistDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels / 0.9f),
                (int) (getContext().getResources().getDisplayMetrics().heightPixels / 0.5f));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_playlist, null);
        setContentView(view);
        // Appends a Favorite entry to the shared list on each onCreate; addToPlaylist recognises
        // it by title and sends it to addToFavorite rather than using an id.
        if (mPlaylists != null) {
            PlayList playList = new PlayList();
            playList.setTitle("Favorite");
            mPlaylists.add(playList);
        }
        RecyclerView already_had_playlists = view.findViewById(R.id.already_had_playlists);
        dialog_add_button = view.findViewById(R.id.dialog_add_button);
        // In create-only mode the add button becomes the delete action; the click handler below
        // branches on the same flag.
        if (isCreateOnly) dialog_add_button.setText("Delete");
        already_had_playlists.setLayoutManager(new LinearLayoutManager(getContext()));
        playListAdapter = new PlayListAdapter();
        already_had_playlists.setAdapter(playListAdapter);
        view.findViewById(R.id.dialog_add_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isCreateOnly) {
                    if (selectedPlaylist != null) {
                        // After the delete, the personal fragment is refreshed so the removed
                        // playlist disappears; with nothing selected the click only closes the
                        // dialog.
                        dbHelper.deletePlayList((int) selectedPlaylist.getId());
                        PersonalFragment.getInstance().update();
                    }
                } else addToPlaylist();
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_create_playlist_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The outer dialog is dismissed right after the name dialog is shown, but the name
                // dialog keeps using this instance's dbHelper, selectedVideo and isCreateOnly.
                createPlaylistAndAdd();
                dismiss();
            }
        });
    }

    private void createPlaylistAndAdd() {
        final Dialog dialog = new Dialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_playlist, null);
        dialog.setContentView(view);
        final EditText nameEdit = view.findViewById(R.id.playlist_name_edit_text);
        dialog.findViewById(R.id.dialog_add_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // An empty name gets an inline error and the dialog stays open.
                if (nameEdit.getText().toString().isEmpty()) {
                    nameEdit.setError("Please enter name.");
                    return;
                }
                if (dbHelper != null) {
                    // One random int, which can be negative, serves as the id, the tag suffix and
                    // the description; for example, 42 gives tag42 and "user playlist with id 42".
                    int random = new Random().nextInt();
                    // The thumbnail comes from the selected video, or is empty in create-only
                    // mode, where selectedVideo is not used.
                    PlayList newPlayList = new PlayList(random, 0L,
                            "user", nameEdit.getText().toString(),
                            "user", "tag" + random, "user playlist with id " + random,
                            new Date().toString(), isCreateOnly ? "" : selectedVideo.getVideoThumb());
                    dbHelper.createPlaylist(newPlayList);
                    // Records the new playlist so that the following addToPlaylist call uses its
                    // id.
                    selectedPlaylist = newPlayList;
                    if (!isCreateOnly) {
                        dbHelper.addToPlaylist(selectedVideo, (int) selectedPlaylist.getId());
                        Toast.makeText(getContext(), "Playlist created with one selected video.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Playlist created.", Toast.LENGTH_SHORT).show();
                        PersonalFragment.getInstance().update();
                    }
                    // The dialog closes only when dbHelper exists; otherwise a valid name does
                    // nothing.
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    private void addToPlaylist() {
        // No radio button has been picked, so nothing is written; the click handler still
        // dismisses the dialog afterwards.
        if (selectedPlaylist == null) {
            Toast.makeText(getContext(), "Please select a playlist.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dbHelper != null) {
            // The match is by title, so any playlist named Favorite, including the entry appended
            // in onCreate, goes to addToFavorite instead of being added by id.
            if (selectedPlaylist.getTitle().equals("Favorite")) {
                dbHelper.addToFavorite(selectedVideo);
                Toast.makeText(getContext(), "Added to favorites.", Toast.LENGTH_SHORT).show();

            } else {
                dbHelper.addToPlaylist(selectedVideo, (int) selectedPlaylist.getId());
                Toast.makeText(getContext(), "Videos added to playlist.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlaylistHolder> {
        /**
         * -1 means no row is checked; row positions start at 0.
         */
        private int selectedIndex = -1;

        @Override public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaylistHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_add_playlist, parent, false));
        }

        @Override public void onBindViewHolder(final PlaylistHolder holder, int position) {
            holder.playlistTitle.setText(mPlaylists.get(position).getTitle());
            // Each rebind after notifyDataSetChanged checks only the row at selectedIndex and
            // clears recycled rows.
            if (selectedIndex == position)
                holder.radioButton.setChecked(true);
            else holder.radioButton.setChecked(false);
        }

        @Override public int getItemCount() {
            return mPlaylists.size();
        }

        class PlaylistHolder extends RecyclerView.ViewHolder {
            TextView playlistTitle;
            RadioButton radioButton;

            public PlaylistHolder(View itemView) {
                super(itemView);
                playlistTitle = itemView.findViewById(R.id.dialog_playlist_title);
                radioButton = itemView.findViewById(R.id.dialog_check_playlist_check);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The position is read at click time so the selection matches the current
                        // row; notifyDataSetChanged then rebinds every row so every other radio
                        // button is unchecked.
                        selectedPlaylist = mPlaylists.get(getAdapterPosition());
                        selectedIndex = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }


}
