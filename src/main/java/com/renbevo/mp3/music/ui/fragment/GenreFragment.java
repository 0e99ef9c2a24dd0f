/*
 * Shows a two-column grid of genres read from the bundled genres.json asset, and opens a playlist
 * screen for the genre the user taps. All the work happens in onCreate. It sets the layout, binds
 * the views and styles the toolbar. It then attaches an adapter to the list field before filling
 * that list from the asset. Finally it notifies the adapter so the filled list is drawn.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsSwipeBackFragment;
import com.renbevo.mp3.music.data.genre.Genres;
import com.renbevo.mp3.music.lib.widget.OverScrollDecoratorHelper;
import com.renbevo.mp3.music.ui.adapter.GenresAdapter;
import com.renbevo.mp3.music.util.Developer;

import java.util.ArrayList;

public class GenreFragment extends AbsSwipeBackFragment {

    private ArrayList<Genres.GenresBean> list;
    private GsonBuilder builder;
    private Gson gson;

    @BindView(R.id.rv_channel_playlist)
    protected RecyclerView listView;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private GenresAdapter adapter;

    public static GenreFragment newInstance(int someInt, String someTitle) {
        GenreFragment myFragment = new GenreFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * The bundle is empty but non-null, so getArguments() never returns null for a fragment built
     * here.
     */
    public static GenreFragment newInstance() {
        Bundle bundle = new Bundle();
        GenreFragment fragment = new GenreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_fragment_genre);

        // Must run after setContentView, because the bound fields are looked up in the view
        // hierarchy that getView() returns.
        ButterKnife.bind(this, getView());

        toolbar.setTitle(getString(R.string.genres_list_title));
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        initToolbarMenu(toolbar);
        initToolbarBack(toolbar);
        list = new ArrayList<>();
        adapter = new GenresAdapter(getContext());
        adapter.setList(list);
        listView.setAdapter(adapter);

        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        // Two columns per row; the adapter has already been set, and the layout manager only needs
        // to be in place before the first layout pass.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        gson = builder.create();
        // Parses the asset into a Genres object and appends its genre list; a missing or malformed
        // asset surfaces here as an exception from Gson or the asset reader.
        list.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres.json"), Genres.class).getGenres());
        adapter.notifyDataSetChanged();

        adapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> list, int position) {
                // The adapter passes back its list and the tapped position, so the genre bean is
                // taken from that list rather than from the field.
                start(PlayListFragment.newInstance(list.get(position)));
            }
        });
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    }
}
