package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import android.text.TextUtils
import androidx.annotation.Keep
import java.nio.charset.Charset
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.ApiAccessUtil
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.Util
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This object is process-wide, so state such as baseTime and the pause lists is shared by every
 * app id.
 */
@Keep
object AdfurikunEventTracker {
    private val TAG = AdfurikunEventTracker::class.java.simpleName

    private val eventTracker = GlossomAdsEventTracker()

    /**
     * Both maps are keyed by string: by app id here, and by app id concatenated with a network or
     * user ad id for adapters.
     */
    private val instanceCreateTimes: MutableMap<String, Long> = mutableMapOf()
    private val adapterCreateTimes: MutableMap<String, Long> = mutableMapOf()

    internal var enabled = false
    private var baseTime: Long? = null
    internal var activityManager: ActivityManager? = null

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

    fun sendSuspendAdNetworkError(mediator: BaseMediatorCommon?, infoArray: JSONArray, adNetworkKey: String?) {
        sendEvent(mediator, null, adNetworkKey, null,
                errorInfo = EventErrorInfo("suspend_adnetwork"),
                eventType = AdInfoEvent.EventType.ERROR,
                jsonArray = infoArray)
    }

    private var cachedInfo: JSONObject? = null

    fun sendSevereError(mediator: BaseMediatorCommon? = null, message: String?,
                        getInfo: GetInfo? = null,
                        appId: String? = null,
                        adnwKey: String? = null,
                        infoArray: JSONArray? = null) {
        val eventType = AdInfoEvent.EventType.SEVERE
        val errorInfo = EventErrorInfo(message = message)
        // When ad info is reachable, the severe error goes through the regular event path and its
        // URL. Otherwise it falls through to the standalone severe URL below.
        if (null !=
                (mediator?.mGetInfo?.adInfo
                        ?: getInfo?.adInfo)) {
            sendEvent(mediator, getInfo, null, null, errorInfo = errorInfo, eventType = eventType)
            return
        }
        // This placeholder is used only for file lookups, the create-time lookup and the tracker
        // key. The payload "id" still receives the raw appId, which may be null.
        val saveAppId = appId ?: "null_app_id"
        // Any result other than an explicit false is accepted, so a null validity still sends.
        if (FileUtil.isSevereEventValid(saveAppId) != false) {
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

            val infoJson = createCommonInfo(appId, null, null, null, null, null, null, null, null,
                    eventType.key, null, null)
            val extInfo = JSONObject()

            adnwKey?.let {
                extInfo.put("adnetwork_key", it)
            }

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
            if (null != infoJson) {
                // Only successfully built severe and info bodies are cached here.
                cachedInfo = infoJson
                // The severe body is sent without a compression setting because no ad info is
                // available on this path.
                eventTracker.sendEvent(severeEventUrl, infoJson, saveAppId)
                AdfurikunEventNotification.notify(saveAppId, eventType.key, infoJson.toString())
            }
        }
    }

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
        // The mediator falls back to latestMediator, but the GetInfo chain never reads
        // latestMediator. It prefers the passed mediator's GetInfo, then the getInfo argument,
        // then currentGetInfo.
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

                    extInfo.put("adnetwork_key", adNetworkKey)
                    extInfo.put("imp_flag", impFlag)
                    // These times are milliseconds reduced to whole seconds: 1_700_000_000_123
                    // becomes 1_700_000_000.
                    extInfo.put("start_time", startTime / 1000L)
                    extInfo.put("init_time", initTime / 1000L)

                    if (null != customParams) {
                        val list: MutableList<String> = ArrayList()
                        for (param in customParams) {
                            list.add(param.value)
                        }
                        // Only the map values are sent, joined with ":" in the map's iteration
                        // order, and the keys are dropped. For example, {a=x, b=y} gives "x:y"
                        // before it is passed to Util.getUrlEncodeText.
                        val finalParam = Util.getUrlEncodeText(TextUtils.join(":", list.toTypedArray()))
                        extInfo.put("param1", finalParam)
                    }

                    errorInfo?.let { error ->
                        extInfo.put("error_code", error.errorCode)
                        error.resource?.also { extInfo.put("error_resource", it) }
                        error.convertErrorMessage()?.also { extInfo.put("error_message", it) }
                        // error_detail is attached only for ERROR and ERROR_FINISH.
                        if (eventType == AdInfoEvent.EventType.ERROR || eventType == AdInfoEvent.EventType.ERROR_FINISH) {
                            extInfo.put("error_detail", error.detail.toString())
                        }
                    }

                    // Per-network timing is added only for non-error events. It also stamps the
                    // matching detail's start time as a side effect.
                    if (errorInfo == null) {
                        addDetailEventTimes(extInfo, adInfo, adNetworkKey, eventType)
                    }

