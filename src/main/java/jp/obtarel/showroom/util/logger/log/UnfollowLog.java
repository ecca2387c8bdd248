/*
 * Records unfollowing a room, with the room's id as target_id and target type "target_room".
 */
package jp.obtarel.showroom.util.logger.log;

public class UnfollowLog extends ActionLog {

    public UnfollowLog(String pageId, int target_id) {
        super(pageId, "unfollow", "target_room", target_id);
    }
}
