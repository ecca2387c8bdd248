/*
 * Builds the "unfollow" action log keyed by room id, adding nothing to the payload.
 */
package jp.obtarel.showroom.common.logger.applog.log

class UnfollowLog(pageId: String, roomId: Int) : ActionLog(pageId, "unfollow", "target_room", roomId)
