/*
 * Sends Adjust events for the liver dashboard, each tagged with a room id, a live id and, when
 * present, an event id. Every public sender wraps its ids in a Param and passes a fixed event
 * token to sendDashboardEvent. That method adds the fixed category and page_id parameters, turns
 * the ids into string callback parameters and tracks the event. No state is kept between calls.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object CyteRaTracker {

    /**
     * liveId defaults to 0, so a sender that gives no live id still sends live_id as "0". A null
     * eventId leaves event_id off entirely.
     */
    data class Param(
        val roomId: Int,
        val liveId: Int = 0,
        val eventId: Int? = null
    )

    fun sendDashboardEvent(tag: String, param: Param) {
        val adjustEvent = AdjustEvent(tag)
        adjustEvent.addCallbackParameter("category", "liver_dashboard")
        adjustEvent.addCallbackParameter("page_id", "in_the_room")
        adjustEvent.addCallbackParameter("room_id", param.roomId.toString())
        adjustEvent.addCallbackParameter("live_id", param.liveId.toString())
        /**
         * event_id is added only when the id is non-null. room_id and live_id above are always
         * sent.
         */
        param.eventId?.let { adjustEvent.addCallbackParameter("event_id", it.toString()) }
        Adjust.trackEvent(adjustEvent)
    }

    /**
     * The senders below differ only in the event string they pass.
     */
    fun sendEventTabView(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("rkqxsr", Param(roomId, liveId, eventId))

    fun sendMaximizedDashboardView(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("rkx9cv", Param(roomId, liveId, eventId))

    fun sendDashboardView(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("9x83eb", Param(roomId, liveId, eventId))

    fun sendThemeTabView(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("3brst8", Param(roomId, liveId, eventId))

    fun sendSupportTabView(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("vxc9uq", Param(roomId, liveId, eventId))

    fun sendDashboardEvent6(roomId: Int, liveId: Int, eventId: Int?) =
        sendDashboardEvent("3xfc2e", Param(roomId, liveId, eventId))

    /**
     * The past-event list and detail views: these two take no event id, so event_id is never sent
     * from them.
     */
    fun trackPastEventListView(roomId: Int, liveId: Int) =
        sendDashboardEvent("fpn9us", Param(roomId, liveId))

    /**
     * Like trackPastEventListView, this takes no event id, so its Param keeps the null default.
     */
    fun sendPastEventDetailView(roomId: Int, liveId: Int) =
        sendDashboardEvent("yhyzxi", Param(roomId, liveId))
}
