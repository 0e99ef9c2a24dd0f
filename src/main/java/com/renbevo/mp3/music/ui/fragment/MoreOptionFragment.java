/*
 * Shows a settings-style screen under a styled toolbar with a single entry, titled with the popup
 * player size string. onCreate sets the layout and binds the SettingView and toolbar. It then
 * builds the entry list and hands it to the SettingView.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsFragment;
import com.renbevo.mp3.music.lib.widget.SettingView;
import com.renbevo.mp3.music.lib.widget.entity.SettingData;
import com.renbevo.mp3.music.lib.widget.entity.SettingViewItemData;
import com.renbevo.mp3.music.lib.widget.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionFragment extends AbsFragment {


    @BindView(R.id.sv_more_option)
    protected SettingView settingView;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;


    /**
     * The list and the last built item and data stay referenced by the fragment after initMenu
     * returns.
     */
    private List<SettingViewItemData> mSettingList;
    private SettingViewItemData mSettingViewItemData;
    private SettingData mItemData;

    public static MoreOptionFragment newInstance() {
        MoreOptionFragment fragment = new MoreOptionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_fragment_more_option);

        // Must follow setContentView so the SettingView and toolbar are found in the inflated
        // layout.
        ButterKnife.bind(this, getView());
        initToolbarMenu(toolbar);
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        mSettingList = new ArrayList<>();
        // Runs before setAdapter so the list passed to the view already holds its entry.
        initMenu();
        settingView.setAdapter(mSettingList);
    }

    /**
     * Builds the entry into mSettingList.
     */
    private void initMenu() {
        mItemData = new SettingData();
        mItemData.setTitle(getString(R.string.setting_poup_player_size));
        // The subtitle is set to an empty string rather than left unset.
        mItemData.setSubTitle("");
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(mItemData);
        // Each entry pairs its SettingData with the item view that renders it, here a
        // BasicItemViewH.
        mSettingViewItemData.setItemView(new BasicItemViewH(getContext()));
        mSettingList.add(mSettingViewItemData);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
