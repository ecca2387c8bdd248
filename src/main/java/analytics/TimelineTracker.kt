/*
 * Sends banner tap and view events to Adjust, with fixed category and page_id parameters.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object TimelineTracker {

    fun trackBannerTap(
        bannerUrl: String
    ) {
        trackTimelineEvent("ferry4", RoomTimelineEventParam(bannerUrl))
    }

    fun trackBannerView(
        bannerUrl: String
    ) {
        trackTimelineEvent("x2245e", RoomTimelineEventParam(bannerUrl))
    }

    /**
     * banner_url is added only when both param and bannerUrl are non-null. Both public methods
     * always pass a non-null URL.
     */
    private fun trackTimelineEvent(
        event: String,
        param: RoomTimelineEventParam?
    ) {
        AdjustEvent(event).apply {
            addCallbackParameter("category", "timeline")
            addCallbackParameter("page_id", "in_the_room.timeline")
            param?.bannerUrl?.let {
                addCallbackParameter("banner_url", it)
            }
        }.run {
            Adjust.trackEvent(this)
        }
    }
}
