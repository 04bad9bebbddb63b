/*
 * Unlike Facebook's SDK, loadAd succeeds at once with no network, and the body text is the
 * placement ID.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's ad SDK native ad (ad services are not rebuilt here): it loads at once,
 * with no network, as a plain ad named after its placement.
 */
public class NativeAd {

    private String placementId;
    private boolean loaded = false;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Ad";
    }

    public String getAdBody() {
        return placementId;
    }
}
