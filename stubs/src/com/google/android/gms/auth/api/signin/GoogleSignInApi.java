// Stand-in for Google Play services sign-in (com.google.android.gms.auth.api.signin.GoogleSignInApi):
// the sign-in Intent opens the stand-in account picker (SignInActivity), and a result is a success
// only for an account that exists in the device's AccountManager.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Reached through Auth.GoogleSignInApi.
 */
public class GoogleSignInApi {

    /** Application context of the last sign-in Intent, used to check the picked account. */
    private static volatile Context appContext;

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        Context context = client.getContext();
        appContext = context.getApplicationContext();
        return new Intent(context, SignInActivity.class);
    }

    /**
     * Success with the account named in the result's AccountManager.KEY_ACCOUNT_NAME extra if that
     * Google account exists; failure for no data, no name, or an unknown account.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        Context context = appContext;
        // Fails whenever no sign-in Intent was built in this process, since appContext is then
        // null.
        if (name == null || context == null || SignInActivity.findAccount(context, name) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(name));
    }
}
