/*
 * Keeps two interstitial ads on the same ad unit: one loads with a plain request, and the other
 * with the npa extras bundle that asks AdMob for non-personalized ads. The constructor builds both
 * requests and ads, then requestNewInterstitial loads both and attaches their listeners. When
 * either ad closes or fails to load, both are loaded again and fresh listeners are attached. The
 * show methods display their ad only when it has finished loading; otherwise they just log.
 */
package com.renbevo.mp3.music.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbevo.mp3.music.R;

public class InterstitialAdMobModel {

    AdRequest adRequestPersonalized;
    AdRequest adRequestNonPersonalized;
    InterstitialAd mInterstitialAdPersonalized;
    InterstitialAd mInterstitialAdNonPersonalized;
    Context context;
    private Handler handler;
    public InterstitialAdMobModel(Context applicationContext){
        this.context = applicationContext;
        handler = new Handler(applicationContext.getMainLooper());
        // Both requests mark one device as a test device, so test ads are served on that device.
        adRequestPersonalized = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adRequestNonPersonalized = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        // The two ads share one ad unit id from the full_screen_ad string and differ only in the
        // request used to load them.
        mInterstitialAdPersonalized = new InterstitialAd(applicationContext);
        mInterstitialAdPersonalized.setAdUnitId(applicationContext.getResources().getString(R.string.full_screen_ad));
        mInterstitialAdNonPersonalized = new InterstitialAd(applicationContext);
        mInterstitialAdNonPersonalized.setAdUnitId(applicationContext.getResources().getString(R.string.full_screen_ad));
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Loads both ads on every call, so closing or failing one also reloads the other.
        mInterstitialAdPersonalized.loadAd(adRequestPersonalized);
        mInterstitialAdNonPersonalized.loadAd(adRequestNonPersonalized);
        mInterstitialAdPersonalized.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load starts a new request for both ads right away; this class adds no
                // delay and no retry limit.
                super.onAdFailedToLoad(i);
                requestNewInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
                mInterstitialAdNonPersonalized.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                requestNewInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }



    public void showInterstitialNonPersonalizedAd() {
        // Shows nothing when the ad has not finished loading, and the caller gets no signal beyond
        // the log line.
        if (mInterstitialAdNonPersonalized.isLoaded()) {
            mInterstitialAdNonPersonalized.show();
        } else {
            Log.d("msg", "Failed to load InterstitialAd");
        }
    }

    public void showInterstitialPersonalizedAd(){
        if(mInterstitialAdPersonalized.isLoaded()){
            mInterstitialAdPersonalized.show();
        }else{
            Log.d("msg", "Failed to load InterstitialAd");
        }
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // The npa value of 1, passed through the AdMobAdapter network extras, is what marks the
        // non-personalized request.
        extras.putString("npa", "1");
        return extras;
    }
}
