// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient): only keeps
// the Context it was built with; nothing connects anywhere.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Client handed to Auth.GoogleSignInApi.getSignInIntent.
 */
public class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The stand-in needs neither the API nor its options.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
