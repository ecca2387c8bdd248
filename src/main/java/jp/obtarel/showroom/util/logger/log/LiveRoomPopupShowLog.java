/*
 * Records that a room popup was shown, with the room as "target_room" plus room and genre ids.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveRoomPopupShowLog extends ActionLog {
    public LiveRoomPopupShowLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "live.room_popup_show", "target_room", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
