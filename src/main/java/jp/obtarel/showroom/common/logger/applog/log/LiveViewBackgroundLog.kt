/*
 * Builds the "live.view_background" action log for a live id, adding room and genre ids.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveViewBackgroundLog(pageId: String, liveId: Int, roomId: Int, genreId: Int) : ActionLog(pageId, "live.view_background", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
    }
}
