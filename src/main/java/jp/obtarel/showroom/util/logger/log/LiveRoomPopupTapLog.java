/*
 * Records a tap on a room popup, with the room as "target_room" plus room and genre ids.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveRoomPopupTapLog extends ActionLog {
    public LiveRoomPopupTapLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "live.room_popup_tap", "target_room", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
