// Stand-in for Google Mobile Ads' mediated app-open ad (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
