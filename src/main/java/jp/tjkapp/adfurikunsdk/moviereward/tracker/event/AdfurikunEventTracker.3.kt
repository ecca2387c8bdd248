package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import java.util.ArrayList
import java.util.LinkedHashMap

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.RectangleWorker
import jp.tjkapp.adfurikunsdk.moviereward.Util

import org.json.JSONArray
import org.json.JSONObject

class AdfurikunEventTracker {

    companion object {

        @JvmField
        var glossomAdsEventTracker: GlossomAdsEventTracker =
            GlossomAdsEventTracker()

        //    キー : イベントごとのキー
        //    値   : JsonArray
        @JvmField
        var eventMap: MutableMap<String?, JSONArray?> =
            LinkedHashMap()

        //    イベントのリスト
        //    値   : GlossomAdsEventTrackerによりイベント送信に必要な情報を持つオブジェクト
        @JvmField
        val eventList2: MutableList<EventTrackerResponse2> =
            ArrayList()

    }

    /**
     * 広告SDKのバージョンを取得
     *
     * @param adType: Int
     * @param information: JSONArray
     * @param detail
     * @param notFoundSdkErrorSet
     * @param notFoundAdapterFileErrorSet
     * @param weightZeroSet
     */
    fun collectSdkInfo(
        adType: Int,
        information: JSONArray,
        detail: AdInfoDetail,
        notFoundSdkErrorSet: java.util.LinkedHashSet<String>,
        notFoundAdapterFileErrorSet: java.util.LinkedHashSet<String>,
        weightZeroSet: java.util.LinkedHashSet<String>
    ) {
        // Any exception ends processing of this detail; entries already put into information stay,
        // and nothing more is added to the sets.
        try {
            val adNetworkKey = detail.adNetworkKey

            // 広告SDKのバージョン
            var currentVersion: String? = "unknown"

            // 広告SDKの名前
            var sdkName = ""

            // 各広告SDKが有効かどうか
            // nullの場合, このメソッド内ではSDKが有効かどうかが分からない種類の広告SDK
            var isExistSdkResult: Boolean? = null

            when (adNetworkKey) {
                "6100", "6101", "6102", "6103", "6104", "6004" -> {
                    // The SDK class is called only after its presence check, because touching a
                    // missing class throws NoClassDefFoundError, an Error that the catch below
                    // does not handle.
                    isExistSdkResult = Util.isExistLibrary("jp.obvanex.sdk.android.v2.rewarded.Rewarded")
                    if (isExistSdkResult == true) {
                        currentVersion = jp.obvanex.sdk.android.v2.Version.getInstance().toString()
                    }
                    sdkName = "Maio"
                }
                "6200", "6201", "6202", "6203", "6204", "6205", "6206", "6207", "6208", "6006" -> {
                    isExistSdkResult = Util.isExistLibrary("com.vungle.ads.VungleAds")
                    if (isExistSdkResult == true) {
                        currentVersion = com.vungle.ads.VungleAds.getSdkVersion()
                    }
                    sdkName = "Vungle"
                }
                "6070", "6071", "6072", "6073", "6074", "6075", "6076", "6077", "6078", "6079", "6008", "6018" -> {
                    isExistSdkResult = Util.isExistLibrary("com.five_corp.ad.FiveAd")
                    if (isExistSdkResult == true) {
                        currentVersion = com.five_corp.ad.FiveAd.getSdkVersion().toString()
                    }
                    sdkName = "Five"
                }
                "6019", "6060", "6220" -> {
                    isExistSdkResult = Util.isExistLibrary("com.google.android.gms.ads.rewarded.RewardedAd")
                    if (isExistSdkResult == true) {
                        currentVersion = AdNetworkSetting.getAdMobVersion()
                    }
                    // These three keys share the AdMob presence check and version but report
                    // different names.
                    sdkName = if (adNetworkKey == "6220") {
                        "AdMob For MCM"
                    } else if (adNetworkKey == "6060") {
                        "Google Ads Manager"
                    } else {
                        "AdMob"
                    }
                }
                "6180", "6181", "6182", "6183", "6184", "6010" -> {
                    isExistSdkResult = Util.isExistLibrary("com.amoad.AMoAdInterstitialVideo")
                    if (isExistSdkResult == true) {
                        // The version is a fixed string, not read from the SDK.
                        currentVersion = "5.2.31"
                    }
                    sdkName = "AmoAd"
                }
                "6190", "6191", "6192", "6193", "6194", "6195", "6196", "6197", "6198", "6199" -> {
                    isExistSdkResult = Util.isExistLibrary("com.inmobi.sdk.InMobiSdk")
                    if (isExistSdkResult == true) {
                        currentVersion = com.inmobi.sdk.InMobiSdk.getVersion()
                    }
                    sdkName = "InMobi"
                }
                "6210", "6211", "6212", "6213", "6000", "6011", "6012", "6013", "6014", "6015" -> {
                    isExistSdkResult = Util.isExistLibrary("com.applovin.sdk.AppLovinSdk")
                    if (isExistSdkResult == true) {
                        currentVersion = com.applovin.sdk.AppLovinSdk.VERSION
                    }
                    sdkName = "AppLovin"
                }
                "6090", "6091", "6092", "6093", "6094", "6095", "6096", "6097", "6098", "6017", "7500" -> {
                    isExistSdkResult = Util.isExistLibrary("com.bytedance.sdk.openadsdk.api.init.PAGSdk")
                    if (isExistSdkResult == true) {
                        currentVersion = com.bytedance.sdk.openadsdk.api.init.PAGSdk.getSDKVersion()
                        // JSONObject.put drops the key when the value is null, so an empty string
                        // keeps "value" present in the version entry.
                        if (currentVersion == null) {
                            currentVersion = ""
                        }
                    }
                    sdkName = "Pangle"
                }
                "6030", "6031", "6032", "6033", "6034", "6035", "6036", "6037", "6038", "6001", "7501" -> {
                    isExistSdkResult = Util.isExistLibrary("com.unity3d.ads.UnityAds")
                    if (isExistSdkResult == true) {
                        currentVersion = com.unity3d.ads.UnityAds.getVersion()
                    }
                    sdkName = "UnityAds"
                }
                "9999", "9998" -> {
                    sdkName = "Own Company Ads"
                }
                "6110", "6111", "6112", "6113", "6114", "6115", "6116", "6117", "6118", "6119" -> {
                    isExistSdkResult = Util.isExistLibrary("com.ironsource.mediationsdk.IronSource")
                    if (isExistSdkResult == true) {
                        currentVersion = com.ironsource.mediationsdk.utils.IronSourceUtils.getSDKVersion()
                    }
                    sdkName = "IronSource"
                }
                "6120", "6121", "6122", "6123", "6124", "6125", "6126", "6127", "6128", "6129" -> {
                    isExistSdkResult = Util.isExistLibrary("com.mbridge.msdk.MBridgeSDK")
                    if (isExistSdkResult == true) {
                        currentVersion = "MAL_17.0.61"
                    }
                    sdkName = "Mintegral"
                }
                "6140", "6141", "6142", "6143", "6144", "6145", "6146", "6147", "6148", "6149" -> {
                    isExistSdkResult = Util.isExistLibrary("com.fyber.inneractive.sdk.external.InneractiveAdManager")
                    if (isExistSdkResult == true) {
                        currentVersion = com.fyber.inneractive.sdk.external.InneractiveAdManager.getVersion()
                    }
                    sdkName = "Fyber"
                }
                else -> {
                    // Only keys that match no explicit case reach here, so "7500" and "7501" stay
                    // Pangle and UnityAds rather than Rtb. Other keys leave sdkName empty and
                    // isExistSdkResult null.
                    if (adNetworkKey.startsWith("1") or adNetworkKey.startsWith("8")) {
                        sdkName = "Banner"
                    } else if (adNetworkKey.startsWith("7")) {
                        sdkName = "Rtb"
                    }
                }
            }

            // weightが0以外のもののversionを送信する
            val weightMap = detail.weight
            // Weight comes from the entry for the device's region country code. A missing map,
            // missing code or null entry all give 0.
            val weight = if (weightMap != null) {
                val countryCode = Util.getCountryCodeFromRegion()
                if (weightMap.containsKey(countryCode)) weightMap[countryCode] ?: 0 else 0
            } else {
                0
            }

            // Zero and negative weights both take the else branch.
            if (weight > 0) {

                // A null result (own ads, Banner, Rtb, unknown keys) counts as present, so it
                // reports "unknown" as the version. For example, key "6200" with weight 5 adds
                // {"key":"6200_version"} and {"key":"6200_weight","value":"5"}.
                if (isExistSdkResult == false) {
                    notFoundSdkErrorSet.add(sdkName)
                } else {
                    information.put(
                        JSONObject()
                        .put("key", "${adNetworkKey}_version")
                            .put("value", currentVersion)
                    )
                    information.put(
                        JSONObject()
                        .put("key", "${adNetworkKey}_weight")
                            .put("value", "$weight")
                    )
                }

                // The adapter check runs even when the SDK itself was not found, so one key can
                // land in both error sets.
                var adSdkName = ""
                when (adType) {
                    // These three ad types share the AdNetworkWorker lookup, and adType is passed
                    // through to it.
                    12, 23, 14 -> {
                        adSdkName = AdNetworkWorker.getEnableAdNetworkWorkerName(adNetworkKey, adType, false)
                    }
                    17 -> {
                        adSdkName = RectangleWorker.getEnableRectangleWorkerName(adNetworkKey, false)
                    }
                    21 -> {
                        adSdkName = BannerWorker.getEnableBannerWorkerName(adNetworkKey, false)
                    }
                    27 -> {
                        adSdkName = AppOpenAdWorker.getEnableOpenAdsWorkerName(adNetworkKey, false)
                    }
                    15 -> {
                        adSdkName = NativeAdWorker.getEnableNativeAdWorkerName(adNetworkKey, false)
                    }
                    // 対象外の広告種別では何もしない
                    else -> return
                }
                // The adapter error set records the network key, while the other two sets record
                // SDK names.
                if (adSdkName.isBlank()) {
                    notFoundAdapterFileErrorSet.add(adNetworkKey)
                }
            } else {

                // 0のもの
                if ((isExistSdkResult != false) && !sdkName.isBlank()) {
                    weightZeroSet.add(sdkName)
                }

            }

        } catch (e: Exception) {

        }
    }
}
