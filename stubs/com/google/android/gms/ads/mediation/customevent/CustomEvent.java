// Stand-in for Google Mobile Ads' custom event contract (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();
    void onPause();
    void onResume();
}
