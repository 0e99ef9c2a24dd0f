// Stand-in for Google Play services auth (com.google.android.gms.auth.GoogleAuthUtil): hands out
// the token "oauth-" + account name for a Google account that exists in the device's AccountManager,
// and fails with "BadUsername" otherwise. No server is asked.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInActivity;

import java.io.IOException;

/**
 * OAuth token source of the sign-in stand-in.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /**
     * Runs on any thread; the real getToken throws on the main thread.
     */
    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (account == null || !SignInActivity.ACCOUNT_TYPE.equals(account.type)) {
            throw new GoogleAuthException("BadUsername");
        }
        return getToken(context, account.name, scope);
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (SignInActivity.findAccount(context, accountName) == null) {
            throw new GoogleAuthException("BadUsername");
        }
        return "oauth-" + accountName;
    }
}
