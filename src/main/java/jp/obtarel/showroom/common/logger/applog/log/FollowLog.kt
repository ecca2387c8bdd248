/*
 * Follow action on a room: target type target_room, with the room id as target id.
 */
package jp.obtarel.showroom.common.logger.applog.log

class FollowLog(pageId: String, roomId: Int) :
    ActionLog(pageId, "follow", TARGET_TYPE_ROOM, roomId)
