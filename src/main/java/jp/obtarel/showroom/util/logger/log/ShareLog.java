/*
 * Records a share of a live stream. This service_name goes into the payload, apart from BaseLog's
 * own service_name field.
 */
package jp.obtarel.showroom.util.logger.log;

public class ShareLog extends ActionLog {
    public ShareLog(String pageId, int target_id, int room_id, String service_name) {
        super(pageId, "share", "live", target_id);
        payload.put("room_id", room_id);
        payload.put("service_name", service_name);
    }
}
