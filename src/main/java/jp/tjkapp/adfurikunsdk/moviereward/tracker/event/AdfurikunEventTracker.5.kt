package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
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
    private var glossomAdsEventTracker: GlossomAdsEventTracker = GlossomAdsEventTracker()
    private var cachedInfo: JSONObject? = null
    private var activityManager: ActivityManager? = null

    private var initTimes: MutableMap<String, Long> = mutableMapOf()
    private var lookupTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * This map and the ones through loadTimes are keyed by appId and hold start times that
     * addTimeInformation subtracts from the event time. An app with no entry in a map gets no key
     * from that map.
     */
    var eventMap: MutableMap<String, Long> = mutableMapOf()

    var appInitStartTimes: MutableMap<String, Long> = mutableMapOf()
    var requestTokenTimes: MutableMap<String, Long> = mutableMapOf()
    var responseTokenTimes: MutableMap<String, Long> = mutableMapOf()
    var impressionTimes: MutableMap<String, Long> = mutableMapOf()
    var adInfoCache: MutableMap<String, Long> = mutableMapOf()
    var loadTimes: MutableMap<String, Long> = mutableMapOf()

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
        // REWARDED, AD_CLICK and AD_LOAD_FAIL return before anything is written, so their extInfo
        // gets no "time_information" key at all, not even an empty array.
        if (type == AdInfoEvent.EventType.REWARDED
                || type == AdInfoEvent.EventType.AD_CLICK
                || type == AdInfoEvent.EventType.AD_LOAD_FAIL) {
            return
        }

        // singleOrNull yields null when no detail entry matches adNetworkKey and also when more
        // than one does. Either case, or a null adInfo, leaves extInfo untouched.
        val info = adInfo?.adInfoDetailArray?.singleOrNull { it.adNetworkKey == adNetworkKey } ?: return
        val arrayJson = JSONArray()
        if (type == AdInfoEvent.EventType.ERROR) {
            // Elvis binds tighter than ==, so this compares (errorType ?: "") with "expired". A
            // null errorInfo adds no entry, but an empty "time_information" array is still written
            // for ERROR.
            if (errorInfo?.errorType ?: "" == "expired") {
                val getReadyToExpiredTime = getElapsedTime(type, info) - info.startReadyTime
                addTimeEntry(arrayJson, "ready_to_expirederror", getReadyToExpiredTime.toDouble() / 1000.0)
            }
        } else {
            // Every difference is divided by 1000.0 before it is stored, so a difference of 2350
            // is sent as 2.35. Types without their own branch in these whens, not only
            // VIDEO_CLOSE, get the "_to_close" key.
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

            eventMap[info.appId]?.let { getInfoTime ->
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

            appInitStartTimes[info.appId]?.let { getInfoTime ->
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

            impressionTimes[info.appId]?.let { reqRefreshTime ->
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

            adInfoCache[info.appId]?.let { resRefreshTime ->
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

            // AD_LOOKUP is left out because the lookup is its own start point.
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

            // Banner kinds 12 and 14 never get render_to_impression, so startRenderTime is only
            // read for the other kinds.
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

            // FINISH and CLOSE both measure from startImpressionTime; only CLOSE also adds
            // finish_to_close below.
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
        // put replaces any "time_information" already present in extInfo.
        extInfo.put("time_information", arrayJson)
    }

    fun sendEventIfValid(
            baseMediator: BaseMediatorCommon?,
            getInfo: GetInfo?,
            adNetworkKey: String?,
            lookupId: String? = null,
            retryCount: Int = 0,
            tryTime: Long = 0,
            nofileFrom: Long = 0,
            errorInfo: EventErrorInfo? = null,
            customParams: Map<String, String>? = null,
            type: AdInfoEvent.EventType,
            isRewarded: Boolean? = null,
            infoArray: JSONArray? = null
    ): Boolean {
        var ret = false
        // Runs before any check, so the latest info is recorded even when this call ends up
        // sending nothing.
        setLatestSendEventInfo(baseMediator, getInfo)
        // The mediator's own GetInfo takes precedence over the getInfo argument.
        val getInfoWrk = baseMediator?.mGetInfo ?: getInfo

        val adInfo = getInfoWrk?.adInfo ?: return ret
        try {
            // A type with no configured event in adInfoEventMap returns false without sending.
            val adInfoEvent = adInfo.adInfoEventMap[type.key] ?: return ret
            // Only an ERROR with errorInfo passes its error type to the level check; every other
            // event is checked with "".
            val errorType: String = if (type == AdInfoEvent.EventType.ERROR && errorInfo != null) errorInfo.errorType ?: "" else ""
            // isForceSendEvent sends even when the event is invalid or below the configured level.
            val mayCreate = (adInfoEvent.isValid() == 1 && Util.isSendEventLevel(errorType, adInfo.eventLevel))
                    || getInfoWrk.isForceSendEvent

            if (mayCreate) {
                val extInfo = createSendEventJson(baseMediator, getInfoWrk.adType, adNetworkKey, retryCount, tryTime, nofileFrom, errorInfo, type, isRewarded, getInfoWrk.appId, adInfo, infoArray)

                // When adInfo is null this falls back to adType, although adInfo was non-null a
                // few lines above.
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
                createEventInfo(commonInfo, adInfoEvent.type, extInfo, getInfoWrk)
                // カスタム情報
                addCustomParams(commonInfo, customParams)
                // cachedInfo always holds the last body handed to the tracker.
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
                    // true means the event was handed to the tracker and notification ran. If
                    // notify throws after sendEvent, the catch returns false although the send was
                    // already issued.
                    ret = true
                }
            }
        } catch (e: Exception) {
            // Any exception while building or sending is logged and reported as false, so callers
            // cannot tell it from "not configured".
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
        // nofileFrom is passed through unchanged for createSendEventJson to use.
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
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, lookupId, retryCount, tryTime, 0, null, null, AdInfoEvent.EventType.AD_READY)
    }

    // 広告描画
    fun sendAdRender(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            getInfo: GetInfo?,
            creativeId: String?
    ) {
        // The creative id travels as infoArray rather than as a custom parameter.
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
        val timeInformation = JSONArray()
        // This reuses the time_information key/value layout to carry adapter key lists instead of
        // durations.
        timeInformation.put(JSONObject().put("key", "new_adnw_keys").put("value", new))
        timeInformation.put(JSONObject().put("key", "old_adnw_keys").put("value", old))
        timeInformation.put(JSONObject().put("key", "create_adnw_keys").put("value", added))
        timeInformation.put(JSONObject().put("key", "delete_adnw_keys").put("value", deleted))

        val name = "check_adnw_after_getinfo"
        sendInfo(baseMediator, name, timeInformation)
    }

    fun sendAdnwCriticalError(appId: String?) {
        try {
            appId?.let { appId ->
                val states = FileUtil.getAdnwStates(appId)

                states?.let {
                    for (state in it) {
                        val array = state.split("#")
                        // Entries are expected as "adnwKey#state#time". Anything not splitting
                        // into exactly three parts, or in the NOTHING state, is skipped silently.
                        if (array.size == 3 && array[1] != FileUtil.AdnwState.NOTHING.value) {

                            val adnwKey = array[0]
                            // The state itself becomes the event name, e.g. state "load" is sent
                            // as "load_error".
                            val key = array[1] + "_error"
                            val time = array[2]
                            // The session id is read from storage for every entry rather than once
                            // per call.
                            val sessionId = FileUtil.getSessionId(appId)
                            val timeInformation = JSONArray()
                            timeInformation.put(JSONObject().put("key", "exception_session_id").put("value", sessionId))
                            timeInformation.put(JSONObject().put("key", "exception_time").put("value", time))

                            sendSevereError(null, key, null, appId, adnwKey, timeInformation)
                        }
                    }
                }

                // Stored states are cleared after the loop so each one is reported only once. An
                // exception inside the loop skips this removal, leaving every state to be sent
                // again on the next call.
                FileUtil.removeAdnwState(appId)
            }
        } catch (e: Exception) {
        }
    }

    fun sendAppInit(baseMediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        sendEventIfValid(baseMediator, getInfo, null, null, 0, 0,0, null, null, AdInfoEvent.EventType.APP_INIT)
    }

    fun sendApplicationLog(
            baseMediator: BaseMediatorCommon?,
            getInfo: GetInfo?,
            log: JSONArray,
            appId: String?,
            sdkTime: Long?
    ): Boolean {
        // This only records the latest send info before delegating, so no validity or level check
        // applies to application logs.
        setLatestSendEventInfo(baseMediator, getInfo)
        return sendApplicationLog(log, appId, sdkTime)
    }

    fun sendCallbackError(
            baseMediator: BaseMediatorCommon?,
            adNetworkKey: String?,
            message: String,
            getInfo: GetInfo?
    ) {
        // Callback errors always use type "callback_error" with code 0, and go through the same
        // ERROR level filter as other errors.
        val errorInfo = EventErrorInfo("callback_error", 0, message)
        sendEventIfValid(baseMediator, getInfo, adNetworkKey, null, 0, 0, 0, errorInfo, null, AdInfoEvent.EventType.ERROR)
    }
}
