/*
 * Builds JSON analytics events for the ad SDK and hands them to GlossomAdsEventTracker, with a
 * copy to AdfurikunEventNotification. Each send method first resolves a GetInfo and its AdInfo,
 * either from its arguments, from the mediator, or from the last ones remembered in latestMediator
 * and currentGetInfo. It then checks that the matching AdInfoEvent is valid or that sending is
 * forced, and merges createCommonInfo's top-level body with an event-specific "ext" object. The
 * set...Time methods record millisecond timestamps per app id, and later events subtract them to
 * report durations in seconds. Requests that run out of retries are passed by the listeners to a
 * second, failed-event tracker.
 */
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
import android.text.TextUtils
import androidx.annotation.Keep
import java.nio.charset.Charset
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.ApiAccessUtil
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.Util
import android.content.Context
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCrashReportHandler
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.ArrayList
import java.util.LinkedHashMap
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorker
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.BannerWorker
import jp.tjkapp.adfurikunsdk.moviereward.NativeAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.RectangleWorker

/**
 * This object is process-wide, so state such as baseTime and the pause lists is shared by every
 * app id.
 * Single shared tracker for the process; the time maps are keyed by app ID, so a later start time
 * for the same app replaces the earlier one.
 * Holds tracking state shared across the process. Most timestamps are kept per appID in
 * milliseconds, from which createSendEventJson derives durations.
 */
@Keep
internal object AdfurikunEventTracker {
    private val TAG: String = AdfurikunEventTracker::class.java.simpleName

    /**
     * Acts as a once-only guard for sendPurposeConsentEvent. That method returns at once while
     * this is true and sets it to true after its first full pass. Because the flag is public and
     * process-wide, the consent info event is built at most once per process unless other code
     * resets it.
     */
    var enabled = false

    /** イベント送信領域 */
    private var glossomAdsEventTracker: GlossomAdsEventTracker = GlossomAdsEventTracker()

    /**
     * Listener for the main tracker. The start, retry and finish callbacks only write log lines.
     * Only onMaxRetryCount changes state: it moves the exhausted request into failedEventTracker
     * with its url, id, retry count, body string and compression flag, so the event can be resent
     * later instead of being lost.
     */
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
            // failedEventTracker is read when the callback runs, not when this object is created.
            // By then property initialization has finished, so the field declared further down is
            // already set.
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    /**
     * Second tracker that holds requests the main tracker gave up on. It gets its own listener in
     * init, below, and clearEventData empties it together with the main tracker.
     */
    private var failedEventTracker: GlossomAdsFailedEventTracker = GlossomAdsFailedEventTracker()

    /**
     * Listener for the failed-event tracker. It mirrors trackerListener: three callbacks that only
     * log, with "mFailedTracker" in the tag text so log lines show which queue produced them.
     */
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
            // A request that runs out of retries on the failed-event tracker is put back on that
            // same tracker, so it stays queued rather than being dropped.
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Both trackers and
     * both listeners are declared above this block, so all four are non-null when the listeners
     * are attached here.
     */
    init {
        glossomAdsEventTracker.setGlossomAdsEventListener(trackerListener)
        failedEventTracker.setGlossomAdsEventListener(failedTrackerListener)
    }

    /**
     * Fallback GetInfo for sends that get neither a mediator nor a GetInfo. It is overwritten by
     * setLatestSendEventInfo, which may set it to null, and by sendDiscardedEvent.
     */
    var currentGetInfo: GetInfo? = null

    /**
     * Last mediator passed to setLatestSendEventInfo. sendEvent and sendApplicationLog use it when
     * no mediator is given, and sendRetryInfo uses it when the unique id is not found.
     */
    var latestMediator: BaseMediatorCommon? = null

    /**
     * Millisecond time of the most recent setPauseTime call. setResumeTime measures from it and
     * does not clear it, so two resumes in a row are both measured from the same pause.
     */
    var baseTime: Long? = null

    private var currentEventLevel = 1

    /**
     * Each of these ...Times maps stores System.currentTimeMillis() under an app id. Every set
     * call overwrites the earlier value, so durations always start from the latest request or
     * response for that app.
     */
    private var responseGetinfoTimes = mutableMapOf<String?, Long>()

    private var requestTokenTimes = mutableMapOf<String?, Long>()

    private var responseTokenTimes = mutableMapOf<String?, Long>()

    private var lookupTimes = mutableMapOf<String?, Long>()

    private var requestInfoRefreshTimes = mutableMapOf<String?, Long>()

    /**
     * Cached system service used by addMemoryInfo. It stays null while no app context is
     * available, and the lookup is tried again on every later call.
     */
    private var activityManager: ActivityManager? = null

    private var responseInfoRefreshTimes = mutableMapOf<String?, Long>()

    /**
     * Most recent top-level event body built by several of the send paths. It is replaced on each
     * such send.
     */
    private var cachedInfo: JSONObject? = null

    private var requestGetinfoTimes = mutableMapOf<String?, Long>()

    /**
     * Millisecond times appended by setPauseTime. createSendEventJson reports this list and
     * resumeTimes, then empties both.
     */
    private var pauseTimes = mutableListOf<Any?>()

    private var resumeTimes = mutableListOf<Any?>()

    private var loadTimes = mutableMapOf<String?, Long>()

    private var initTimes = mutableMapOf<String?, Long>()

    private var getInfoFailInfos = mutableListOf<GetInfo.FailInfo>()

    private var eventDataMap = mutableMapOf<String?, Any?>()

    private val eventLogList = mutableListOf<Any?>()

    /**
     * Empties the queues of both trackers. The timestamp maps and pause lists held here are left
     * untouched.
     */
    fun clearEventData() {
        glossomAdsEventTracker.clearEventData()
        failedEventTracker.clearEventData()
    }

    /**
     * Builds the top-level body shared by every event: a fresh random id, optional session, info,
     * chain, load and lookup ids, sdk_time in seconds and milliseconds, optional server_time, and
     * the app, device and sdk sub-objects. It returns null only when a JSONException is thrown
     * while building, and callers check for that null before sending.
     */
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
        // Stays null if any put below throws, so a half-built body is never returned.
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
            // load_id is written only for the load, lookup, ready, load-fail, error, render and
            // video event types. For any other type the loadId argument is ignored, even when it
            // is non-null.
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
            // Unlike load_id, lookup_id is not limited to certain event types. It is written for
            // any type whenever the value is not blank.
            if (!lookupId.isNullOrBlank()) {
                jsonObject.put("lookup_id", lookupId)
            }
            when {
                // The first matching branch decides the event time. APP_INIT uses the SDK creation
                // time stored by setInitTime; for example 5_123_456 ms gives sdk_time 5_123 and
                // sdk_time_ms 5_123_456. If APP_INIT has no stored init time, this branch still
                // matches, so neither time field is written.
                eventType == AdInfoEvent.EventType.APP_INIT.key -> {
                    val initTime = initTimes[appId]
                    if (initTime != null) {
                        jsonObject.put("sdk_time", initTime / 1000)
                        jsonObject.put("sdk_time_ms", initTime)
                    }
                }

                // A caller-supplied time wins only when it is positive. Null, zero or a negative
                // value falls through to the current clock.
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
            // enableNetworkMonitoring is copied as given. sendEventIfValid passes 0 for every type
            // except APP_INIT.
            jsonObject.put(
                "app",
                createAppInfo(appId, alternate, adType, trackingIdInfo, enableNetworkMonitoring)
            )
            // With org.json, putting a null value removes the key. So a null userAgent leaves "ua"
            // out of the device object, and the same holds for any other null field below.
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
        if (!type.isNullOrBlank()) {
            val sdkPlugin = JSONObject()
            sdkPlugin.put("type", type)
            sdkPlugin.put("version", AdfurikunSdk.getPlatformVersion())
            sdkInfo.put("plugin", sdkPlugin)
        }
        return sdkInfo
    }

    /**
     * Always returns an array, empty when creativeId is null or blank. Callers can pass it on
     * without a null check, and sendEvent later appends memory entries to that same array.
     */
    fun createCretiveIdInfo(creativeId: String?): JSONArray {
        val creativeIdInfo = JSONArray()
        if (!creativeId.isNullOrBlank()) {
            creativeIdInfo.put(JSONObject().put("key", "creative_id").put("value", creativeId))
        }
        return creativeIdInfo
    }

    /**
     * Wraps extInfo under "event" together with the type. When getInfo is given, "method_getinfo"
     * is first added into the caller's extInfo object. An empty ext is left out. A null parent
     * makes this a no-op apart from that change to extInfo.
     */
    @Throws(JSONException::class)
    fun createEventInfo(
        parent: JSONObject?,
        eventType: String,
        extInfo: JSONObject,
        getInfo: GetInfo? = null
    ) {
        val event = JSONObject()
        event.put("type", eventType)
        getInfo?.let {
            extInfo.put("method_getinfo", it.methodGetInfo)
        }
        if (extInfo.length() > 0) {
            event.put("ext", extInfo)
        }
        parent?.put("event", event)
    }

