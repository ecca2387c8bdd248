/*
 * Sends welcome-comment Adjust events from inside a room. Both senders wrap the room, live and
 * optional event id in a Param and pass a fixed token to sendWelcomeEvent. That method adds the
 * fixed category and page_id, adds the ids as strings and tracks the event.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object TelmeRexTracker {

    data class Param(
        val roomId: Int,
        val liveId: Int,
        val eventId: Int?
    )

    fun sendWelcomeEvent(tag: String, param: Param) {
        val adjustEvent = AdjustEvent(tag)
        adjustEvent.addCallbackParameter("category", "welcome_comment")
        adjustEvent.addCallbackParameter("page_id", "in_the_room")
        adjustEvent.addCallbackParameter("room_id", param.roomId.toString())
        adjustEvent.addCallbackParameter("live_id", param.liveId.toString())
        /**
         * event_id is attached only for a non-null id.
         */
        param.eventId?.let { adjustEvent.addCallbackParameter("event_id", it.toString()) }
        Adjust.trackEvent(adjustEvent)
    }

    fun sendWelcomeImpression(roomId: Int, liveId: Int, eventId: Int?) {
        val param = Param(roomId, liveId, eventId)
        // The literal "imp" is used directly as the Adjust event token.
        sendWelcomeEvent("imp", param)
    }

    fun sendWelcomeEventAlternate(roomId: Int, liveId: Int, eventId: Int?) {
        val param = Param(roomId, liveId, eventId)
        sendWelcomeEvent("ak7rze", param)
    }
}
