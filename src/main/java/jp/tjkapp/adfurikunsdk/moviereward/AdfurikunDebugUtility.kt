/*
 * Public debug switches that the host app calls to force event sending, clear caches and frequency
 * data, and register per-app ad network information. Settings live in object-level state, and each
 * action reports itself by sending a severe-error event through AdfurikunEventTracker; the Severe
 * flags mark reports that could not go out because ad info or a severe event URL was missing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdfurikunDebugUtility {

    /** イベントの強制送信  */
    internal var isForceSendEvent = false

    /** 強制送信の設定時に広告情報が無く、重大エラーを送信できなかった場合 true  */
    internal var isForceSendEventSevere = false

    /** アドネットワーク情報の設定時に送信先URLが無く、重大エラーを送信できなかった場合 true  */
    internal var isAdNetworkInformationSevere = false

    /**
     * Maps an app ID to the ad network information set for it; setAdNetworkInformation stores the
     * caller's map object itself.
     */
    internal val adNetworkInfoMap = HashMap<String, HashMap<String, Int>>()

    /**
     * アドネットワーク情報をクリアします
     */
    @JvmStatic
    fun clearAdNetworkInformation(appId: String) {
        if (appId.isBlank()) {
            return
        }

        adNetworkInfoMap.remove(appId)
        isAdNetworkInformationSevere = false
    }

    /**
     * イベントの強制送信を有効にします
     */
    @JvmStatic
    fun forceSendEvent() {
        isForceSendEvent = true

        // The report is sent at once only when the latest mediator already has ad info.
        if (AdfurikunEventTracker.mLatestMediator?.mGetInfo?.adInfo != null) {
            isForceSendEventSevere = false
            AdfurikunEventTracker.sendSevereError(AdfurikunEventTracker.mLatestMediator, "force send event is on.")
        } else {
            isForceSendEventSevere = true
        }
    }

    /**
     * 強制送信の設定とアドネットワーク情報をクリアします
     */
    @JvmStatic
    fun forceStop() {
        // Resets every flag and drops the information of all apps, unlike
        // clearAdNetworkInformation, which removes a single app.
        isForceSendEvent = false
        isForceSendEventSevere = false
        isAdNetworkInformationSevere = false

        adNetworkInfoMap.clear()
    }

    /**
     * すべてのキャッシュを削除します
     */
    @JvmStatic
    fun removeAllCaches() {
        FileUtil.clearCacheData()
        AdfurikunEventTracker.sendSevereError(null, "removeAllCaches called")
    }

    /**
     * 広告表示頻度をリセットします
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun resetFrequency() {
        FileUtil.removePlaybackFrequencyInfo()
        FileUtil.removeInHouseAdLastImpDate()

        // The reset is reported as a plugin key/value pair instead of a message argument.
        val plugins = JSONArray()
        plugins.put(JSONObject().put("key", "message").put("value", "frequency is reset"))

        AdfurikunEventTracker.sendSevereError(null, null, null, null, null, plugins)
    }

    /**
     * アドネットワーク情報をSDKに設定します
     * [adNetworkInformation] 空など無効なパラメータの場合は何もしません
     */
    @JvmStatic
    fun setAdNetworkInformation(
        appId: String,
        adNetworkInformation: HashMap<String, Int>
    ) {
        if (appId.isBlank()) {
            return
        }
        if (adNetworkInformation.isEmpty()) {
            return
        }

        adNetworkInfoMap[appId] = adNetworkInformation

        // A blank severe event URL for the app means the report cannot be sent, so only the flag
        // is set; the information is stored in both cases.
        if (FileUtil.getSevereEventUrl(appId).isBlank()) {
            isAdNetworkInformationSevere = true
        } else {
            isAdNetworkInformationSevere = false
            AdfurikunEventTracker.sendSevereError(null, "adnetwork information is set.", null, appId)
        }
    }

    /**
     * アドネットワーク情報をSDKに設定します
     * このメソッドはPluginから使用してください
     *
     * @param adNetworkInformation 空など無効なパラメータの場合は何もしません
     */
    @Suppress("unused")
    @JvmStatic
    fun setAdNetworkInformationToPlugin(
        appId: String,
        adNetworkInformation: HashMap<String, String>
    ) {
        try {
            if (appId.isBlank()) {
                return
            }
            if (adNetworkInformation.isEmpty()) {
                return
            }

            val adNetworkInformationTmp: HashMap<String, Int> = HashMap<String, Int>()
            for ((key, value) in adNetworkInformation) {
                // toInt throws on any non-numeric or out-of-range value, and the catch then drops
                // the whole call, so a map with values "1" and "x" stores nothing.
                adNetworkInformationTmp[key] = value.toInt()
            }
            setAdNetworkInformation(appId, adNetworkInformationTmp)

        } catch (ignored: Exception) {
        }
    }

}
