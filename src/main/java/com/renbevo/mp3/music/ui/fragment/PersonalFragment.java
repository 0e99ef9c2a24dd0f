/*
 * Builds the personal tab, a list of history, sync and playlist sections read from the local
 * database, plus a flow that imports the user's YouTube playlists. Sign-in runs in steps:
 * pickUserAccount launches the Google sign-in screen, onActivityResult passes its result to
 * handleSignInResult, and that creates an OauthHandler with this fragment as its OauthCallbacks. A
 * token starts LoadData, which fetches the signed-in user's playlists off the main thread and
 * offers them in PickPlaylistDialog. Closing that dialog, or showing the tab again, rebuilds the
 * list from the database. onCreate must run first, since every path uses the helper, the progress
 * dialog and the views it prepares.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.base.AbsMainFragment;
import com.renbevo.mp3.music.data.DataHelper;
import com.renbevo.mp3.music.data.oauth.OauthCallbacks;
import com.renbevo.mp3.music.data.oauth.OauthHandler;
import com.renbevo.mp3.music.data.playlist.PlayList;
import com.renbevo.mp3.music.data.video.VideoBean;
import com.renbevo.mp3.music.lib.widget.OverScrollDecoratorHelper;
import com.renbevo.mp3.music.retrofit.pojo.playlist.Item;
import com.renbevo.mp3.music.ui.adapter.ItemArrayAdapter;
import com.renbevo.mp3.music.ui.widget.PickPlaylistDialog;
import com.renbevo.mp3.music.util.ConfigManager;
import com.renbevo.mp3.music.util.Developer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends AbsMainFragment implements OauthCallbacks {

  private static final int SIGN_IN_RC = 100;
  /**
   * Set in onCreate, so getInstance returns null until the first onCreate and afterwards the most
   * recently created instance.
   */
  private static PersonalFragment instance;
  @BindView(R.id.rv_sync_list) protected RecyclerView syncView;
  @BindView(R.id.toolbar) protected Toolbar toolbar;
  private ProgressDialog progressDialog;
  private DataHelper dbHelper;
  /**
   * Rows for the adapter, rebuilt from scratch on each prepareItem call.
   */
  List<Item> listItem;
  public static PersonalFragment getInstance() {
    return instance;
  }

  public static PersonalFragment newInstance() {
    Bundle args = new Bundle();
    PersonalFragment fragment = new PersonalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_fragment_personal);
    ButterKnife.bind(this, getView());
    instance = this;
    toolbar.setTitle(getString(R.string.tab_my_video));
    toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_toolbar));
    dbHelper = new DataHelper(getContext(), "db.sqlite");
    syncView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    OverScrollDecoratorHelper.setUpOverScroll(syncView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    syncView.setHasFixedSize(true);
    syncView.setNestedScrollingEnabled(false);
    initToolbarMenu(toolbar);

    // Created once here, then shown and dismissed by LoadData; it is not cancelable, so the user
    // waits for the playlist request to finish.
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCancelable(false);
    progressDialog.setTitle("Please Wait..");
    progressDialog.setMessage("Sync your Youtube playlist ...");

    prepareItem();

  }

  /**
   * Row order is fixed: a History header, one row carrying favorites and recent videos, a sync
   * header and its row, a Playlist header and a FOUR_ITEM row, then one row per stored playlist.
   * With three stored playlists the list holds 6 + 3 = 9 rows. A fresh adapter replaces the old
   * one on every call, so the whole list redraws.
   */
  private void prepareItem() {
    listItem = new ArrayList<>();
    ArrayList<VideoBean> favorite = dbHelper.getFavoriteVideo();
    ArrayList<VideoBean> recent = dbHelper.getRecentVideo();
    ArrayList<PlayList> playLists = dbHelper.getAllPlayList();
    Item item1 = new Item("History", Item.ItemType.ONE_ITEM, null,null,null);
    listItem.add(item1);
    Item item1_2 = new Item("", Item.ItemType.TWO_ITEM, favorite,recent,null);
    listItem.add(item1_2);

    Item item2 = new Item("Sync youtube playlist", Item.ItemType.ONE_ITEM, null,null,null);
    listItem.add(item2);
    Item item2_2 = new Item("", Item.ItemType.THREE_ITEM, null,null,null);
    listItem.add(item2_2);

    Item item4 = new Item("Playlist", Item.ItemType.ONE_ITEM, null,null,null);
    listItem.add(item4);
    Item item5 = new Item("", Item.ItemType.FOUR_ITEM, null,null,null);
    listItem.add(item5);
    for (int i = 0; i < playLists.size(); i ++) {
      Item item = new Item("", Item.ItemType.FIVE_ITEM, null,null,playLists.get(i));
      listItem.add(item);
    }

    // The cast holds because listItem was assigned an ArrayList at the top of this method.
    ItemArrayAdapter iAdapter = new ItemArrayAdapter(getActivity(), (ArrayList<Item>) listItem);
    syncView.setAdapter(iAdapter);
  }

  private void getOauthToken() {
    // Asks for the default sign-in plus email; the account it yields is what handleSignInResult
    // passes to OauthHandler.
    GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    GoogleApiClient mGoogleSignInClient = new GoogleApiClient.Builder(getActivity())
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build();
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleSignInClient);
    // The result arrives in onActivityResult under SIGN_IN_RC.
    startActivityForResult(signInIntent, SIGN_IN_RC);
  }

  private void handleSignInResult(GoogleSignInResult result) {
    if (result.isSuccess()) {
      GoogleSignInAccount acct = result.getSignInAccount();
      if (acct != null) {
        // This fragment is passed as the OauthCallbacks receiver for the token result; the handler
        // itself is not kept.
        new OauthHandler(acct.getAccount(), this);
      }
    } else {
      Toast.makeText(getActivity(), "Sign in error", Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void tokenSuccessful(String token) {
    // The token is saved before the isAdded check, so it is kept even when the fragment is
    // detached and no fetch runs.
    ConfigManager.saveOauth(token);
    if (!isAdded()) return;
    // THREAD_POOL_EXECUTOR lets the request run in parallel instead of queueing behind other
    // AsyncTasks on the default serial executor.
    new LoadData(token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override public void tokenError(String error) {

  }

  @Override public void startSignInActivity(UserRecoverableAuthException exception) {
    handleException(exception);
  }

  public void pickUserAccount() {
    getOauthToken();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the sign-in request is handled here; results for the 1002 code used in handleException
    // are not processed.
    if (requestCode == SIGN_IN_RC) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      handleSignInResult(result);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  public void update() {
    prepareItem();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // A hidden fragment gets no onResume when shown again, so becoming visible is where changes
    // made on other screens are picked up.
    if (!hidden) {
      update();
    }
  }

  @Override public void onDestroy() {
    // Dismissing first keeps the dialog's window from staying attached to a closing Activity.
    progressDialog.dismiss();
    dbHelper.close();
    super.onDestroy();
  }

  public void handleException(final Exception e) {
    // Posted to the UI thread so the dialog and the activity start run on the main thread
    // whichever thread calls this.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        // Only these two exception types get a response; any other exception is ignored.
        if (e instanceof GooglePlayServicesAvailabilityException) {
          // The Google Play services APK is old, disabled, or not present.
          // Show a dialog created by Google Play services that allows
          // the user to update the APK
          int statusCode =
              ((GooglePlayServicesAvailabilityException) e).getConnectionStatusCode();
          Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(),
              1002);
          dialog.show();
        } else if (e instanceof UserRecoverableAuthException) {
          // Unable to authenticate, such as when the user has not yet granted
          // the app access to their YouTube account
          Intent intent = ((UserRecoverableAuthException) e).getIntent();
          startActivityForResult(intent, 1002);
        }
      }
    });
  }

  /**
   * Fetches the signed-in user's playlists with the given token on a worker thread and shows the
   * choice dialog on the main thread; the progress dialog stays up for the whole request.
   */
  private class LoadData extends AsyncTask<Void, Void, PlaylistListResponse> {
    protected String token;

    LoadData(String token) {
      this.token = token;
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
    }

    @Override protected PlaylistListResponse doInBackground(Void... voids) {
      HttpTransport transport = AndroidHttp.newCompatibleTransport();
      AndroidJsonFactory factory = new AndroidJsonFactory();
      PlaylistListResponse response;
      try {
        // The request initializer adds nothing; authorization comes from the OAuth token set on
        // the request itself.
        YouTube.Builder bu = new YouTube.Builder(transport, factory, new HttpRequestInitializer() {
          @Override public void initialize(HttpRequest request) throws IOException {

          }
        });
        YouTube yt = bu.setRootUrl(Developer.YOUTUBE_API_URL).setApplicationName("SoundSync").build();
        // The snippet part carries each playlist's title and other display fields; setMine limits
        // the list to playlists owned by the token's account.
        YouTube.Playlists.List channelRequest = yt.playlists().list("snippet");
        response = channelRequest.setOauthToken(token)
            .setMine(true)
            .setKey("YOUR_YOUTUBE_API_KEY")
            .execute();
      } catch (IOException e) {
        e.getMessage();
        // A failed request yields null, which onPostExecute treats like an empty result.
        response = null;
      }

      return response;
    }

    @Override protected void onPostExecute(PlaylistListResponse response) {
      // Dismissed before the isAdded check so the spinner never stays up, even when the fragment
      // has gone.
      progressDialog.dismiss();
      // A screen left or rotated meanwhile has no context and a closed helper to show it with.
      if (!isAdded()) return;
      Developer.debugMsg("Response", response == null ? "Null res" : response.toString());
      // size() on the response counts its JSON fields, not playlists, so parseRespond is called to
      // get the real playlist count and called again to fill the dialog.
      if (response != null && response.size() > 0) {
        if (PlayList.parseRespond(response).size() > 0)
          PickPlaylistDialog.create(getContext())
              .load(getSetting().getString("setting_user_avatar", null))
              .setPlayLists(PlayList.parseRespond(response))
              .setTitle("Select playlist for sync")
              .setHelper(dbHelper)
              .setTitleDetail(getSetting().getString("SETTING_APP_EMAIL", null))
              .setOnCloseListener(new PickPlaylistDialog.OnCloseListener() {
                @Override public void onClose(ArrayList<PlayList> playLists) {
                  // Re-reads the database so playlists imported in the dialog appear as rows.
                  update();
                }
              })
              .show();
        else
          new AlertDialog.Builder(getActivity()).setMessage("No playlist found")
              .setTitle("Import playlist")
              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .show();
      } else {
        // A null or empty response gets the same message as a response with no parsable playlists.
        new AlertDialog.Builder(getActivity()).setMessage("No playlist found")
            .setTitle("Import playlist")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .show();
      }
    }
  }
}
