// Stand-in for the Google consent library (com.google.ads.consent.ConsentFormListener).
package com.google.ads.consent;

/**
 * Consent form events, delivered on the main thread; every method is empty by default.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
