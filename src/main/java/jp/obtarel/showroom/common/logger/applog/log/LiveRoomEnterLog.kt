/*
 * Builds the "live.room_enter" action log for a live id, recording room, target room, genre,
 * display index and view count in the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveRoomEnterLog : ActionLog {

    /**
     * The page id is derived from the category, e.g. 12 gives "onlive.12", and the entered room
     * fills both room_id and to_room_id.
     */
    constructor(categoryGenreId: Int, liveId: Int, roomId: Int, genreId: Int, displayIndex: Int, viewNum: Int) : super("onlive.$categoryGenreId", "live.room_enter", "live", liveId) {
        payload["room_id"] = roomId
        payload["to_room_id"] = roomId
        payload["genre_id"] = genreId
        payload["display_index"] = displayIndex
        payload["view_num"] = viewNum
    }

    /**
     * Here room_id takes currentRoomId, so it can differ from to_room_id.
     */
    constructor(pageId: String, currentRoomId: Int, liveId: Int, roomId: Int, genreId: Int, displayIndex: Int, viewNum: Int) : super(pageId, "live.room_enter", "live", liveId) {
        payload["room_id"] = currentRoomId
        payload["to_room_id"] = roomId
        payload["genre_id"] = genreId
        payload["display_index"] = displayIndex
        payload["view_num"] = viewNum
    }
}
