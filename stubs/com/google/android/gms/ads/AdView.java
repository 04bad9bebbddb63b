package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for Google's ad SDK banner (ad services are not rebuilt here): shows the word "Ad".
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing, unlike the SDK, which fetches a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
