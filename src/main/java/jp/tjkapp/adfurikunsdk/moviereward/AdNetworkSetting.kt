/*
 * Pushes the publisher's privacy and debug options into each third-party ad network SDK, and
 * checks that a network's placement parameters are present. Each set method reads tri-state values
 * from AdfurikunMovieOptions (minor or child-directed, Google Families policy, per-network
 * consent), where null means not set. Most setters then leave the SDK untouched for that value,
 * while AdMob writes an explicit unspecified tag and Fyber clears its stored consent. The setters
 * keep no state of their own: they write into SDK-wide settings or into builder and config objects
 * passed in by the caller. isCheckParams uses the KEY_ constants to pull required identifiers out
 * of a Bundle or RTB content and checks each with isAdNetworkParamsValid.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import com.amoad.AMoAdLogger
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.five_corp.ad.FiveAdConfig
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.MBridgeSDK
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.ironsourceads.IronSourceAds
import com.vungle.ads.VunglePrivacySettings

import java.util.HashMap

import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbContent

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The key names serve both as Bundle keys and as RTB adValues keys in isCheckParams. The
 * near-identical "appid", "app_id" and "application_id" are distinct keys: Pangle reads the first,
 * Five, Mintegral and Fyber read the second, and Vungle reads the third, so they must not be
 * merged.
 */
object AdNetworkSetting {
    const val KEY_APPID = "appid"

    const val KEY_AD_SLOT_ID = "ad_slot_id"

    const val KEY_PACKAGE_NAME = "package_name"

    const val KEY_MEDIA_ID = "media_id"

    const val KEY_SPOT_ID = "spot_id"

    const val KEY_APP_ID = "app_id"

    const val KEY_SLOT_ID = "slot_id"

    const val KEY_PLACEMENT_REFERENCE_ID = "placement_reference_id"

    const val KEY_APPLICATION_ID = "application_id"

    const val KEY_AD_UNIT_ID = "ad_unit_id"

    const val KEY_TAG = "tag"

    const val KEY_ZONE_ID = "zone_id"

    const val KEY_SID = "sid"

    const val KEY_GAME_ID = "game_id"

    const val KEY_PLACEMENT_ID = "placement_id"

    const val KEY_INSTANCE_ID = "instance_id"

    const val KEY_APP_KEY = "app_key"

    const val KEY_UNIT_ID = "unit_id"

    const val KEY_ACCOUNT_ID = "account_id"

    const val KEY_ADM = "adm"

    /**
     * Copies the current global RequestConfiguration, rewrites its three audience fields and
     * stores it back, so fields already set elsewhere survive. Any exception is swallowed before
     * the final store, which leaves the earlier configuration in place.
     */
    @JvmStatic
    fun setAdMob() {
        try {
            val requestConfiguration = MobileAds.getRequestConfiguration()
            val newBuilder = requestConfiguration.toBuilder()

            val effectiveIsChildDirected: Boolean? = AdfurikunMovieOptions.getEffectiveIsChildDirected()
            // The setter is called inside the condition, so a known value is written there.
            // Because the builder setter returns the builder, the fallback branch runs only when
            // the option is null, and it then writes UNSPECIFIED.
            if (effectiveIsChildDirected == null || newBuilder.setTagForChildDirectedTreatment(
                    if (effectiveIsChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                ) == null
            ) {
                // なんでもあり
                newBuilder.setTagForChildDirectedTreatment(
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
                )
            }

            val isGooglePlayFamilies: Boolean? = AdfurikunMovieOptions.isGoogleFamiliesPolicy()
            // A Families policy of true requests the G rating. False and null both end up writing
            // the same empty rating string.
            if (isGooglePlayFamilies == null || newBuilder.setMaxAdContentRating(
                    if (isGooglePlayFamilies) RequestConfiguration.MAX_AD_CONTENT_RATING_G else ""
                ) == null
            ) {
                // なんでもあり
                newBuilder.setMaxAdContentRating("")
            }

            // Same pattern as child-directed: a null minor flag becomes
            // TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED.
            val effectiveIsUserUnderage: Boolean? = AdfurikunMovieOptions.getEffectiveUserIsMinor()
            if (effectiveIsUserUnderage == null || newBuilder.setTagForUnderAgeOfConsent(
                    if (effectiveIsUserUnderage) RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE else RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
                ) == null
            ) {
                // なんでもあり
                newBuilder.setTagForUnderAgeOfConsent(
                    RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED
                )
            }
            // Nothing reaches the SDK until this call, since the edits above only change the local
            // builder.
            MobileAds.setRequestConfiguration(newBuilder.build())
        } catch (e: Exception) {
        }
    }

    /**
     * Test mode only toggles AMoAd's logger here.
     */
    @JvmStatic
    fun setAmoAd(isTestMode: Boolean) {
        try {
            val amoAdLogger = AMoAdLogger.getInstance()
            amoAdLogger.setEnabled(isTestMode)
        } catch (e: Exception) {
        }
    }

    /**
     * Consent is pushed only when the option is set, so a null leaves AppLovin's earlier consent
     * as is. Both debug flags follow isTestMode, and each is skipped if settings is null.
     */
    @JvmStatic
    fun setAppLovin(sdk: AppLovinSdk, isTestMode: Boolean) {
        try {
            val hasUserConsent = AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.APPLOVIN)
            if (hasUserConsent != null) {
                AppLovinPrivacySettings.setHasUserConsent(hasUserConsent)
            }
            sdk.settings?.setCreativeDebuggerEnabled(isTestMode)
            sdk.settings?.setVerboseLogging(isTestMode)
        } catch (e: Exception) {
        }
    }

