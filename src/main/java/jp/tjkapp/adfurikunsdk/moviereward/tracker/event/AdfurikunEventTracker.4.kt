package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import android.content.Context
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Single shared tracker for the process; the time maps are keyed by app ID, so a later start time
 * for the same app replaces the earlier one.
 */
internal object AdfurikunEventTracker {
    private val TAG = AdfurikunEventTracker::class.java.simpleName

    // データを投げる
    private val glossomAdsEventTracker = GlossomAdsEventTracker()

    // イベント送信に必要なデータの退避場所
    private val initTimes = mutableMapOf<String, Long>() //初期化開始時間、キーはアプリID
    private val eventMap = mutableMapOf<String, Long>() //getInfo開始時間、キーはアプリID
    private val appInitStartTimes = mutableMapOf<String, Long>() //getInfo到着時間、キーはアプリID
    private val requestTokenTimes = mutableMapOf<String, Long>()
    private val responseTokenTimes = mutableMapOf<String, Long>()
    private val impressionTimes = mutableMapOf<String, Long>()
    private val adInfoCache = mutableMapOf<String, Long>()
    private val loadTimes = mutableMapOf<String, Long>()

    private val eventList = mutableListOf<Any>()
    private val eventQueue = mutableListOf<Any>()
    private val backgroundDurations = mutableListOf<Any>()

    private var cachedInfo: JSONObject? = null

    private var savedTime: Long? = null

    private var activityManager: ActivityManager? = null

    var mLatestMediator: BaseMediatorCommon? = null
        private set

    /**
     * Starts at 1 and can only be changed from inside this object.
     */
    var currentEventLevel: Int = 1
        private set

