/*
 * Builds the "live.view_end" action log for a live id, adding room id, genre id and video quality
 * to the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveViewEndLog(pageId: String, liveId: Int, roomId: Int, genreId: Int, videoQuality: Int) : ActionLog(pageId, "live.view_end", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
        payload["video_quality"] = videoQuality
    }
}
