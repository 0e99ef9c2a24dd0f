// Stand-in for the Google consent library (com.google.ads.consent.ConsentStatus).
package com.google.ads.consent;

/**
 * The user's answer about ad personalization.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
