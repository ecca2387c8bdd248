/*
 * Builds the "comment" action log for a live id, adding room and genre ids.
 */
package jp.obtarel.showroom.common.logger.applog.log

class SendCommentLog(pageId: String, liveId: Int, roomId: Int, genreId: Int) : ActionLog(pageId, "comment", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
    }
}
