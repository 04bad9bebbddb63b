package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK (ad services are not rebuilt here): an empty ad request.
 */
public class AdRequest {

    /**
     * Unlike the SDK's builder, this one has no options, only build.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
