// Stand-in for Google Play services (com.google.android.gms.common.api.Api): a named key for
// GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

/**
 * An API that a client can be built with; O is the type of its options.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
