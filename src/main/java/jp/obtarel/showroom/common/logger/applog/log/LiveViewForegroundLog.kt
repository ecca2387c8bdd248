/*
 * Builds the "live.view_foreground" action log for a live id, adding room and genre ids.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveViewForegroundLog(pageId: String, liveId: Int, roomId: Int, genreId: Int) : ActionLog(pageId, "live.view_foreground", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
    }
}
