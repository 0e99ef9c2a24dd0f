/*
 * Shows a tab strip linked to a paged view whose pages come from ViewPagerAdapter, and hands out
 * two lists held by that adapter so callers can fill them. Every constructor ends in init, so the
 * layout and adapter exist before any getter is called.
 */
package com.renbevo.mp3.music.ui.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.ui.adapter.ViewPagerAdapter;

public class PlayerInfoView extends LinearLayout {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    private ContextThemeWrapper contextThemeWrapper;


    public PlayerInfoView(Context context) {
        super(context);
        init(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with the app theme applied on top of the given context, while the
        // adapter gets the unwrapped context.
        contextThemeWrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        View view = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.view_player_info, this);
        viewPager = view.findViewById(R.id.view_player_info_view_pager);
        tabLayout = view.findViewById(R.id.view_player_info_tabs);

        adapter = new ViewPagerAdapter(context);
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tabs be built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    public RecyclerView getPlayQueueList() {
        return adapter.getPlayQueueList();
    }

    public RecyclerView getLyricsList() {
        return  adapter.getLyricsList();
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place.
     */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener pageChangedListener) {
        if (pageChangedListener != null) {
            viewPager.setOnPageChangeListener(pageChangedListener);
        }
    }

}
