/*
 * Records a page view with label "view". It is not an action log, so it declares its own payload.
 * Constructors leave the payload empty, add one key and value, or copy a given map.
 */
package jp.obtarel.showroom.util.logger.log;

import java.io.Serializable;
import java.util.HashMap;

public class ViewLog extends BaseLog {

    protected HashMap<String, Serializable> payload = new HashMap<>();

    public ViewLog(final String pageId) {
        super("view", pageId);
    }

    public ViewLog(final String pageId, final String key, final int value) {
        this(pageId);
        payload.put(key, value);
    }

    public ViewLog(final String pageId, final String key, final String value) {
        this(pageId);
        payload.put(key, value);
    }

    public ViewLog(final String pageId, final HashMap<String, Serializable> payload) {
        this(pageId);
        // Replaces the empty payload with a copy, so later changes to the caller's map are not
        // seen.
        this.payload = new HashMap<>(payload);
    }
}
