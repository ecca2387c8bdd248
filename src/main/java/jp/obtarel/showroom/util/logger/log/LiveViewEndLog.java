/*
 * Records the end of live viewing, with target_id plus room id, genre id and video quality in the
 * payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LiveViewEndLog extends ActionLog {

    public LiveViewEndLog(String pageId, int target_id, int room_id, int genre_id, int video_quality) {
        super(pageId, "live.view_end", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
        payload.put("video_quality", video_quality);
    }
}
