// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): remembers the app
// id it is given and contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads stand-in; initializing only records the app id.
 */
public class MobileAds {

    private static volatile String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /**
     * Test hook: the app id of the last initialize call, or null.
     */
    public static String getAppId() {
        return appId;
    }
}
