// Stand-in for Google Play services sign-in
// (com.google.android.gms.auth.api.signin.GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.SignInActivity;

/**
 * The signed-in Google account, known by its e-mail (the AccountManager account name).
 */
public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * Set even without requestEmail, unlike Play services, which then returns null.
     */
    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, SignInActivity.ACCOUNT_TYPE);
    }
}
