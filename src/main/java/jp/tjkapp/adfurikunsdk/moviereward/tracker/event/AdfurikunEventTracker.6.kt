package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCrashReportHandler
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.ApiAccessUtil
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.Util
import org.json.JSONArray
import org.json.JSONObject

object AdfurikunEventTracker {

    private val TAG: String = AdfurikunEventTracker::class.java.simpleName

    private var enabled = false

    // イベント送信用のオブジェクト
    private val glossomAdsEventTracker: GlossomAdsEventTracker =
        GlossomAdsEventTracker()

    // Adfurikunの初期化時間保存
    private var initTimes: MutableMap<String, Long> =
        LinkedHashMap()

    private var requestTokenTimes: MutableMap<String, Long> =
        LinkedHashMap()

    private var responseTokenTimes: MutableMap<String, Long> =
        LinkedHashMap()

    // GetInfo イベント送信リトライ
    private val eventList2: MutableList<GetInfo.FailInfo> =
        ArrayList()

    var latestMediator: BaseMediatorCommon? = null
    private var currentGetInfo: GetInfo? = null

    private var activityManager: ActivityManager? = null

    private var cachedInfo: JSONObject? = null
    private val adInfoCache: MutableMap<String, AdInfo> =
        LinkedHashMap()

    fun sendCrashLog() {
        try {

            val eventUrl = AdfurikunCrashReportHandler.crashLogEventUrl
            val date = AdfurikunCrashReportHandler.crashDate
            val crashInfo = AdfurikunCrashReportHandler.crashInfo
            // All three crash values must be non-blank, otherwise nothing is sent.
            if (!eventUrl.isNullOrBlank() && !date.isNullOrBlank() && !crashInfo.isNullOrBlank()) {
                // No GetInfo is available for a crash, so every common field is null.
                val param = createCommonInfo(null, null, null, null, null, null, null, null, null)
                val obj = JSONObject()
                obj.put("crash_date", date)
                obj.put("crash_info", crashInfo)
                createEventInfo(param, "CRASH", obj)
                // createCommonInfo may return null, in which case nothing is sent.
                param?.let {
                    glossomAdsEventTracker.sendEvent(eventUrl, it)
                }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", e)
        }
    }

    fun sendDebugLog(getInfo: GetInfo?, result: String) {
        getInfo?.adInfo?.let { adInfo ->
            try {
                // No DEBUG entry in the event map means this return leaves the whole method
                // without sending.
                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.DEBUG.key] ?: return
                // Sent when the server marks the event valid, or when forced regardless of that
                // flag.
                if (adInfoEvent.isValid() == 1 || getInfo.isForceSendEvent == true) {

                    // A banner kind, when present, is reported in place of the general ad type.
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
                    val obj = JSONObject()
                    obj.put("result", result)
                    createEventInfo(param, adInfoEvent.type, obj, getInfo)
                    if (param != null) {
                        // Holds the last payload sent by this object.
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
                // Failures are logged without details and the event is dropped.
                LogUtil.e("adfurikun", "")
            }
        }
    }

    fun sendDiscardedEvent(getInfo: GetInfo) {
        // Kept so sendRetryInfo has a GetInfo to report with when no movie or mediator can be
        // found.
        currentGetInfo = getInfo
        glossomAdsEventTracker.sendDiscardedEvent();
    }

    /**
     * Synchronized so the copy and clear below happen together; each queued failure is taken once,
     * even with concurrent callers.
     */
    @Synchronized
    fun sendGetInfoFailInfo(getInfo: GetInfo?) {
        try {
            // Nothing queued means no event and no work.
            if (eventList2.isEmpty()) return

            // Copy then clear, so the list is empty before sending starts and each failure goes
            // into one getinfo_fail event.
            val list: MutableList<GetInfo.FailInfo> =
                ArrayList()
            list.addAll(eventList2)
            eventList2.clear()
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

    fun sendInfo(
        mediator: BaseMediatorCommon?,
        infoType: String,
        infoArray: JSONArray,
        adNetworkKey: String? = null
    ) {
        // Called before delegating, so it runs even if the GetInfo overload then sends nothing.
        setLatestSendEventInfo(mediator, null)
        sendInfo(mediator?.mGetInfo, infoType, infoArray, adNetworkKey)
    }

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
                // No INFO entry in the event map means this return leaves the whole method without
                // sending.
                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
                if (adInfoEvent.isValid() == 1 || getInfo.isForceSendEvent == true) {

                    val infoParam = JSONObject()
                    infoParam.put("information_type", "ui_hierarchy")
                    // Nulls are sent as empty strings so the keys are always present.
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

                    // Appended after the activity entries, so those entries always come first in
                    // the list.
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
                    // Added only when an init time is stored for this appId; integer division by
                    // 1000, e.g. 1234567 becomes 1234.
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
     * Reported as an ERROR event with zeroed counters and no GetInfo or network key.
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

    fun sendLaunchedEvent(appIds: List<String>, userId: String?) {
        appIds.forEach {

            // 無効の場合、を送信しない
            if (FileUtil.isLaunchEventValid(it) == false) return@forEach

            // 送信先取得されない場合、共通イベントURLを使う
            var eventUrl = FileUtil.getLaunchEventUrl(it)
            // An empty per-app URL falls back to the shared launch event URL; if that is blank
            // too, this appId is skipped.
            if (eventUrl.isBlank()) {
                eventUrl = ApiAccessUtil.getLaunchEventUrl()
            }
            if (eventUrl.isBlank()) return@forEach

            val info = AdInfoEvent.EventType.LAUNCH
            val infoArray = JSONArray()
            // A null or blank userId is replaced by the tracking id from FileUtil.
            var uniqueId = if (!userId.isNullOrBlank()) userId else FileUtil.getAdfTrackingId()
            infoArray.put(JSONObject().put("key", "user_id").put("value", uniqueId))

            val obj = JSONObject()
            obj.put("information", infoArray)

            val param = createCommonInfo(it, null, null, null, null, null, null, null, null, info.key, null, null)
            createEventInfo(param, info.key, obj, null)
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
     * Reported as an ERROR event with zeroed counters and the fixed reason no_contents.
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

    fun sendPlayedPointInfo(appId: String, url: String, body: String, eventBodyCompression: Int) {
        try {
            // A blank body or URL sends nothing.
            if (body.isBlank() || url.isBlank()) return

            // Parsing first means a body that is not valid JSON throws here, and the exception is
            // swallowed, so nothing is sent.
            cachedInfo = JSONObject(body)
            glossomAdsEventTracker.sendEvent(url, body, appId, eventBodyCompression)
            AdfurikunEventNotification.notify(appId, AdInfoEvent.EventType.INFO.key, body)
        } catch (e: Exception) {
        }
    }

    fun sendPurposeConsentEvent(movieMediator: BaseMediatorCommon) {
        // Only the first successful call sends the consent lists; later calls return here because
        // the flag is set after sending.
        if (enabled) return

        // With no current activity nothing is sent and the flag stays false, so a later call tries
        // again.
        AdfurikunSdk.currentActivity ?: return

        val obj = JSONArray()
        obj.put(
            JSONObject().put("key", "UMP_AllowList")
                .put("value", AdfurikunMovieOptions.getUMPAllowListStr())
        )
        obj.put(
            JSONObject().put("key", "UMP_DenyList")
                .put("value", AdfurikunMovieOptions.getUMPDenyListStr())
        )
        val infoType = "google_ump"
        sendInfo(movieMediator, infoType, obj)
        // Set only after sendInfo returns, so a call that returns early above leaves the event to
        // be sent later.
        enabled = true
    }

    /**
     * Returns whatever sendEventIfValid reports for the REWARDED event.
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

    fun sendRTBInfoExpired(getInfo: GetInfo?, adNetworkKey: String) {
        sendRtbInformationEvent(getInfo, "rtb_ad_expired", null, adNetworkKey)
    }

    /**
     * Latency is sent as a string and result as false; errorInfo is passed through and may be
     * null.
     */
    fun sendRTBInfoFetchTokenFail(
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
            "fetch_token",
            errorInfo,
            adNetworkKey,
            array
        )
    }

    /**
     * Same payload shape as the failure case, with result true and no error info.
     */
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
        // Reasons are sent as enum ordinals, so reordering RefreshReason changes the values sent;
        // the sets also drop duplicates.
        val option = acceptableReason.map { it.ordinal }.toHashSet()
        val event = refreshInfo.map { it.ordinal }.toHashSet()
        val info = JSONArray()
        info.put(
            JSONObject().put("key", "acceptable_reason")
                .put("value", option)
        )
        info.put(JSONObject().put("key", "refresh_info").put("value", event))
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
            // Falls back from the movie registered under uniqueId, to the last mediator, to the
            // GetInfo stored by sendDiscardedEvent; if all are null nothing is sent.
            val getInfo =
                AdfurikunSdk.mMovieMap[uniqueId]?.mMediater?.mGetInfo
                    ?: latestMediator?.mGetInfo
                    ?: currentGetInfo

            getInfo?.adInfo?.let { adInfo ->

                val adInfoEvent =
                    adInfo.adInfoEventMap[AdInfoEvent.EventType.INFO.key] ?: return
                // && binds tighter than ||, so isForceSendEvent alone is enough to send, skipping
                // the validity, sendRetryInfo and event level checks.
                if (adInfoEvent.isValid() == 1
                    && 1 == adInfo.adInfoConfig.sendRetryInfo
                    && Util.isSendEventLevel("event_send_error", adInfo.eventLevel)
                    || getInfo.isForceSendEvent == true
                ) {

                    val obj = JSONObject()
                    val informationType = "event_send_error"
                    obj.put("information_type", informationType)
                    val informationArray = JSONArray()
                    informationArray.put(
                        JSONObject().put("key", "url").put("value", url ?: "")
                    )
                    informationArray.put(
                        JSONObject().put("key", "retry_times")
                            .put("value", retryCount.toString())
                    )
                    // A timeout takes priority; otherwise the HTTP response code is reported, e.g.
                    // code:500.
                    var reason = if (isTimeout) "timeout" else "code:$responseCode"
                    informationArray.put(JSONObject().put("key", "reason").put("value", reason))
                    obj.put("information", informationArray)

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

                    // Integer division by 1000 drops the last three digits, e.g. 1234567 becomes
                    // 1234.
                    initTimes[getInfo.appId]?.let {
                        obj.put("adf_instance_create_time", it / 1000)
                    }
                    createEventInfo(param, adInfoEvent.type, obj, getInfo)
                    // Unlike the other senders, this one does not update cachedInfo.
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

}
