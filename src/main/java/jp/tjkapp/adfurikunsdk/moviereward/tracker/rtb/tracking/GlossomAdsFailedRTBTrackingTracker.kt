// Stand-in for the Adfurikun SDK's retry queue of failed RTB trackings (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking

import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsFailedEventTrackerBase

internal class GlossomAdsFailedRTBTrackingTracker : GlossomAdsFailedEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.TRACKING, "GlossomAdsLibrary_FailedTracking", "failed_tracking",
    "glossomAdsLibraryFailedTracking", 10, 2, 4, GlossomAdsLoader.HttpMethod.GET
)
