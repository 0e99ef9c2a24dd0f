// Stand-in for the Google consent library (com.google.ads.consent.ConsentInformation): one instance
// per process that answers from a consent status and an in-EEA flag which a test or run may set,
// instead of asking Google's servers. Answers are posted to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the consent status (default UNKNOWN), the in-EEA flag (default true) and an optional
 * update error (default none).
 */
public class ConsentInformation {

    private static ConsentInformation instance;

    /**
     * Kept only in memory and lost with the process; the real library saves the status.
     */
    private volatile ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private volatile boolean inEea = true;
    private volatile String updateError;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * Answers later on the main thread: onFailedToUpdateConsentInfo with the update error if one is
     * set, otherwise onConsentInfoUpdated with the current status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds,
                                         final ConsentInfoUpdateListener listener) {
        // Ignores publisherIds, which the real call sends to its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String error = updateError;
                if (error != null) {
                    listener.onFailedToUpdateConsentInfo(error);
                } else {
                    listener.onConsentInfoUpdated(consentStatus);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    /**
     * Stores a status; the consent form calls this with the user's choice.
     */
    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    /**
     * Test hook: whether the device counts as inside the EEA (or of unknown location).
     */
    public void setInEea(boolean inEea) {
        this.inEea = inEea;
    }

    /**
     * Test hook: while non-null, every update fails with this description; null ends that.
     */
    public void setUpdateError(String updateError) {
        this.updateError = updateError;
    }

    /**
     * Test hook: back to the defaults (UNKNOWN, in EEA, no update error).
     */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        inEea = true;
        updateError = null;
    }
}
