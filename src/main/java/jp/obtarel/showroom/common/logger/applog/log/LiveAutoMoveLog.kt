/*
 * Auto-move action on a live, recording both the room left and the room moved to in the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class LiveAutoMoveLog(liveId: Int, roomId: Int, toRoomId: Int) :
    ActionLog(
        "",
        ACTION_TYPE_LIVE_AUTO_MOVE,
        TARGET_TYPE_LIVE,
        liveId
    ) {
    init {
        payload[KEY_ROOM_ID] = roomId
        payload[KEY_TO_ROOM_ID] = toRoomId
    }
}
