/*
 * Parses a refresh-config JSON string into acceptable reason codes, a delivery-settings flag and a
 * due timestamp, then stores it on AdInfo. isNeedRefresh later compares that timestamp with the
 * current time. Null or blank input stores nothing. A JSONException is logged and reported with
 * appId, and no config is stored.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.Date

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

import org.json.JSONException
import org.json.JSONObject

class AdInfoRefreshConfig {

    /**
     * Filled only from acceptable_reasons, so it stays empty when that key is absent.
     */
    var acceptableReasons: HashSet<Int> = HashSet()
    var updateDeliverySettings: Boolean = true
    /**
     * Due time in seconds, compared against the current time in milliseconds divided by 1000. Zero
     * or a negative value means no refresh is due.
     */
    var refreshDueAt: Long = 0


    /**
     * return true if need to refresh (since due time is expired), otherwise false
     */
    fun isNeedRefresh(): Boolean {
        if (refreshDueAt <= 0) {
            return false
        }
        // Integer division drops the milliseconds. For example, with refreshDueAt 1000 and a
        // current time of 1000999 ms, 1000999 / 1000 = 1000 >= 1000, so this returns true.
        return (Date().time / 1000) >= refreshDueAt
    }


    companion object {

        fun getAdInfoRefreshConfig(appId: String, adInfo: AdInfo, refreshConfigJsonStr: String?) {

            refreshConfigJsonStr ?: return
            if (refreshConfigJsonStr.isBlank()) {
                return
            }

            try {
                val refreshConfigJsonObj = JSONObject(refreshConfigJsonStr)

                val refreshConfig = AdInfoRefreshConfig()
                if (refreshConfigJsonObj.has("acceptable_reasons")) {
                    val acceptableReasonJson = refreshConfigJsonObj.getJSONArray("acceptable_reasons")
                    val loop = acceptableReasonJson.length()
                    for (i in 0 until loop) {
                        val reason = acceptableReasonJson.getInt(i)
                        // A repeated reason code is stored once, because the set ignores
                        // duplicates.
                        refreshConfig.acceptableReasons.add(reason)
                    }
                }
                if (refreshConfigJsonObj.has("update_delivery_settings")) {
                    refreshConfig.updateDeliverySettings = refreshConfigJsonObj.getBoolean("update_delivery_settings")
                }
                if (refreshConfigJsonObj.has("refresh_due_at")) {
                    refreshConfig.refreshDueAt = refreshConfigJsonObj.getLong("refresh_due_at")
                }

                // Reached only if all present keys parsed. Otherwise the catch skips the store.
                adInfo.setAdInfoRefreshConfig(refreshConfig)
            } catch (e: JSONException) {
                LogUtil.e("adfurikun", "JSONException")
                LogUtil.e("adfurikun", e)
                AdfurikunEventTracker.sendSevereError(null, e.localizedMessage, null, appId, null, null)
            }
        }
    }
}
