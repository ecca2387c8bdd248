/*
 * Records that live viewing returned to the foreground, with target_id plus room and genre ids in
 * the payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveViewForegroundLog extends ActionLog {
    public LiveViewForegroundLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "live.view_foreground", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
