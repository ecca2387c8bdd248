// Stand-in for the Adfurikun SDK's retry queue of failed events (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsFailedEventTrackerBase

internal class GlossomAdsFailedEventTracker : GlossomAdsFailedEventTrackerBase(
    GlossomAdsEventTrackerBase.TrackerType.EVENT, "GlossomAdsLibrary_FailedEvent", "failed_event",
    "glossomAdsLibraryFailedEvent", 10, 2, 4, GlossomAdsLoader.HttpMethod.POST
)
