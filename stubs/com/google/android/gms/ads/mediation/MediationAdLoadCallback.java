// Stand-in for Google Mobile Ads' adapter load callback (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);
    void onFailure(AdError error);
}
