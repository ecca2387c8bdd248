package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.Util
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import s10.f0_2
import z40.h0_2

/**
 * Holds tracking state shared across the process. Most timestamps are kept per appID in
 * milliseconds, from which createSendEventJson derives durations.
 */
object AdfurikunEventTracker {

    @JvmField
    val TAG: String = AdfurikunEventTracker::class.java.simpleName

    @JvmField
    var glossomAdsEventTracker =
        GlossomAdsEventTracker()

    @JvmField
    var enabled = false
    @JvmField
    var baseTime: Long? = null

    @JvmField
    var cachedInfo : JSONObject? = null

    @JvmField
    var initTimes = mutableMapOf<String, Long>()
    @JvmField
    var lookupTimes = mutableMapOf<String, Long>()

    @JvmField
    var eventMap = mutableMapOf<String, Long>()
    @JvmField
    var appInitStartTimes = mutableMapOf<String, Long>()
    @JvmField
    var requestTokenTimes = mutableMapOf<String, Long>()
    @JvmField
    var responseTokenTimes = mutableMapOf<String, Long>()
    @JvmField
    var impressionTimes = mutableMapOf<String, Long>()
    @JvmField
    var adInfoCache = mutableMapOf<String, Long>()
    @JvmField
    var loadTimes = mutableMapOf<String, Long>()

    @JvmField
    var eventList = mutableListOf<Long>()
    @JvmField
    var eventQueue = mutableListOf<Long>()
    @JvmField
    var backgroundDurations = mutableListOf<Long>()

    @JvmField
    var customInfoMap = mutableMapOf<String, String>()

    @JvmField
    val pendingEventList = mutableListOf<Any>()

    @JvmField
    var currentGetInfo : GetInfo? = null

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

