// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter
// (com.google.ads.mediation.admob.AdMobAdapter): only its class is used, as the key of a
// network-extras bundle.
package com.google.ads.mediation.admob;

/**
 * Key class for AdRequest.Builder.addNetworkExtrasBundle.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
