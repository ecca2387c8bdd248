// Stand-in for Google Mobile Ads' native media (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();
    VideoController getVideoController();
}
