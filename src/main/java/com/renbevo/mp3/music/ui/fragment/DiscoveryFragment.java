/*
 * Hosts the main discovery screen: a toolbar, a tab strip and a ViewPager whose pages come from
 * MyPagerAdapter. onCreate binds the views, links tabs and pager both ways and stores itself in a
 * static field that getInstance returns. The toolbar menu opens a web-view activity for the about
 * item. The plugin-size dialog reads the saved size type from private preferences. The user's
 * choice is stored as a type with a matching width and height, and a running PlayBackService is
 * told to apply it.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.WebViewActuivity;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.ui.adapter.MyPagerAdapter;
import com.renbevo.mp3.music.util.Developer;

import java.lang.reflect.Field;

public class DiscoveryFragment extends AbsMainFragment {
    public static final String TAG = "DiscoveryFragment";
    @BindView(R.id.sm_trending_list)
    protected TabLayout segmentMenu;
    @BindView(R.id.trending_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.viewPager)
    protected ViewPager viewPager;
    /**
     * Set in onCreate, so getInstance returns the most recently created fragment, or null before
     * any onCreate.
     */
    private static DiscoveryFragment instance;
    private DiscoveryFragment fragmentContext;
    public String[] listPluginSize;

    private Intent serviceIntent;


    private SharedPreferences setting;
    private SharedPreferences.Editor settingEditor;


    public int sizeType;

    /**
     * Stops this instance from inflating the toolbar menu a second time.
     */
    boolean isInited = false;

    public static DiscoveryFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DiscoveryFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        fragmentContext = this;
        setContentView(R.layout.view_fragment_discovery1);
        ButterKnife.bind(this, getView());
        toolbar.setTitle("YOUMP3");
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
        if (!isInited) {
            initToolbarMenu(toolbar);
            isInited = true;
        }
        // The ad view is hidden each time this fragment is created.
        App.getInstance().mainActivity.hideAdView();
        // Selecting a tab moves the pager; setupWithViewPager below also keeps the tabs in step
        // with swipes.
        segmentMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        segmentMenu.setupWithViewPager(viewPager);

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onDestroy() {
        toolbar = null;
        super.onDestroy();
    }

    private void setToolbarTitleFont() {
        if (toolbar != null) {
            try {
                // Reads the Toolbar's private title view by reflection; a missing field or blocked
                // access is only printed, leaving the title unchanged.
                Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
                f.setAccessible(true);
                TextView titleTextView = (TextView) f.get(toolbar);
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Mad.ttf");
                titleTextView.setTypeface(tf);
                // A plain float is taken as scaled pixels, so this is 40sp.
                titleTextView.setTextSize(40);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_about) {
                    Intent intent = new Intent(getActivity(), WebViewActuivity.class);
                    startActivity(intent);
                }

                return true;
            }
        });
    }

    public void hideActionBar() {
        toolbar.setVisibility(View.GONE);
        segmentMenu.setVisibility(View.GONE);
    }

    public void showActionBar() {
        toolbar.setVisibility(View.VISIBLE);
        segmentMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public SharedPreferences getSetting() {
        // setting is never assigned in this class, so each call fetches the "SETTING_PRES"
        // preferences from the context.
        return setting == null ? getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE) : setting;
    }

    @Override
    public void showPluginChioceDialog() {
        // The order of these four labels must match cases 0 to 3 in updatePluginSize.
        listPluginSize = new String[]{
                getString(R.string.setting_plugin_small)
                ,
                getString(R.string.setting_plugin_medium)
                ,
                getString(R.string.setting_plugin_large)
                ,
                getString(R.string.setting_plugin_max_width)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.setting_select_plugin_type));
        // The saved type preselects a row and is what OK applies until the user taps another row.
        sizeType = getSetting().getInt("SETTING_POUP_TYPE", 0);
        builder.setSingleChoiceItems(listPluginSize, sizeType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sizeType = which;
            }
        });
        builder.setPositiveButton(getString(R.string.setting_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updatePluginSize(sizeType);
            }
        });

        builder.setNegativeButton(getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Back and outside taps do not close the dialog; only OK or Cancel do, and Cancel leaves
        // the preferences unchanged.
        builder.setCancelable(false);
        builder.show();
    }

    private void updatePluginSize(int type) {
        settingEditor = getSetting().edit();
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        // Every case stores a height of 9/16 of its width. With a screen 1080 wide, type 0 gives
        // 540 by 1080*9/32 = 303 (integer division drops the fraction), and type 1 gives 810 by
        // 1080*27/64 = 455.
        switch (type) {
            case 0:
                settingEditor.putInt("SETTING_POUP_TYPE", type);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) / 2);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 9 / 32);
                break;
            case 1:
                settingEditor.putInt("SETTING_POUP_TYPE", type);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) * 3 / 4);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 27 / 64);
                break;
            case 2:
                settingEditor.putInt("SETTING_POUP_TYPE", type);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) * 9 / 10);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 81 / 160);
                break;
            case 3:
                settingEditor.putInt("SETTING_POUP_TYPE", type);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()));
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 9 / 16);
                break;
            // An out-of-range type gets the small size but is still stored as given.
            default:
                settingEditor.putInt("SETTING_POUP_TYPE", type);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) / 2);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 9 / 32);
                break;
        }
        // apply updates the in-memory preferences at once, so the values are in place before the
        // service is sent the CHANGE action below.
        settingEditor.apply();
        // The CHANGE intent goes out only when PlayBackService is already running; otherwise
        // nothing starts it here.
        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
            serviceIntent.setAction("com.ytfloat.stream.music.service.action.CHANGE");
            getContext().startService(serviceIntent);

        }

    }


}
