/*
 * Records that live viewing moved to the background, with target_id plus room and genre ids in the
 * payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveViewBackgroundLog extends ActionLog {
    public LiveViewBackgroundLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "live.view_background", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
