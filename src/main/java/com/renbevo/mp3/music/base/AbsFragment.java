/*
 * Base fragment that serves a root view it inflates itself, instead of one from onCreateView. It
 * also wires toolbar menus whose "about" item opens WebViewActuivity. It runs a single-choice
 * dialog for the player popup size, which writes the size type, width and height into the shared
 * settings preferences. If PlayBackService is running, the dialog then sends it a change action.
 * setContentView must run before the framework asks for the view, because onCreateView and getView
 * both return the stored root.
 */
package com.renbevo.mp3.music.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.WebViewActuivity;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.support.v1.fragment.SupportFragment;

public abstract class AbsFragment extends SupportFragment {
    private static final String TAG = "AbsFragment";

    private int viewId;
    private LayoutInflater inflater;
    private View rootView;
    public int sizeType;
    public String[] listPluginSize;
    private Intent serviceIntent;
    private SharedPreferences setting;
    private SharedPreferences.Editor settingEditor;
    protected MenuItem menuItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns null if setContentView has not been called yet.
        return rootView;
    }

    public void setContentView(int resId) {
        // Inflating again for the same id in the same activity is skipped, so repeated calls keep
        // the existing root view.
        if (resId != viewId || inflater.getContext() != _mActivity) {
            this.viewId = resId;
            inflater = LayoutInflater.from(_mActivity);
            // Inflated without a parent; the framework attaches it when onCreateView returns it.
            rootView = inflater.inflate(resId, null, false);
        }
    }

    /**
     * Searches only the inflated root, so it returns null for ids outside that layout.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setSetting(SharedPreferences setting) {
        this.setting = setting;
    }

    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Only inflates the menu; no click listener or search item is wired here.
     */
    protected void initToolbarMenu(final Toolbar mToolbar, MaterialSearchView mSearchView) {
        mToolbar.inflateMenu(R.menu.top_right_menu);
    }

    protected void initToolbarMenuSearch(final Toolbar mToolbar, MaterialSearchView mSearchView) {
        mToolbar.inflateMenu(R.menu.top_right_menu_search);
        menuItem = mToolbar.getMenu().findItem(R.id.action_search);
        // Lets the search view open from the toolbar's search action.
        mSearchView.setMenuItem(menuItem);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_about) {
                    startActivity(new Intent(getActivity(), WebViewActuivity.class));
                }
                // Returns true for every item, so the toolbar consumes all clicks, not only
                // "about".
                return true;
            }
        });
    }

    protected void initToolbarMenu(final Toolbar mToolbar) {
        mToolbar.inflateMenu(R.menu.top_right_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_about) {
                    startActivity(new Intent(getActivity(), WebViewActuivity.class));
                }
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.top_right_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public SharedPreferences getSetting() {
        // Falls back to the "SETTING_PRES" file when no preferences were injected through
        // setSetting.
        return setting != null ? setting : getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
    }

    public void showPluginChioceDialog() {
        // Array index matches the size type handled in updatePluginSize: 0 small, 1 medium, 2
        // large, 3 full width.
        listPluginSize = new String[]{getString(R.string.setting_plugin_small),
                getString(R.string.setting_plugin_medium), getString(R.string.setting_plugin_large),
                getString(R.string.setting_plugin_max_width)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.setting_select_plugin_type));
        // Preselects the stored type, defaulting to 0 (small).
        sizeType = getSetting().getInt("SETTING_POUP_TYPE", 0);
        builder.setSingleChoiceItems(listPluginSize, sizeType,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sizeType = i;
                    }
                });
        builder.setPositiveButton(getString(R.string.setting_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If the user presses OK without touching the list, sizeType is still the
                // preselected stored type.
                updatePluginSize(sizeType);

            }
        });
        builder.setNegativeButton(getString(R.string.setting_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The user must pick OK or Cancel; Cancel leaves stored settings untouched.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Each size keeps a 16:9 box scaled from screen width. For a 1080 px width: type 3 gives
     * 1080x607, type 2 gives 972x546, type 1 gives 810x455, and type 0 gives 540x303. Integer
     * division truncates each height.
     */
    private void updatePluginSize(int sizeType) {
        settingEditor = getSetting().edit();
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        switch (sizeType) {
            case 3:
                settingEditor.putInt("SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()));
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 9) / 16);
                break;
            case 2:
                settingEditor.putInt("SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) * 9) / 10);
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 81) / 160);
                break;
            case 1:
                settingEditor.putInt("SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) * 3) / 4);
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 27) / 64);
                break;
            case 0:
                settingEditor.putInt("SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) / 2));
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 9) / 32);
                break;
            default:
                // An unknown type gets small dimensions, but the unknown type value itself is
                // stored.
                settingEditor.putInt("SETTING_POUP_TYPE", sizeType);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) / 2));
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 9) / 32);
                break;
        }
        // apply writes asynchronously; the in-memory values are already updated when the service
        // is notified below.
        settingEditor.apply();
        // The change action is only sent when the service is already running, so this call does
        // not start a stopped service.
        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
            serviceIntent.setAction("com.ytfloat.stream.music.service.action.CHANGE");
            getContext().startService(serviceIntent);
        }

    }

}