        // The event-specific fields are built inside this block. return@also leaves only this
        // block, so the information entries, memory info and adf_instance_create_time are still
        // added and the object is still returned.
        JSONArray().also { timeInformation ->
            if (AdInfoEvent.EventType.APP_INIT == eventTypeArg) {
                // Each time entry below is added only when both its start and end timestamps exist
                // for this appID. The value is (end - start) / 1000.0 seconds, so 1000 ms to 2500
                // ms gives 1.5. An end earlier than its start is not checked and gives a negative
                // value.
                jsonObject.put("adnetwork_keys", buildAdNetworkKeys(adInfo))

                //AdfurikunSdk作成からの経過時間
                initTimes[appID]?.let { startTime ->
                    eventMap[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_req_getinfo",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    appInitStartTimes[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_res_getinfo",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    requestTokenTimes[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_req_token",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    responseTokenTimes[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_res_token",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    impressionTimes[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_req_refresh",
                                (endTime - startTime) / 1000.0
                            )
                        }
                    adInfoCache[appID]
                        ?.let { endTime ->
                            timeInformation.addTimeEntry(
                                "init_to_res_refresh",
                                (endTime - startTime) / 1000.0
                            )
                        }
                }
                //GET INFOリクエスト作成時間
                eventMap[appID]
                    ?.also { startTime ->
                        appInitStartTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_res_getinfo",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        requestTokenTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_req_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseTokenTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        impressionTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        adInfoCache[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //GET INFOレスポンス時間
                appInitStartTimes[appID]
                    ?.also { startTime ->
                        requestTokenTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_getinfo_to_req_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        responseTokenTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_getinfo_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        impressionTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_getinfo_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        adInfoCache[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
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
                                timeInformation.addTimeEntry(
                                    "req_token_to_res_token",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        impressionTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_token_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        adInfoCache[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_token_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //TOKEN レスポンス時間
                responseTokenTimes[appID]
                    ?.also { startTime ->
                        impressionTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_token_to_req_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                        adInfoCache[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_token_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                //REFRESH レスポンス時間
                impressionTimes[appID]
                    ?.also { startTime ->
                        adInfoCache[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_refresh_to_res_refresh",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                jsonObject.put("time_information", timeInformation)
            } else if (AdInfoEvent.EventType.AD_LOAD == eventTypeArg) {
                // The current time is stored before the *_to_load entries are built, so each of
                // them ends at this call. A later AD_LOAD for the same appID overwrites it.
                loadTimes[appID] = System.currentTimeMillis()
                jsonObject.put("adnetwork_keys", buildAdNetworkKeys(adInfo))
                initTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "init_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                eventMap[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_getinfo_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                appInitStartTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_getinfo_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                requestTokenTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_token_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                responseTokenTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_token_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                impressionTimes[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "req_refresh_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }
                adInfoCache[appID]
                    ?.let { startTime ->
                        loadTimes[appID]
                            ?.let { endTime ->
                                timeInformation.addTimeEntry(
                                    "res_refresh_to_load",
                                    (endTime - startTime) / 1000.0
                                )
                            }
                    }

                jsonObject.put("time_information", timeInformation)
            } else if (AdInfoEvent.EventType.AD_LOOKUP == eventTypeArg) {
                // AD_LOOKUP and AD_READY get their times from the per-network helpers, not from
                // the appID maps.
                jsonObject.addDetailEventTimes(adInfo, adNetworkKey, eventTypeArg)
                jsonObject.addTimeInformation(adInfo, adNetworkKey, eventTypeArg)
            } else if (AdInfoEvent.EventType.AD_READY == eventTypeArg) {
                jsonObject.addDetailEventTimes(adInfo, adNetworkKey, eventTypeArg)
                // retry_count is left out on the first try, when it is 0. try_time is always sent.
                if(retryCount > 0){
                    jsonObject.put("retry_count", retryCount)
                }
                jsonObject.put("try_time", tryTime)
                jsonObject.addTimeInformation(adInfo, adNetworkKey, eventTypeArg)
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
                // AD_FILL, AD_NOFILL and SEVERE get no detail times or time information. Only
                // ERROR passes errorInfo on to addTimeInformation.
                if (AdInfoEvent.EventType.VIDEO_IMPRESSION == eventTypeArg ||
                    AdInfoEvent.EventType.VIDEO_FINISH == eventTypeArg ||
                    AdInfoEvent.EventType.VIDEO_CLOSE == eventTypeArg ||
                    AdInfoEvent.EventType.ERROR == eventTypeArg ||
                    AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg ||
                    AdInfoEvent.EventType.AD_CLICK == eventTypeArg ||
                    AdInfoEvent.EventType.REWARDED == eventTypeArg
                ) {
                    jsonObject.addDetailEventTimes(adInfo, adNetworkKey, eventTypeArg)
                    jsonObject.addTimeInformation(adInfo, adNetworkKey, eventTypeArg, errorInfo)
                }

                if (AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg) {
                    // Only AD_LOAD_FAIL adds the load-fail times, on top of the detail times added
                    // above.
                    jsonObject.putLoadFailTimes(adInfo, adNetworkKey)
                }

                // VIDEO_IMPRESSION時のみ、SDKバージョン情報を送信する
                mediator?.let {med ->
                    if (AdInfoEvent.EventType.VIDEO_IMPRESSION == eventTypeArg) {
                        jsonObject.putSdkVersion(adNetworkKey, med)
                    }

                    // Every event in this group gets the queue lists when a mediator is given.
                    // Without one, none of these fields are sent.
                    val lists = med.getNetworkKeyLists()
                    // getNetworkKeyLists() must return at least two entries, or this throws
                    // IndexOutOfBoundsException. Entry 0 is sent as prepare_queue and entry 1 as
                    // ready_queue.
                    jsonObject.put("prepare_queue", lists[0])
                    jsonObject.put("ready_queue", lists[1])
                }

                if (AdInfoEvent.EventType.AD_NOFILL == eventTypeArg) {
                    // nofill_from is sent exactly as passed in.
                    jsonObject.put("nofill_from", nofillFrom)
                } else if (AdInfoEvent.EventType.ERROR == eventTypeArg ||
                    AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg ||
                    AdInfoEvent.EventType.SEVERE == eventTypeArg) {
                    if (errorInfo == null) {
                        // When errorInfo is null, no error fields are written, but the event is
                        // still sent with its information entries.
                        return@also
                    }

                    // Error codes of -1 or below are left out.
                    if (-1 < errorInfo.errorCode) {
                        jsonObject.put("error_code", errorInfo.errorCode)
                    }
                    // SEVERE events carry no error_type. ERROR and AD_LOAD_FAIL always do.
                    if (AdInfoEvent.EventType.SEVERE != eventTypeArg) {
                        jsonObject.put("error_type", errorInfo.errorType)
                    }
                    var errorMessage = errorInfo.convertErrorMessage()
                    // A blank message on AD_LOAD_FAIL is sent as OUT_OF_STOCK. For ERROR and
                    // SEVERE a blank message is sent unchanged.
                    if (AdInfoEvent.EventType.AD_LOAD_FAIL == eventTypeArg && errorMessage.isBlank()) {
                        errorMessage = "OUT_OF_STOCK"
                    }
                    jsonObject.put("error_message", errorMessage)
                } else if (AdInfoEvent.EventType.REWARDED == eventTypeArg) {
                    if (isRewarded == null) {
                        // With a null isRewarded, REWARDED events carry no result field.
                        return@also
                    }
                    jsonObject.put("result", isRewarded.toString())
                }
            } else if (AdInfoEvent.EventType.CRASH == eventTypeArg) {
                // CRASH events get no type-specific fields, only the common information below.
                return@also
            } else if (AdInfoEvent.EventType.RENDER == eventTypeArg) {
                // RENDER adds its render times after the detail times.
                jsonObject.addDetailEventTimes(adInfo, adNetworkKey, eventTypeArg)
                jsonObject.putRenderTimes(adInfo, adNetworkKey, eventTypeArg)
            } else {
                // An unknown type is only logged and does not throw. The event is still built with
                // the common information.
                LogUtil.e("adfurikun", "AdfurikunEventTracker - eventType unknown")
            }
        }

        // 画面取得情報
        information.put(
            JSONObject()
                .put("key", "current_activity")
                .put("value", AdfurikunSdk.getCurrentActivity()?.javaClass?.name)
        )

        // lifecycle_state is sent only when customInfoMap has a value for this appID.
        customInfoMap[appID]?.let { state ->
            information.put(
                JSONObject().put("key", "lifecycle_state").put("value", state)
            )
        }

        // 追加情報
        isRewarded?.also {
            // is_rewarded goes into information only for VIDEO_CLOSE. REWARDED reports the same
            // flag as result instead.
            if(AdInfoEvent.EventType.VIDEO_CLOSE == eventTypeArg) {
                information.put(
                    JSONObject().put("key", "is_rewarded").put("value", it.toString())
                )
            }
        }

        if (eventList.isNotEmpty()) {
            // The value is the list's toString text, such as [1000, 2000], passed through h0_2.o1
            // with 300.
            val truncatedInfo = h0_2.o1(eventList.toString(), 300)
            information.put(
                JSONObject().put("key", "pause_time").put("value", truncatedInfo)
            )
        }
        if (eventQueue.isNotEmpty()) {
            val truncatedInfo = h0_2.o1(eventQueue.toString(), 300)
            information.put(
                JSONObject().put("key", "resume_time").put("value", truncatedInfo)
            )
        }

        if (backgroundDurations.isNotEmpty()) {
            val truncatedInfo = h0_2.o1(backgroundDurations.toString(), 300)
            information.put(
                JSONObject().put("key", "pause_to_resume_time").put("value", truncatedInfo)
            )
        }
        // The three lists are shared by every appID and emptied after every event of any type.
        // Each pause or resume time is therefore reported once, on whichever event is built next.
        eventList.clear()
        eventQueue.clear()
        backgroundDurations.clear()

        if (AdInfoEvent.EventType.APP_INIT == eventTypeArg) {
            information.put(JSONObject().put("key", "load_mode").put("value", adInfo.loadMode.toString()))

            information.put(
                JSONObject().put("key", "delivery_weight_mode")
                    .put("value", adInfo.deliveryWeightMode.value.toString())
            )

            // Each consent flag is sent only when its option returns non-null. An unset option is
            // left out rather than sent as false.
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

            // test_mode is sent only when true. It is never sent as false.
            if (AdfurikunSdk.isAdNetworkTestMode()) {
                information.put(
                    JSONObject().put("key", "test_mode").put("value", "true")
                )
            }

            // When no fullscreen time info is stored for appID, none of the last_* entries are
            // sent and nothing is cleared.
            FileUtil.getFullscreenAdTimeInfo(appID)?.run {
                information.put(
                    JSONObject().put("key", "last_played_adnetwork_key").put("value", adnetworkKey)
                )
                playStartTime?.also {
                    // Milliseconds are cut to whole seconds by integer division, so 12345678 is
                    // sent as "12345".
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
                // The last-play times are cleared once they have been read. Each value is
                // therefore reported on only one APP_INIT.
                FileUtil.clearFullscreenAdStatusTime(appID)
            }

            // These use_info_api entries are added only when the mediator's GetInfo has adType 12.
            mediator?.mGetInfo?.also { getInfo ->
                if (12 == getInfo.adType) {
                    // get_info_apiの使用有無と、その理由を出力
                    adInfo.useInfoApi.also { usedGetInfoApi ->
                        information.put(
                            JSONObject().put("key", "use_info_api")
                                .put("value", if (usedGetInfoApi == 1) "true" else "false")
                        )
                        // reason is sent only when the info API was used, the method is
                        // network_getinfo and the reason is not blank. fallback_date is added only
                        // for the fallback reason.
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
                                // The fallback time is formatted in the device's default time zone
                                // and locale. The sent string depends on the device settings.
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

            // LinkedHashSet drops duplicate keys and keeps first-seen order. That order is the
            // sortIndex order of the weighted details, followed by the unweighted ones.
            val notFoundSdkErrorSet = LinkedHashSet<String>()
            val notFoundAdapterFileErrorSet = LinkedHashSet<String>()
            val weightZeroSet = LinkedHashSet<String>()

            // Sorting by sortIndex fixes the order in which collectSdkInfo appends entries to
            // information.
            adInfo.adInfoDetailArray
                .sortedBy { it2 -> it2.sortIndex }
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
            // Details without a weight are collected after the weighted ones, in their array
            // order.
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

            if (notFoundSdkErrorSet.isNotEmpty()) {
                // Building an APP_INIT event also sends up to three separate error events, one per
                // non-empty set. Each set lists every distinct key once.
                sendErrorEvent(mediator, "Not Found ${f0_2.V0(notFoundSdkErrorSet)} SDK")
            }
            if (notFoundAdapterFileErrorSet.isNotEmpty()) {
                sendErrorEvent(mediator, "Not Found ${f0_2.V0(notFoundAdapterFileErrorSet)} Adapter File")
            }
            if (weightZeroSet.isNotEmpty()) {
                val countryCode = Util.getCountryCodeFromRegion()
                sendErrorEvent(mediator, "${f0_2.V0(weightZeroSet)} Weight is 0.[${countryCode}]")
            }
        }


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

}
