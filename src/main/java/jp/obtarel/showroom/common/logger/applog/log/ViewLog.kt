/*
 * Base for page-view logs: each constructor reaches BaseLog with "view" and the page id, then the
 * others fill the payload map.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable

open class ViewLog : BaseLog {

    protected val payload = HashMap<String, Serializable>()

    constructor(pageId: String, key: String, value: Int) : this(pageId) {
        payload[key] = value
    }

    constructor(pageId: String, key: String, value: String) : this(pageId) {
        payload[key] = value
    }

    /**
     * pageId以外には何も設定しない場合のコンストラクタ
     * @param pageId pageId
     */
    constructor(pageId: String) : super("view", pageId)

    /**
     * Entries are copied into this log's own map, so later changes to the caller's map do not
     * reach it.
     */
    constructor(pageId: String, payload: HashMap<String, Serializable>) : this(pageId) {
        this.payload.putAll(payload)
    }

}
