/*
 * Records an automatic move between live rooms, with an empty page id and both room ids in the
 * payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveAutoMoveLog extends ActionLog {
    public LiveAutoMoveLog(int target_id, int room_id, int to_room_id) {
        super("", "live.auto_move", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("to_room_id", to_room_id);
    }
}
