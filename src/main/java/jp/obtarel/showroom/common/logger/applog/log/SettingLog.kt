/*
 * Builds the "setting" service log with id 0, holding a function name and its result; other
 * constructors map a Boolean to "ON" or "OFF" and may merge extra entries.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable

class SettingLog(pageId: String, function: String, result: String) : ActionLog(pageId, "setting", "service", 0) {

    init {
        payload["function"] = function
        payload["result"] = result
    }

    constructor(pageId: String, function: String, on: Boolean) : this(pageId, function, if (on) "ON" else "OFF")

    /**
     * Extras are merged after function and result are set, so an extra "function" or "result" key
     * replaces them.
     */
    constructor(pageId: String, function: String, result: String, extra: HashMap<String, Serializable>) : this(pageId, function, result) {
        payload.putAll(extra)
    }

    constructor(pageId: String, function: String, on: Boolean, extra: HashMap<String, Serializable>) : this(pageId, function, on) {
        payload.putAll(extra)
    }
}
