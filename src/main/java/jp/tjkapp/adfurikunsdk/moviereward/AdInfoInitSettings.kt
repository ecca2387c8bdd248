/*
 * Parses an init-settings JSON string into per-network parameters and a timeout, then stores the
 * result on the given AdInfo. A null or blank input returns at once and leaves AdInfo untouched.
 * Any JSONException is logged and reported as a severe error tagged with appId. Because the store
 * call comes last, a partly parsed object is never stored.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

import org.json.JSONException
import org.json.JSONObject

class AdInfoInitSettings {

    val adNetworkParams: HashMap<String, AdNetworkParam> = HashMap()
    /**
     * Kept at 3000 when the JSON has no timeout key.
     */
    var timeout: Int = 3000

    class AdNetworkParam {
        /**
         * Each field keeps its default when the matching JSON key is absent.
         */
        var type: String = "rtb"
        var isGdprConsentRequired: Boolean = false
        var adNetworkKey: String = ""
        var customParams: HashMap<String, String>? = null
    }

    companion object {

        /**
         * Returns nothing and delivers its result only through adInfo.
         */
        fun getAdInfoInitSettings(appId: String, adInfo: AdInfo, initSettingsJson: String?) {
            initSettingsJson ?: return
            if (initSettingsJson.isBlank()) {
                return
            }
            try {
                val adInfoInitSettings = AdInfoInitSettings()
                val adInfoJSONObj = JSONObject(initSettingsJson)

                if (adInfoJSONObj.has("adnetwork_params")) {
                    val adnetwork_params = adInfoJSONObj.getJSONArray("adnetwork_params")
                    val loop = adnetwork_params.length()
                    // Each array element becomes one AdNetworkParam. Only keys that are present
                    // overwrite the defaults, so an empty object yields a param with type "rtb",
                    // no consent requirement and no custom map.
                    for (i in 0 until loop) {
                        val adnetwork_param = adnetwork_params.getJSONObject(i)

                        val adNetworkParam = AdNetworkParam()

                        if (adnetwork_param.has("type")) {
                            adNetworkParam.type = adnetwork_param.getString("type") ?: ""
                        }
                        if (adnetwork_param.has("adnetwork_key")) {
                            adNetworkParam.adNetworkKey = adnetwork_param.getString("adnetwork_key") ?: ""
                        }
                        if (adnetwork_param.has("gdpr_consent_required")) {
                            adNetworkParam.isGdprConsentRequired = adnetwork_param.getBoolean("gdpr_consent_required")
                        }
                        // The custom map is created only when a custom object is present, so
                        // customParams stays null otherwise.
                        if (adnetwork_param.has("custom")) {
                            val custom = adnetwork_param.getJSONObject("custom")
                            if (adNetworkParam.customParams == null) {
                                adNetworkParam.customParams = HashMap()
                            }
                            for (key in custom.keys()) {
                                val value = custom.getString(key)
                                adNetworkParam.customParams?.put(key, value)
                            }
                        }

                        // Entries are keyed by adnetwork_key, so a later element with the same key
                        // replaces an earlier one. Elements without that key all share the default
                        // key.
                        adInfoInitSettings.adNetworkParams[adNetworkParam.adNetworkKey] = adNetworkParam
                    }
                }

                if (adInfoJSONObj.has("timeout")) {
                    adInfoInitSettings.timeout = adInfoJSONObj.getInt("timeout")
                }

                // Reached only if every element and the timeout parsed without an exception.
                adInfo.setAdInfoInitSettings(adInfoInitSettings)
            } catch (e: JSONException) {
                LogUtil.e("adfurikun", "JSONException")
                LogUtil.e("adfurikun", e)
                AdfurikunEventTracker.sendSevereError(null, e.localizedMessage, null, appId, null, null)
            }
        }

    }
}
