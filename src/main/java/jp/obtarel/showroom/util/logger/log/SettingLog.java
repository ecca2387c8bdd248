/*
 * Records a setting change as a "service" action with target_id 0, storing the setting name and
 * result. A boolean result is stored as "ON" or "OFF", and extra payload entries may be added.
 */
package jp.obtarel.showroom.util.logger.log;

import java.io.Serializable;
import java.util.HashMap;

public class SettingLog extends ActionLog {

    public SettingLog(final String pageId, final String function, final String result) {
        super(pageId, "setting", "service", 0);
        payload.put("function", function);
        payload.put("result", result);
    }

    public SettingLog(final String pageId, final String function, final boolean result) {
        super(pageId, "setting", "service", 0);
        payload.put("function", function);
        payload.put("result", result ? "ON" : "OFF");
    }

    public SettingLog(final String pageId, final String function, final String result, final HashMap<String, Serializable> extra_payload) {
        this(pageId, function, result);
        // Extra entries are added after function and result, so an extra key named "function" or
        // "result" overwrites them.
        this.payload.putAll(extra_payload);
    }

    public SettingLog(final String pageId, final String function, final boolean result, final HashMap<String, Serializable> extra_payload) {
        this(pageId, function, result);
        this.payload.putAll(extra_payload);
    }
}
