/*
 * Click-style action logs with five constructors. Constructors without a target id send 0.
 * Constructors taking a payload copy it into the inherited map after the base constructor runs.
 * One constructor replaces the click action type with a caller-given one.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable

class ClickLog : ActionLog {
    constructor(pageId: String, targetType: String) : super(
        pageId,
        ACTION_TYPE_CLICK,
        targetType,
        0
    )

    constructor(
        pageId: String,
        targetType: String,
        payload: HashMap<String, Serializable>,
    ) : this(pageId, targetType) {
        // putAll copies the entries, so later changes to the caller's map do not reach this log.
        this.payload.putAll(payload)
    }

    constructor(pageId: String, targetType: String, targetId: Int) : super(
        pageId,
        ACTION_TYPE_CLICK,
        targetType,
        targetId
    )

    constructor(
        pageId: String,
        targetType: String,
        targetId: Int,
        payload: HashMap<String, Serializable>,
    ) : this(pageId, targetType, targetId) {
        this.payload.putAll(payload)
    }

    constructor(
        pageId: String,
        actionType: String,
        targetType: String,
        targetId: Int,
        payload: HashMap<String, Serializable>,
    ) : super(
        pageId,
        actionType,
        targetType,
        targetId,
    ) {
        this.payload.putAll(payload)
    }
}
