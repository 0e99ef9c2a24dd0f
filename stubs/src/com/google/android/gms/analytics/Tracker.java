// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker): keeps every hit it is
// given in a list and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the hits and settings it receives.
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    /**
     * Records a copy of the hit.
     */
    public void send(Map<String, String> params) {
        synchronized (sentHits) {
            sentHits.add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
        }
    }

    /**
     * Test hook: a snapshot of every hit sent so far, oldest first.
     */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    /** Test hook. */
    public String getTrackingId() {
        return trackingId;
    }

    /** Test hook. */
    public boolean isExceptionReportingEnabled() {
        return exceptionReporting;
    }

    /** Test hook. */
    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }

    /** Test hook. */
    public boolean isAutoActivityTrackingEnabled() {
        return autoActivityTracking;
    }
}
