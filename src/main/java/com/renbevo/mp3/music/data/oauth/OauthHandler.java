/*
 * Fetches an OAuth token with YouTube scope for one account and reports the outcome through
 * OauthCallbacks. Constructing a handler starts RetrieveTokenTask at once, so construction must
 * happen on the main thread, as AsyncTask requires for execute. The background step fetches and
 * saves the token, then returns success or failure. onPostExecute then passes mAccessToken, the
 * state both steps share, to tokenSuccessful or tokenError.
 */
package com.renbevo.mp3.music.data.oauth;

import android.accounts.Account;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.util.ConfigManager;

import java.io.IOException;

public class OauthHandler {
    /**
     * The "oauth2:" prefix followed by a scope URL is the scope string form that
     * GoogleAuthUtil.getToken accepts.
     */
    private static final String SCOPE = "oauth2:" + "https://www.googleapis.com/auth/youtube";
    private static final String TAG = OauthHandler.class.getCanonicalName();

    private Account account;
    private OauthCallbacks callbacks;

    private String mAccessToken;

    public OauthHandler(Account account, OauthCallbacks callbacks) {
        this.account = account;
        this.callbacks = callbacks;
        new RetrieveTokenTask().execute(account);
    }

    private class RetrieveTokenTask extends AsyncTask<Account, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Account... params) {
            Account account = params[0];

            try {
                // The field starts null, so the task started by the constructor always fetches;
                // getToken blocks, which is why this runs in doInBackground.
                if (mAccessToken == null) {
                    Log.d(TAG, "doInBackground: getting token: " + account.name);
                    mAccessToken = GoogleAuthUtil.getToken(App.getInstance(), account, SCOPE);
                }
                Log.d(TAG, "doInBackground: got the token");
                Log.d(TAG, "doInBackground: connection established");
                ConfigManager.saveOauth(mAccessToken);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                // On failure the field is overwritten with the error message, so tokenError
                // receives that text instead of a token.
                mAccessToken = e.getMessage();
                return false;
            } catch (UserRecoverableAuthException userRecoverableException) {
                // Called on the background thread; no token was had, so tokenError follows, not
                // tokenSuccessful.
                callbacks.startSignInActivity(userRecoverableException);
                return false;
            } catch (GoogleAuthException fatalException) {
                Log.e(TAG, fatalException.getMessage());
                mAccessToken = fatalException.getMessage();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                callbacks.tokenSuccessful(mAccessToken);
            } else {
                callbacks.tokenError(mAccessToken);
            }
        }
    }
}
