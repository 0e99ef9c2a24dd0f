// Stand-in for Google Play services auth (com.google.android.gms.auth.GoogleAuthException).
package com.google.android.gms.auth;

/**
 * A token request failed for good, e.g. "BadUsername" for an account not on the device.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
