/*
 * Builds a settings screen of two lists, player options (toolbar switch, popup size, dark mode)
 * and app actions (rate, feedback, share, privacy policy, ad consent), and acts on taps by list
 * position. onCreate fills mSettingList and mOtherList through the init methods, whose call order
 * fixes the positions that the click and switch listeners switch on. Choices are stored in the
 * SharedPreferences from getSetting(), and PlayBackService is told about them when it is running.
 * A YouTube sign-in path runs from the account picker through onActivityResult and getUsername to
 * the LoadAuthYotube task, which fetches an OAuth token, saves it with the email and requests the
 * account's playlists. The consent path loads a consent form and sets the app-wide
 * personalized-ads flag from the answer.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.renbevo.mp3.music.MainActivity;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.lib.widget.SettingView;
import com.renbevo.mp3.music.lib.widget.entity.SettingData;
import com.renbevo.mp3.music.lib.widget.entity.SettingViewItemData;
import com.renbevo.mp3.music.lib.widget.item.BasicItemViewH;
import com.renbevo.mp3.music.lib.widget.item.ImageItemView;
import com.renbevo.mp3.music.lib.widget.item.SwitchItemView;
import com.renbevo.mp3.music.streamservice.PlayBackService;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.SecurePreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Settings fragment; all of its state is built in onCreate, so every listener and helper below
 * assumes onCreate has already run.
 */
public class SettingFragment extends AbsMainFragment {

    //====================  Setting ====================
    private List<SettingViewItemData> mSettingList;
    /**
     * Rows of the second list, in the order rate, feedback, share, privacy policy, consent; the
     * item click listener maps positions 0 to 4 onto exactly this order.
     */
    private List<SettingViewItemData> mOtherList;
    /**
     * Scratch holder that each init method overwrites with a fresh row before adding it to a list,
     * so it only ever points at the last row built.
     */
    private SettingViewItemData mSettingViewItemData;
    /**
     * Row data for the player toolbar switch; the switch listener flips its checked flag and saves
     * that flag.
     */
    private SettingData itemShowToolbar;
    /**
     * Row data for the popup size entry, kept so updatePluginSize can refresh its subtitle after a
     * new size is saved.
     */
    private SettingData itemPluginSize;
    private SettingData itemNightMode;
    private SettingData itemFeedback;
    /**
     * Shared by the rate, share, privacy and consent init methods; each assigns a new SettingData,
     * so rows added earlier keep their own objects.
     */
    private SettingData other;
    private DataHelper dbHelper;
    /**
     * Consent form built by requestConsent and read by showForm once the form's loaded callback
     * fires.
     */
    private ConsentForm form;
    /**
     * Labels for the size dialog; their order matches the indexes 0 to 3 that updatePluginSize
     * turns into pixel sizes.
     */
    private String[] listPluginSize;
    /**
     * The index chosen in the popup size dialog. It starts from the stored type when the dialog
     * opens, so OK without a tap keeps the preselected size.
     */
    private int sizeType;

    //===================== PlayBack Service ================

    private SharedPreferences.Editor settingEditor;
    /**
     * Intent aimed at PlayBackService, reused to send ACTION_CHANGE when the popup size changes.
     */
    private Intent serviceIntent;

    //====================  Youtube Login Flow  ======================

    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;

    /**
     * Request code for the result of a recovery screen after an auth error; onActivityResult
     * handles it the same way as the Play services code.
     */
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;

    /**
     * Request code used by handleException for both the Play services error dialog and the
     * permission screen of a UserRecoverableAuthException.
     */
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    /**
     * OAuth scope passed to GoogleAuthUtil.getToken, with the oauth2 prefix that the token call
     * expects.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";

    /**
     * Email of the signed-in account, loaded from SETTING_APP_EMAIL in onCreate and replaced when
     * getUsername receives a different account.
     */
    private String mEmail;

    private boolean isLogin;

