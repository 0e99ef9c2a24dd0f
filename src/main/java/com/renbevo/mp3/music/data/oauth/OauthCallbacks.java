/*
 * Callbacks that an OAuth token request reports to: sign-in needed, token obtained, or token
 * failure.
 */
package com.renbevo.mp3.music.data.oauth;

import com.google.android.gms.auth.UserRecoverableAuthException;

public interface OauthCallbacks {

    void startSignInActivity(UserRecoverableAuthException e);

    void tokenSuccessful(String token);

    void tokenError(String token);
}
