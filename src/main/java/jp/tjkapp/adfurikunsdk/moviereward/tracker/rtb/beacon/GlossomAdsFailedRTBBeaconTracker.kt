// Stand-in for the Adfurikun SDK's retry queue of failed RTB beacons (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsFailedEventTrackerBase

internal class GlossomAdsFailedRTBBeaconTracker : GlossomAdsFailedEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.BEACON, "GlossomAdsLibrary_FailedBeacon", "failed_beacon",
    "glossomAdsLibraryFailedBeacon", 10, 2, 4, GlossomAdsLoader.HttpMethod.POST
)