                    if (null != jsonArray) {
                        // addMemoryInfo appends memory info to the caller's own array before it is
                        // attached.
                        addMemoryInfo(jsonArray)
                        extInfo.put("information", jsonArray)
                    }

                    if (eventType == AdInfoEvent.EventType.VIDEO_CLOSE) {
                        isRewarded?.let { rewarded ->
                            extInfo.put("validated_end_card", if (rewarded) 1 else 0)
                        }
                    }

                    // This runs after addDetailEventTimes, so when a time is stored under appId +
                    // adNetworkKey it replaces any adapter_create_time put there. A null key still
                    // concatenates, giving "app1null" for appId "app1".
                    adapterCreateTimes[getInfoVal.appId + adNetworkKey]?.also { createTime ->
                        extInfo.put("adapter_create_time", createTime / 1000L)
                    }

                    // Slot 0 always goes out as the exclusion list. Slot 1 is labelled loaded_urls
                    // or cached_urls depending on the event, and other event types omit it.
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

                    // A missing info or chain id is sent as an empty string, and a missing
                    // bannerKind falls back to adType.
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
                    // commonInfo is null for the NONE event type or when building it throws, and
                    // in that case nothing is sent or notified.
                    if (null != commonInfo) {
                        eventTracker.sendEvent(event.url, commonInfo, getInfoVal.appId, adInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(getInfoVal.appId, eventType.key, commonInfo.toString())
                    }
                }
                return
            }
        }
    }


    private val eventQueue: MutableList<Long> = ArrayList()
    private val eventList: MutableList<Long> = ArrayList()
    private val backgroundDurations: MutableList<Long> = ArrayList()
    private val customInfoMap: MutableMap<String, String> = mutableMapOf()
    private val eventList2: MutableList<GetInfo.FailInfo> = ArrayList()

    /**
     * These are the fallbacks used when sendEvent or sendApplicationLog get no mediator or
     * GetInfo.
     */
    fun setLatestSendEventInfo(mediator: BaseMediatorCommon?,
                               getInfo: GetInfo?) {
        latestMediator = mediator
        currentGetInfo = getInfo
    }

    var currentGetInfo: GetInfo? = null
        private set

    private var latestMediator: BaseMediatorCommon? = null

    /**
     * The timestamp setters below record milliseconds per app id. A null id is ignored, and a
     * later call overwrites the earlier value.
     */
    fun setResponseInfoRefreshTime(appId: String?) {
        appId?.also {
            adInfoCache[it] = System.currentTimeMillis()
        }
    }

    private val adInfoCache: MutableMap<String, Long> = mutableMapOf()
    private val impressionTimes: MutableMap<String, Long> = mutableMapOf()

    fun setRequestInfoRefreshTime(appId: String?) {
        appId?.also {
            impressionTimes[it] = System.currentTimeMillis()
        }
    }

    fun setRequestGetinfoTime(appId: String?) {
        appId?.also {
            eventMap[it] = System.currentTimeMillis()
        }
    }

    fun setResponseGetinfoTime(appId: String?) {
        appId?.also {
            appInitStartTimes[it] = System.currentTimeMillis()
        }
    }

    private val appInitStartTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * The value stored here becomes adf_instance_create_time, in seconds, on every event for this
     * app id.
     */
    fun setInitTime(appId: String?) {
        appId?.also {
            instanceCreateTimes[it] = System.currentTimeMillis()
        }
    }

    fun setRequestTokenTime(appId: String?) {
        appId?.also {
            requestTokenTimes[it] = System.currentTimeMillis()
        }
    }

    private val requestTokenTimes: MutableMap<String, Long> = mutableMapOf()

    fun setResponseTokenTime(appId: String?) {
        appId?.also {
            responseTokenTimes[it] = System.currentTimeMillis()
        }
    }

    private val responseTokenTimes: MutableMap<String, Long> = mutableMapOf()
    private val loadTimes: MutableMap<String, Long> = mutableMapOf()

    fun setLoadTime(appId: String?) {
        appId?.also {
            loadTimes[it] = System.currentTimeMillis()
        }
    }

    private var currentEventLevel = 1

    fun setCurrentEventLevel(eventLevel: Int) {
        currentEventLevel = eventLevel
    }

    private val eventMap: MutableMap<String?, Long?> = mutableMapOf()

    fun setAdnetworkAdapterCreateTime(appId: String?, userAdId: String?) {
        // Both ids are required. The key is their plain concatenation, matching the lookups in
        // sendEvent and addDetailEventTimes.
        if ((null == appId) || (null == userAdId)) return
        adapterCreateTimes[appId + userAdId] = System.currentTimeMillis()
    }

    fun setLifecycleState(appId: String?, state: String?) {
        if (appId != null && state != null) {
            customInfoMap[appId] = state
        }
    }

    fun setPauseTime() {
        val now = System.currentTimeMillis()
        // baseTime always holds the most recent pause, and b_info uses it as its reference point.
        eventList.add(now)
        baseTime = now
    }

    fun setResumeTime() {
        // A resume with no pause ever recorded is ignored. baseTime is not reset, so a second
        // resume measures from the same pause.
        baseTime?.also { baseTime ->
            val now = System.currentTimeMillis()
            eventQueue.add(now)
            // The stored duration is whole seconds. A pause at 10_000 ms and a resume at 25_500 ms
            // gives 15.
            backgroundDurations.add((now - baseTime) / 1_000)
        }
    }

    fun createCretiveIdInfo(creativeId: String?): JSONArray? {
        try {
            // Blank or null creative ids produce no information array at all.
            if (creativeId.isNullOrBlank()) {
                return null
            }
            val creaturiveIdInfo = JSONObject()
            creaturiveIdInfo.put("user_ad_id", creativeId)
            val informationInfo = JSONArray()
            informationInfo.put(creaturiveIdInfo)
            return informationInfo
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * This is synchronized because fail entries may be added from several threads. The time is in
     * whole seconds as an Int.
     */
    @Synchronized
    fun setGetInfoFailInfo(code: Int, message: String?, exception: Exception?) {
        try {
            eventList2.add(GetInfo.FailInfo(
                    (System.currentTimeMillis() / 1_000).toInt(),
                    code,
                    Util.cutMaxStringFromBytesSize(
                            when {
                                // A blank message falls back to the exception message, then to "".
                                // The result is cut to at most 2048 UTF-8 bytes.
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

    fun createCommonInfo(appId: String?,
                         mediationId: String?,
                         sessionId: String?,
                         infoId: String?,
                         chainid: String?,
                         configTimestamp: String?,
                         eventId: String?,
                         serverTime: Long?,
                         bannerKind: Int?,
                         eventTypeKey: String?,
                         userAgent: String?,
                         trackingIdInfo: Map<*, *>?,
                         sdkTimeMs: Long? = null,
                         enableNetworkMonitoring: Int = 0): JSONObject? {
        val id = appId
        try {
            // Noneの場合表示しない
            if (eventTypeKey == AdInfoEvent.EventType.NONE.key) {
                return null
            }
            val conf = JSONObject()
            conf.put("mediation_id", mediationId)
            conf.put("session_id", sessionId)
            conf.put("info_id", infoId)
            conf.put("chain_id", chainid)

            configTimestamp?.also {
                conf.put("timestamp", it)
            }
            eventId?.also {
                conf.put("event_id", it)
            }
            serverTime?.also {
                conf.put("server_time", it)
            }

            val infoJson = JSONObject()
            infoJson.put("id", id)
            infoJson.put("conf", conf)
            infoJson.put("event", eventTypeKey)
            // custom_info is whatever setLifecycleState last stored for this id.
            if (null != customInfoMap[id]) {
                infoJson.put("custom_info", customInfoMap[id])
            }

            // BannerKind は 0が Invalid
            if (null != bannerKind && bannerKind != 0) {
                infoJson.put("banner_kind", bannerKind)
            }

            if (null != trackingIdInfo) {
                infoJson.put("tracking_id_info", JSONObject(trackingIdInfo))
            }
            // sdk_time_ms defaults to the current time when the caller gives none.
            infoJson.put("sdk_time_ms", sdkTimeMs ?: System.currentTimeMillis())

            // memory_info is present only when the SDK flag is on and a manager is set. If reading
            // it fails, the field is omitted rather than failing the event.
            val trackingJson: JSONObject? =
                    if(AdfurikunSdk.enableActivityManager && activityManager != null) {
                        try {
                            val memoryInfo = ActivityManager.MemoryInfo()
                            activityManager?.getMemoryInfo(memoryInfo)
                            memoryInfo.toJSONObject()
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }

            if (null != trackingJson) {
                infoJson.put("memory_info", trackingJson)
            }

            return infoJson
        } catch (e: Exception) {
        }
        return null
    }

    @Throws(JSONException::class)
    fun createEventInfo(commonInfo: JSONObject?,
                        eventTypeKey: String?,
                        extInfo: JSONObject,
                        getInfo: GetInfo? = null) {
        // A null commonInfo means nothing is added.
        commonInfo ?: return
        try {
            // Noneの場合表示しない
            if (eventTypeKey == AdInfoEvent.EventType.NONE.key) {
                return
            }

            // b_info is only built once a pause has been recorded. The pause and resume lists are
            // drained here, so each background transition is reported with only the next event
            // that passes through this method.
            extInfo.put("b_info", baseTime?.let { baseTime ->
                return@let JSONObject().apply {
                    put("b_event_list", JSONArray(eventList).also {
                        eventList.clear()
                    })
                    put("b_event_queue", JSONArray(eventQueue).also {
                        eventQueue.clear()
                    })
                    // Each entry is the whole seconds since the last pause minus one recorded
                    // background duration. For example, if the last pause was 120 s ago and a
                    // stored duration is 30, the entry is 90.
                    put("b_background_interval", JSONArray(backgroundDurations.map {
                        (System.currentTimeMillis() - baseTime) / 1_000 - it
                    }).also {
                        eventQueue.clear()
                    })
                    put("b_background_duration", JSONArray(backgroundDurations.also {
                        backgroundDurations.clear()
                    }))
                }
            })

            if (getInfo != null) {
                extInfo.put("get_key", getInfo.getKey)
                extInfo.put("req_ad_type", getInfo.adType)
                val requestAdPlacement = getInfo.requestAdPlacement
                if (null != requestAdPlacement) {
                    extInfo.put("req_ad_placement", requestAdPlacement.placement)
                    requestAdPlacement.adFrame?.also { extInfo.put("req_ad_frame", it) }
                    extInfo.put("req_min_width", requestAdPlacement.sizeX)
                    extInfo.put("req_min_height", requestAdPlacement.sizeY)
                }

                val info = getInfo.adInfo
                if (null != info) {
                    extInfo.put("sta", info.sta)
                    extInfo.put("load_algo", info.loadAlgorithm)
                }
            }

            eventTracker.putCount(0).toString().let {
                extInfo.put("count", it)
            }

            // The tracker is initialised lazily on the first event, with the current pause base
            // time.
            if (!eventTracker.isInit()) {
                eventTracker.init(baseTime)
            }
            eventTracker.createInitData(extInfo, commonInfo)
        } catch (e: Exception) {
        }
    }

    fun addMemoryInfo(jsonArray: JSONArray) {
        jsonArray.also {
            try {
                if(AdfurikunSdk.enableActivityManager) {
                    activityManager?.run {
                        val memoryInfo = ActivityManager.MemoryInfo()
                        getMemoryInfo(memoryInfo)
                        memoryInfo.toJSONObject()?.also { json ->
                            it.put(json)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    @Throws(JSONException::class)
    private fun addDetailEventTimes(extInfo: JSONObject, adInfo: AdInfo, adNetworkKey: String?, eventType: AdInfoEvent.EventType) {
        // With a null key nothing is added here, and the adnetwork_key already put by the caller
        // stays as it is.
        adNetworkKey?.also { key ->
            adInfo.adInfoDetailArray?.takeIf { GlossomAdsUtils.isEmptyCollection(it).not() }?.run {
                for (detail in this) {
                    if (key == detail.adNetworkKey) {
                        extInfo.put("user_ad_id", detail.getUserAdId())
                        when (eventType) {
                            AdInfoEvent.EventType.AD_LOOKUP -> {
                                detail.setStartLookupTime(System.currentTimeMillis())
                                // For AD_LOOKUP this key uses the detail's appId + user ad id, the
                                // same concatenation setAdnetworkAdapterCreateTime stores.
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
                        // Only the first detail whose key matches is stamped.
                        break
                    }
                }
            }
            extInfo.put("adnetwork_key", key)
        }
    }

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
        val workerList = mediator.mWorkerList
        val playableList = mediator.mPlayableList
        // If building the lists throws, both slots stay null.
        val jsonArray = arrayOfNulls<JSONArray>(2)
        try {
            val excludeArray = JSONArray()
            val loadedArray = JSONArray()
            if (workerList != null) {
                // These are worker keys with no playable entry of the same key. Duplicates are
                // kept, and the cost is workers × playables comparisons.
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
     * Unlike sendApplicationLog, this also filters by Util.isSendEventLevel against the ad's event
     * level, unless sending is forced.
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
                        // Memory info is appended before the length check, so with memory info
                        // enabled the information field is normally present even for an empty
                        // input.
                        addMemoryInfo(infoArray)
                        if (infoArray.length() > 0) {
                            extInfo.put("information", infoArray)
                        }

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
                    // Once an INFO event is configured, the method returns whether or not it was
                    // sent.
                    return
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }
    }

    /**
     * This returns true only when an event body was built and handed to the tracker.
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
            // The log is kept as a discarded event only when neither the latest mediator nor
            // currentGetInfo has ad info.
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
     * An invalid id reports a severe error without mediator or app id, so it always takes the
     * standalone severe path under "null_app_id".
     */
    fun validateAppIdAndSendIfSevere(appId: String?): Boolean {
        if (!AdfurikunSdk.validateAppId(appId)) {
            sendSevereError(message = "Invalid argument appId")
            return false
        }
        return true
    }
}
