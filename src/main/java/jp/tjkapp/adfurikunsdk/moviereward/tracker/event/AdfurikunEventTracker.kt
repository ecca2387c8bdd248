package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import android.util.DisplayMetrics
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent.EventType
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDevice
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object AdfurikunEventTracker {

    private val TAG: String = AdfurikunEventTracker::class.java.simpleName

    var enabled = false

    /** イベント送信領域 */
    private var glossomAdsEventTracker: GlossomAdsEventTracker = GlossomAdsEventTracker()
    private val trackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String, uniqueId: String) {
            LogUtil.i("adfurikun", "$TAG.mTracker: onStartEvent url= $url")
        }

        override fun onRetryEvent(
            url: String,
            retryCount: Int,
            responseCode: Int,
            isTimeout: Boolean,
            uniqueId: String,
        ) {
            LogUtil.i(
                "adfurikun",
                "$TAG.mTracker: onRetryEvent url= $url, retryCount= $retryCount"
            )
        }

        override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
            LogUtil.i(
                "adfurikun",
                "$TAG.mTracker: onFinishEvent url= $url, isSuccess= $isSuccess"
            )
        }

        override fun onMaxRetryCount(
            url: String,
            uniqueId: String,
            retryCount: Int,
            paramString: String,
            bodyCompression: Int,
        ) {
            // An event the main tracker gives up on is not dropped; it is handed to the
            // failed-event tracker's queue with its retry count, body and compression flag.
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }
    private var failedEventTracker: GlossomAdsFailedEventTracker = GlossomAdsFailedEventTracker()
    private val failedTrackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String, uniqueId: String) {
            LogUtil.i("adfurikun", "$TAG.mFailedTracker: onStartEvent url= $url")
        }

        override fun onRetryEvent(
            url: String,
            retryCount: Int,
            responseCode: Int,
            isTimeout: Boolean,
            uniqueId: String,
        ) {
            LogUtil.i(
                "adfurikun",
                "$TAG.mFailedTracker: onRetryEvent url= $url, retryCount= $retryCount"
            )
        }

        override fun onFinishEvent(url: String, isSuccess: Boolean, uniqueId: String) {
            LogUtil.i(
                "adfurikun",
                "$TAG.mFailedTracker: onFinishEvent url= $url, isSuccess= $isSuccess"
            )
        }

        override fun onMaxRetryCount(
            url: String,
            uniqueId: String,
            retryCount: Int,
            paramString: String,
            bodyCompression: Int,
        ) {
            // An event that exhausts its retries in the failed-event tracker is queued into that
            // same tracker again, so it stays pending instead of being discarded.
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below both trackers and
     * both listeners or it would see them uninitialized.
     */
    init {
        glossomAdsEventTracker.setGlossomAdsEventListener(trackerListener)
        failedEventTracker.setGlossomAdsEventListener(failedTrackerListener)
    }

    var currentGetInfo: GetInfo? = null
    var latestMediator: BaseMediatorCommon? = null
    var baseTime: Long? = null
    private var currentEventLevel = 1

    /**
     * Keyed by appId; a null appId is a valid key here.
     */
    private var appInitStartTimes = mutableMapOf<String?, Long>()

    private var requestTokenTimes = mutableMapOf<String?, Long>()
    private var responseTokenTimes = mutableMapOf<String?, Long>()
    private var lookupTimes = mutableMapOf<String?, Long>()
    private var impressionTimes = mutableMapOf<String?, Long>()

    private var activityManager: ActivityManager? = null
    private var adInfoCache = mutableMapOf<String?, Any?>()
    private var cachedInfo: JSONObject? = null

    private var eventMap = mutableMapOf<String?, Any?>()
    private var eventList = mutableListOf<Any?>()
    private var eventQueue = mutableListOf<Any?>()
    private var loadTimes = mutableMapOf<String?, Long>()
    private var initTimes = mutableMapOf<String?, Long>()
    private var eventList2 = mutableListOf<Any?>()
    private var eventDataMap = mutableMapOf<String?, Any?>()
    private val eventLogList = mutableListOf<Any?>()

    /**
     * Clears both the main and the failed-event tracker.
     */
    fun clearEventData() {
        glossomAdsEventTracker.clearEventData()
        failedEventTracker.clearEventData()
    }

    fun createCommonInfo(
        appId: String?,
        alternate: String?,
        sessionId: String?,
        infoId: String?,
        chainId: String?,
        loadId: String?,
        lookupId: String?,
        serverTime: Long?,
        adType: Int?,
        eventType: String = "",
        userAgent: String? = null,
        trackingIdInfo: Map<String, String>? = null,
        sdkTimeMs: Long? = null,
        enableNetworkMonitoring: Int = 0
    ): JSONObject? {
        // Stays null if any put fails, so callers get null rather than a partly built object.
        var result: JSONObject? = null
        try {
            val jsonObject = JSONObject()
            jsonObject.put("id", UUID.randomUUID().toString())
            sessionId?.let {
                jsonObject.put("session_id", it)
            }
            infoId?.let {
                jsonObject.put("info_id", it)
            }
            chainId?.let {
                jsonObject.put("chain_id", it)
            }
            // load_id is attached only for these load, render and video event types; for any other
            // type it is omitted even when a loadId is given.
            if (eventType == AdInfoEvent.EventType.AD_LOAD.key
                || eventType == AdInfoEvent.EventType.AD_LOOKUP.key
                || eventType == AdInfoEvent.EventType.AD_READY.key
                || eventType == AdInfoEvent.EventType.AD_LOAD_FAIL.key
                || eventType == AdInfoEvent.EventType.ERROR.key
                || eventType == AdInfoEvent.EventType.RENDER.key
                || eventType == AdInfoEvent.EventType.VIDEO_IMPRESSION.key
                || eventType == AdInfoEvent.EventType.VIDEO_FINISH.key
                || eventType == AdInfoEvent.EventType.VIDEO_CLOSE.key
            ) {
                loadId?.let {
                    jsonObject.put("load_id", it)
                }
            }
            // A blank lookupId is treated like null and the key is omitted.
            if (!lookupId.isNullOrBlank()) {
                jsonObject.put("lookup_id", lookupId)
            }
            when {
                // APP_INIT takes precedence over any sdkTimeMs passed in; if no init time was
                // recorded for this appId, sdk_time and sdk_time_ms are left out entirely rather
                // than falling back to now.
                eventType == AdInfoEvent.EventType.APP_INIT.key -> {
                    val initTime = initTimes[appId]
                    if (initTime != null) {
                        jsonObject.put("sdk_time", initTime / 1000)
                        jsonObject.put("sdk_time_ms", initTime)
                    }
                }

                // Only a positive sdkTimeMs is used; null, zero or negative falls through to the
                // current clock. sdk_time is whole seconds by integer division, e.g. 12345 ms
                // gives 12.
                sdkTimeMs != null && sdkTimeMs > 0 -> {
                    jsonObject.put("sdk_time", sdkTimeMs / 1000)
                    jsonObject.put("sdk_time_ms", sdkTimeMs)
                }

                else -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    jsonObject.put("sdk_time", currentTimeMillis / 1000)
                    jsonObject.put("sdk_time_ms", currentTimeMillis)
                }
            }
            if (serverTime != null) {
                jsonObject.put("server_time", serverTime)
            }
            jsonObject.put(
                "app",
                createAppInfo(appId, alternate, adType, trackingIdInfo, enableNetworkMonitoring)
            )
            jsonObject.put("device", createDeviceInfo(userAgent))
            jsonObject.put("sdk", createSdkInfo())
            result = jsonObject
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    @Throws(JSONException::class)
    private fun createSdkInfo(): JSONObject {
        val sdkInfo = JSONObject()
        sdkInfo.put("ver", "4.4.0")
        val type = AdfurikunSdk.getPlatformType()
        // The plugin block is included only when a non-blank platform type is reported.
        if (!type.isNullOrBlank()) {
            val sdkPlugin = JSONObject()
            sdkPlugin.put("type", type)
            sdkPlugin.put("version", AdfurikunSdk.getPlatformVersion())
            sdkInfo.put("plugin", sdkPlugin)
        }
        return sdkInfo
    }

    /**
     * Returns an empty array when creativeId is null or blank, never null.
     */
    fun createCretiveIdInfo(creativeId: String?): JSONArray {
        val creativeIdInfo = JSONArray()
        if (!creativeId.isNullOrBlank()) {
            creativeIdInfo.put(JSONObject().put("key", "creative_id").put("value", creativeId))
        }
        return creativeIdInfo
    }

    @Throws(JSONException::class)
    fun createEventInfo(
        parent: JSONObject?,
        eventType: String,
        extInfo: JSONObject,
        getInfo: GetInfo? = null
    ) {
        val event = JSONObject()
        event.put("type", eventType)
        // This writes method_getinfo into the caller's extInfo object, so the caller sees the
        // added key after return.
        getInfo?.let {
            extInfo.put("method_getinfo", it.methodGetInfo)
        }
        // ext is omitted when nothing was put into it.
        if (extInfo.length() > 0) {
            event.put("ext", extInfo)
        }
        // With a null parent the event is built but not attached anywhere.
        parent?.put("event", event)
    }

    @Throws(JSONException::class)
    private fun createDeviceInfo(userAgent: String?): JSONObject {
        val device = JSONObject()
        // Without device info the result is an empty object, not null.
        AdfurikunSdk.getDeviceInfo()?.let {
            device.put("devicetype", it.deviceType)
            val screenSize: DisplayMetrics? = it.screenSize
            // Width and height fall back to 0 when no screen metrics are available.
            device.put("w", screenSize?.widthPixels ?: 0)
            device.put("h", screenSize?.heightPixels ?: 0)
            device.put("ifa", AdfurikunSdk.getAdvertisingIdByLimitAdTracking())
            device.put("osv", GlossomAdsDevice.osVersion)
            device.put("connectiontype", it.connectionType)
            device.put("os", GlossomAdsDevice.osName)
            val geo = JSONObject()
            geo.put("country", it.country)
            device.put("geo", geo)
            device.put("language", it.language)
            device.put("make", GlossomAdsDevice.makerName)
            device.put("ua", userAgent)
            // dnt is 1 when limit-ad-tracking is on, otherwise 0.
            device.put("dnt", if (AdfurikunSdk.getLimitAdTracking()) 1 else 0)
            device.put("model", GlossomAdsDevice.modelName)
            device.put("carrier", it.carrier)
            device.put("adf_tracking_id", FileUtil.getAdfTrackingId())
            device.put("disk_space", it.diskspace)
        }
        return device
    }

    @Throws(JSONException::class)
    private fun createAppInfo(
        appId: String?,
        alternate: String?,
        adType: Int?,
        trackingIdInfo: Map<String, String>?,
        enableNetworkMonitoring: Int
    ): JSONObject {
        val app = JSONObject()
        appId?.let {
            app.put("id", it)
        }
        AdfurikunSdk.getAppInfo()?.let {
            app.put("bundle", it.packageName)
            app.put("name", it.appName)
            app.put("ver", it.appVersionName)
        }
        adType?.let {
            app.put("banner_type", it)
        }
        // tracking_id is left out when the map is null or empty; entries appear in the map's
        // iteration order.
        if (!trackingIdInfo.isNullOrEmpty()) {
            val trackingIdArray = JSONArray()
            for ((key, value) in trackingIdInfo) {
                val trackingIdObject = JSONObject()
                trackingIdObject.put("key", key)
                trackingIdObject.put("value", value)
                trackingIdArray.put(trackingIdObject)
            }
            app.put("tracking_id", trackingIdArray)
        }
        if (!alternate.isNullOrBlank()) {
            app.put("alternate_id", alternate)
        }
        // Always written, including the default 0, unlike the optional keys above.
        app.put("enable_network_monitoring", enableNetworkMonitoring)

        val type = AdfurikunSdk.getPlatformEngineType()
        // The engine block is included only when a non-blank engine type is reported.
        if (!type.isNullOrBlank()) {
            val sdkEngine = JSONObject()
            sdkEngine.put("type", AdfurikunSdk.getPlatformEngineType())
            sdkEngine.put("version", AdfurikunSdk.getPlatformEngineVersion())
            app.put("engine", sdkEngine)
        }
        return app
    }

    // Start time recorded for the event type; falls back to the current time when none is known.
    private fun getElapsedTime(type: EventType, adInfoDetail: AdInfoDetail): Long {
        val time = when (type) {
            EventType.AD_READY -> adInfoDetail.startReadyTime
            EventType.APP_INIT -> appInitStartTimes[adInfoDetail.appId] ?: 0L
            EventType.AD_LOAD -> loadTimes[adInfoDetail.appId] ?: 0L
            EventType.AD_LOOKUP -> adInfoDetail.startLookupTime
            EventType.RENDER -> adInfoDetail.startRenderTime
            EventType.VIDEO_IMPRESSION -> {
                // Side effect: reading the impression time also copies the lookup start into
                // impressionAfterLookupTime on the detail.
                adInfoDetail.impressionAfterLookupTime = adInfoDetail.startLookupTime
                adInfoDetail.startImpressionTime
            }

            EventType.VIDEO_FINISH -> adInfoDetail.startFinishTime
            else -> System.currentTimeMillis()
        }

        // Zero means no start time was recorded, including the 0L defaults above, so the current
        // time is used instead.
        return if (time == 0L) {
            System.currentTimeMillis()
        } else {
            time
        }
    }

    private fun buildAdNetworkKeys(adInfo: AdInfo): JSONArray {
        // Sorted by key so the array order does not depend on the order of adInfoDetailArray.
        val list = adInfo.adInfoDetailArray.sortedBy { it.adNetworkKey }
        val result = JSONArray()
        if (!list.isNullOrEmpty()) {
            for (detail in list) {
                result.put(detail.adNetworkKey)
            }
        }
        return result
    }

}
