/*
 * Records a timeline of ad playback as key/value timestamp entries, persists it to preferences and
 * sends it to an event URL. setupPlayedPointInfo must run first: it turns recording on only when
 * the ad info has a positive interval and a valid INFO event URL, builds the request and common
 * info, logs start_time and starts a Timer that appends played_point_N entries at a fixed rate.
 * setBackground and setForeground pause and resume that timer for the same activity. Each saved
 * entry rewrites the whole cached request, and sendPlayedPoint posts the cache, then clears it and
 * resets all shared state.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.Timer
import java.util.TimerTask
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONArray
import org.json.JSONObject

object AdfurikunPlayedPoint {

    private var playedPointTimer: Timer? = null
    private var adNetworkKey = ""
    private var mediator: BaseMediatorCommon? = null
    private var playedPointEnabled = false
    /**
     * Starts at -1 so the first timer tick increments it to 0 and records played_point_0.
     */
    private var playedPointCount = -1
    private var playedPointRequest: JSONObject? = null
    private var commonInfo: JSONObject? = null
    /**
     * Accumulates every entry since setup; each save serializes the whole array, so the cache
     * holds the full timeline so far.
     */
    private var informationArray: JSONArray? = null
    /**
     * The activity that was current at setup; background and foreground calls naming any other
     * activity are ignored.
     */
    private var activityName: String? = null

    fun setupPlayedPointInfo(appId: String, adNetworkKey: String, mediator: BaseMediatorCommon?) {
        val period: Long = mediator?.mGetInfo?.adInfo?.playedPointInterval ?: 0L
        val eventInfo = mediator?.mGetInfo?.adInfo?.adInfoEventMap?.get(AdInfoEvent.EventType.INFO.key)
        val isValid = eventInfo?.isValid ?: 0
        val eventUrl = eventInfo?.url ?: ""
        // All three conditions must hold; otherwise the state stays disabled and later save, start
        // and lifecycle calls do nothing.
        if (period > 0 && !eventUrl.isBlank() && isValid == 1) {
            playedPointEnabled = true

            val request = JSONObject()
            request.put("app_id", appId)
            request.put("event_url", eventUrl)
            request.put("body_compression", mediator?.mGetInfo?.adInfo?.eventBodyCompression ?: 0)
            playedPointRequest = request

            val mGetInfo = mediator?.mGetInfo
            val adInfo = mGetInfo?.adInfo
            if (mediator != null && mGetInfo != null && adInfo != null) {
                this.mediator = mediator
                this.adNetworkKey = adNetworkKey
                this.activityName = AdfurikunSdk.getCurrentActivityName()
                commonInfo = AdfurikunEventTracker.createCommonInfo(
                    mGetInfo.appId,
                    adInfo.alternate,
                    mGetInfo.sessionId,
                    adInfo.infoId,
                    adInfo.chainId,
                    null,
                    null,
                    adInfo.serverTime,
                    mGetInfo.adInfo?.bannerKind ?: mGetInfo.adType,
                    AdInfoEvent.EventType.INFO.key,
                    mGetInfo.mUserAgent,
                    mGetInfo.trackingIdInfo
                )
                informationArray = JSONArray()

                val startTimeObj = JSONObject()
                    .put("key", "start_time")
                    .put("value", Util.getUNIXTime().toString())
                // Saving start_time first makes it entry 0, which updateBodyWithForegroundTime
                // reads as the reference time for elapsed play.
                savePlayedPointInfo(startTimeObj)

                startPlayedPointTask()
            }
        }
    }

    fun setBackground(activityName: String?) {
        val currentActivityName = this.activityName
        if (currentActivityName != null && currentActivityName == activityName && playedPointEnabled) {
            // Cancelling the timer stops played_point ticks while in background; the count is
            // kept, so numbering continues after the next foreground.
            stopPlayedPointTask()
            val backgroundObj = JSONObject()
                .put("key", "background")
                .put("value", Util.getUNIXTime().toString())
            savePlayedPointInfo(backgroundObj)
        }
    }

    fun setForeground(activityName: String?) {
        val currentActivityName = this.activityName
        if (currentActivityName != null && currentActivityName == activityName && playedPointEnabled) {
            startPlayedPointTask()
            val foregrounObj = JSONObject()
                .put("key", "foreground")
                .put("value", Util.getUNIXTime().toString())
            savePlayedPointInfo(foregrounObj)
        }
    }

    /**
     * Synchronized on the object, the same monitor the timer task locks, so timer ticks and
     * lifecycle calls cannot interleave their appends to the information array.
     */
    @Synchronized
    fun savePlayedPointInfo(playedPointInfoObject: JSONObject) {
        val request = playedPointRequest
        val common = commonInfo
        if (playedPointEnabled &&
            Util.isSendEventLevel("played_point") &&
            request != null &&
            common != null) {
            val commonObj = JSONObject()
            commonObj.put("type", AdInfoEvent.EventType.INFO.key)

            val extObj = JSONObject()
            extObj.put("information_type", "played_point")
            extObj.put("adnetwork_key", adNetworkKey)
            val information = informationArray
            if (information != null) {
                // The shared array is mutated in place, so the entry persists across calls even
                // though the event wrapper is rebuilt every time.
                information.put(playedPointInfoObject)
                extObj.put("information", information)
            }
            commonObj.put("ext", extObj)
            common.put("event", commonObj)
            // event_body holds the common info as a string, so the cached request nests serialized
            // JSON inside a string field.
            request.put("event_body", common.toString())

            // Overwrites the previous cache value with the full request, not just the new entry.
            savePlayedPointCache(request.toString())
        }
    }

    fun startPlayedPointTask() {
        try {
            val period: Long = mediator?.mGetInfo?.adInfo?.playedPointInterval ?: 0L
            if (period > 0 && playedPointEnabled) {
                if (playedPointTimer == null) {
                    playedPointTimer = Timer()
                }
                // Timer periods are in milliseconds: the first tick comes one period after
                // scheduling, then one every period.
                playedPointTimer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        synchronized(AdfurikunPlayedPoint) {
                            playedPointCount++
                            val tmpObj = JSONObject()
                                .put("key", "played_point_$playedPointCount")
                                .put("value", Util.getUNIXTime().toString())
                            savePlayedPointInfo(tmpObj)
                        }
                    }
                }, period, period)
            }
        } catch (e: Exception) {}
    }

    fun stopPlayedPointTask() {
        try {
            playedPointTimer?.cancel()
            // A cancelled Timer cannot schedule tasks again, so it is dropped and
            // startPlayedPointTask creates a new one.
            playedPointTimer = null
        } catch (e: Exception) {}
    }

    fun savePlayedPointCache(info: String) {
        try {
            GlossomAdsPreferencesUtil.setString(AdfurikunSdk.getFilePreferences(), "adf_played_point_cache", info)
        } catch (e: Exception) { }
    }

    private fun loadPlayedPointCache(): String {
        val playedPointCache = ""
        try {
            // A missing key or a read failure yields an empty string, which sendPlayedPoint treats
            // as nothing to send.
            val tmpPlayedPoint = GlossomAdsPreferencesUtil.getString(AdfurikunSdk.getFilePreferences(), "adf_played_point_cache", "")
            if (tmpPlayedPoint != null) {
                return tmpPlayedPoint
            }
        } catch (e: Exception) { }
        return playedPointCache
    }

    /**
     * With isSetPlayedTime false, the cached body is sent as stored, without the appended
     * elapsed-time entry.
     */
    fun sendPlayedPoint(isSetPlayedTime: Boolean = true) {
        if (!Util.isSendEventLevel("played_point")) {
            // When this event level is not allowed, any cached timeline is discarded unsent.
            savePlayedPointCache("")
            resetPlayedPoint()
        } else {
            try {
                val playedPointCache = loadPlayedPointCache()
                playedPointCache.let {
                    if (!it.isBlank()) {
                        val playedPointCacheObj = JSONObject(it)
                        val appId = playedPointCacheObj.optString("app_id", "")
                        val eventUrl = playedPointCacheObj.optString("event_url", "")
                        val eventBody = updateBodyWithForegroundTime(playedPointCacheObj.optString("event_body", ""), isSetPlayedTime)
                        val eventBodyCompression = playedPointCacheObj.optInt("body_compression", 0)

                        if (!appId.isBlank() &&
                            !eventUrl.isBlank() &&
                            !eventBody.isBlank()) {
                            AdfurikunEventTracker.sendPlayedPointInfo(appId, eventUrl, eventBody, eventBodyCompression)
                        }
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Runs even after a parse or send exception, so a cached timeline is attempted
                // once and then discarded along with the in-memory state.
                savePlayedPointCache("")
                resetPlayedPoint()
            }
        }
    }

    @Synchronized
    fun resetPlayedPoint() {
        adNetworkKey = ""
        mediator = null
        playedPointEnabled = false
        // Back to -1 so a new setup numbers its ticks from played_point_0 again.
        playedPointCount = -1
        playedPointRequest = null
        commonInfo = null
        informationArray = null
        activityName = null
        stopPlayedPointTask()
    }

    // Appends the time elapsed since the first recorded point as a "foreground" entry
    private fun updateBodyWithForegroundTime(body: String, isSetPlayedTime: Boolean): String {
        if (isSetPlayedTime) {
            try {
                val eventBodyObj = JSONObject(body)
                val eventObj = eventBodyObj.optJSONObject("event")
                val extObj = eventObj?.optJSONObject("ext")
                val informationArray = extObj?.optJSONArray("information")
                if (informationArray != null && informationArray.length() > 0) {
                    val currentTimeInSeconds = Util.getUNIXTime()
                    val firstObj = informationArray.optJSONObject(0)
                    // optInt parses the numeric string saved at setup; for example, a start_time
                    // of "1000" and a current time of 1600 append a foreground value of "600".
                    val startTime = firstObj?.optInt("value") ?: currentTimeInSeconds
                    val foregroundTime = currentTimeInSeconds - startTime
                    informationArray.put(
                        JSONObject().put("key", "foreground").put("value", foregroundTime.toString())
                    )
                    return eventBodyObj.toString()
                }
            } catch (e: Exception) {}
        }
        // The body comes back unchanged when the flag is off, when it cannot be parsed or when it
        // has no information entries.
        return body
    }

}
