// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd): loads
// nothing, is never loaded, never calls its listener and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad that never becomes ready.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads nothing and never calls back, so a listener that reloads on failure cannot loop.
     */
    public void loadAd(AdRequest request) {
        // No check here; the real loadAd throws if no ad unit id is set.
        lastRequest = request;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show() {
    }

    /**
     * Test hook: the request of the last loadAd call, or null.
     */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
