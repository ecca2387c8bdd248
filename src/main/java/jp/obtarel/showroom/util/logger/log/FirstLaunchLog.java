/*
 * Records the first launch as a "service" action with target_id 0, always with an
 * install_tracking_code payload entry.
 */
package jp.obtarel.showroom.util.logger.log;

public class FirstLaunchLog extends ActionLog {

    public FirstLaunchLog(String pageId) {
        super(pageId, "first_launch", "service", 0);
        payload.put("install_tracking_code", "");
    }
}
