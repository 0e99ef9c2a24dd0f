// Stand-in for Google Play services auth
// (com.google.android.gms.auth.GooglePlayServicesAvailabilityException).
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Google Play services is missing or out of date; carries its status code.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message,
                                                   Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
