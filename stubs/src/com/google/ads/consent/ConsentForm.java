// Stand-in for the Google consent library (com.google.ads.consent.ConsentForm): instead of Google's
// web form it shows a plain AlertDialog listing the options the builder enabled, and stores the
// user's pick in ConsentInformation.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Consent dialog; load and show report to the listener on the main thread.
 */
public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Posts onConsentFormLoaded, or onConsentFormError when no privacy policy URL was given.
     */
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (privacyUrl == null) {
                    listener.onConsentFormError("No privacy policy URL given");
                } else {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    /**
     * Shows the dialog and posts onConsentFormOpened. Picking an option stores that status and
     * calls onConsentFormClosed(status, false).
     */
    public void show() {
        final List<ConsentStatus> statuses = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        if (personalizedOption) {
            statuses.add(ConsentStatus.PERSONALIZED);
            labels.add("Personalized ads");
        }
        if (nonPersonalizedOption) {
            statuses.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("Non-personalized ads");
        }
        // The dialog opens whether or not load() ran first; the real form reports
        // onConsentFormError from show() until it has loaded.
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setCancelable(false)
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus status = statuses.get(which);
                        ConsentInformation.getInstance(context).setConsentStatus(status);
                        if (listener != null) {
                            // The second argument is always FALSE, since this stub offers no
                            // ad-free choice; the real form reports whether the user picked the
                            // ad-free option.
                            listener.onConsentFormClosed(status, Boolean.FALSE);
                        }
                    }
                })
                .show();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormOpened();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
