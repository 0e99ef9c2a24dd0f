// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener): the callback base
// class; the stand-in ads never call it.
package com.google.android.gms.ads;

/**
 * Ad events; every method is empty so subclasses override only what they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
