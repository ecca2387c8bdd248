/*
 * Records sending a comment on a live stream, with target_id plus room and genre ids.
 */
package jp.obtarel.showroom.util.logger.log;

public class SendCommentLog extends ActionLog {
    public SendCommentLog(String pageId, int target_id, int room_id, int genre_id) {
        super(pageId, "comment", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("genre_id", genre_id);
    }
}
