/*
 * Builds the "live.room_popup_tap" log keyed by target room id, adding room and genre ids.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveRoomPopupTapLog(pageId: String, targetRoomId: Int, roomId: Int, genreId: Int) : ActionLog(pageId, "live.room_popup_tap", "target_room", targetRoomId) {

    init {
        payload["room_id"] = roomId
        payload["genre_id"] = genreId
    }
}
