// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): one instance per
// process that hands out recording Trackers; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Factory of trackers.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
