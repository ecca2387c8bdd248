// Stand-in for Google Mobile Ads' mediated app-open callbacks (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAppOpenAdCallback {
    void onAdOpened();
    void onAdClosed();
    void onAdFailedToShow(AdError error);
}
