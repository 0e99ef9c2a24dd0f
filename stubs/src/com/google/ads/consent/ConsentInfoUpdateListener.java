// Stand-in for the Google consent library (com.google.ads.consent.ConsentInfoUpdateListener).
package com.google.ads.consent;

/**
 * Answer of ConsentInformation.requestConsentInfoUpdate, always delivered on the main thread.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
