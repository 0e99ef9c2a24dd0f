/*
 * Builds a sectioned list from Item objects, each of which chooses one of five row kinds.
 * getItemViewType maps an item's ItemType to a type constant, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back by the same constant and
 * calls the matching init method. The rows are a plain text row, a horizontal strip of favorite
 * and recent entries, an account-picker row, an add-playlist row and a playlist row. Row clicks
 * either call the shared PersonalFragment instance or show an AddPlaylistDialog.
 */
package com.renbevo.mp3.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.retrofit.pojo.playlist.Item;
import com.renbevo.mp3.music.ui.fragment.NormalPlaylistFragment;
import com.renbevo.mp3.music.ui.fragment.PersonalFragment;
import com.renbevo.mp3.music.ui.fragment.UserPlayListFragment;
import com.renbevo.mp3.music.ui.widget.AddPlaylistDialog;

import java.util.ArrayList;

public class ItemArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Item> itemList;
    /**
     * These constants must stay in step across getItemViewType, onCreateViewHolder and
     * onBindViewHolder, since the holder casts depend on them.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private Context context;

    public ItemArrayAdapter(Context context, ArrayList<Item> itemArrayList) {
        this.context = context;
        this.itemList = itemArrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a position and the other
        // methods never index into it.
        return (null != itemList ? itemList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        Item item = itemList.get(position);
        if (item.getType() == Item.ItemType.ONE_ITEM) {
            return TYPE_ONE;
        } else if (item.getType() == Item.ItemType.TWO_ITEM) {
            return TYPE_TWO;
        } else if (item.getType() == Item.ItemType.THREE_ITEM) {
            return TYPE_THREE;
        } else if (item.getType() == Item.ItemType.FOUR_ITEM) {
            return TYPE_FOUR;
        } else if (item.getType() == Item.ItemType.FIVE_ITEM) {
            return TYPE_FIVE;
        } else {
            // Any other ItemType gives -1, which no branch of onCreateViewHolder accepts, so such
            // an item ends in the RuntimeException there.
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view;
        if (viewType == TYPE_ONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_type1, parent, false);
            return new ViewHolderOne(view);
        } else if (viewType == TYPE_TWO) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_type2, parent, false);
            return new ViewHolderTwo(view);
        } else if (viewType == TYPE_THREE) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_type3, parent, false);
            return new ViewHolderThree(view);
        } else if (viewType == TYPE_FOUR) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_type4, parent, false);
            return new ViewHolderFour(view);
        } else if (viewType == TYPE_FIVE) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_sync_owner_action, parent, false);
            return new ViewHolderFive(view);
        }
        // Reached only for a view type outside 1 to 5, for example the -1 returned for an unknown
        // ItemType.
        throw new RuntimeException("The type has to be ONE or TWO");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the init method, so each cast matches the class
        // onCreateViewHolder created for that type; unknown types are left unbound.
        switch (holder.getItemViewType()) {
            case TYPE_ONE:
                initLayoutOne((ViewHolderOne) holder, position);
                break;
            case TYPE_TWO:
                initLayoutTwo((ViewHolderTwo) holder, position);
                break;
            case TYPE_THREE:
                initLayoutThree((ViewHolderThree) holder, position);
                break;
            case TYPE_FOUR:
                initLayoutFour((ViewHolderFour) holder, position);
                break;
            case TYPE_FIVE:
                initLayoutFive((ViewHolderFive) holder, position);
                break;
            default:
                break;
        }
    }

    static class ViewHolderOne extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the inherited itemView field, which it hides.
         */
        public View itemView;
        public TextView row_item;

        public ViewHolderOne(View itemView) {
            super(itemView);
            row_item = itemView.findViewById(R.id.row_item);
            this.itemView = itemView;
        }
    }

    private void initLayoutOne(ViewHolderOne holder, int position) {
        holder.row_item.setText(itemList.get(position).getName());
    }

    static class ViewHolderTwo extends RecyclerView.ViewHolder {
        public RecyclerView rv_horizontal_view_one;
        public LinearLayout llNullContainer;
        public View itemView;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            rv_horizontal_view_one = itemView.findViewById(R.id.rv_horizontal_view_one);
            llNullContainer = itemView.findViewById(R.id.llNullContainer);
            this.itemView = itemView;
        }
    }

    private void initLayoutTwo(ViewHolderTwo holder, int position) {
        // The strip is shown when either list has entries; for example an empty recent list with
        // two favorites still builds the strip, while two empty lists show the empty-state
        // container instead.
        if (itemList.get(position).getRecentList().size() > 0 || itemList.get(position).getFavList().size() > 0) {
            LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            holder.rv_horizontal_view_one.setLayoutManager(llm);
            // A new layout manager and adapter are made on every bind; the child adapter always
            // has two cells, favorites first and recent second, and reads both lists for their
            // counts and thumbnails.
            NewReceneFavAdapter newReceneFavAdapter = new NewReceneFavAdapter(context, itemList.get(position).getFavList(), itemList.get(position).getRecentList());
            holder.rv_horizontal_view_one.setAdapter(newReceneFavAdapter);
            holder.llNullContainer.setVisibility(View.GONE);
        } else {
            holder.llNullContainer.setVisibility(View.VISIBLE);
        }

    }

    static class ViewHolderThree extends RecyclerView.ViewHolder {
        public View itemView;

        public ViewHolderThree(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private void initLayoutThree(ViewHolderThree holder, int position) {
        // The click does not depend on position; it asks the shared PersonalFragment instance to
        // pick a user account.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.getInstance().pickUserAccount();
            }
        });
    }

    static class ViewHolderFour extends RecyclerView.ViewHolder {
        public TextView row_item;
        public View itemView;

        public ViewHolderFour(View itemView) {
            super(itemView);
            row_item = itemView.findViewById(R.id.row_item);
            this.itemView = itemView;
        }
    }

    private void initLayoutFour(ViewHolderFour holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's playlists are set through its static setter from a fresh query of
                // the db.sqlite database before the dialog is built, so each click queries the
                // playlists anew.
                AddPlaylistDialog.setPlaylists(new DataHelper(context, "db.sqlite").getAllPlayList());
                new AddPlaylistDialog(context, true).show();
            }
        });
    }

    /**
     * Holder for playlist rows whose protected fields are filled by ButterKnife through the
     * generated binding class, matching the ids in the inflated row layout.
     */
    static class ViewHolderFive extends RecyclerView.ViewHolder {
        @BindView(R.id.view_row_playlist_thumbnail)
        protected ImageView thumb;
        @BindView(R.id.view_row_playlist_number_of_track)
        protected TextView numberTrack;
        @BindView(R.id.view_row_playlist_title)
        protected TextView title;
        @BindView(R.id.view_row_playlist_description)
        protected TextView description;
        @BindView(R.id.view_row_playlist_check)
        protected ImageView check;
        public View itemView;

        public ViewHolderFive(View itemView) {
            super(itemView);
            // bind runs in the constructor, before initLayoutFive reads the annotated fields.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Binds one playlist row. The track count is only shown when there is a description.
     */
    private void initLayoutFive(ViewHolderFive holder, int position) {
        PlayList playList = itemList.get(position).getPlayLists();
        holder.title.setText(playList.getTitle());
        // With a null or empty description the description view is hidden and the count text is
        // cleared, so a recycled row keeps neither from an earlier playlist; for example a
        // playlist with description "Chill" and count 12 shows "12", while one with no description
        // shows an empty count.
        if (playList.getDescription() != null && !playList.getDescription().isEmpty()) {
            holder.description.setText(playList.getDescription());
            holder.description.setVisibility(View.VISIBLE);
            Log.d("bullhead", "onBindViewContentItemViewHolder: count is: " + playList.getCount());
            holder.numberTrack.setText(String.valueOf(playList.getCount()));
        } else {
            holder.description.setVisibility(View.GONE);
            holder.numberTrack.setText("");
        }

        // Any exception while building or starting the Picasso request is caught, so binding still
        // goes on to set the click listener and hide the check mark.
        try {
            // A missing or empty thumbnail is passed as null, so Picasso shows the placeholder.
            Picasso.with(context).load(TextUtils.isEmpty(playList.getThumbnail()) ? null : playList.getThumbnail())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder)
                .resize(320, 180)
                .centerCrop()
                .into(holder.thumb);
        } catch (Exception e) {
            e.getMessage();
        }


        // playList is captured at bind time, so the click opens the playlist bound last to this
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category decides the screen: "user" opens NormalPlaylistFragment and any other
                // non-null category opens UserPlayListFragment.
                if (playList.getCate() != null) {
                    if (playList.getCate().equals("user")) {
                        PersonalFragment.getInstance().start(NormalPlaylistFragment.newInstance(playList));
                    } else {
                        PersonalFragment.getInstance().start(UserPlayListFragment.newInstance(playList));
                    }
                } else {
                    // Without a category UserPlayListFragment opens only for a non-empty title, so
                    // a playlist with null category and title "" does nothing on click.
                    if (!playList.getTitle().equals("")) {
                        PersonalFragment.getInstance().start(UserPlayListFragment.newInstance(playList));
                    }
                }
            }
        });
        // The check mark is always hidden in this list.
        holder.check.setVisibility(View.GONE);
    }

}