    @Throws(JSONException::class)
    private fun createDeviceInfo(userAgent: String?): JSONObject {
        val device = JSONObject()
        AdfurikunSdk.getDeviceInfo()?.let {
            device.put("devicetype", it.deviceType)
            val screenSize: DisplayMetrics? = it.screenSize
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
        app.put("enable_network_monitoring", enableNetworkMonitoring)

        val type = AdfurikunSdk.getPlatformEngineType()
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
        // AD_READY, AD_LOOKUP, RENDER, VIDEO_IMPRESSION and VIDEO_FINISH read the stamps that
        // addDetailEventTimes set on the detail. APP_INIT and AD_LOAD read the per-app maps. Every
        // other type, including VIDEO_CLOSE, ERROR and AD_LOAD_FAIL, resolves to the current
        // clock.
        val time = when (type) {
            EventType.AD_READY -> adInfoDetail.startReadyTime
            EventType.APP_INIT -> responseGetinfoTimes[adInfoDetail.appId] ?: 0L
            EventType.AD_LOAD -> loadTimes[adInfoDetail.appId] ?: 0L
            EventType.AD_LOOKUP -> adInfoDetail.startLookupTime
            EventType.RENDER -> adInfoDetail.startRenderTime
            EventType.VIDEO_IMPRESSION -> {
                // Side effect: every impression lookup copies the current lookup stamp into
                // impressionAfterLookupTime. addTimeInformation later uses that copy for
                // lookup_to_close, even if a newer lookup has since restamped startLookupTime.
                adInfoDetail.impressionAfterLookupTime = adInfoDetail.startLookupTime
                adInfoDetail.startImpressionTime
            }

            EventType.VIDEO_FINISH -> adInfoDetail.startFinishTime
            else -> System.currentTimeMillis()
        }

        // A zero stamp means the point was never recorded. It is replaced by now, so a duration
        // measured to it becomes roughly now minus the start.
        return if (time == 0L) {
            System.currentTimeMillis()
        } else {
            time
        }
    }

    /**
     * Returns the detail keys sorted as strings, so "6001" comes before "6100" and "10" would come
     * before "9". An empty detail list gives an empty array.
     */
    private fun buildAdNetworkKeys(adInfo: AdInfo): JSONArray {
        val list = adInfo.adInfoDetailArray.sortedBy { it.adNetworkKey }
        val result = JSONArray()
        if (!list.isNullOrEmpty()) {
            for (detail in list) {
                result.put(detail.adNetworkKey)
            }
        }
        return result
    }

    private val eventTracker: GlossomAdsEventTracker get() = glossomAdsEventTracker

    /**
     * Creation times per app id, written together with initTimes by setInitTime. Several send
     * paths read this map for adf_instance_create_time, while others read initTimes, which holds
     * the same value.
     */
    private val instanceCreateTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * Keyed by the plain concatenation appId + userAdId. sendEvent looks it up with appId +
     * adNetworkKey, while addDetailEventTimes uses appId + the detail's user ad id.
     */
    private val adapterCreateTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * Goes through the private sendEvent path rather than sendEventIfValid. No event-level
     * filtering is applied, and latestMediator and currentGetInfo are not updated.
     */
    fun sendVideoError(mediator: BaseMediatorCommon?,
                       adNetworkKey: String?,
                       errorInfo: EventErrorInfo?,
                       getInfo: GetInfo? = null,
                       lookupId: String? = null,
                       creativeId: String? = null) {
        sendEvent(mediator,
                getInfo, adNetworkKey, lookupId,
                errorInfo = errorInfo,
                eventType = AdInfoEvent.EventType.ERROR,
                jsonArray = createCretiveIdInfo(creativeId)
        )
    }

    /**
     * Reports a suspended network as an ERROR with the fixed type "suspend_adnetwork". The
     * caller's infoArray becomes the "information" list after memory entries are appended to it.
     */
    fun sendSuspendAdNetworkError(mediator: BaseMediatorCommon?, infoArray: JSONArray, adNetworkKey: String?) {
        sendEvent(mediator, null, adNetworkKey, null,
                errorInfo = EventErrorInfo("suspend_adnetwork"),
                eventType = AdInfoEvent.EventType.ERROR,
                jsonArray = infoArray)
    }

    /**
     * Takes one of two routes. If the mediator's or the given GetInfo has ad info, the event goes
     * through sendEvent, which uses that info's configured SEVERE url. Otherwise a standalone body
     * is posted to the stored or default severe url. currentGetInfo is not consulted for this
     * choice.
     */
    fun sendSevereError(mediator: BaseMediatorCommon? = null, message: String?,
                        getInfo: GetInfo? = null,
                        appId: String? = null,
                        adnwKey: String? = null,
                        infoArray: JSONArray? = null) {
        val eventType = AdInfoEvent.EventType.SEVERE
        val errorInfo = EventErrorInfo(message = message)
        if (null !=
                (mediator?.mGetInfo?.adInfo
                        ?: getInfo?.adInfo)) {
            sendEvent(mediator, getInfo, null, null, errorInfo = errorInfo, eventType = eventType)
            return
        }
        // "null_app_id" stands in for a missing app id in the FileUtil lookups, the tracker call
        // and the notification.
        val saveAppId = appId ?: "null_app_id"
        // The `!= false` test means an unknown (null) validity counts as enabled. Only an explicit
        // false suppresses the event.
        if (FileUtil.isSevereEventValid(saveAppId) != false) {
            // Uses the per-app stored url first and the shared API url when that is blank. If both
            // are blank, nothing is sent.
            val severeEventUrl = FileUtil.getSevereEventUrl(saveAppId)
                    .run {
                        if (this.isBlank()) {
                            ApiAccessUtil.getSevereEventUrl()
                        } else {
                            this
                        }
                    }
            if (severeEventUrl.isBlank()) {
                return
            }

            // Only appId and the event type are given, so the body has no session or info ids, and
            // sdk_time is taken from the current clock.
            val infoJson = createCommonInfo(appId, null, null, null, null, null, null, null, null,
                    eventType.key, null, null)
            val extInfo = JSONObject()

            adnwKey?.let {
                extInfo.put("adnetwork_key", it)
            }

            // A caller's array is changed in place by adding memory entries. Without one, a fresh
            // array holding only the memory entries is used.
            infoArray?.let {
                addMemoryInfo(it)
                extInfo.put("information", it)
            } ?: extInfo.put("information", JSONArray().apply {
                addMemoryInfo(this)
            })

            extInfo.put("error_code", errorInfo.errorCode)
            extInfo.put("error_message", errorInfo.convertErrorMessage())

            // adf_instance_create_timeを追加
            instanceCreateTimes[saveAppId]?.also { createTime ->
                extInfo.put("adf_instance_create_time", createTime / 1000L)
            }

            createEventInfo(infoJson, eventType.key, extInfo)
            // If createCommonInfo failed and returned null, nothing is sent or notified.
            // cachedInfo is also left unchanged.
            if (null != infoJson) {
                cachedInfo = infoJson
                eventTracker.sendEvent(severeEventUrl, infoJson, saveAppId)
                AdfurikunEventNotification.notify(saveAppId, eventType.key, infoJson.toString())
            }
        }
    }

    /**
     * Shared path for the video and error sends. The mediator comes from the argument, else
     * latestMediator. GetInfo comes from mediator.mGetInfo, else the argument, else
     * currentGetInfo. An event is sent only when its AdInfoEvent exists and is valid, or when the
     * GetInfo forces sending; there is no event-level check.
     */
    private fun sendEvent(mediator: BaseMediatorCommon?,
                          getInfo: GetInfo?,
                          adNetworkKey: String?,
                          lookupId: String?,
                          impFlag: Int = 0,
                          startTime: Long = 0,
                          initTime: Long = 0,
                          errorInfo: EventErrorInfo? = null,
                          customParams: Map<String, String>? = null,
                          eventType: AdInfoEvent.EventType,
                          isRewarded: Boolean? = null,
                          jsonArray: JSONArray? = null) {
        val mediatorVal = mediator
                ?: latestMediator
        val getInfoVal = mediator?.mGetInfo
                        ?: getInfo
                        ?: currentGetInfo

        getInfoVal?.adInfo?.also { adInfo ->
            adInfo.adInfoEventMap[eventType.key]?.also { event ->
                if ((event.isValid() == 1)
                        || getInfoVal.isForceSendEvent) {
                    val extInfo = JSONObject()

                    // org.json drops a key whose value is null, so adnetwork_key is absent when no
                    // key is given.
                    extInfo.put("adnetwork_key", adNetworkKey)
                    extInfo.put("imp_flag", impFlag)
                    // Integer division turns milliseconds into whole seconds; 1_999 ms becomes 1.
                    // With the default 0 arguments both fields are sent as 0.
                    extInfo.put("start_time", startTime / 1000L)
                    extInfo.put("init_time", initTime / 1000L)

                    // Only the values are sent, joined by ":" in the map's order and then
                    // URL-encoded. For example {a=x, b=y} becomes "x:y" before encoding, and the
                    // keys are dropped.
                    if (null != customParams) {
                        val list: MutableList<String> = ArrayList()
                        for (param in customParams) {
                            list.add(param.value)
                        }
                        val finalParam = Util.getUrlEncodeText(TextUtils.join(":", list.toTypedArray()))
                        extInfo.put("param1", finalParam)
                    }

                    errorInfo?.let { error ->
                        extInfo.put("error_code", error.errorCode)
                        error.resource?.also { extInfo.put("error_resource", it) }
                        error.convertErrorMessage()?.also { extInfo.put("error_message", it) }
                        // The full error_detail is attached only to ERROR and ERROR_FINISH. The
                        // other fields are written for any event that has an error.
                        if (eventType == AdInfoEvent.EventType.ERROR || eventType == AdInfoEvent.EventType.ERROR_FINISH) {
                            extInfo.put("error_detail", error.detail.toString())
                        }
                    }

                    // Error events skip addDetailEventTimes, so they neither add user_ad_id nor
                    // move the detail's lookup, ready, impression, finish or render stamps.
                    if (errorInfo == null) {
                        addDetailEventTimes(extInfo, adInfo, adNetworkKey, eventType)
                    }

                    if (null != jsonArray) {
                        addMemoryInfo(jsonArray)
                        extInfo.put("information", jsonArray)
                    }

                    if (eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
                        isRewarded?.let { rewarded ->
                            extInfo.put("validated_end_card", if (rewarded) 1 else 0)
                        }
                    }

                    adapterCreateTimes[getInfoVal.appId + adNetworkKey]?.also { createTime ->
                        extInfo.put("adapter_create_time", createTime / 1000L)
                    }

                    // If getNetworkKeyLists caught an exception, both slots are null and the puts
                    // below remove those keys. cached_exclude_urls is written for every event
                    // type, while the second list goes under a name chosen by type.
                    mediatorVal?.let { getNetworkKeyLists(it) }?.also {
                        extInfo.put("cached_exclude_urls", it[0])
                        extInfo.run {
                            when (eventType) {
                                AdInfoEvent.EventType.AD_LOOKUP,
                                AdInfoEvent.EventType.VIDEO_IMPRESSION,
                                AdInfoEvent.EventType.VIDEO_CLOSE,
                                AdInfoEvent.EventType.VIDEO_FINISH -> {
                                    put("loaded_urls", it[1])
                                }
                                AdInfoEvent.EventType.AD_CACHE -> {
                                    put("cached_urls", it[1])
                                }
                                else -> {
                                    // nothing
                                }
                            }
                        }
                    }

                    // A missing infoId or chainId is passed as "", so info_id and chain_id are
                    // still written, as empty strings. Load and lookup ids are passed as null
                    // here.
                    val commonInfo = createCommonInfo(getInfoVal.appId, adInfo.alternate,
                        getInfoVal.sessionId, adInfo.infoId ?: "", adInfo.chainId ?: "",
                        null, null, adInfo.serverTime,
                        getInfoVal.adInfo?.bannerKind ?: getInfoVal.adType,
                        eventType.key, getInfoVal.mUserAgent,
                        getInfoVal.trackingIdInfo,
                        enableNetworkMonitoring = getInfoVal.enableNetworkMonitoring)

                    // adf_instance_create_timeを追加
                    instanceCreateTimes[getInfoVal.appId]?.also { createTime ->
                        extInfo.put("adf_instance_create_time", createTime / 1000L)
                    }

                    createEventInfo(commonInfo, eventType.key, extInfo)
                    if (null != commonInfo) {
                        eventTracker.sendEvent(event.url, commonInfo, getInfoVal.appId, adInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(getInfoVal.appId, eventType.key, commonInfo.toString())
                    }
                }
                return
            }
        }
    }

    /**
     * Whole seconds between each pause and the resume that followed it. The list is reported and
     * cleared by createSendEventJson.
     */
    private val backgroundDurations: MutableList<Long> = ArrayList()

    /**
     * Latest lifecycle state per app id, reported as lifecycle_state in createSendEventJson.
     */
    private val lifecycleStates: MutableMap<String, String> = mutableMapOf()

    /**
     * Overwrites both fields, including with null. For example, sendInfo(mediator, …) passes a
     * null GetInfo and so clears currentGetInfo.
     */
    fun setLatestSendEventInfo(mediator: BaseMediatorCommon?,
                               getInfo: GetInfo?) {
        latestMediator = mediator
        currentGetInfo = getInfo
    }

    /**
     * Like the other set...Time methods below, this ignores a null appId and otherwise replaces
     * any earlier stamp for that app.
     */
    fun setResponseInfoRefreshTime(appId: String?) {
        appId?.also {
            responseInfoRefreshTimes[it] = System.currentTimeMillis()
        }
    }

    fun setRequestInfoRefreshTime(appId: String?) {
        appId?.also {
            requestInfoRefreshTimes[it] = System.currentTimeMillis()
        }
    }

    fun setRequestGetinfoTime(appId: String?) {
        appId?.also {
            requestGetinfoTimes[it] = System.currentTimeMillis()
        }
    }

    fun setResponseGetinfoTime(appId: String?) {
        appId?.also {
            responseGetinfoTimes[it] = System.currentTimeMillis()
        }
    }

    /**
     * One clock read feeds both maps, so initTimes and instanceCreateTimes hold the same value.
     * initTimes also supplies sdk_time for APP_INIT and the start point of every init_to_*
     * duration.
     */
    fun setInitTime(appId: String?) {
        appId?.also {
            val now = System.currentTimeMillis()
            instanceCreateTimes[it] = now
            initTimes[it] = now
        }
    }

    fun setRequestTokenTime(appId: String?) {
        appId?.also {
            requestTokenTimes[it] = System.currentTimeMillis()
        }
    }

    fun setResponseTokenTime(appId: String?) {
        appId?.also {
            responseTokenTimes[it] = System.currentTimeMillis()
        }
    }

    /**
     * createSendEventJson also overwrites this stamp with the send time when it builds an AD_LOAD
     * event.
     */
    fun setLoadTime(appId: String?) {
        appId?.also {
            loadTimes[it] = System.currentTimeMillis()
        }
    }

    fun setCurrentEventLevel(eventLevel: Int) {
        currentEventLevel = eventLevel
    }

    /**
     * Does nothing unless both ids are present. The key is the two strings joined with no
     * separator.
     */
    fun setAdnetworkAdapterCreateTime(appId: String?, userAdId: String?) {
        if ((null == appId) || (null == userAdId)) return
        adapterCreateTimes[appId + userAdId] = System.currentTimeMillis()
    }

    fun setLifecycleState(appId: String?, state: String?) {
        if (appId != null && state != null) {
            lifecycleStates[appId] = state
        }
    }

    /**
     * Each pause is appended to the list and also becomes baseTime for the next resume.
     */
    fun setPauseTime() {
        val now = System.currentTimeMillis()
        pauseTimes.add(now)
        baseTime = now
    }

    /**
     * Does nothing if no pause was ever recorded. Otherwise the duration is floored to whole
     * seconds; a pause at 10_000 ms and a resume at 12_500 ms gives 2.
     */
    fun setResumeTime() {
        baseTime?.also { baseTime ->
            val now = System.currentTimeMillis()
            resumeTimes.add(now)
            backgroundDurations.add((now - baseTime) / 1_000)
        }
    }

    /**
     * Stores a failure with its time in whole seconds, cast to Int. The message comes from the
     * argument, else from the exception, else "", and is cut to at most 2048 UTF-8 bytes. Any
     * exception while storing is swallowed, so a failure can be lost silently.
     */
    @Synchronized
    fun setGetInfoFailInfo(code: Int, message: String?, exception: Exception?) {
        try {
            getInfoFailInfos.add(GetInfo.FailInfo(
                    (System.currentTimeMillis() / 1_000).toInt(),
                    code,
                    Util.cutMaxStringFromBytesSize(
                            when {
                                message.isNullOrBlank() -> {
                                    exception?.message ?: ""
                                }
                                else -> {
                                    message
                                }
                            },
                            Charset.forName("UTF-8"), 2048)
            ))
        } catch (e: Exception) {
        }
    }

    @Throws(JSONException::class)
    private fun addDetailEventTimes(extInfo: JSONObject, adInfo: AdInfo, adNetworkKey: String?, eventType: AdInfoEvent.EventType) {
        adNetworkKey?.also { key ->
            adInfo.adInfoDetailArray?.takeIf { GlossomAdsUtils.isEmptyCollection(it).not() }?.run {
                for (detail in this) {
                    if (key == detail.adNetworkKey) {
                        extInfo.put("user_ad_id", detail.getUserAdId())
                        when (eventType) {
                            AdInfoEvent.EventType.AD_LOOKUP -> {
                                // Because this runs right before addTimeInformation in
                                // createSendEventJson, the event's own point becomes now. So, for
                                // example, init_to_lookup is measured from init to this send.
                                detail.setStartLookupTime(System.currentTimeMillis())
                                adapterCreateTimes[detail.appId + detail.getUserAdId()]?.also { createTime ->
                                    extInfo.put("adapter_create_time", createTime / 1000L)
                                }
                            }
                            AdInfoEvent.EventType.AD_READY -> {
                                detail.setStartReadyTime(System.currentTimeMillis())
                            }
                            AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                                detail.setStartImpressionTime(System.currentTimeMillis())
                            }
                            AdInfoEvent.EventType.VIDEO_FINISH -> {
                                detail.setStartFinishTime(System.currentTimeMillis())
                            }
                            AdInfoEvent.EventType.RENDER -> {
                                detail.setStartRenderTime(System.currentTimeMillis())
                            }
                            else -> {
                                // nothing
                            }
                        }
                        // Only the first matching detail is used, even if later details share the
                        // key.
                        break
                    }
                }
            }
            extInfo.put("adnetwork_key", key)
        }
    }

    /**
     * Impression, close and finish use sendEvent, so the creative id array (with memory entries)
     * becomes "information". They apply no event-level check and do not update latestMediator or
     * currentGetInfo.
     */
    fun sendVideoImpression(mediator: BaseMediatorCommon?,
                            adNetworkKey: String?,
                            customParams: Map<String, String>?,
                            getInfo: GetInfo? = null,
                            lookupId: String? = null,
                            creativeId: String? = null) {
        sendEvent(mediator,
                getInfo, adNetworkKey, lookupId,
                customParams = customParams,
                eventType = AdInfoEvent.EventType.VIDEO_IMPRESSION,
                jsonArray = createCretiveIdInfo(creativeId)
        )
    }

    fun sendVideoClose(mediator: BaseMediatorCommon?,
                       adNetworkKey: String?,
                       customParams: Map<String, String>?,
                       getInfo: GetInfo? = null,
                       lookupId: String? = null,
                       isRewarded: Boolean? = null,
                       creativeId: String? = null) {
        sendEvent(mediator,
                getInfo, adNetworkKey, lookupId,
                customParams = customParams,
                eventType = AdInfoEvent.EventType.VIDEO_CLOSE,
                isRewarded = isRewarded,
                jsonArray = createCretiveIdInfo(creativeId)
        )
    }

    fun sendVideoFinish(mediator: BaseMediatorCommon?,
                        adNetworkKey: String?,
                        customParams: Map<String, String>?,
                        getInfo: GetInfo? = null,
                        lookupId: String? = null,
                        creativeId: String? = null) {
        sendEvent(mediator,
                getInfo, adNetworkKey, lookupId,
                customParams = customParams,
                eventType = AdInfoEvent.EventType.VIDEO_FINISH,
                jsonArray = createCretiveIdInfo(creativeId)
        )
    }

    /**
     * [0]: keys of workers not in the playable list, [1]: keys of the playable list.
     */
    internal fun getNetworkKeyLists(mediator: BaseMediatorCommon): Array<JSONArray?> {
        // Slot 0 lists the keys of workers that are not in the playable list, keeping duplicate
        // workers. Slot 1 lists every playable key. For example, workers [A, B, C] with playable
        // [B] give [[A, C], [B]]. On an exception, the slots not yet filled stay null.
        val workerList = mediator.mWorkerList
        val playableList = mediator.mPlayableList
        val jsonArray = arrayOfNulls<JSONArray>(2)
        try {
            val excludeArray = JSONArray()
            val loadedArray = JSONArray()
            if (workerList != null) {
                Loop@for (worker in workerList) {
                    val adNetworkKey = worker.adNetworkKey
                    if (playableList != null) {
                        for (playable in playableList) {
                            if (adNetworkKey == playable.adNetworkKey) {
                                continue@Loop
                            }
                        }
                    }
                    excludeArray.put(adNetworkKey)
                }
            }
            playableList?.let { list ->
                for (playable in list) {
                    loadedArray.put(playable.adNetworkKey)
                }
            }
            jsonArray[0] = excludeArray
            jsonArray[1] = loadedArray
        } catch (e: Exception) {
        }
        return jsonArray
    }

    /**
     * Sends an INFO event of the given infoType. It goes out when the event is valid and
     * Util.isSendEventLevel accepts the type at the ad's event level, or when sending is forced.
     * Memory entries are appended to infoArray, which is sent only if it ends up non-empty.
     * Exceptions are logged with an empty message.
     */
    fun sendInfo(getInfo: GetInfo?, infoType: String, infoArray: JSONArray, adNetworkKey: String? = null) {
        getInfo?.adInfo?.also { adInfo ->
            try {
                adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key]?.also { event ->
                    if ((event.isValid() == 1 && Util.isSendEventLevel(infoType, adInfo.eventLevel))
                            || getInfo.isForceSendEvent) {
                        val extInfo = JSONObject()
                        if (!adNetworkKey.isNullOrBlank()) {
                            extInfo.put("adnetwork_key", adNetworkKey)
                        }
                        extInfo.put("information_type", infoType)
                        addMemoryInfo(infoArray)
                        if (infoArray.length() > 0) {
                            extInfo.put("information", infoArray)
                        }

                        // event.type is passed as the event type, so the load_id filter and the
                        // APP_INIT time rule in createCommonInfo apply according to the configured
                        // type string.
                        val commonInfo = createCommonInfo(getInfo.appId, adInfo.alternate,
                            getInfo.sessionId, getInfo.adInfo?.infoId ?: "", getInfo.adInfo?.chainId ?: "",
                            null, null, adInfo.serverTime,
                            getInfo.adInfo?.bannerKind ?: getInfo.adType,
                            event.type, getInfo.mUserAgent,
                            getInfo.trackingIdInfo,
                            enableNetworkMonitoring = getInfo.enableNetworkMonitoring)

                        // adf_instance_create_timeを追加
                        instanceCreateTimes[getInfo.appId]?.also { createTime ->
                            extInfo.put("adf_instance_create_time", createTime / 1000L)
                        }

                        createEventInfo(commonInfo, event.type, extInfo, getInfo)
                        if (null != commonInfo) {
                            cachedInfo = commonInfo
                            eventTracker.sendEvent(event.url, commonInfo, getInfo.appId, adInfo.eventBodyCompression)
                            AdfurikunEventNotification.notify(getInfo.appId, event.type, commonInfo.toString())
                        }
                    }
                    return
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }
    }

    /**
     * Resolves GetInfo from latestMediator first and currentGetInfo second, which is the reverse
     * of sendEvent's argument order. It returns true only when a body was handed to the tracker.
     * No event-level check is made, and a sdkTimeMs supplied here replaces the current clock in
     * createCommonInfo.
     */
    fun sendApplicationLog(log: JSONArray,
                           appId: String? = null,
                           sdkTimeMs: Long? = null): Boolean {
        val getInfo = latestMediator?.mGetInfo ?: currentGetInfo
        var isSent = false
        getInfo?.adInfo?.also { adInfo ->
            try {
                adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key]?.also { event ->
                    if (event.isValid() == 1 || getInfo.isForceSendEvent) {
                        val extInfo = JSONObject()
                        extInfo.put("information_type", "application_log")
                        extInfo.put("information", log)

                        val commonInfo = createCommonInfo(getInfo.appId, adInfo.alternate,
                            getInfo.sessionId, getInfo.adInfo?.infoId ?: "", getInfo.adInfo?.chainId ?: "",
                            null, null, adInfo.serverTime,
                            getInfo.adInfo?.bannerKind ?: getInfo.adType,
                            event.type, getInfo.mUserAgent,
                            getInfo.trackingIdInfo, sdkTimeMs,
                            getInfo.enableNetworkMonitoring)

                        // adf_instance_create_timeを追加
                        instanceCreateTimes[getInfo.appId]?.also { createTime ->
                            extInfo.put("adf_instance_create_time", createTime / 1000L)
                        }

                        createEventInfo(commonInfo, event.type, extInfo, getInfo)
                        if (null != commonInfo) {
                            isSent = true
                            eventTracker.sendEvent(event.url, commonInfo, getInfo.appId, adInfo.eventBodyCompression)
                            AdfurikunEventNotification.notify(getInfo.appId, event.type, commonInfo.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }

        // Keep the log as a discarded event while no ad info is available yet
        try {
            // When neither source has ad info, the log is kept as a discarded event: a JSON string
            // with the app id (or "") and the current time. sendDiscardedEvent can later ask the
            // tracker to send such stored events, which are not sent here.
            if (latestMediator?.mGetInfo?.adInfo == null && currentGetInfo?.adInfo == null) {
                val infoJson = JSONObject()
                infoJson.put("id", appId ?: "")
                infoJson.put("sdk_time_ms", System.currentTimeMillis())
                infoJson.put("application_log", log)
                eventTracker.addDiscardedEvent(infoJson.toString())
            }
        } catch (e: Exception) {
        }
        return isSent
    }

    /**
     * On an invalid id this reports a severe error with no mediator, GetInfo or app id, so the
     * standalone path under "null_app_id" is used.
     */
    fun validateAppIdAndSendIfSevere(appId: String?): Boolean {
        if (!AdfurikunSdk.validateAppId(appId)) {
            sendSevereError(message = "Invalid argument appId")
            return false
        }
        return true
    }

    private var savedTime: Long? = null

    val mLatestMediator: BaseMediatorCommon? get() = latestMediator

    /**
     * Goes through sendEventIfValid with a null GetInfo, so the event is sent only when the
     * mediator has ad info. As a side effect currentGetInfo is set to null. createSendEventJson
     * calls this while still building an APP_INIT body, so these errors are sent before that
     * APP_INIT event.
     */
    fun sendErrorEvent(mediator: BaseMediatorCommon?, errorMessage: String) {
        val errorInfo = EventErrorInfo(
            "adnetwork_sdk",
            errorMessage = errorMessage,
            errorCode = 200
        )
        sendEventIfValid(
            mediator,
            null,
            null,
            null,
            0,
            0L,
            0L,
            errorInfo,
            null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * Sends an RTB_INFORMATION event. With a null error, or null loadRequestInfos, org.json drops
     * those keys. No event-level check is made, and adf_instance_create_time comes from initTimes
     * here.
     */
    fun sendRtbInformationEvent(
        getInfo: GetInfo?,
        eventType: String?,
        error: EventErrorInfo?,
        adNetworkKey: String?,
        loadRequestInfos: JSONArray? = null
    ) {
        if (getInfo != null) {
            val adInfo = getInfo.getAdInfo()
            if (adInfo != null) {
                try {
                    val adInfoEvent = adInfo.getAdInfoEventMap()[AdInfoEvent.EventType.RTB_INFORMATION.key]
                    if (adInfoEvent != null) {
                        if (adInfoEvent.isValid() == 1 || getInfo.isForceSendEvent()) {
                            val extInfo = JSONObject()
                            extInfo.put("error_code", error?.getErrorCode())
                            extInfo.put("error_message", error?.convertErrorMessage())
                            extInfo.put("adnetwork_key", adNetworkKey)
                            extInfo.put("information_type", eventType)
                            extInfo.put("information", loadRequestInfos)

                            val bannerKind = getInfo.getAdInfo()?.getBannerKind() ?: getInfo.getAdType()

                            val infoType = adInfoEvent.getType()
                            val commonInfo = createCommonInfo(
                                getInfo.getAppId(),
                                adInfo.getAlternate(),
                                getInfo.getSessionId(),
                                getInfo.getAdInfo()?.getInfoId() ?: "",
                                getInfo.getAdInfo()?.getChainId() ?: "",
                                null,
                                null,
                                adInfo.getServerTime(),
                                bannerKind,
                                infoType,
                                getInfo.getMUserAgent(),
                                getInfo.getTrackingIdInfo(),
                                enableNetworkMonitoring = getInfo.getEnableNetworkMonitoring()
                            )

                            val _baseTime = initTimes[getInfo.getAppId()]
                            if (_baseTime != null) {
                                val baseTime = _baseTime.toLong()
                                extInfo.put("adf_instance_create_time", (baseTime / 1000))
                            }

                            createEventInfo(commonInfo, infoType, extInfo, getInfo)

                            if (commonInfo != null) {
                                cachedInfo = commonInfo
                                glossomAdsEventTracker.sendEvent(
                                    adInfoEvent.getUrl(),
                                    commonInfo,
                                    getInfo.getAppId(),
                                    adInfo.getEventBodyCompression()
                                )
                                AdfurikunEventNotification.notify(getInfo.getAppId(), adInfoEvent.getType(), commonInfo.toString())
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("adfurikun", "")
                }
            }
        }

    }

    /**
     * Appends three key/value entries (low_memory, total_memory, avail_memory), each with a string
     * value, to the given array. It adds nothing when there is no app context, and exceptions are
     * swallowed.
     */
    private fun addMemoryInfo(timeInformation: JSONArray) {
        try {
            if (activityManager == null) {
                activityManager = AdfurikunSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            }
            if (activityManager != null) {
                val info = ActivityManager.MemoryInfo()
                activityManager?.getMemoryInfo(info)
                timeInformation.put(JSONObject().put("key", "low_memory").put("value", info.lowMemory.toString()))
                timeInformation.put(JSONObject().put("key", "total_memory").put("value", info.totalMem.toString()))
                timeInformation.put(JSONObject().put("key", "avail_memory").put("value", info.availMem.toString()))
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The value is stored as a Double, so a duration appears in seconds with a fraction, such as
     * 2.345.
     */
    private fun addTimeEntry(timeInformation: JSONArray, key: String, value: Double) {
        val item = JSONObject()
        item.put("key", key)
        item.put("value", value)
        timeInformation.put(item)
    }

    /**
     * singleOrNull yields null when no worker, or more than one worker, has the key. In both cases
     * sdk_version is left out.
     */
    private fun putSdkVersion(extInfo: JSONObject, adNetworkKey: String, mediator: BaseMediatorCommon) {
        val worker = mediator.getMWorkerList()?.singleOrNull { it -> it.getAdNetworkKey() == adNetworkKey }
        worker?.let {
            extInfo.put("sdk_version", it.getAdNetworkVersion())
        }
    }

    /**
     * Writes custom_params into the object it is given; sendEventIfValid passes the top-level
     * body, not ext. A null or empty map adds nothing. A null value drops the "value" field of
     * that item.
     */
    private fun addCustomParams(extInfo: JSONObject?, customParams: Map<String, String?>?) {
        val customParams = customParams ?: return
        if (customParams.isEmpty()) return

        val arr = JSONArray()
        customParams.forEach { (key, value) ->
            val item = JSONObject().apply {
                put("key", key)
                put("value", value)
            }
            arr.put(item)
        }
        extInfo?.put("custom_params", arr)
    }

    /**
     * Adds load-fail durations only when exactly one detail matches the key. Each entry calls
     * getElapsedTime(AD_LOAD_FAIL), which is the current clock, so the end points can differ by a
     * few milliseconds. For example, now 15_250 ms and init 10_000 ms give init_to_loadfail 5.25.
     */
    private fun putLoadFailTimes(extInfo: JSONObject, _adInfo: AdInfo?, adNetworkKey: String) {
        val adInfo = _adInfo ?: return

        val info = adInfo.getAdInfoDetailArray()?.singleOrNull { it -> it.getAdNetworkKey() == adNetworkKey }
        info?.let {
            val timeInformation = JSONArray()

            val _baseTime = initTimes[it.getAppId()]
            if (_baseTime != null) {
                val baseTime = _baseTime.toLong()
                addTimeEntry(timeInformation, "init_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - baseTime) / 1000.0)
            }

            val _reqGetinfoTime = requestGetinfoTimes[it.getAppId()]
            if (_reqGetinfoTime != null) {
                val reqGetinfoTime = _reqGetinfoTime.toLong()
                addTimeEntry(timeInformation, "req_getinfo_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - reqGetinfoTime) / 1000.0)
            }

            val _resGetinfoTime = responseGetinfoTimes[it.getAppId()]
            if (_resGetinfoTime != null) {
                val resGetinfoTime = _resGetinfoTime.toLong()
                addTimeEntry(timeInformation, "res_getinfo_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - resGetinfoTime) / 1000.0)
            }

            val _requestToken = requestTokenTimes[it.getAppId()]
            if (_requestToken != null) {
                val requestToken = _requestToken.toLong()
                addTimeEntry(timeInformation, "req_token_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - requestToken) / 1000.0)
            }

            val _responseToken = responseTokenTimes[it.getAppId()]
            if (_responseToken != null) {
                val responseToken = _responseToken.toLong()
                addTimeEntry(timeInformation, "res_token_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - responseToken) / 1000.0)
            }

            val _reqRefreshTime = requestInfoRefreshTimes[it.getAppId()]
            if (_reqRefreshTime != null) {
                val reqRefreshTime = _reqRefreshTime.toLong()
                addTimeEntry(timeInformation, "req_refresh_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - reqRefreshTime) / 1000.0)
            }

            val _resRefreshTime = responseInfoRefreshTimes[it.getAppId()]
            if (_resRefreshTime != null) {
                val resRefreshTime = _resRefreshTime.toLong()
                addTimeEntry(timeInformation, "res_refresh_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - resRefreshTime) / 1000.0)
            }

            val _eventLoadTime = loadTimes[it.getAppId()]
            if (_eventLoadTime != null) {
                val eventLoadTime = _eventLoadTime.toLong()
                addTimeEntry(timeInformation, "load_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - eventLoadTime) / 1000.0)
            }

            // Always added. startLookupTime is subtracted as stored, without the zero-to-now
            // substitution that getElapsedTime applies to the end point.
            addTimeEntry(timeInformation, "lookup_to_loadfail",
                (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - it.getStartLookupTime()) / 1000.0)

            extInfo.put("time_information", timeInformation)
        }
    }

    private fun putRenderTimes(extInfo: JSONObject, adInfo: AdInfo, adNetworkKey: String, eventType: AdInfoEvent.EventType) {
        // The end point is getElapsedTime(RENDER), which reads the startRenderTime that
        // addDetailEventTimes stamped just before. The lookup and ready stamps are subtracted as
        // stored.
        adInfo.getAdInfoDetailArray().singleOrNull {
            it.getAdNetworkKey() == adNetworkKey
        }?.let {
            val timeInformation = JSONArray()
            val _initTime = initTimes[it.getAppId()]
            if (_initTime != null) {
                val baseTime = _initTime.toLong()
                addTimeEntry(timeInformation, "init_to_render",
                    (getElapsedTime(eventType, it) - baseTime) / 1000.0)
            }

            val _reqGetinfoTime = requestGetinfoTimes[it.getAppId()]
            if (_reqGetinfoTime != null) {
                val reqGetinfoTime = _reqGetinfoTime.toLong()
                addTimeEntry(timeInformation, "req_getinfo_to_render",
                    (getElapsedTime(eventType, it) - reqGetinfoTime) / 1000.0)
            }

            val _resGetinfoTime = responseGetinfoTimes[it.getAppId()]
            if (_resGetinfoTime != null) {
                val resGetinfoTime = _resGetinfoTime.toLong()
                addTimeEntry(timeInformation, "res_getinfo_to_render",
                    (getElapsedTime(eventType, it) - resGetinfoTime) / 1000.0)
            }

            val _eventLoadTime = loadTimes[it.getAppId()]
            if (_eventLoadTime != null) {
                val eventLoadTime = _eventLoadTime.toLong()
                addTimeEntry(timeInformation, "load_to_render",
                    (getElapsedTime(eventType, it) - eventLoadTime) / 1000.0)
            }

            addTimeEntry(
                timeInformation, "lookup_to_render",
                (getElapsedTime(eventType, it) - it.getStartLookupTime()) / 1000.0
            )
            addTimeEntry(
                timeInformation, "ready_to_render",
                (getElapsedTime(eventType, it) - it.getStartReadyTime()) / 1000.0
            )

            extInfo.put("time_information", timeInformation)
        }
    }

    private var pendingItems: MutableList<Any> = mutableListOf()

    private var _customInfoMap: MutableMap<String, Any> = mutableMapOf()

    private val trackedItems: MutableList<Any> = mutableListOf()

    /**
     * 時間情報の作成
     *
     * @param type イベントタイプ
     */
    fun addTimeInformation(
            extInfo: JSONObject,
            adInfo: AdInfo?,
            adNetworkKey: String?,
            type: AdInfoEvent.EventType,
            errorInfo: EventErrorInfo?
    ) {
        // These three types get no time_information from this method. AD_LOAD_FAIL gets its
        // entries from putLoadFailTimes instead.
        if (type == AdInfoEvent.EventType.REWARDED
                || type == AdInfoEvent.EventType.AD_CLICK
                || type == AdInfoEvent.EventType.AD_LOAD_FAIL) {
            return
        }

        // Returns without adding time_information when there is no ad info, no matching detail, or
        // more than one matching detail.
        val info = adInfo?.adInfoDetailArray?.singleOrNull { it.adNetworkKey == adNetworkKey } ?: return
        val arrayJson = JSONArray()
        // For ERROR only an "expired" error type adds an entry: ready_to_expirederror, measured
        // from startReadyTime to now. Any other error still gets an empty time_information array.
        if (type == AdInfoEvent.EventType.ERROR) {
            if (errorInfo?.errorType ?: "" == "expired") {
                val getReadyToExpiredTime = getElapsedTime(type, info) - info.startReadyTime
                addTimeEntry(arrayJson, "ready_to_expirederror", getReadyToExpiredTime.toDouble() / 1000.0)
            }
        } else {
            // The suffix follows the event type. Any type not listed, such as VIDEO_CLOSE, gets
            // the _to_close key. For example, init at 10_000 ms and a lookup stamp at 12_345 ms
            // give init_to_lookup 2.345.
            initTimes[info.appId]?.let { init ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "init_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "init_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "init_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "init_to_finish"
                    else -> "init_to_close"
                }
                val time = getElapsedTime(type, info) - init
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            requestGetinfoTimes[info.appId]?.let { getInfoTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "req_getinfo_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "req_getinfo_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "req_getinfo_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "req_getinfo_to_finish"
                    else -> "req_getinfo_to_close"
                }
                val time = getElapsedTime(type, info) - getInfoTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            responseGetinfoTimes[info.appId]?.let { getInfoTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "res_getinfo_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "res_getinfo_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "res_getinfo_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "res_getinfo_to_finish"
                    else -> "res_getinfo_to_close"
                }
                val time = getElapsedTime(type, info) - getInfoTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            requestTokenTimes[info.appId]?.let { reqTokenTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "req_token_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "req_token_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "req_token_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "req_token_to_finish"
                    else -> "req_token_to_close"
                }
                val time = getElapsedTime(type, info) - reqTokenTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            responseTokenTimes[info.appId]?.let { resTokenTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "res_token_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "res_token_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "res_token_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "res_token_to_finish"
                    else -> "res_token_to_close"
                }
                val time = getElapsedTime(type, info) - resTokenTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            requestInfoRefreshTimes[info.appId]?.let { reqRefreshTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "req_refresh_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "req_refresh_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "req_refresh_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "req_refresh_to_finish"
                    else -> "req_refresh_to_close"
                }
                val time = getElapsedTime(type, info) - reqRefreshTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            responseInfoRefreshTimes[info.appId]?.let { resRefreshTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "res_refresh_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "res_refresh_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "res_refresh_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "res_refresh_to_finish"
                    else -> "res_refresh_to_close"
                }
                val time = getElapsedTime(type, info) - resRefreshTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            // AD_LOOKUP is not in this list, so a lookup event never reports a lookup-to-itself
            // entry.
            if (type == AdInfoEvent.EventType.AD_READY
                    || type == AdInfoEvent.EventType.VIDEO_IMPRESSION
                    || type == AdInfoEvent.EventType.VIDEO_FINISH
                    || type == AdInfoEvent.EventType.VIDEO_CLOSE) {
                val key = when (type) {
                    AdInfoEvent.EventType.AD_READY -> "lookup_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "lookup_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "lookup_to_finish"
                    else -> "lookup_to_close"
                }
                // クローズのときは、impressionのタイミングで判定して時刻とする
                val lookup = if (type == AdInfoEvent.EventType.VIDEO_CLOSE) {
                    info.impressionAfterLookupTime
                } else {
                    info.startLookupTime
                }
                // impressionAfterLookupTime is copied only when getElapsedTime runs for
                // VIDEO_IMPRESSION. If no impression was timed for this detail, the stored value
                // is used as it stands.
                val time = getElapsedTime(type, info) - lookup
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            loadTimes[info.appId]?.let { loadTime ->
                val key = when (type) {
                    AdInfoEvent.EventType.AD_LOOKUP -> "load_to_lookup"
                    AdInfoEvent.EventType.AD_READY -> "load_to_ready"
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> "load_to_impression"
                    AdInfoEvent.EventType.VIDEO_FINISH -> "load_to_finish"
                    else -> "load_to_close"
                }
                val time = getElapsedTime(type, info) - loadTime
                addTimeEntry(arrayJson, key, time.toDouble() / 1000.0)
            }

            // render_to_impression is skipped for the two excluded bannerKind values.
            // startRenderTime is subtracted as stored.
            if (adInfo.bannerKind != 12 && adInfo.bannerKind != 14 && type == AdInfoEvent.EventType.VIDEO_IMPRESSION) {
                val time = getElapsedTime(type, info) - info.startRenderTime
                addTimeEntry(arrayJson, "render_to_impression", time.toDouble() / 1000.0)
            }

            if (type == AdInfoEvent.EventType.VIDEO_IMPRESSION
                    || type == AdInfoEvent.EventType.VIDEO_FINISH
                    || type == AdInfoEvent.EventType.VIDEO_CLOSE) {
                val startTime = when (type) {
                    AdInfoEvent.EventType.VIDEO_IMPRESSION -> {
                        "ready_to_impression"
                    }
                    AdInfoEvent.EventType.VIDEO_FINISH -> {
                        "ready_to_finish"
                    }
                    else -> {
                        "ready_to_close"
                    }
                }
                val readyTime = getElapsedTime(type, info) - info.startReadyTime
                addTimeEntry(arrayJson, startTime, (readyTime.toDouble() / 1000.0))
            }

            // startImpressionTime is the stamp from the last impression event for this detail. An
            // earlier close therefore shows how long the ad was on screen after its impression.
            if (type == AdInfoEvent.EventType.VIDEO_FINISH
                    || type == AdInfoEvent.EventType.VIDEO_CLOSE) {
                val nowTime = getElapsedTime(type, info)
                val imp: Long = info.startImpressionTime
                val name: String = when (type) {
                    AdInfoEvent.EventType.VIDEO_FINISH -> {
                        "impression_to_finish"
                    }
                    else -> {
                        "impression_to_close"
                    }
                }
                addTimeEntry(arrayJson, name, ((nowTime - imp).toDouble() / 1000.0))
            }

            if (type == AdInfoEvent.EventType.VIDEO_CLOSE) {
                val nowTime = getElapsedTime(type, info)
                val finish: Long = info.startFinishTime
                addTimeEntry(arrayJson, "finish_to_close", ((nowTime - finish).toDouble() / 1000.0))
            }
        }
        // The array is attached even when it is empty, as happens for an ERROR event that is not
        // "expired".
        extInfo.put("time_information", arrayJson)
    }

    /**
     * Main send path. It records the mediator and GetInfo as the latest ones, resolves GetInfo
     * from the mediator before the argument without falling back to currentGetInfo, and applies
     * the event-level filter. It returns true only when a body was handed to the tracker. Missing
     * ad info or an unconfigured event type returns false, and exceptions are logged and also
     * return false.
     */
    fun sendEventIfValid(
            baseMediator: BaseMediatorCommon?,
            getInfo: GetInfo?,
            adNetworkKey: String?,
            lookupId: String? = null,
            retryCount: Int = 0,
            tryTime: Long = 0,
            nofileFrom: Long = 0,
            errorInfo: EventErrorInfo? = null,
            customParams: Map<String, String?>? = null,
            type: AdInfoEvent.EventType,
            isRewarded: Boolean? = null,
            infoArray: JSONArray? = null
    ): Boolean {
        var ret = false
        setLatestSendEventInfo(baseMediator, getInfo)
        val getInfoWrk = baseMediator?.mGetInfo ?: getInfo

        val adInfo = getInfoWrk?.adInfo ?: return ret
        try {
            val adInfoEvent = adInfo.adInfoEventMap[type.key] ?: return ret
            // Only ERROR events pass their error type to the level check. Every other type is
            // checked with "".
            val errorType: String = if (type == AdInfoEvent.EventType.ERROR && errorInfo != null) errorInfo.errorType ?: "" else ""
            val mayCreate = (adInfoEvent.isValid() == 1 && Util.isSendEventLevel(errorType, adInfo.eventLevel))
                    || getInfoWrk.isForceSendEvent

            if (mayCreate) {
                // A null key becomes "", and a null infoArray becomes a fresh array.
                // createSendEventJson may itself send ERROR events and clears the pause and resume
                // lists.
                val extInfo = createSendEventJson(baseMediator, getInfoWrk.adType, adNetworkKey ?: "", retryCount, tryTime, nofileFrom, errorInfo, type, isRewarded, getInfoWrk.appId, adInfo, infoArray ?: JSONArray())

                val bannerKind = getInfoWrk.adInfo?.bannerKind ?: getInfoWrk.adType
                // APP_INIT のイベント時だけネットワーク情報を送信する
                val netMnt: Int = if (AdInfoEvent.EventType.APP_INIT == type) getInfoWrk.enableNetworkMonitoring else 0
                // イベント情報作成
                val commonInfo = createCommonInfo(
                        getInfoWrk.appId,
                        adInfo.alternate,
                        getInfoWrk.sessionId,
                        getInfoWrk.adInfo?.infoId ?: "",
                        getInfoWrk.adInfo?.chainId ?: "",
                        getInfoWrk.loadId,
                        lookupId,
                        adInfo.serverTime,
                        bannerKind,
                        adInfoEvent.type,
                        getInfoWrk.mUserAgent,
                        getInfoWrk.trackingIdInfo,
                        enableNetworkMonitoring = netMnt
                )
                // The ext object built by createSendEventJson is placed under "event" together
                // with the configured type string.
                createEventInfo(commonInfo, adInfoEvent.type, extInfo, getInfoWrk)
                // カスタム情報
                addCustomParams(commonInfo, customParams)
                if (commonInfo != null) {
                    cachedInfo = commonInfo
                    // イベント送信
                    glossomAdsEventTracker.sendEvent(
                            adInfoEvent.url,
                            commonInfo,
                            getInfoWrk.appId,
                            adInfo.eventBodyCompression
                    )
                    // イベント通知
                    AdfurikunEventNotification.notify(
                            getInfoWrk.appId,
                            adInfoEvent.type,
                            commonInfo.toString()
                    )
                    // true means the body was handed to the tracker, not that the upload
                    // succeeded.
                    ret = true
                }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
        return ret
    }

    // 広告クリック
    fun sendAdClick(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            customParams: Map<String, String>?,
            getInfo: GetInfo?
    ) {
        // Click events carry customParams as the top-level custom_params list. The time
        // information is skipped, as addTimeInformation returns at once for AD_CLICK.
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, null, 0, 0, 0, null, customParams, AdInfoEvent.EventType.AD_CLICK)
    }

    // 広告フィル
    fun sendAdFill(baseMediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        sendEventIfValid(baseMediator, getInfo, null, null, 0, 0, 0, null, null, AdInfoEvent.EventType.AD_FILL)
    }

    // 広告ロード
    fun sendAdLoad(baseMediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        sendEventIfValid(baseMediator, getInfo, null, null, 0, 0, 0, null, null, AdInfoEvent.EventType.AD_LOAD)
    }

    // 広告ネットワーク ルックアップ
    fun sendAdLookup(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            getInfo: GetInfo?,
            lookupId: String?
    ) {
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, null, AdInfoEvent.EventType.AD_LOOKUP)
    }

    // 広告ネットワーク 広告なし
    fun sendAdNoFill(baseMediator: BaseMediatorCommon?, nofileFrom: Long, getInfo: GetInfo?) {
        // nofileFrom is passed through as nofill_from in the ext object.
        sendEventIfValid(baseMediator, getInfo, null, null, 0, 0, nofileFrom, null, null, AdInfoEvent.EventType.AD_NOFILL)
    }

    // 広告ネットワーク 広告準備完了
    fun sendAdReady(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            retryCount: Int,
            tryTime: Long,
            getInfo: GetInfo?,
            lookupId: String?
    ) {
        // try_time is always written for ready events, while retry_count is written only when it
        // is above 0.
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, lookupId, retryCount, tryTime, 0, null, null, AdInfoEvent.EventType.AD_READY)
    }

    // 広告描画
    fun sendAdRender(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            getInfo: GetInfo?,
            creativeId: String?
    ) {
        // The creative id array becomes the information list, to which createSendEventJson adds
        // the activity and memory entries.
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, null, 0, 0, 0, null, null, AdInfoEvent.EventType.RENDER, infoArray = createCretiveIdInfo(creativeId))
    }

    // アダプター情報
    fun sendAdapterInformationEvent(
            baseMediator: BaseMediatorCommon?,
            new: List<String>,
            old: List<String>,
            added: List<String>,
            deleted: List<String>
    ) {
        // The four key lists go out as one INFO event of type "check_adnw_after_getinfo" through
        // the mediator overload of sendInfo, which also sets currentGetInfo to null.
        val timeInformation = JSONArray()
        timeInformation.put(JSONObject().put("key", "new_adnw_keys").put("value", new))
        timeInformation.put(JSONObject().put("key", "old_adnw_keys").put("value", old))
        timeInformation.put(JSONObject().put("key", "create_adnw_keys").put("value", added))
        timeInformation.put(JSONObject().put("key", "delete_adnw_keys").put("value", deleted))

        val name = "check_adnw_after_getinfo"
        sendInfo(baseMediator, name, timeInformation)
    }

    fun sendAdnwCriticalError(appId: String?) {
        try {
            // Each stored state must split on "#" into exactly three parts: key, state and time. A
            // line "K#S#T" whose state is not NOTHING becomes a severe event named "S_error" for
            // network K. The states are removed afterwards whether or not anything was sent,
            // unless an exception stops the loop first.
            appId?.let { appId ->
                val states = FileUtil.getAdnwStates(appId)

                states?.let {
                    for (state in it) {
                        val array = state.split("#")
                        if (array.size == 3 && array[1] != FileUtil.AdnwState.NOTHING.value) {

                            val adnwKey = array[0]
                            val key = array[1] + "_error"
                            val time = array[2]
                            val sessionId = FileUtil.getSessionId(appId)
                            val timeInformation = JSONArray()
                            timeInformation.put(JSONObject().put("key", "exception_session_id").put("value", sessionId))
                            timeInformation.put(JSONObject().put("key", "exception_time").put("value", time))

                            sendSevereError(null, key, null, appId, adnwKey, timeInformation)
                        }
                    }
                }

                FileUtil.removeAdnwState(appId)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * APP_INIT is the only type for which sendEventIfValid passes the real network monitoring flag
     * and createSendEventJson adds the configuration and SDK entries.
     */
    fun sendAppInit(baseMediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        sendEventIfValid(baseMediator, getInfo, null, null, 0, 0,0, null, null, AdInfoEvent.EventType.APP_INIT)
    }

    /**
     * Stores the mediator and GetInfo first, so the other overload resolves to them, since it
     * reads latestMediator and currentGetInfo.
     */
    fun sendApplicationLog(
            baseMediator: BaseMediatorCommon?,
            getInfo: GetInfo?,
            log: JSONArray,
            appId: String?,
            sdkTime: Long?
    ): Boolean {
        setLatestSendEventInfo(baseMediator, getInfo)
        return sendApplicationLog(log, appId, sdkTime)
    }

    fun sendCallbackError(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            message: String,
            getInfo: GetInfo?
    ) {
        // The error type is "callback_error" and the message is the one given. Whether it is sent
        // depends on the event level allowing that error type.
        val errorInfo = EventErrorInfo("callback_error", 0, message)
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, null, 0, 0, 0, errorInfo, null, AdInfoEvent.EventType.ERROR)
    }

    /**
     * Sends only when the crash handler has a non-blank url, date and info. The body has no app or
     * session ids, its time is the current clock, and the event type is the literal "CRASH". No
     * notification is made, and no app id or compression flag is passed to the tracker.
     */
    fun sendCrashLog() {
        try {

            val eventUrl = AdfurikunCrashReportHandler.crashLogEventUrl
            val date = AdfurikunCrashReportHandler.crashDate
            val crashInfo = AdfurikunCrashReportHandler.crashInfo
            if (!eventUrl.isNullOrBlank() && !date.isNullOrBlank() && !crashInfo.isNullOrBlank()) {
                val param = createCommonInfo(null, null, null, null, null, null, null, null, null)
                val extInfo = JSONObject()
                extInfo.put("crash_date", date)
                extInfo.put("crash_info", crashInfo)
                createEventInfo(param, "CRASH", extInfo)
                param?.let {
                    glossomAdsEventTracker.sendEvent(eventUrl, it)
                }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", e)
        }
    }

    /**
     * Sends a DEBUG event carrying only "result" in ext. The `return` inside the let lambda leaves
     * the whole method, because let is inline.
     */
    fun sendDebugLog(getInfo: GetInfo?, result: String) {
        getInfo?.adInfo?.let { adInfo ->
            try {
                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.DEBUG.key] ?: return
                if (adInfoEvent.isValid() == 1 || getInfo.isForceSendEvent == true) {

                    val adType = getInfo.adInfo?.bannerKind ?: getInfo.adType

                    val param = createCommonInfo(
                        getInfo.appId,
                        adInfo.alternate,
                        getInfo.sessionId,
                        getInfo.adInfo?.infoId ?: "",
                        getInfo.adInfo?.chainId ?: "",
                        null,
                        null,
                        adInfo.serverTime,
                        adType,
                        adInfoEvent.type,
                        getInfo.mUserAgent,
                        getInfo.trackingIdInfo,
                        enableNetworkMonitoring = getInfo.enableNetworkMonitoring
                    )
                    val extInfo = JSONObject()
                    extInfo.put("result", result)
                    createEventInfo(param, adInfoEvent.type, extInfo, getInfo)
                    if (param != null) {
                        cachedInfo = param
                        glossomAdsEventTracker.sendEvent(
                            adInfoEvent.url,
                            param,
                            getInfo.appId,
                            adInfo.eventBodyCompression
                        )
                        AdfurikunEventNotification.notify(
                            getInfo.appId,
                            adInfoEvent.type,
                            param.toString()
                        )
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }
    }

    /**
     * Makes this GetInfo the fallback for later sends, then asks the tracker to send the events it
     * stored as discarded, such as the application logs kept by sendApplicationLog.
     */
    fun sendDiscardedEvent(getInfo: GetInfo) {
        currentGetInfo = getInfo
        glossomAdsEventTracker.sendDiscardedEvent();
    }

    /**
     * Takes a copy of the buffer and clears it before sending, so each failure is reported at most
     * once. A failure is lost if sendInfo then sends nothing, for example because getInfo is null.
     * Each failure becomes its own "getinfo_fail" INFO event.
     */
    @Synchronized
    fun sendGetInfoFailInfo(getInfo: GetInfo?) {
        try {
            if (getInfoFailInfos.isEmpty()) return

            val list: MutableList<GetInfo.FailInfo> =
                ArrayList()
            list.addAll(getInfoFailInfos)
            getInfoFailInfos.clear()
            list.forEach {
                val array = JSONArray()
                array.put(JSONObject().put("key", "fail_time").put("value", it.failTime.toString()))
                array.put(JSONObject().put("key", "code").put("value", it.code.toString()))
                array.put(JSONObject().put("key", "message").put("value", it.message))

                sendInfo(getInfo, "getinfo_fail", array)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets latestMediator to this mediator and currentGetInfo to null, then sends with the
     * mediator's own GetInfo.
     */
    fun sendInfo(
        mediator: BaseMediatorCommon?,
        infoType: String,
        infoArray: JSONArray,
        adNetworkKey: String? = null
    ) {
        setLatestSendEventInfo(mediator, null)
        sendInfo(mediator?.mGetInfo, infoType, infoArray, adNetworkKey)
    }

    /**
     * Sends a "ui_hierarchy" INFO event with the capture timing, the current and previous activity
     * names, and memory entries. The body is passed to the tracker as a string. A missing network
     * key or user ad id is sent as "".
     */
    fun sendInfoUiHierarchy(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        userAdId: String?,
        lookupId: String?,
        captureTiming: String,
        currentActivity: String,
        beforeActivity: String
    ) {
        setLatestSendEventInfo(mediator, null)

        val getInfo = mediator?.mGetInfo
        getInfo?.adInfo?.let { adInfo ->
            try {
                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
                if (adInfoEvent.isValid() == 1 || getInfo.isForceSendEvent == true) {

                    val infoParam = JSONObject()
                    infoParam.put("information_type", "ui_hierarchy")
                    infoParam.put("adnetwork_key", adNetworkKey ?: "")
                    infoParam.put("user_ad_id", userAdId ?: "")

                    val dataArray = JSONArray()
                    dataArray.put(
                        JSONObject().put("key", "capture_timing")
                            .put("value", captureTiming)
                    )
                    dataArray.put(
                        JSONObject().put("key", "current_activity")
                            .put("value", currentActivity)
                    )
                    dataArray.put(
                        JSONObject().put("key", "before_activity")
                            .put("value", beforeActivity)
                    )

                    addMemoryInfo(dataArray)

                    infoParam.put("information", dataArray)

                    val adType = getInfo.adInfo?.bannerKind ?: getInfo.adType
                    val param = createCommonInfo(
                        getInfo.appId,
                        adInfo.alternate,
                        getInfo.sessionId,
                        getInfo.adInfo?.infoId ?: "",
                        getInfo.adInfo?.chainId ?: "",
                        null,
                        lookupId,
                        adInfo.serverTime,
                        adType,
                        adInfoEvent.type,
                        getInfo.mUserAgent,
                        getInfo.trackingIdInfo,
                        enableNetworkMonitoring = getInfo.enableNetworkMonitoring
                    )
                    initTimes[getInfo.appId]?.let {
                        infoParam.put("adf_instance_create_time", it / 1000)
                    }
                    createEventInfo(param, adInfoEvent.type, infoParam, getInfo)
                    if (param != null) {
                        cachedInfo = param
                        glossomAdsEventTracker.sendEvent(
                            adInfoEvent.url,
                            param.toString(),
                            getInfo.appId,
                            adInfo.eventBodyCompression
                        )
                        AdfurikunEventNotification.notify(
                            getInfo.appId,
                            adInfoEvent.type,
                            param.toString()
                        )
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }
    }

    /**
     * Reported as an ERROR of type "is_prepared_false". It goes out only when the mediator has ad
     * info, and currentGetInfo is cleared as a side effect.
     */
    fun sendIsPreparedError(mediator: BaseMediatorCommon?) {
        sendEventIfValid(
            mediator,
            null,
            null,
            null,
            0,
            0,
            0,
            EventErrorInfo("is_prepared_false"),
            null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * Handles each app id on its own; `return@forEach` skips just that id. A null validity counts
     * as enabled, the stored url falls back to the shared launch url, and the user id falls back
     * to the tracking id.
     */
    fun sendLaunchedEvent(appIds: List<String>, userId: String?) {
        appIds.forEach {

            // 無効の場合、を送信しない
            if (FileUtil.isLaunchEventValid(it) == false) return@forEach

            // 送信先取得されない場合、共通イベントURLを使う
            var eventUrl = FileUtil.getLaunchEventUrl(it)
            if (eventUrl.isBlank()) {
                eventUrl = ApiAccessUtil.getLaunchEventUrl()
            }
            if (eventUrl.isBlank()) return@forEach

            val info = AdInfoEvent.EventType.LAUNCH
            val infoArray = JSONArray()
            var uniqueId = if (!userId.isNullOrBlank()) userId else FileUtil.getAdfTrackingId()
            infoArray.put(JSONObject().put("key", "user_id").put("value", uniqueId))

            val extInfo = JSONObject()
            extInfo.put("information", infoArray)

            val param = createCommonInfo(it, null, null, null, null, null, null, null, null, info.key, null, null)
            createEventInfo(param, info.key, extInfo, null)
            if (param != null) {
                cachedInfo = param
                glossomAdsEventTracker.sendEvent(
                    eventUrl,
                    param,
                    it
                )

                AdfurikunEventNotification.notify(it, info.key, param.toString())
            }
        }
    }

    /**
     * For AD_LOAD_FAIL, createSendEventJson sends "OUT_OF_STOCK" as the error message when the
     * given message is blank, and putLoadFailTimes adds the load-fail durations.
     */
    fun sendLoadError(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        errorInfo: EventErrorInfo?,
        getInfo: GetInfo?,
        lookupId: String?
    ) {
        sendEventIfValid(
            mediator,
            getInfo,
            adNetworkKey,
            lookupId,
            0,
            0,
            0,
            errorInfo,
            null,
            AdInfoEvent.EventType.AD_LOAD_FAIL
        )
    }

    /**
     * Reported as an ERROR of type "no_contents" for the given network key.
     */
    fun sendNoContents(mediator: BaseMediatorCommon?, adNetworkKey: String?, getInfo: GetInfo?) {
        sendEventIfValid(
            mediator,
            getInfo,
            adNetworkKey,
            null,
            0,
            0,
            0,
            EventErrorInfo("no_contents"),
            null,
            AdInfoEvent.EventType.ERROR
        )
    }

    /**
     * The body is parsed before it is sent. Text that is not valid JSON throws, the exception is
     * swallowed, and nothing is sent or notified. A blank body or url returns early.
     */
    fun sendPlayedPointInfo(appId: String, url: String, body: String, eventBodyCompression: Int) {
        try {
            if (body.isBlank() || url.isBlank()) return

            cachedInfo = JSONObject(body)
            glossomAdsEventTracker.sendEvent(url, body, appId, eventBodyCompression)
            AdfurikunEventNotification.notify(appId, AdInfoEvent.EventType.INFO.key, body)
        } catch (e: Exception) {
        }
    }

    /**
     * Needs a current activity to proceed. The flag is set after sendInfo returns, whether or not
     * an event was actually sent, so a later call does nothing.
     */
    fun sendPurposeConsentEvent(movieMediator: BaseMediatorCommon) {
        if (enabled) return

        AdfurikunSdk.currentActivity ?: return

        val infoArray = JSONArray()
        infoArray.put(
            JSONObject().put("key", "UMP_AllowList")
                .put("value", AdfurikunMovieOptions.getUMPAllowListStr())
        )
        infoArray.put(
            JSONObject().put("key", "UMP_DenyList")
                .put("value", AdfurikunMovieOptions.getUMPDenyListStr())
        )
        val infoType = "google_ump"
        sendInfo(movieMediator, infoType, infoArray)
        enabled = true
    }

    /**
     * Returns sendEventIfValid's result. isRewarded becomes the REWARDED event's "result" string,
     * "true" or "false".
     */
    fun sendRewarded(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        customParams: Map<String, String?>?,
        getInfo: GetInfo?,
        lookupId: String?,
        isRewarded: Boolean
    ): Boolean {
        return sendEventIfValid(
            mediator,
            getInfo,
            adNetworkKey,
            lookupId,
            0,
            0,
            0,
            null,
            customParams,
            AdInfoEvent.EventType.REWARDED,
            isRewarded
        )
    }

    /**
     * An expiry carries no error and no information array, so those keys are dropped from ext.
     */
    fun sendRTBInfoExpired(getInfo: GetInfo?, adNetworkKey: String) {
        sendRtbInformationEvent(getInfo, "rtb_ad_expired", null, adNetworkKey)
    }

    fun sendRTBInfoFetchTokenFail(
        getInfo: GetInfo?,
        adNetworkKey: String,
        latency: Long,
        errorInfo: EventErrorInfo?
    ) {
        // latency is sent as a string and result as a boolean. The fetch_token and win_api helpers
        // all build the same two entries.
        val array = JSONArray()
        array.put(JSONObject().put("key", "result").put("value", false))
        array.put(JSONObject().put("key", "latency").put("value", latency.toString()))
        sendRtbInformationEvent(
            getInfo,
            "fetch_token",
            errorInfo,
            adNetworkKey,
            array
        )
    }

    fun sendRTBInfoFetchTokenSuccess(getInfo: GetInfo?, adNetworkKey: String, latency: Long) {
        val array = JSONArray()
        array.put(JSONObject().put("key", "result").put("value", true))
        array.put(JSONObject().put("key", "latency").put("value", latency.toString()))
        sendRtbInformationEvent(
            getInfo,
            "fetch_token",
            null,
            adNetworkKey,
            array
        )
    }

    fun sendRTBInfoWinApiFail(
        getInfo: GetInfo?,
        adNetworkKey: String,
        latency: Long,
        errorInfo: EventErrorInfo?
    ) {
        val array = JSONArray()
        array.put(JSONObject().put("key", "result").put("value", false))
        array.put(JSONObject().put("key", "latency").put("value", latency.toString()))
        sendRtbInformationEvent(
            getInfo,
            "win_api",
            errorInfo,
            adNetworkKey,
            array
        )
    }

    fun sendRTBInfoWinApiSuccess(getInfo: GetInfo?, adNetworkKey: String, latency: Long) {
        val array = JSONArray()
        array.put(JSONObject().put("key", "result").put("value", true))
        array.put(JSONObject().put("key", "latency").put("value", latency.toString()))
        sendRtbInformationEvent(
            getInfo,
            "win_api",
            null,
            adNetworkKey,
            array
        )
    }

    fun sendRefresh(
        mediator: BaseMediatorCommon?,
        acceptableReason: HashSet<BaseMediatorCommon.RefreshReason>,
        refreshInfo: List<BaseMediatorCommon.RefreshReason>,
        getInfo: GetInfo?
    ) {
        // The enum values are reduced to ordinals in sets, so order and duplicates are lost; for
        // example, two identical reasons become one number.
        val option = acceptableReason.map { it.ordinal }.toHashSet()
        val event = refreshInfo.map { it.ordinal }.toHashSet()
        val info = JSONArray()
        info.put(
            JSONObject().put("key", "acceptable_reason")
                .put("value", option)
        )
        info.put(JSONObject().put("key", "refresh_info").put("value", event))
        // REFRESH has no branch in createSendEventJson, so that method logs the unknown-type line
        // and only adds the common information entries to this array.
        sendEventIfValid(
            mediator,
            getInfo,
            null,
            null,
            0,
            0,
            0,
            null,
            null,
            AdInfoEvent.EventType.REFRESH,
            null,
            info
        )
    }

    fun sendRetryInfo(uniqueId: String?, url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean) {
        try {
            // Resolves GetInfo from the movie registered under uniqueId, then from latestMediator,
            // then from currentGetInfo.
            val getInfo =
                AdfurikunSdk.mMovieMap[uniqueId]?.mMediater?.mGetInfo
                    ?: latestMediator?.mGetInfo
                    ?: currentGetInfo

            getInfo?.adInfo?.let { adInfo ->

                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
                // && binds tighter than ||, so a forced send skips all three checks. Otherwise the
                // event must be valid, retry reporting must be switched on with a value of 1, and
                // the level must allow "event_send_error".
                if (adInfoEvent.isValid() == 1
                    && 1 == adInfo.adInfoConfig.sendRetryInfo
                    && Util.isSendEventLevel("event_send_error", adInfo.eventLevel)
                    || getInfo.isForceSendEvent == true
                ) {

                    val extInfo = JSONObject()
                    val informationType = "event_send_error"
                    extInfo.put("information_type", informationType)
                    val informationArray = JSONArray()
                    informationArray.put(
                        JSONObject().put("key", "url").put("value", url ?: "")
                    )
                    informationArray.put(
                        JSONObject().put("key", "retry_times")
                            .put("value", retryCount.toString())
                    )
                    // For example, a non-timeout failure with response code 503 gives the reason
                    // "code:503".
                    var reason = if (isTimeout) "timeout" else "code:$responseCode"
                    informationArray.put(JSONObject().put("key", "reason").put("value", reason))
                    extInfo.put("information", informationArray)

                    val adType = getInfo.adInfo?.bannerKind ?: getInfo.adType
                    val param = createCommonInfo(
                        getInfo.appId,
                        adInfo.alternate,
                        getInfo.sessionId,
                        getInfo.adInfo?.infoId ?: "",
                        getInfo.adInfo?.chainId ?: "",
                        null,
                        null,
                        adInfo.serverTime,
                        adType,
                        adInfoEvent.type,
                        getInfo.mUserAgent,
                        getInfo.trackingIdInfo,
                        enableNetworkMonitoring = getInfo.enableNetworkMonitoring
                    )

                    initTimes[getInfo.appId]?.let {
                        extInfo.put("adf_instance_create_time", it / 1000)
                    }
                    createEventInfo(param, adInfoEvent.type, extInfo, getInfo)
                    if (param != null) {
                        glossomAdsEventTracker.sendEvent(
                            adInfoEvent.url,
                            param.toString(),
                            getInfo.appId,
                            adInfo.eventBodyCompression
                        )
                        AdfurikunEventNotification.notify(
                            getInfo.appId,
                            adInfoEvent.type,
                            param.toString()
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmField
    val pendingEventList = mutableListOf<Any>()

    // イベント種別ごとの送信用JSONを作成し、付加情報を information に追加する
    @Throws(JSONException::class)
    fun createSendEventJson(
        mediator: BaseMediatorCommon?,
        adType: Int,
        adNetworkKey: String,
        retryCount: Int,
        tryTime: Long,
        nofillFrom: Long,
        errorInfo: EventErrorInfo?,
        eventTypeArg: AdInfoEvent.EventType,
        isRewarded: Boolean?,
        appID: String,
        adInfo: AdInfo,
        information: JSONArray): JSONObject {

        val jsonObject = JSONObject()

        // Only the APP_INIT and AD_LOAD branches attach this array. `return@also` leaves just this
        // block, and the shared information steps after it still run.
        JSONArray().also { timeInformation ->
            if (AdInfoEvent.EventType.APP_INIT == eventTypeArg) {
                // Reports every ordered pair among init, getinfo request and response, token
                // request and response, and refresh request and response for this app. A pair
                // appears only when both stamps exist. For example, init at 1_000 ms and a getinfo
                // request at 1_250 ms give init_to_req_getinfo 0.25.
                jsonObject.put("adnetwork_keys", buildAdNetworkKeys(adInfo))

                //AdfurikunSdk作成からの経過時間
                initTimes[appID]?.let { startTime ->
                    requestGetinfoTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_req_getinfo",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    responseGetinfoTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_res_getinfo",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    requestTokenTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_req_token",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    responseTokenTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_res_token",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    requestInfoRefreshTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_req_refresh",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    responseInfoRefreshTimes[appID]
                        ?.let { endTime ->
                            addTimeEntry(timeInformation, 
                                "init_to_res_refresh",
                                (endTime - startTime) / 1000.0
                            )
                        }
                }
                //GET INFOリクエスト作成時間
                requestGetinfoTimes[appID]
                    ?.also { startTime ->
                        responseGetinfoTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_res_getinfo",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        requestTokenTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_req_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseTokenTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        requestInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //GET INFOレスポンス時間
                responseGetinfoTimes[appID]
                    ?.also { startTime ->
                        requestTokenTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_getinfo_to_req_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseTokenTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_getinfo_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        requestInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_getinfo_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_getinfo_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //TOKEN リクエスト作成時間
                requestTokenTimes[appID]
                    ?.also { startTime ->
                        responseTokenTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_token_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        requestInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_token_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_token_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //TOKEN レスポンス時間
                responseTokenTimes[appID]
                    ?.also { startTime ->
                        requestInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_token_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_token_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //REFRESH レスポンス時間
                requestInfoRefreshTimes[appID]
                    ?.also { startTime ->
                        responseInfoRefreshTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_refresh_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                jsonObject.put("time_information", timeInformation)
            } else if (AdInfoEvent.EventType.AD_LOAD == eventTypeArg) {
                // The load stamp is replaced with this send time before the durations are taken,
                // so every *_to_load value ends at this event. Later load_to_* values are measured
                // from here as well.
                loadTimes[appID] = System.currentTimeMillis()
                jsonObject.put("adnetwork_keys", buildAdNetworkKeys(adInfo))
                initTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "init_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                requestGetinfoTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_getinfo_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                responseGetinfoTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_getinfo_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                requestTokenTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_token_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                responseTokenTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_token_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                requestInfoRefreshTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "req_refresh_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                responseInfoRefreshTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                addTimeEntry(timeInformation, 
                                    "res_refresh_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                jsonObject.put("time_information", timeInformation)
            } else if (AdInfoEvent.EventType.AD_LOOKUP == eventTypeArg) {
                // The detail is stamped first, so the lookup time that addTimeInformation reads is
                // this send's time.
                addDetailEventTimes(jsonObject, adInfo, adNetworkKey, eventTypeArg)
                addTimeInformation(jsonObject, adInfo, adNetworkKey, eventTypeArg, null)
            } else if (AdInfoEvent.EventType.AD_READY == eventTypeArg) {
                addDetailEventTimes(jsonObject, adInfo, adNetworkKey, eventTypeArg)
                if(retryCount > 0){
                    jsonObject.put("retry_count", retryCount)
                }
                jsonObject.put("try_time", tryTime)
                addTimeInformation(jsonObject, adInfo, adNetworkKey, eventTypeArg, null)
            } else if (AdInfoEvent.EventType.AD_FILL == eventTypeArg ||
                        AdInfoEvent.EventType.AD_NOFILL == eventTypeArg||
                        AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg ||
                        AdInfoEvent.EventType.AD_CLICK == eventTypeArg ||
                        AdInfoEvent.EventType.VIDEO_IMPRESSION == eventTypeArg ||
                        AdInfoEvent.EventType.VIDEO_FINISH == eventTypeArg ||
                        AdInfoEvent.EventType.VIDEO_CLOSE == eventTypeArg ||
                        AdInfoEvent.EventType.ERROR == eventTypeArg ||
                        AdInfoEvent.EventType.REWARDED == eventTypeArg ||
                        AdInfoEvent.EventType.SEVERE == eventTypeArg) {
                // AD_FILL, AD_NOFILL and SEVERE take no detail stamps or time information. They
                // get only the queue lists and their own fields below.
                if (AdInfoEvent.EventType.VIDEO_IMPRESSION == eventTypeArg ||
                    AdInfoEvent.EventType.VIDEO_FINISH == eventTypeArg ||
                    AdInfoEvent.EventType.VIDEO_CLOSE == eventTypeArg ||
                    AdInfoEvent.EventType.ERROR == eventTypeArg ||
                    AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg ||
                    AdInfoEvent.EventType.AD_CLICK == eventTypeArg ||
                    AdInfoEvent.EventType.REWARDED == eventTypeArg
                ) {
                    addDetailEventTimes(jsonObject, adInfo, adNetworkKey, eventTypeArg)
                    addTimeInformation(jsonObject, adInfo, adNetworkKey, eventTypeArg, errorInfo)
                }

                if (AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg) {
                    putLoadFailTimes(jsonObject, adInfo, adNetworkKey)
                }

                // VIDEO_IMPRESSION時のみ、SDKバージョン情報を送信する
                mediator?.let {med ->
                    if (AdInfoEvent.EventType.VIDEO_IMPRESSION == eventTypeArg) {
                        putSdkVersion(jsonObject, adNetworkKey, med)
                    }

                    // Both lists go out for every event type in this group whenever a mediator is
                    // given; for example, with workers [A, B] and playable [B], prepare_queue is
                    // [A] and ready_queue is [B].
                    val lists = getNetworkKeyLists(med)
                    jsonObject.put("prepare_queue", lists[0])
                    jsonObject.put("ready_queue", lists[1])
                }

                if (AdInfoEvent.EventType.AD_NOFILL == eventTypeArg) {
                    jsonObject.put("nofill_from", nofillFrom)
                } else if (AdInfoEvent.EventType.ERROR == eventTypeArg ||
                    AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg ||
                    AdInfoEvent.EventType.SEVERE == eventTypeArg) {
                    // An error-type event with no error info gets no error fields. The shared
                    // information steps after this block still run.
                    if (errorInfo == null) {
                        return@also
                    }

                    // A negative error code is left out.
                    if (-1 < errorInfo.errorCode) {
                        jsonObject.put("error_code", errorInfo.errorCode)
                    }
                    if (AdInfoEvent.EventType.SEVERE != eventTypeArg) {
                        jsonObject.put("error_type", errorInfo.errorType)
                    }
                    var errorMessage = errorInfo.convertErrorMessage()
                    if (AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg && errorMessage.isBlank()) {
                        errorMessage = "OUT_OF_STOCK"
                    }
                    jsonObject.put("error_message", errorMessage)
                } else if (AdInfoEvent.EventType.REWARDED == eventTypeArg) {
                    if (isRewarded == null) {
                        return@also
                    }
                    jsonObject.put("result", isRewarded.toString())
                }
            } else if (AdInfoEvent.EventType.CRASH == eventTypeArg) {
                return@also
            } else if (AdInfoEvent.EventType.RENDER == eventTypeArg) {
                addDetailEventTimes(jsonObject, adInfo, adNetworkKey, eventTypeArg)
                putRenderTimes(jsonObject, adInfo, adNetworkKey, eventTypeArg)
            } else {
                LogUtil.e("adfurikun", "AdfurikunEventTracker - eventType unknown")
            }
        }

        // 画面取得情報
        information.put(
            JSONObject()
                .put("key", "current_activity")
                .put("value", AdfurikunSdk.getCurrentActivity()?.javaClass?.name)
        )

        // lifecycle_state is sent only when lifecycleStates has a value for this appID.
        lifecycleStates[appID]?.let { state ->
            information.put(
                JSONObject().put("key", "lifecycle_state").put("value", state)
            )
        }

        // 追加情報
        isRewarded?.also {
            // is_rewarded is added only to VIDEO_CLOSE, even though REWARDED also carries
            // isRewarded, as "result".
            if(AdInfoEvent.EventType.VIDEO_CLOSE == eventTypeArg) {
                information.put(
                    JSONObject().put("key", "is_rewarded").put("value", it.toString())
                )
            }
        }

        if (pauseTimes.isNotEmpty()) {
            // The value is the list's toString text, such as [1000, 2000], passed through take
            // with 300.
            val truncatedInfo = pauseTimes.toString().take(300)
            information.put(
                JSONObject().put("key", "pause_time").put("value", truncatedInfo)
            )
        }
        // Reported the same way as the pause times: the list text cut to at most 300 characters.
        if (resumeTimes.isNotEmpty()) {
            val truncatedInfo = resumeTimes.toString().take(300)
            information.put(
                JSONObject().put("key", "resume_time").put("value", truncatedInfo)
            )
        }

        // Each value is whole seconds between a pause and its resume, e.g. [2, 15].
        if (backgroundDurations.isNotEmpty()) {
            val truncatedInfo = backgroundDurations.toString().take(300)
            information.put(
                JSONObject().put("key", "pause_to_resume_time").put("value", truncatedInfo)
            )
        }
        // The lists are cleared each time this method runs, whatever the event type and whether or
        // not the body is sent. Each report therefore covers only the time since the previous
        // built event.
        pauseTimes.clear()
        resumeTimes.clear()
        backgroundDurations.clear()

        // Configuration and consent details are sent once per APP_INIT. The consent values are
        // added only when they are non-null.
        if (AdInfoEvent.EventType.APP_INIT == eventTypeArg) {
            information.put(JSONObject().put("key", "load_mode").put("value", adInfo.loadMode.toString()))

            information.put(
                JSONObject().put("key", "delivery_weight_mode")
                    .put("value", adInfo.deliveryWeightMode.value.toString())
            )

            AdfurikunMovieOptions.getHasUserConsent()?.also {
                information.put(
                    JSONObject().put("key", "GDPR").put("value", it.toString())
                )
            }
            AdfurikunMovieOptions.getEffectiveIsChildDirected()?.also {
                information.put(
                    JSONObject().put("key", "COPPA").put("value", it.toString())
                )
            }
            AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.also {
                information.put(
                    JSONObject().put("key", "google_family_policy").put("value", it.toString())
                )
            }
            AdfurikunMovieOptions.getEffectiveUserIsMinor()?.also {
                information.put(
                    JSONObject().put("key", "user_is_minor").put("value", it.toString())
                )
            }

            if (AdfurikunSdk.isAdNetworkTestMode()) {
                information.put(
                    JSONObject().put("key", "test_mode").put("value", "true")
                )
            }

            // The last fullscreen play times are reported in whole seconds and then cleared from
            // storage, so each set is sent with one APP_INIT only.
            FileUtil.getFullscreenAdTimeInfo(appID)?.run {
                information.put(
                    JSONObject().put("key", "last_played_adnetwork_key").put("value", adnetworkKey)
                )
                playStartTime?.also {
                    information.put(JSONObject().put("key", "last_impression_time").put("value", (it.time / 1000).toString()))
                }
                finishTime?.also {
                    information.put(JSONObject().put("key", "last_finish_time").put("value", (it.time / 1000).toString()))
                }
                closeTime?.also {
                    information.put(JSONObject().put("key", "last_close_time").put("value", (it.time / 1000).toString()))
                }
                playFailTime?.also {
                    information.put(JSONObject().put("key", "last_play_error_time").put("value", (it.time / 1000).toString()))
                }
                FileUtil.clearFullscreenAdStatusTime(appID)
            }

            mediator?.mGetInfo?.also { getInfo ->
                if (12 == getInfo.adType) {
                    // get_info_apiの使用有無と、その理由を出力
                    adInfo.useInfoApi.also { usedGetInfoApi ->
                        information.put(
                            JSONObject().put("key", "use_info_api")
                                .put("value", if (usedGetInfoApi == 1) "true" else "false")
                        )
                        if (usedGetInfoApi == 1
                            && "network_getinfo" == getInfo.methodGetInfo
                            && !getInfo.useInfoApiReason.isBlank()
                        ) {
                            information.put(
                                JSONObject()
                                    .put("key", "reason")
                                    .put("value", getInfo.useInfoApiReason)
                            )
                            if ("fallback" == getInfo.useInfoApiReason) {
                                // The date is formatted with the device's default locale and time
                                // zone.
                                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                information.put(
                                    JSONObject()
                                        .put("key", "fallback_date")
                                        .put("value", dateFormat.format(Date(FileUtil.getInfoApiFallbackTime(getInfo.appId))))
                                )
                            }
                        }
                    }
                }
            }

            // LinkedHashSet keeps first-seen order and removes repeats. Two details of the same
            // missing SDK therefore add its name once, and each category sends at most one ERROR
            // event.
            val notFoundSdkErrorSet = LinkedHashSet<String>()
            val notFoundAdapterFileErrorSet = LinkedHashSet<String>()
            val weightZeroSet = LinkedHashSet<String>()

            // Weighted details are checked in sortIndex order, then the details without weight in
            // list order. Both sets feed the same entries and error sets.
            adInfo.adInfoDetailArray
                .sortedBy { detail -> detail.sortIndex }
                .forEach { detail ->
                    collectSdkInfo(
                        adType,
                        information,
                        detail,
                        notFoundSdkErrorSet,
                        notFoundAdapterFileErrorSet,
                        weightZeroSet
                    )
                }
            adInfo.noWeightAdInfoDetailArray.forEach { detail ->
                collectSdkInfo(
                    adType,
                    information,
                    detail,
                    notFoundSdkErrorSet,
                    notFoundAdapterFileErrorSet,
                    weightZeroSet
                )
            }

            // These ERROR events are sent through sendErrorEvent while the APP_INIT body is still
            // being built, so they go out before the APP_INIT event.
            if (notFoundSdkErrorSet.isNotEmpty()) {
                sendErrorEvent(mediator, "Not Found ${notFoundSdkErrorSet.joinToString()} SDK")
            }
            if (notFoundAdapterFileErrorSet.isNotEmpty()) {
                sendErrorEvent(mediator, "Not Found ${notFoundAdapterFileErrorSet.joinToString()} Adapter File")
            }
            if (weightZeroSet.isNotEmpty()) {
                // The region's country code is appended in brackets to show which country's weight
                // was zero.
                val countryCode = Util.getCountryCodeFromRegion()
                sendErrorEvent(mediator, "${weightZeroSet.joinToString()} Weight is 0.[${countryCode}]")
            }
        }


        // The current_activity entry is always appended above, so information is non-empty at this
        // point and is always attached.
        addMemoryInfo(information)
        if (information.length() > 0) {
            jsonObject.put("information", information)
        }

        // AdfurikunSdk 作成完了時間
        initTimes[appID]?.also { initTime ->
            jsonObject.put("adf_instance_create_time", initTime / 1000)
        }

        return jsonObject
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
        // Adds "<key>_version" and "<key>_weight" entries for networks that have a positive weight
        // in the current country, and records missing SDKs, missing adapters and zero weights in
        // the three sets. Any exception is swallowed, so one bad detail does not stop the others.
        try {
            val adNetworkKey = detail.adNetworkKey

            // 広告SDKのバージョン
            var currentVersion: String? = "unknown"

            // 広告SDKの名前
            var sdkName = ""

            // 各広告SDKが有効かどうか
            // nullの場合, このメソッド内ではSDKが有効かどうかが分からない種類の広告SDK
            var isExistSdkResult: Boolean? = null

            // Keys are grouped per network SDK. currentVersion stays "unknown" unless the SDK's
            // class is found, and isExistSdkResult stays null for the in-house ad keys and for
            // unmatched keys.
            when (adNetworkKey) {
                "6100", "6101", "6102", "6103", "6104", "6004" -> {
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
                        // A null version from the SDK is sent as "", not as "unknown".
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
                    // Keys not listed above get a generic name from their first digit. Other keys
                    // keep an empty name, which later keeps them out of the zero-weight set.
                    if (adNetworkKey.startsWith("1") or adNetworkKey.startsWith("8")) {
                        sdkName = "Banner"
                    } else if (adNetworkKey.startsWith("7")) {
                        sdkName = "Rtb"
                    }
                }
            }

            // weightが0以外のもののversionを送信する
            val weightMap = detail.weight
            // The weight is looked up under the region's country code, and a missing map, country
            // or value counts as 0. For example, a map {JP=5} on a device in US gives 0.
            val weight = if (weightMap != null) {
                val countryCode = Util.getCountryCodeFromRegion()
                if (weightMap.containsKey(countryCode)) weightMap[countryCode] ?: 0 else 0
            } else {
                0
            }

            if (weight > 0) {

                // A known-missing SDK adds only its name to the missing set, with no version or
                // weight entries. When presence is true or unknown, both entries are added.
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

                var adSdkName = ""
                // The adapter check depends on the ad type. Any other ad type returns here, so the
                // details of that ad get no adapter check.
                when (adType) {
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
                // A blank adapter name counts as a missing adapter file and is recorded by network
                // key rather than SDK name.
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
