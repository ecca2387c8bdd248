/*
 * Records a poll made while a live stream is watched, with room, genre, video quality and
 * orientation text in the payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LivePollingLog extends ActionLog {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    public @interface Orientation {}

    public LivePollingLog(String pageId, int target_id, int room_id, int genre_id, int video_quality, @Orientation int orientation) {
        super(pageId, "live.polling", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
        payload.put("video_quality", video_quality);
        // Any value other than PORTRAIT (0) is logged as "landscape"; for example, 2 also gives
        // "landscape".
        payload.put("orientation", orientation == PORTRAIT ? "portrait" : "landscape");
    }
}
