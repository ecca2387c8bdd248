/*
 * Base for logs labelled "action". It adds what was done (action_type), the kind of thing it was
 * done to (target_type and target_id) and a payload that subclass constructors fill right after
 * calling super.
 */
package jp.obtarel.showroom.util.logger.log;

import java.io.Serializable;
import java.util.HashMap;

public abstract class ActionLog extends BaseLog {

    /**
     * Named values for target_type; the subclasses shown pass the same strings as literals
     * instead.
     */
    public static final String TARGET_TYPE_USER = "user";
    public static final String TARGET_TYPE_LIVE = "live";
    public static final String TARGET_TYPE_ROOM = "target_room";
    public static final String TARGET_TYPE_SERVICE = "service";
    public static final String TARGET_TYPE_SLIDE_BANNER = "slide_banner";
    public static final String TARGET_TYPE_PUSH_NOTIFICATION = "push_notification";
    protected String action_type;
    protected String target_type;
    protected int target_id;
    /**
     * Starts empty so subclasses can put into it at once; every value must be Serializable.
     */
    protected HashMap<String, Serializable> payload = new HashMap<>();

    public ActionLog(String pageId, String action_type, String target_type, int target_id) {
        super("action", pageId);
        this.action_type = action_type;
        this.target_type = target_type;
        this.target_id = target_id;
    }
}
