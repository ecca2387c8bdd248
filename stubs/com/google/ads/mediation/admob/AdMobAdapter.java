// Stand-in for the AdMob adapter class whose extras key the request (play-services-ads is not served here; the ad service is not in the project).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