    //==================== ButterKnife =====================
    @BindView(R.id.sv_app_setting)
    protected SettingView stView;
    /**
     * Toolbar whose title and background onCreate sets once binding is done.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.sv_app_other_setting)
    protected SettingView otherSettingView;

    /**
     * Stores the given preferences on the new fragment before it is attached, so getSetting() in
     * onCreate can read them; the arguments bundle stays empty.
     */
    public static SettingFragment newInstance(SharedPreferences settings) {
        SettingFragment settingFragment = new SettingFragment();
        //Passing SharedPreferences to fragment
        settingFragment.setSetting(settings);
        settingFragment.setArguments(new Bundle());

        return settingFragment;
    }

    /**
     * Sets no preferences; onCreate calls getSetting() straight away, so this variant fits only
     * where that call already yields preferences.
     */
    public static SettingFragment newInstance() {
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(new Bundle());
        return settingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before binding because ButterKnife.bind on the next line looks up the views under
        // getView().
        setContentView(R.layout.view_fragment_setting);

        ButterKnife.bind(this, getView());
        toolbar.setTitle(this.getString(R.string.setting));
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));

        mSettingList = new ArrayList<>();
        mOtherList = new ArrayList<>();

        // One editor is taken here and reused by updatePluginSize and the token task for all later
        // writes.
        settingEditor = getSetting().edit();
        serviceIntent = new Intent(getContext(), PlayBackService.class);

        mEmail = getSetting().getString("SETTING_APP_EMAIL", null); //Youtube account email
        isLogin = getSetting().getBoolean("SETTING_IS_YOUTUBE_LOGIN", false);

        // Opens the local database helper on db.sqlite with the fragment's context.
        dbHelper = new DataHelper(getContext(), "db.sqlite");

            // The call order fixes row positions: the first list gets toolbar (0), popup size (1)
            // and dark mode (2); the second list gets rate (0), feedback (1), share (2), privacy
            // (3) and consent (4).
            initShowToolbar();
            initSetting();
            initNightMode();
            initRateSetting();
            initFeedBackSetting();
            initShareSetting();
            initPrivacyPolicy();
            initConcentDialog();

            initToolbarMenu(toolbar);
            listPluginSize = new String[]{
                    getString(R.string.setting_plugin_small),
                    getString(R.string.setting_plugin_medium),
                    getString(R.string.setting_plugin_large),
                    getString(R.string.setting_plugin_max_width)};

            // Lists are filled before they are handed to the views, so each view starts with every
            // row in place.
            stView.setAdapter(mSettingList);
            otherSettingView.setAdapter(mOtherList);
            stView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only the popup size row at position 1 reacts to a plain tap; the switch rows
                    // are handled by the switch listener.
                    switch (position) {
                        case 1:
                            showPluginChioceDialog();
                            break;
                    }
                }
            });

            stView.setOnSettingViewItemSwitchListener(new SettingView.onSettingViewItemSwitchListener() {
                @Override
                public void onSwitchChanged(int position, boolean isCheck) {
                    switch (position) {
                        case 0:

                            // Flips the row's own flag rather than using isCheck, so the stored
                            // value always follows the row data; a checked row goes to unchecked
                            // and the other way round.
                            if (itemShowToolbar.isChecked()) {
                                itemShowToolbar.setChecked(false);
                            } else
                                itemShowToolbar.setChecked(true);


                            // Uses the same rule as initShowToolbar: checked shows the _off title
                            // and unchecked the _on title, on row 0.
                            if (itemShowToolbar.isChecked()) {
                                stView.modifyTitle(getString(R.string.setting_player_toolbar_off), 0);
                            } else {
                                stView.modifyTitle(getString(R.string.setting_player_toolbar_on), 0);
                            }

                            // Saves the new flag under the key initShowToolbar reads, which
                            // defaults to true when nothing is stored.
                            getSetting().edit().putBoolean("setting_player_show_toolbar", itemShowToolbar.isChecked()).apply();

                            // hideToolBar is called for either new state, and only when the
                            // service is already running.
                            if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                PlayBackService.hideToolBar(getContext());
                            }

                            break;
                        // Developer.nightMode runs in both branches; only the row's checked flag
                        // differs, and it is flipped.
                        case 2:
                            if (itemNightMode.isChecked()) {
                                Developer.debugMsg("Setting night mod", "Night");

                                Developer.nightMode(_mActivity);
                                itemNightMode.setChecked(false);
                            } else {
                                Developer.debugMsg("Setting night mod", "Dark");

                                Developer.nightMode(_mActivity);
                                itemNightMode.setChecked(true);
                            }

                            // The title comes from the stored setting_dark_mode value, read after
                            // nightMode has run, not from the row's flag.
                            if (getSetting().getBoolean("setting_dark_mode", false)) {
                                stView.modifyTitle(getString(R.string.setting_dark_mode_off), 2);
                            } else {
                                stView.modifyTitle(getString(R.string.setting_dark_mode_on), 2);
                            }
                            break;
                    }
                }
            });

            otherSettingView.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    switch (position) {
                        case 0:
                            // Opens the store listing through the market scheme; if no app handles
                            // that scheme, the catch falls back to the same listing as a web page.
                            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                            }
                            break;

                        case 1:
                            // Uses ACTION_SENDTO with a mailto URI built from the contact address
                            // string, so the chooser offers email apps.
                            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.fromParts("mailto", "" + getString(R.string.contactus_mail), null));

                            selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            selectorIntent.putExtra(Intent.EXTRA_TEXT, "Body");

                            startActivity(Intent.createChooser(selectorIntent, "Send email..."));
                            break;
                        case 2:
                            // Shares plain text made of the share message plus a Play Store link
                            // built from this app's package name.
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject));
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + "\n" +
                                    "Link this app: " +
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_suggest)));
                            break;

                        case 3:
                            Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(R.string.privacy_policy_url)));
                            startActivity(mainIntent);
                            break;

                        case 4:
                            // The consent form is shown only when the stored CONCENT_AVAILABLE
                            // flag is true; with no stored value it defaults to false and a toast
                            // is shown.
                            if (SecurePreferences.getPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE, false, getActivity())) {
                                requestConsent();
                            } else {
                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.concent_not_avail_country), Toast.LENGTH_SHORT).show();
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
    }


    //===================== Initialize Setting Item =========================//

    private void initSetting() {

        itemPluginSize = new SettingData();
       // Subtitle is width x height from the stored popup size; both default to 0, so before any
       // size is chosen it reads 0x0.
       final String subText = getSetting().getInt("SETTING_POUP_WIDTH", 0) + "x" + getSetting().getInt("SETTING_POUP_HEIGHT", 0);
        itemPluginSize.setTitle(getString(R.string.setting_poup_player_size));
        itemPluginSize.setSubTitle(subText);

        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(itemPluginSize);
        BasicItemViewH itemSubTitleButtonViewH = new BasicItemViewH(getContext());
        // Sets this row's background color by hand; the two switch rows keep their own view's
        // look.
        itemSubTitleButtonViewH.setBackgroundColor(getResources().getColor(R.color.app_material_background));
        mSettingViewItemData.setItemView(itemSubTitleButtonViewH);

        mSettingList.add(mSettingViewItemData);
    }

    private void initNightMode() {

        itemNightMode = new SettingData();
        // Title and checked state both come from setting_dark_mode, which defaults to false.
        if (getSetting().getBoolean("setting_dark_mode", false)) {
            itemNightMode.setTitle(getString(R.string.setting_dark_mode_off));
        } else {
            itemNightMode.setTitle(getString(R.string.setting_dark_mode_on));
        }

        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(itemNightMode);
        itemNightMode.setChecked(getSetting().getBoolean("setting_dark_mode", false));
        mSettingViewItemData.setItemView(new SwitchItemView(getContext()));
        mSettingList.add(mSettingViewItemData);
    }


    private void initShowToolbar() {

        itemShowToolbar = new SettingData();
        // The toolbar setting defaults to true, so a fresh install shows this row checked with the
        // _off title.
        if (getSetting().getBoolean("setting_player_show_toolbar", true)) {
            itemShowToolbar.setTitle(getString(R.string.setting_player_toolbar_off));
        } else {
            itemShowToolbar.setTitle(getString(R.string.setting_player_toolbar_on));
        }

        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(itemShowToolbar);
        itemShowToolbar.setChecked(getSetting().getBoolean("setting_player_show_toolbar", true));
        mSettingViewItemData.setItemView(new SwitchItemView(getContext()));
        mSettingList.add(mSettingViewItemData);
    }


    private void initRateSetting() {
        // Rate row of the second list, drawn with an icon through ImageItemView, like every row of
        // that list.
        other = new SettingData();
        other.setTitle(getString(R.string.vote_app));
        other.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_rate_us));
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(other);
        mSettingViewItemData.setItemView(new ImageItemView(getContext()));
        mOtherList.add(mSettingViewItemData);
    }


    private void initFeedBackSetting() {
        itemFeedback = new SettingData();
        itemFeedback.setTitle(getString(R.string.send_feed_back));
        itemFeedback.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_help_black_24dp));
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(itemFeedback);
        mSettingViewItemData.setItemView(new ImageItemView(getContext()));
        mOtherList.add(mSettingViewItemData);
    }

    private void initShareSetting() {
        other = new SettingData();
        other.setTitle(getString(R.string.share_app));
        other.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_share_us));
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(other);
        mSettingViewItemData.setItemView(new ImageItemView(getContext()));
        mOtherList.add(mSettingViewItemData);
    }

    private void initPrivacyPolicy() {
        other = new SettingData();
        other.setTitle(getString(R.string.privacy_policy));
        other.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_policy_black_24dp));
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(other);
        mSettingViewItemData.setItemView(new ImageItemView(getContext()));
        mOtherList.add(mSettingViewItemData);
    }


    /**
     * Last row of the second list, at position 4, which the click listener routes to the consent
     * flow.
     */
    private void initConcentDialog() {
        other = new SettingData();
        other.setTitle(getString(R.string.concent_dialog));
        other.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_verified_user_black_24dp));
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(other);
        mSettingViewItemData.setItemView(new ImageItemView(getContext()));
        mOtherList.add(mSettingViewItemData);
    }


    /**
     * Opens a single-choice list of the four sizes; OK saves the chosen index and Cancel leaves
     * the stored size unchanged.
     */
    @Override
    public void showPluginChioceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.setting_select_plugin_type));
        sizeType = getSetting().getInt("SETTING_POUP_TYPE", 0);
        builder.setSingleChoiceItems(listPluginSize, sizeType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the tapped index; nothing is saved until OK is pressed.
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

        // Not cancelable, so back or an outside tap cannot close it; only OK or Cancel can.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Turns a size index into a popup width that is a fraction of the screen width, with height =
     * width x 9/16 worked out straight from the screen width in integer math. For a 1080-pixel
     * screen: 0 gives 540x303, 1 gives 810x455, 2 gives 972x546 and 3 gives 1080x607.
     */
    private void updatePluginSize(int i) {
        switch (i) {
            case 0:
                settingEditor.putInt("SETTING_POUP_TYPE", i);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) / 2));
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 9) / 32);
                break;
            case 1:
                settingEditor.putInt("SETTING_POUP_TYPE", i);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) * 3 / 4);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 27 / 64);
                break;
            case 2:
                settingEditor.putInt("SETTING_POUP_TYPE", i);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()) * 9 / 10);
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 81 / 160);
                break;

            case 3:
                settingEditor.putInt("SETTING_POUP_TYPE", i);
                settingEditor.putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getContext()));
                settingEditor.putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getContext()) * 9 / 16);
                break;
            // Any other index gets the small size, but the index itself is still stored as the
            // type.
            default:
                settingEditor.putInt("SETTING_POUP_TYPE", i);
                settingEditor.putInt("SETTING_POUP_WIDTH", (Developer.getWidthScreen(getContext()) / 2));
                settingEditor.putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getContext()) * 9) / 32);
                break;
        }

        // apply writes to memory at once, so the reads through getSetting() below already see the
        // new size, since the editor came from those preferences.
        settingEditor.apply();

        itemPluginSize.setSubTitle(getSetting().getInt("SETTING_POUP_WIDTH", 0) + "x" + getSetting().getInt("SETTING_POUP_HEIGHT", 0));
        // Position 1 in the first list is the popup size row.
        stView.modifySubTitle(getSetting().getInt("SETTING_POUP_WIDTH", 0) + "x" + getSetting().getInt("SETTING_POUP_HEIGHT", 0), 1);

        // Only a running service is told; starting it with ACTION_CHANGE lets it pick up the new
        // stored size.
        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
            serviceIntent.setAction(PlayBackService.ACTION_CHANGE);
            getContext().startService(serviceIntent);
        }
    }



