/*
 * Records a click on a kind of target with target_id 0, optionally carrying a copy of a given
 * payload map.
 */
package jp.obtarel.showroom.util.logger.log;

import java.io.Serializable;
import java.util.HashMap;

public class ClickLog extends ActionLog {

    public ClickLog(String pageId, String target_type) {
        super(pageId, "click", target_type, 0);
    }

    public ClickLog(String pageId, String target_type, HashMap<String, Serializable> payload) {
        this(pageId, target_type);
        // Replaces the empty payload with a copy, so later changes to the caller's map do not
        // reach this log.
        this.payload = new HashMap<>(payload);
    }
}