    /**
     * Only edits the caller's config object; nothing is sent to Five here.
     */
    @JvmStatic
    fun setFive(config: FiveAdConfig, isTestMode: Boolean) {
        try {
            config.isTest = isTestMode
        } catch (e: Exception) {
        }
    }

    /**
     * Both audience calls fire only on an explicit true, so false or null makes no call and
     * neither flag is reset here. Unlike most setters here, a null consent actively clears Fyber's
     * stored GDPR data.
     */
    @JvmStatic
    fun setFyber() {
        try {
            if (AdfurikunMovieOptions.getEffectiveUserIsMinor() == true) {
                InneractiveAdManager.currentAudienceAppliesToCoppa()
            }

            if (AdfurikunMovieOptions.isGoogleFamiliesPolicy() == true) {
                InneractiveAdManager.currentAudienceIsAChild()
            }

            val hasUserConsent = AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.FYBER)
            if (hasUserConsent != null) {
                InneractiveAdManager.setGdprConsent(hasUserConsent)
            } else {
                InneractiveAdManager.clearGdprConsentData()
            }
        } catch (e: Exception) {
        }
    }

    /** The extras sent with an InMobi request; none are set here. */
    @JvmStatic
    fun createInMobiExtras(): Map<String, String> = HashMap()

    @JvmStatic
    fun setInMobi(isTestMode: Boolean) {
        try {
            // The minor flag maps straight onto InMobi's age restriction, and only when it is set.
            val effectiveIsUserUnderage: Boolean? = AdfurikunMovieOptions.getEffectiveUserIsMinor()
            if (effectiveIsUserUnderage != null) {
                InMobiSdk.setIsAgeRestricted(effectiveIsUserUnderage)
            }

            val isHasUserConsent =
                AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.INMOBI)
            if (isHasUserConsent != null) {
                // Consent is sent as a JSON object holding both the availability flag and a "gdpr"
                // string, e.g. true gives "1" and false gives "0".
                val consentObject = JSONObject()
                try {
                    consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, isHasUserConsent)
                    consentObject.put("gdpr", if (isHasUserConsent) "1" else "0")
                    InMobiSdk.updateGDPRConsent(consentObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            InMobiSdk.setLogLevel(if (isTestMode) InMobiSdk.LogLevel.DEBUG else InMobiSdk.LogLevel.NONE)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setIronSource() {
        try {
            // Values are passed as the strings "true" or "false". The minor flag drives
            // is_child_directed, and the Families policy drives is_deviceid_optout.
            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.let {
                IronSourceAds.setMetaData("is_child_directed", it.toString())
            }

            AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
                IronSourceAds.setMetaData("is_deviceid_optout", it.toString())
            }

            AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
                ?.let {
                    IronSourceAds.setConsent(it)
                }
        } catch (e: Exception) {
        }
    }

    /**
     * Both values are written against the given context, and consent is sent as 1 or 0.
     */
    @JvmStatic
    fun setMintegral(context: Context, sdk: MBridgeSDK) {
        try {
            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.let {
                sdk.setCoppaStatus(context, it)
            }

            AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
                ?.let {
                    sdk.setConsentStatus(
                        context,
                        if (it) 1 else 0
                    )
                }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setPangle(config: PAGConfig.Builder, isTestMode: Boolean) {
        try {
            // The mapping is inverted here: a minor gets setPAConsent(0) and an adult gets 1,
            // while GDPR consent true gives 1.
            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.let {
                config.setPAConsent(if (it) 0 else 1)
            }

            AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.PANGLE)
                ?.let {
                    config.setGDPRConsent(if (it) 1 else 0)
                }

            // Debug logging is set last on the builder; the caller must still build the config for
            // any of these values to apply.
            config.debugLog(isTestMode)
        } catch (e: Exception) {
        }
    }

    /**
     * Only NoSuchMethodError is caught here, so other exceptions reach the caller. setDebugMode
     * sits outside the try and runs even when metadata setup fails that way.
     */
    @JvmStatic
    fun setUnityAds(context: Context, isTestMode: Boolean) {
        try {
            val mediationMetaData = MediationMetaData(context)

            // Families true gives privacy.mode "app", false gives "none", and null writes no key.
            AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.let {
                if (it) {
                    mediationMetaData.set("privacy.mode", "app")
                } else {
                    mediationMetaData.set("privacy.mode", "none")
                }
            }

            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.let {
                mediationMetaData.set("user.nonbehavioral", it)
            }

            AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.UNITY_ADS)
                ?.let {
                    mediationMetaData.set("gdpr.consent", it)
                }

            // The optional keys gathered above are written in a single commit after all three have
            // been checked.
            mediationMetaData.commit()
        } catch (e: NoSuchMethodError) {
            // NOP
        }

        UnityAds.setDebugMode(isTestMode)
    }

    @JvmStatic
    fun setVungle() {
        try {
            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.let {
                VunglePrivacySettings.setCOPPAStatus(it)
            }

            // GDPR status is sent with a fixed version string alongside the consent flag.
            AdfurikunMovieOptions.hasUserConsentAdNetwork(AdfurikunAdNetwork.AdNetwork.VUNGLE)?.let {
                VunglePrivacySettings.setGDPRStatus(
                    it, "4.4.0"
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds Pangle's user data as a JSON array of two name/value objects. The adapter version is
     * the Pangle SDK version with ".0" appended, so version V yields "V.0". Any failure returns
     * the literal "[]".
     */
    fun createPangleUserDate(): String {
        try {
            val array = JSONArray()
            val jsonObjMediation = JSONObject()
            jsonObjMediation.put("name", "mediation")
            jsonObjMediation.put("value", "adfurikun_pangle")
            array.put(jsonObjMediation)
            val jsonObjSdkVersion = JSONObject()
            jsonObjSdkVersion.put("name", "adapter_version")
            jsonObjSdkVersion.put("value", PAGSdk.getSDKVersion() + ".0")
            array.put(jsonObjSdkVersion)
            return array.toString()
        } catch (e: Exception) {
        }
        return "[]"
    }

    /**
     * Calls MobileAds.getVersion by reflection, so a missing or failing method yields "unknown"
     * rather than an error. A null result also keeps "unknown".
     */
    fun getAdMobVersion(): String {
        var version = "unknown"
        try {
            val sId =
                MobileAds::class.java.getMethod("getVersion").invoke(null)?.toString()
            if (sId != null) {
                version = sId
            }
        } catch (e: Exception) {
        }
        return version
    }

    /**
     * Rejects null, blank and the literal text "null". For example, "  " and "null" both give
     * false, while "123" gives true.
     */
    fun isAdNetworkParamsValid(text: String?): Boolean {
        return text != null && !text.isBlank() && text != "null"
    }

    /**
     * Returns true only when every identifier the given network needs is usable. Direct networks
     * read keys from the Bundle. The RTB variants parse the Bundle's "content" string via
     * RtbContent and read its adValues, where missing content or a missing key becomes a null
     * entry. A null Bundle, an unlisted network or any exception gives false.
     */
    fun isCheckParams(options: Bundle?, adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean {
        try {
            if (options != null) {
                val hashMap = HashMap<String, String?>()

                when (adNetwork) {
                    AdfurikunAdNetwork.AdNetwork.ADMOB -> {
                        hashMap.put(KEY_AD_UNIT_ID, options.getString(KEY_AD_UNIT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.UNITY_ADS -> {
                        hashMap.put(KEY_GAME_ID, options.getString(KEY_GAME_ID))
                        hashMap.put(KEY_PLACEMENT_ID, options.getString(KEY_PLACEMENT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.RTB_UNITY_ADS -> {
                        // For RTB the ad markup under "adm" is required as well as the IDs.
                        val jo = RtbContent.getRtbContent(options.getString("content"))
                        hashMap.put(KEY_ADM, jo?.adValues?.get(KEY_ADM))
                        hashMap.put(KEY_GAME_ID, jo?.adValues?.get(KEY_GAME_ID))
                        hashMap.put(KEY_PLACEMENT_ID, jo?.adValues?.get(KEY_PLACEMENT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.APPLOVIN -> {
                        hashMap.put(KEY_ZONE_ID, options.getString(KEY_ZONE_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.MAIO -> {
                        hashMap.put(KEY_MEDIA_ID, options.getString(KEY_MEDIA_ID))
                        hashMap.put(KEY_SPOT_ID, options.getString(KEY_SPOT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.VUNGLE -> {
                        hashMap.put(KEY_APPLICATION_ID, options.getString(KEY_APPLICATION_ID))
                        hashMap.put(
                            KEY_PLACEMENT_REFERENCE_ID,
                            options.getString(KEY_PLACEMENT_REFERENCE_ID)
                        )
                    }
                    AdfurikunAdNetwork.AdNetwork.FIVE -> {
                        hashMap.put(KEY_APP_ID, options.getString(KEY_APP_ID))
                        hashMap.put(KEY_SLOT_ID, options.getString(KEY_SLOT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.AMOAD -> {
                        hashMap.put(KEY_SID, options.getString(KEY_SID))
                    }
                    AdfurikunAdNetwork.AdNetwork.PANGLE -> {
                        hashMap.put(KEY_APPID, options.getString(KEY_APPID))
                        hashMap.put(KEY_AD_SLOT_ID, options.getString(KEY_AD_SLOT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.RTB_PANGLE -> {
                        val jo = RtbContent.getRtbContent(options.getString("content"))
                        hashMap.put(KEY_ADM, jo?.adValues?.get(KEY_ADM))
                        hashMap.put(KEY_APPID, jo?.adValues?.get(KEY_APPID))
                        hashMap.put(KEY_AD_SLOT_ID, jo?.adValues?.get(KEY_AD_SLOT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.IRONSOURCE -> {
                        hashMap.put(KEY_APP_KEY, options.getString(KEY_APP_KEY))
                        hashMap.put(KEY_INSTANCE_ID, options.getString(KEY_INSTANCE_ID))
                    }
                    // Mintegral is the only case that needs four keys.
                    AdfurikunAdNetwork.AdNetwork.MINTEGRAL -> {
                        hashMap.put(KEY_APP_KEY, options.getString(KEY_APP_KEY))
                        hashMap.put(KEY_APP_ID, options.getString(KEY_APP_ID))
                        hashMap.put(KEY_PLACEMENT_ID, options.getString(KEY_PLACEMENT_ID))
                        hashMap.put(KEY_UNIT_ID, options.getString(KEY_UNIT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.FYBER -> {
                        hashMap.put(KEY_APP_ID, options.getString(KEY_APP_ID))
                        hashMap.put(KEY_PLACEMENT_ID, options.getString(KEY_PLACEMENT_ID))
                    }
                    AdfurikunAdNetwork.AdNetwork.INMOBI -> {
                        hashMap.put(KEY_ACCOUNT_ID, options.getString(KEY_ACCOUNT_ID))
                        hashMap.put(KEY_PLACEMENT_ID, options.getString(KEY_PLACEMENT_ID))
                    }
                    else -> return false
                }

                // The return false inside the inline forEach lambda is a non-local return that
                // exits isCheckParams at the first bad value. Example: UNITY_ADS with game_id
                // "123" but no placement_id maps placement_id to null, so the result is false.
                hashMap.forEach { (_, value) ->
                    if (isAdNetworkParamsValid(value).not()) {
                        return false
                    }
                }
                return true
            }
            return false
        } catch (e: Exception) {
        }
        return false
    }

}