//=============================== Initialize YouTube Account ====================================//

    private void getUsername(String accountName) {

        // A null name starts the account picker; the picker result comes back here through
        // onActivityResult.
        if (accountName == null) {
            pickUserAccount();
        } else {
            // A changed account updates row 0 of the second list and fetches a token; the same
            // account just fetches again without touching the row.
            if (mEmail != null) {
                if (!accountName.equals(mEmail)) {
                    mEmail = accountName;
                    otherSettingView.modifyTitle(getString(R.string.logout_youtube_title), 0);
                    otherSettingView.modifySubTitle(getString(R.string.login_youtube_as) + " " + mEmail, 0);
                    getTask((MainActivity) getActivity(), mEmail, SCOPE);
                } else {
                    getTask((MainActivity) getActivity(), mEmail, SCOPE);
                }
            } else {
                // With no stored email, the row is updated first and the token fetch runs only
                // when the device is online, else a toast is shown.
                mEmail = accountName;
                otherSettingView.modifyTitle(getString(R.string.logout_youtube_title), 0);
                otherSettingView.modifySubTitle(getString(R.string.login_youtube_as) + " " + mEmail, 0);
                if (Developer.isOnline(getContext()))
                    getTask((MainActivity) getActivity(), mEmail, SCOPE);
                else
                    Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The picker offers only accounts of type com.google, and its result arrives in
     * onActivityResult under REQUEST_CODE_PICK_ACCOUNT.
     */
    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                accountTypes, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // A picked account name goes to getUsername; a cancel shows a toast and then falls through
        // to the superclass.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                getUsername(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "You must pick an account", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
                requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                && resultCode == Activity.RESULT_OK) {
            // Recovery results reach handleAuthorizeResult only with RESULT_OK, and return without
            // calling the superclass.
            handleAuthorizeResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAuthorizeResult(int resultCode, Intent data) {
        // A null result intent is reported as an unknown error before the result code is checked.
        if (data == null) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Retries the token fetch with the stored email now that the user has finished the
            // recovery step.
            getTask((MainActivity) getActivity(), mEmail, SCOPE);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_reject), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
        }
    }

    private void getTask(MainActivity activity, String email, String scope) {
        // Each call starts a new task, so repeated sign-ins may run more than one fetch at the
        // same time.
        new LoadAuthYotube(activity, email, scope).execute();
    }

    /**
     * Called from the background task, so it moves its work to the UI thread before showing a
     * dialog or starting an activity.
     */
    public void handleException(final Exception e) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                            .getConnectionStatusCode();
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(), REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authorize user and typically user permission
                    // Send user to the consent page.
                    Intent intent = ((UserRecoverableAuthException) e)
                            .getIntent();
                    // Uses the Play services request code, which onActivityResult treats the same
                    // as the auth recovery code.
                    startActivityForResult(intent,
                            REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }

    /**
     * Background task that runs the blocking token call and playlist request off the main thread;
     * its only lasting effect is the preferences written in fetchTokenFromServer.
     */
    private class LoadAuthYotube extends AsyncTask<Void, Void, PlaylistListResponse> {

        public static final String CONTACTS_AUTHORITY = "com.android.contacts";
        private static final String TAG = "TokenInfoTask";
        protected MainActivity mActivity;
        protected String mScope;
        protected String mEmail;

        LoadAuthYotube(MainActivity activity, String name, String scope) {
            this.mActivity = activity;
            this.mScope = scope;
            this.mEmail = name;
        }

        /**
         * Returns the playlist response, or null after logging an IOException or JSONException.
         */
        @Override
        protected PlaylistListResponse doInBackground(Void... params) {
            try {
                return fetchTokenFromServer();
            } catch (IOException ex) {
                onError("Following Error occured, please try again. " + ex.getMessage(), ex);
            } catch (JSONException e) {
                onError("Bad response: " + e.getMessage(), e);
            }
            return null;
        }

        /**
         * Only logs, and only when an exception is given; the message text is not used.
         */
        protected void onError(String msg, Exception e) {
            if (e != null) {
                Log.e(TAG, "Exception: ", e);
            }
        }

        @Override
        protected void onPostExecute(PlaylistListResponse playlistListResponse) {
            return;
        }

        /**
         * Gets an OAuth token for the account, saves it with the login flag and email, then asks
         * the YouTube API for the user's own playlists. The token is saved before the request, so
         * a failing request still leaves the account marked as signed in.
         */
        private PlaylistListResponse fetchTokenFromServer() throws IOException, JSONException {

            HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
            AndroidJsonFactory jsonFactory = new AndroidJsonFactory();
            PlaylistListResponse playlistListResponse = null;

            try {
                // The request initializer does nothing, so auth goes through setOauthToken on each
                // request instead.
                com.google.api.services.youtube.YouTube youtube = new com.google.api.services.youtube.YouTube.Builder(httpTransport, jsonFactory, new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest httpRequest) throws IOException {
                    }
                }).setRootUrl(Developer.YOUTUBE_API_URL).setApplicationName("SoundSync").build();


                // Blocking token call; it may throw UserRecoverableAuthException when the user
                // still has to grant access.
                String token = GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
                if (token == null) {
                    return null;
                }

                settingEditor.putString("SETTING_APP_ACCESS_TOKEN", token);
                settingEditor.putBoolean("SETTING_IS_YOUTUBE_LOGIN", true);
                settingEditor.putString("SETTING_APP_EMAIL", mEmail).
                        apply();

                // Lists playlists with the snippet part for the token's own account, sending both
                // the OAuth token and the API key.
                com.google.api.services.youtube.YouTube.Playlists.List request = youtube.playlists().list("snippet").
                        setOauthToken(token).
                        setMine(true).
                        setKey(Developer.YOUTUBE_API_KEY);
                playlistListResponse = request.execute();
                Developer.debugMsg(TAG, request.getPageToken() + playlistListResponse.toString());

            } catch (UserRecoverableAuthException e) {
                onError("Could not fetch token.", null);
                handleException(e);
            } catch (GoogleAuthException fatalException) {
                onError("Unrecoverable error " + fatalException.getMessage(), fatalException);
            } catch (Exception ex) {
                onError("Playlist request failed: " + ex.getMessage(), ex);

            }
            return playlistListResponse;
        }

    }

    //===================================== Show Personalize Add ==================================================//

    private void showPersonalizedAds() {
        // Sets the app-wide flag that decides whether personalized ads are requested.
        App.getInstance().isPersonalizedAd = true;
    }

    private void showNonPersonalizedAds() {
        App.getInstance().isPersonalizedAd = false;
    }

    /**
     * Builds a consent form that links to the privacy policy and offers both personalized and
     * non-personalized ads; load() is asynchronous and the form is shown from the loaded callback.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            // Reads the policy address from a string resource; if it is malformed, the stack trace
            // is printed and privacyUrl stays null.
            privacyUrl = new URL(getResources().getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(getActivity(), privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        Log.d("", "Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        Log.d("", "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("", "Requesting Consent: onConsentFormClosed");
                        // A user who prefers ad-free leaves the ad flag unchanged.
                        if (userPrefersAdFree) {
                            Log.d("", "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d("", "Requesting Consent: Requesting consent again");

                            // PERSONALIZED turns personalized ads on; NON_PERSONALIZED and UNKNOWN
                            // both turn them off.
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;

                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorMessage) {
                        Log.d("", "Requesting Consent: onConsentFormError. Error - " + errorMessage);

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }


    /**
     * Shows the form built by requestConsent, and only logs when no form exists yet.
     */
    private void showForm() {
        if (form == null) {
            Log.d("", "Consent form is null");
        }

        if (form != null) {
            Log.d("", "Showing consent form");
            form.show();
        } else {
            Log.d("", "Not Showing consent form");

        }
    }
}
