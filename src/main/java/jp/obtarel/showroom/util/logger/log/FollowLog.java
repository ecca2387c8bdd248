/*
 * Records following a room, with the room's id as target_id and target type "target_room".
 */
package jp.obtarel.showroom.util.logger.log;

public class FollowLog extends ActionLog {

    public FollowLog(String pageId, int target_id) {
        super(pageId, "follow", "target_room", target_id);
    }
}
