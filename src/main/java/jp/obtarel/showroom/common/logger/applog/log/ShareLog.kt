/*
 * Builds the "share" action log for a live id, adding room id and service name.
 */
package jp.obtarel.showroom.common.logger.applog.log

class ShareLog(pageId: String, liveId: Int, roomId: Int, serviceName: String) : ActionLog(pageId, "share", "live", liveId) {

    init {
        payload["room_id"] = roomId
        payload["service_name"] = serviceName
    }
}
