package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * Tracks a tap on a room's external shop link, in the form of ShopTracker's events.
 */
object ExternalEcTracker {

    fun logExternalEcClick(roomId: Int, liveId: Int, eventId: Int?, url: String) {
        AdjustEvent("external_ec_click").apply {
            addCallbackParameter("category", "shop_room")
            addCallbackParameter("room_id", roomId.toString())
            addCallbackParameter("live_id", liveId.toString())
            eventId?.let {
                addCallbackParameter("event_id", it.toString())
            }
            addCallbackParameter("url", url)
        }.run {
            Adjust.trackEvent(this)
        }
    }
}
