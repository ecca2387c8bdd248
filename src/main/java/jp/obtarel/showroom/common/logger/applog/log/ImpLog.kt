/*
 * Impression record: a BaseLog header labeled imp, with no action fields.
 */
package jp.obtarel.showroom.common.logger.applog.log

import java.io.Serializable

class ImpLog(pageId: String) : BaseLog("imp", pageId) {
    private val payload = HashMap<String, Serializable>()
}
