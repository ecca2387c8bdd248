/*
 * Sends shop analytics events to Adjust under the fixed category shop_room. Both public methods
 * wrap their arguments in a ShopEventParam and use one shared builder.
 */
package analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object ShopTracker {

    fun trackShopRoomEvent(roomId: Int, liveId: Int, eventId: Int?) {
        trackShopEvent("hpsfmh", ShopEventParam(roomId, liveId, eventId))
    }

    fun trackShopItemEvent(roomId: Int, liveId: Int, eventId: Int?, itemId: Int) {
        trackShopEvent("a9k3pk", ShopEventParam(roomId, liveId, eventId, itemId))
    }

    /**
     * Null fields are skipped, not sent. A room event leaves itemId null, so it carries no value
     * parameter.
     */
    private fun trackShopEvent(
        event: String,
        param: ShopEventParam
    ) {
        AdjustEvent(event).apply {
            addCallbackParameter("category", "shop_room")
            param.roomId?.let {
                addCallbackParameter("room_id", it.toString())
            }
            param.liveId?.let {
                addCallbackParameter("live_id", it.toString())
            }
            param.eventId?.let {
                addCallbackParameter("event_id", it.toString())
            }
            // The item ID goes under the key value, not item_id.
            param.itemId?.let {
                    addCallbackParameter("value", it.toString())
            }
        }.run {
            Adjust.trackEvent(this)
        }
    }
}