    /**
     * Reports an ad network SDK error with the fixed code 200; all other event fields are empty or
     * zero.
     */
    fun sendErrorEvent(mediator: BaseMediatorCommon, errorMessage: String) {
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

    fun sendRtbInformationEvent(
        getInfo: GetInfo?,
        eventType: String?,
        error: EventErrorInfo?,
        adNetworkKey: String?,
        loadRequestInfos: JSONArray?
    ) {
        if (getInfo != null) {
            val adInfo = getInfo.getAdInfo()
            if (adInfo != null) {
                try {
                    val adInfoEvent = adInfo.getAdInfoEventMap()[AdInfoEvent.EventType.RTB_INFORMATION.key]
                    if (adInfoEvent != null) {
                        // The event goes out when the server marks it valid (1) or when the info
                        // forces sending.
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

                            // With no recorded init time for the app, adf_instance_create_time is
                            // omitted.
                            val _baseTime = initTimes[getInfo.getAppId()]
                            if (_baseTime != null) {
                                val baseTime = _baseTime.toLong()
                                // Integer division drops the remainder, so a stored 1234567 is
                                // sent as 1234.
                                extInfo.put("adf_instance_create_time", (baseTime / 1000))
                            }

                            createEventInfo(commonInfo, infoType, extInfo, getInfo)

                            // A null commonInfo means nothing is cached, sent or notified.
                            if (commonInfo != null) {
                                // The cache is overwritten with the latest payload before it is
                                // sent.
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

    private fun addMemoryInfo(timeInformation: JSONArray) {
        try {
            // The service is looked up once and kept; while the app context is null it stays null,
            // is retried on the next call, and the memory entries are skipped.
            if (activityManager == null) {
                activityManager = AdfurikunSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            }
            if (activityManager != null) {
                val info = ActivityManager.MemoryInfo()
                activityManager?.getMemoryInfo(info)
                // Memory values are stored as strings, not numbers.
                timeInformation.put(JSONObject().put("key", "low_memory").put("value", info.lowMemory.toString()))
                timeInformation.put(JSONObject().put("key", "total_memory").put("value", info.totalMem.toString()))
                timeInformation.put(JSONObject().put("key", "avail_memory").put("value", info.availMem.toString()))
            }
        } catch (ignored: Exception) {
        }
    }

    private fun addTimeEntry(timeInformation: JSONArray, key: String, value: Double) {
        val item = JSONObject()
        item.put("key", key)
        item.put("value", value)
        timeInformation.put(item)
    }

    private fun putSdkVersion(extInfo: JSONObject, adNetworkKey: String, mediator: BaseMediatorCommon) {
        // singleOrNull yields null when no worker or more than one worker has this key, so
        // sdk_version is left out in both cases.
        val worker = mediator.getMWorkerList()?.singleOrNull { it -> it.getAdNetworkKey() == adNetworkKey }
        worker?.let {
            extInfo.put("sdk_version", it.getAdNetworkVersion())
        }
    }

    private fun addCustomParams(extInfo: JSONObject?, customParams: Map<String, String>?) {
        // A null or empty map adds no custom_params key at all, not an empty array.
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
        // With a null extInfo the array is built but not written anywhere.
        extInfo?.put("custom_params", arr)
    }

    private fun putLoadFailTimes(extInfo: JSONObject, _adInfo: AdInfo?, adNetworkKey: String) {
        // Without ad info no time_information is written.
        val adInfo = _adInfo ?: return

        // Time information is written only when exactly one detail entry matches the network key;
        // duplicates leave time_information out.
        val info = adInfo.getAdInfoDetailArray()?.singleOrNull { it -> it.getAdNetworkKey() == adNetworkKey }
        info?.let {
            val timeInformation = JSONArray()

            // Each entry is added only when a start time was recorded for this app ID, so the
            // array may hold only the lookup entry.
            val _baseTime = initTimes[it.getAppId()]
            if (_baseTime != null) {
                val baseTime = _baseTime.toLong()
                // Each gap is divided by 1000.0 so the remainder is kept; a gap of 3500 is sent as
                // 3.5.
                addTimeEntry(timeInformation, "init_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - baseTime) / 1000.0)
            }

            val _eventTime = eventMap[it.getAppId()]
            if (_eventTime != null) {
                val eventTime = _eventTime.toLong()
                addTimeEntry(timeInformation, "req_getinfo_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - eventTime) / 1000.0)
            }

            val _appInitTime = appInitStartTimes[it.getAppId()]
            if (_appInitTime != null) {
                val appInitTime = _appInitTime.toLong()
                addTimeEntry(timeInformation, "res_getinfo_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - appInitTime) / 1000.0)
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

            val _impression = impressionTimes[it.getAppId()]
            if (_impression != null) {
                val impression = _impression.toLong()
                addTimeEntry(timeInformation, "req_refresh_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - impression) / 1000.0)
            }

            val _adInfoCache = adInfoCache[it.getAppId()]
            if (_adInfoCache != null) {
                val adInfoCache = _adInfoCache.toLong()
                addTimeEntry(timeInformation, "res_refresh_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - adInfoCache) / 1000.0)
            }

            val _eventLoadTime = loadTimes[it.getAppId()]
            if (_eventLoadTime != null) {
                val eventLoadTime = _eventLoadTime.toLong()
                addTimeEntry(timeInformation, "load_to_loadfail",
                    (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - eventLoadTime) / 1000.0)
            }

            // Unlike the map-based entries, the lookup gap is always added.
            addTimeEntry(timeInformation, "lookup_to_loadfail",
                (getElapsedTime(AdInfoEvent.EventType.AD_LOAD_FAIL, it) - it.getStartLookupTime()) / 1000.0)

            extInfo.put("time_information", timeInformation)
        }
    }

    private fun putRenderTimes(extInfo: JSONObject, adInfo: AdInfo, adNetworkKey: String, eventType: AdInfoEvent.EventType) {
        // As with load failures, zero or several matching details mean no time_information is
        // added.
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

            val _eventMap = eventMap[it.getAppId()]
            if (_eventMap != null) {
                val eventTime = _eventMap.toLong()
                addTimeEntry(timeInformation, "req_getinfo_to_render",
                    (getElapsedTime(eventType, it) - eventTime) / 1000.0)
            }

            val _appInitStartTimes = appInitStartTimes[it.getAppId()]
            if (_appInitStartTimes != null) {
                val appInitTime = _appInitStartTimes.toLong()
                addTimeEntry(timeInformation, "res_getinfo_to_render",
                    (getElapsedTime(eventType, it) - appInitTime) / 1000.0)
            }

            val _eventLoadTime = loadTimes[it.getAppId()]
            if (_eventLoadTime != null) {
                val eventLoadTime = _eventLoadTime.toLong()
                addTimeEntry(timeInformation, "load_to_render",
                    (getElapsedTime(eventType, it) - eventLoadTime) / 1000.0)
            }

            // The lookup and ready gaps are always added, whatever the maps hold.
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

}
