/*
 * Sends click and view logs for the event recommendation popup through AppLogger.sendLog, both
 * carrying the room and event ids from one shared map builder.
 */
package analytics

import java.io.Serializable
import java.util.HashMap

import jp.obtarel.showroom.common.logger.applog.log.ClickLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog

object EventRecommendPopupLog {

    /**
     * Returns a new map on each call, so a caller can add entries without affecting other logs.
     */
    private fun buildEventParams(roomId: Int, eventId: Int): HashMap<String, Serializable> = hashMapOf(
        "room_id" to roomId,
        "event_id" to eventId
    )

    /**
     * Click log for event recommend popup.
     */
    fun logEventDetailClick(roomId: Int, eventId: Int) {
        AppLogger.sendLog(
            ClickLog(
                "event_reccomend_popup",
                "event_modal_click",
                "event_detail_button",
                0,
                buildEventParams(roomId, eventId)
            )
        )
    }

    /**
     * View log for event recommend popup.
     */
    fun logEventModalView(roomId: Int, eventId: Int) {
        AppLogger.sendLog(
            ViewLog(
                "event_reccomend_popup",
                HashMap<String, Serializable>(
                    buildEventParams(roomId, eventId)
                ).apply {
                    put("event_type", "event_modal_imp")
                }
            )
        )
    }

}
