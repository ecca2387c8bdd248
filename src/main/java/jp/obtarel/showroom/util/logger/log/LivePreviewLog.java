/*
 * Records a preview of a live stream, with target_id, room id and genre id.
 */
package jp.obtarel.showroom.util.logger.log;

public class LivePreviewLog extends ActionLog {
    public LivePreviewLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "live.preview", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
