package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's ad SDK interstitial (ad services are not rebuilt here): an ad loads at
 * once, and showing it only uses it up.
 */
public class InterstitialAd {

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing, unlike the SDK; it only clears the loaded flag.
     */
    public void show() {
        loaded = false;
    }
}
