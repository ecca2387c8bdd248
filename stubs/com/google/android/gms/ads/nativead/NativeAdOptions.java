// Stand-in for Google Mobile Ads' native ad options (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    private final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    public static class Builder {
        private int adChoicesPlacement;

        public Builder setAdChoicesPlacement(int placement) { adChoicesPlacement = placement; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(adChoicesPlacement); }
    }
}
