/*
 * Live preview action for a live id, with its room and genre ids stored in the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LivePreviewLog(pageId: String, liveId: Int, roomId: Int, genreId: Int) :
    ActionLog(pageId, ACTION_TYPE_LIVE_PREVIEW, TARGET_TYPE_LIVE, liveId) {
    init {
        payload[KEY_ROOM_ID] = roomId
        payload[KEY_GENRE_ID] = genreId
    }
}
