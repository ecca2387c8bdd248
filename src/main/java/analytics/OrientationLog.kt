/*
 * Builds a ViewLog for screen orientation changes and sends it through AppLogger.sendLog. Its data
 * map holds the category, page id, event type, room id and live id.
 */
package analytics

import java.io.Serializable
import java.util.HashMap

import jp.obtarel.showroom.common.logger.applog.log.ViewLog

object OrientationLog {
    fun logOrientation(eventType: String, roomId: Int, liveId: Int, pageId: String) {
        val data = HashMap<String, Serializable>()
        data["category"] = "orientation"
        data["page_id"] = pageId
        data["event_type"] = eventType
        data["room_id"] = roomId
        data["live_id"] = liveId
        // pageId is used both as the ViewLog page and as the "page_id" entry in its data.
        AppLogger.sendLog(ViewLog(pageId, data))
    }

    fun logLandscapeOrientation(roomId: Int, liveId: Int) {
        // Each helper passes the same string as both the event type and the page id.
        logOrientation(
                "in_the_room.landscape_orientation",
                roomId,
                liveId,
                "in_the_room.landscape_orientation"
        )
    }

    fun logPortraitOrientation(roomId: Int, liveId: Int) {
        logOrientation(
                "in_the_room.portrait_orientation",
                roomId,
                liveId,
                "in_the_room.portrait_orientation"
        )
    }
}
