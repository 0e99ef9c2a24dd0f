// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): records the user details it is
// given in static fields and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Crash-reporting kit that reports nothing.
 */
public class Crashlytics extends Kit {

    /** Test hook: the last value given to setUserIdentifier. */
    public static volatile String userIdentifier;
    /** Test hook: the last value given to setUserEmail. */
    public static volatile String userEmail;
    /** Test hook: the last value given to setUserName. */
    public static volatile String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
