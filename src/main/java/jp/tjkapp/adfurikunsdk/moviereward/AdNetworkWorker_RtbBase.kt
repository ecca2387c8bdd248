/*
 * Runs a real-time-bidding ad worker. initWorker reads the content id and the parsed bid content
 * from the extras, and registers an RTB cache entry whose expiry sends an expired beacon.
 * preloadAd starts at most one load. AdNetworkWorker_Rtb completes at once; other workers call the
 * win API on a background thread and complete on the UI thread after an OK reply. Completing calls
 * the subclass's onWinSuccess and then clears the mediator's RTB cache. Playback callbacks set the
 * played flag, send the impression beacon and store the played content id.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbContent
import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbErrorType
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon.AdfurikunRTBBeaconTracker
import org.json.JSONArray
import org.json.JSONObject

internal abstract class AdNetworkWorker_RtbBase(
    private val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Parsed bid content. While it is null, isContentExpired returns false and sendBeacon sends
     * nothing.
     */
    var rtbContent: RtbContent? = null
    /**
     * Set by startPlaying and failedPlaying, never reset here, and read through isPlayed.
     */
    private var played = false
    /**
     * Lets only the first preloadAd call start a load. Later calls only report the current state.
     */
    private var loadStarted = false
    var infoId = ""
        private set
    private var contentId: String = ""

    override fun initWorker() {
        // Missing extras give an empty id, which is still used in the digest and in the
        // played-content record.
        contentId = extras()?.getString(KEY_CONTENT_ID) ?: ""
        infoId = mediatorCommon()?.mGetInfo?.adInfo?.infoId ?: ""

        // A failing parse is swallowed, so rtbContent keeps its earlier value.
        try {
            rtbContent = RtbContent.getRtbContent(extras()?.getString(KEY_CONTENT))
        } catch (ignored: Exception) {
        }

        // キャッシュに保存
        mAdInfoDetail?.let { adInfoDetail ->
            val hint = adInfoDetail.hint
            val data = adInfoDetail.convertParamToBundle()
            // The cache entry parses the content again from the ad info detail's bundle, not from
            // the extras, so its expiry and expired URL come from that copy.
            val rtbContent: RtbContent? = RtbContent.getRtbContent(
                data.getString(KEY_CONTENT))
            val updatedTime: Long = System.currentTimeMillis()
            // Missing content gives expireAt 0 and an empty expired URL.
            val expireAt: Int = rtbContent?.expiredAt ?: 0
            val expiredUrl: String = rtbContent?.beaconExpired ?: ""
            val mediatorCommon = mediatorCommon()
            // The onExpired lambda captures this mediator and URL, so the expired event uses this
            // mediator's get info.
            mediatorCommon?.updateRTBCache(
                hint = hint,
                adNetworkKey = getAdNetworkKey(),
                updatedTime = updatedTime,
                expireAt = expireAt,
                onExpired = { onBeaconExpired(mediatorCommon, expiredUrl) }
            )
        }

        AdfurikunRTBBeaconTracker.init()
    }

    /**
     * Called when the RTB cache entry expires. It records an expired event, then sends the expired
     * beacon, which sendBeacon drops while rtbContent is null.
     */
    private fun onBeaconExpired(mediatorCommon: BaseMediatorCommon, url: String) {
        AdfurikunEventTracker.sendRTBInfoExpired(mediatorCommon.mGetInfo, getAdNetworkKey())
        sendBeacon(url)
    }

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun preloadAd() {
        super.preloadAd()

        // A repeated preload starts no new load. It posts success to the main thread if isPrepared
        // is true, and ALREADY_LOADED otherwise.
        if (loadStarted) {
            if (isPrepared()) {
                AdfurikunSdk.getMainThreadHandler()?.post { notifyPrepareSuccess() }
            } else {
                val e = AdNetworkError(
                    getAdNetworkKey(),
                    RtbErrorType.ALREADY_LOADED.code,
                    RtbErrorType.ALREADY_LOADED.message
                )
                AdfurikunSdk.getMainThreadHandler()?.post { notifyError(e) }
            }
            return
        }

        if (!isContentExpired()) {
            // AdNetworkWorker_Rtb skips the win API and completes on the UI thread. With no
            // current activity, completion does not run, but loadStarted is still set.
            if (this is AdNetworkWorker_Rtb) {
                AdfurikunSdk.getCurrentActivity()?.runOnUiThread {
                    completeAndClearCache()
                }
                loadStarted = true
                return
            }

            // The win call runs on a new thread. Its results return to the UI or main thread
            // before listeners are notified.
            val runnable = Runnable {
                // Winは非同期で行う
                val startTime = System.currentTimeMillis()
                val result = callWinApi()
                // Elapsed milliseconds, sent with the success or fail event; for example, a start
                // at 1000 and an end at 1350 gives 350.
                val duration = System.currentTimeMillis() - startTime

                // Only HTTP OK counts as a win. Any other code becomes WIN_API_FAILURE, with the
                // code and the server message appended.
                if (result.returnCode == HttpStatusCode.OK.value) {
                    // win success
                    AdfurikunEventTracker.sendRTBInfoWinApiSuccess(mediatorCommon()?.mGetInfo, getAdNetworkKey(), duration)

                    AdfurikunSdk.getCurrentActivity()?.runOnUiThread {
                        completeAndClearCache()
                    }
                } else {
                    // win fail
                    val eventError = EventErrorInfo("win_api_fail", result.returnCode, result.errorMessage)
                    AdfurikunEventTracker.sendRTBInfoWinApiFail(mediatorCommon()?.mGetInfo, getAdNetworkKey(), duration, eventError)

                    val message =
                        RtbErrorType.WIN_API_FAILURE.message + "\n(Error: " + result.returnCode + " - " + result.errorMessage + ")"
                    val e = AdNetworkError(
                        getAdNetworkKey(),
                        RtbErrorType.WIN_API_FAILURE.code,
                        message
                    )
                    AdfurikunSdk.getMainThreadHandler()?.post { notifyError(e) }
                }
            }
            Thread(runnable).start()

            // Set before the win result arrives, so a preload during the call takes the repeat
            // path and isPrepared decides its answer.
            loadStarted = true
            return
        }

        // Contentの有効期限切れ
        LogUtil.d("adfurikun", logTag() + ": try onPreloadAdRtb: ad is expired")
        val e = AdNetworkError(getAdNetworkKey(), RtbErrorType.CONTENT_EXPIRED.code, RtbErrorType.CONTENT_EXPIRED.message)
        AdfurikunSdk.getMainThreadHandler()?.post { notifyError(e) }
    }

    /**
     * Sends the win request with the content's win URL, IDs from the mediator's get info, the
     * current RTB cache and the user agent. Missing values become empty strings.
     */
    fun callWinApi(): ApiAccessUtil.WebAPIResult {
        val apiWin = rtbContent?.apiWin ?: ""
        val infoId = mediatorCommon()?.mGetInfo?.adInfo?.infoId ?: ""
        val chainId = mediatorCommon()?.mGetInfo?.adInfo?.chainId ?: ""
        val loadId = mediatorCommon()?.mGetInfo?.loadId ?: ""
        val sessionId = mediatorCommon()?.mGetInfo?.sessionId ?: ""
        val rtbCache = mediatorCommon()?.getRTBCache()
        return ApiAccessUtil.callWinAPI(apiWin, infoId, chainId, loadId, sessionId, rtbCache, userAgent())
    }

    /**
     * Runs on the UI thread in both preload paths. onWinSuccess runs first, then the mediator's
     * RTB cache is cleared.
     */
    private fun completeAndClearCache() {
        onWinSuccess()

        // Winしたときにキャッシュクリアする
        mediatorCommon()?.clearRTBCache()
    }

    fun getContentId(): String {
        return contentId
    }

    fun isPlayed(): Boolean {
        return played
    }

    /**
     * expiredAt is compared in seconds with the current time; zero or negative means it never
     * expires. For example, expiredAt 1000 is expired at second 1001 but not at second 1000.
     */
    open fun isContentExpired(): Boolean {
        val content = rtbContent ?: return false

        if (content.expiredAt <= 0) return false
        if (content.expiredAt < (System.currentTimeMillis() / 1000).toInt()) return true

        return false
    }

    /**
     * Marks the worker played and notifies first. It then sends the impression beacon only for a
     * non-blank URL and saves the content id under the original app id.
     */
    open fun startPlaying() {
        played = true
        notifyStartPlaying()

        rtbContent?.beaconImpression?.let { expUrl ->
            if (!expUrl.isBlank()) {
                sendBeacon(expUrl)
            }
        }

        // 再生済みContentIdを保存
        FileUtil.saveRTBAdPlayedContentId(originalAppId(), contentId)
    }

    /**
     * Also marks the worker played, so isPlayed is true after a failure. The movie error code is
     * fixed at 200 with INTERNAL_ERROR.
     */
    open fun failedPlaying(errorCode: Int = 0, errorMessage: String = "") {
        played = true
        notifyPlayingError(
            errorCode = errorCode,
            errorMessage = errorMessage,
            movieErrorCode = 200,
            movieErrorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR
        )
    }

    open fun adClose() {
        notifyAdClose()

        // AdClose時にキャッシュクリアする
        clearAd()
    }

    open fun finishPlaying() {
        notifyFinishPlaying()
    }

    /**
     * Every error from this worker, including repeat-load, win and expiry errors, adds
     * RTB_LOAD_FAILED as a refresh reason before the base handling.
     */
    override fun notifyError(adNetworkError: AdNetworkError) {
        mediatorCommon()?.addRefreshReason(BaseMediatorCommon.RefreshReason.RTB_LOAD_FAILED)
        super.notifyError(adNetworkError)
    }

    abstract fun onWinSuccess()

    /**
     * Builds a JSON body and passes it, with the URL, to the beacon tracker.
     */
    private fun sendBeacon(url: String) {
        if (rtbContent == null) return

        val postJson = JSONObject()
        // app_id is the alternate app id unless that is blank, in which case it is the original
        // app id. Both ids are also sent separately.
        postJson.put("app_id", if (alternateAppId().isBlank()) originalAppId() else alternateAppId())
        postJson.put("alternate_app_id", alternateAppId())
        postJson.put("original_app_id", originalAppId())
        postJson.put("adnetwork_key", getAdNetworkKey())
        postJson.put("user_ad_id", mUserAdId)

        // Custom params become an array of key/value objects. A null or empty map leaves the field
        // out.
        customParams?.let { map ->
            if (map.isNotEmpty()) {
                val customParams = JSONArray()
                for ((key, value) in map) {
                    val paramObj = JSONObject().apply {
                        put("key", key)
                        put("value", value)
                    }
                    customParams.put(paramObj)
                }
                postJson.put("custom_params", customParams)
            }
        }

        val sdkTime = System.currentTimeMillis()
        // The same instant is sent in seconds and in milliseconds; for example, 12345 ms gives 12.
        postJson.put("sdk_time", sdkTime / 1000)
        postJson.put("sdk_time_ms", sdkTime)

        val infoId = mediatorCommon()?.mGetInfo?.adInfo?.infoId ?: ""
        postJson.put("info_id", infoId)

        val chainId = mediatorCommon()?.mGetInfo?.adInfo?.chainId ?: ""
        postJson.put("chain_id", chainId)

        val sessionId = mediatorCommon()?.mGetInfo?.sessionId ?: ""
        postJson.put("session_id", sessionId)

        val loadId = mediatorCommon()?.mGetInfo?.loadId ?: ""
        postJson.put("load_id", loadId)

        // SHA-256 of the millisecond sdkTime, the content id and a fixed string, so it matches the
        // sdk_time_ms value sent with it.
        val digest = GlossomAdsUtils.convertToSHA256(sdkTime.toString() + contentId + "DIGEST_SECRET_PLACEHOLDER")
        postJson.put("digest", digest)
        postJson.put("digest_ver", "1.0.0")

        // その他フィールド
        postJson.put("content_id", contentId)
        postJson.put("device_id", AdfurikunSdk.getAdvertisingIdByLimitAdTracking())
        postJson.put("geo", AdfurikunSdk.getDeviceInfo()?.country)
        // lmt and dnt both carry the limit-ad-tracking setting as 1 or 0.
        postJson.put("lmt", if (AdfurikunSdk.getLimitAdTracking()) 1 else 0)
        postJson.put("dnt", if (AdfurikunSdk.getLimitAdTracking()) 1 else 0)
        postJson.put("ua", userAgent())
        postJson.put("locale", Util.getCurrentCountryCode())
        postJson.put("adf_tracking_id", FileUtil.getAdfTrackingId())

        // hint is created only when a weighted waterfall impression or an RTB cache entry exists,
        // and holds wf_imp, rtb_cache or both. With neither, no hint field is sent.
        var hint: JSONObject? = null
        mediatorCommon()?.weightedWFImpression?.let {
            hint = JSONObject()
            val jsonImp = JSONObject().apply {
                put("hint", it.hint)
                put("adnetwork_key", it.adnetworkKey)
                put("timestamp", it.timestamp)
            }
            hint?.put("wf_imp", jsonImp)
        }

        mediatorCommon()?.getRTBCache()?.let {
            if (hint == null) hint = JSONObject()
            val json = JSONObject().apply {
                put("hint", it.hint)
                put("adnetwork_key", it.adNetworkKey)
                put("timestamp", it.timestamp)
            }
            hint?.put("rtb_cache", json)
        }

        hint?.let { postJson.put("hint", it) }

        val bodyJson: String = postJson.toString()
        AdfurikunRTBBeaconTracker.sendEvent(url, originalAppId(), bodyJson)
    }

    companion object {
        const val KEY_CONTENT_ID = "content_id"
        const val KEY_CONTENT = "content"
    }
}
