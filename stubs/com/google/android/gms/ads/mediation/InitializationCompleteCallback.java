// Stand-in for Google Mobile Ads' adapter init callback (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();
    void onInitializationFailed(String error);
}
