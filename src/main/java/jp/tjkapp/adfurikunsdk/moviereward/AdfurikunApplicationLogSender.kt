// Stand-in for the Adfurikun SDK's application log sender (the SDK core is not in the project): writes the queued log lines to the device log.
package jp.tjkapp.adfurikunsdk.moviereward

import org.json.JSONArray

object AdfurikunApplicationLogSender {
    fun sendEvent(logs: JSONArray, id: String?, createTime: Long) {
        for (i in 0 until logs.length()) {
            LogUtil.i("adfurikun", "application_log id=$id time=$createTime: ${logs.opt(i)}")
        }
    }
}
