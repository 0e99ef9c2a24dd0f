// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView): an empty FrameLayout
// usable in layouts; it ignores the ads:adSize / ads:adUnitId attributes and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner view that stays empty; loadAd only remembers the request.
 */
public class AdView extends FrameLayout {

    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads nothing and never calls back.
     */
    public void loadAd(AdRequest request) {
        // No check here; the real loadAd throws if the size or unit id is unset.
        lastRequest = request;
    }

    /**
     * Test hook: the request of the last loadAd call, or null.
     */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
