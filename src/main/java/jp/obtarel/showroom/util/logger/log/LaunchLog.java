/*
 * Records an app launch as a "service" action with target_id 0, putting launch type, path and room
 * id into the payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LaunchLog extends ActionLog {

    public LaunchLog(String pageId, String launch_type, String path, int room_id) {
        super(pageId, "launch", "service", 0);
        payload.put("launch_type", launch_type);
        payload.put("path", path);
        payload.put("room_id", room_id);
    }
}
