/*
 * Loads, downloads and plays a real-time-bid reward ad, and reports what happens to it. After a
 * win, onWinSuccess either reuses the RtbContent it already holds or posts a request whose reply
 * is parsed into rtbContent. collectContentUrls then builds a list of media URLs, and
 * downloadNextContent walks that list one entry at a time. A cache hit advances the walk at once;
 * otherwise the walk resumes from the download listener. When the list is used up, the video and
 * end card are checked and the load succeeds or fails. play hands the downloaded files and this
 * worker to AdfurikunRewardAd, and the player's callbacks fire tracking URLs and info events.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle

import java.io.File

import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbContent
import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbErrorType
import jp.tjkapp.adfurikunsdk.moviereward.rtb.RtbTrackingEventType
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking.AdfurikunRTBTrackingTracker

import org.json.JSONArray
import org.json.JSONObject

/**
 * Worker for the "Rtb" network; the key passed in is kept here and is also what getAdNetworkKey
 * returns.
 */
internal class AdNetworkWorker_Rtb(adNetworkKey: String) : AdNetworkWorker_RtbBase(adNetworkKey) {

    private val adNetworkKey: String = adNetworkKey
    /**
     * Created in initWorker and released in destroy; while it is null, collectContentUrls builds
     * its list but starts no download.
     */
    private var downloadManager: AdfurikunAdDownloadManager? = null
    /**
     * Media URLs of the current content in download order: video, static end card, then opt-out
     * image. Rebuilt on each collectContentUrls call.
     */
    val contentUrls = ArrayList<String>()
    /**
     * Position in contentUrls of the file now being fetched. It is reset to 0 before each download
     * pass and again once the pass ends.
     */
    private var downloadIndex = 0
    /**
     * Counts failed content requests. Both a false load() and a failed response raise it, so
     * together they allow one retry in all.
     */
    private var retryCount = 0
    /**
     * Read from the options in initWorker and left at 0 when missing or not numeric; this class
     * only stores it.
     */
    var playedEventInterval: Int = 0
    /**
     * Filled by play and returned by preparedAdList.
     */
    private val preparedAds = ArrayList<File>()

    /**
     * FINISH is chosen only for the ad value "finish"; any other value, or none, gives ALWAYS.
     */
    enum class ClickValidTiming { ALWAYS, FINISH }

    // What AdfurikunRewardAd shows and how it reacts, from the content and its ad_values.
    private fun adValue(key: String): String? = rtbContent?.adValues?.get(key)
    /**
     * The opt-out link; the opt-out image is downloaded only when this URL is not blank.
     */
    val privacyPolicyUrl: String? get() = rtbContent?.optOut?.url
    val lpUrl: String? get() = rtbContent?.endCard?.click
    /**
     * 1 only when the content type is exactly "image"; adClick uses this to choose which click
     * tracking to send.
     */
    val isImageContents: Int get() = if (rtbContent?.mType == "image") 1 else 0
    /**
     * Only the exact value "1" enables skipping; "true" or a missing value leave it off.
     */
    val isSkipEnable: Boolean get() = adValue("skip_enable") == "1"
    /**
     * Missing or non-numeric values fall back to 0, for example "abc" gives 0.
     */
    val skipSec: Int get() = adValue("skip_sec")?.toIntOrNull() ?: 0
    /**
     * Falls back to 5 when the value is missing or non-numeric, so "" gives 5 and "3" gives 3.
     */
    val closeSec: Int get() = adValue("close_sec")?.toIntOrNull() ?: 5
    val adCloseBeforeTransition: Int get() = adValue("ad_close_before_transition")?.toIntOrNull() ?: 0
    val clickValidTiming: ClickValidTiming
        get() = if (adValue("click_valid_timing") == "finish") ClickValidTiming.FINISH else ClickValidTiming.ALWAYS

    /** The downloaded files of the ad being shown: the video first, then the end card. */
    fun preparedAdList(): ArrayList<File> = preparedAds

    /**
     * Fires the ad's own click tracking and then the SDK's click event. Image content uses the
     * video click list and any other content uses the end card click list.
     */
    fun adClick() {
        sendTracking(if (isImageContents == 1) RtbTrackingEventType.CLICK_VIDEO else RtbTrackingEventType.CLICK_ENDCARD)
        AdfurikunEventTracker.sendAdClick(getMediatorCommon(), adNetworkKey, getCustomParams(), getMediatorCommon()?.mGetInfo)
    }

    override fun getAdNetworkName(): String {
        return "Rtb"
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    /**
     * Marks the network as INITIALIZING while it sets up, and as NOTHING once the download manager
     * exists. mIsSdkInitialized is set last.
     */
    override fun initWorker() {
        super.initWorker()
        LogUtil.d("adfurikun", "${getLogPrefix()}: init")

        FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

        // Any exception while reading the options is swallowed, so playedEventInterval keeps its
        // earlier value.
        try {
            playedEventInterval = getOptions()?.getString(KEY_PLAYED_EVENT_INTERVAL)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
        }

        // Downloads are stored under the "rtb" folder. The free-space and cache-count limits come
        // from the ad config and may be null.
        val downloadManager = AdfurikunAdDownloadManager(CONTENT_DIR, true)
        downloadManager.init(getDownloadListener()
                , getMediatorCommon()?.mGetInfo?.adInfo?.adInfoConfig?.inhouseAdEnoughFreeSpace
                , getMediatorCommon()?.mGetInfo?.adInfo?.adInfoConfig?.inhouseAdMaxCacheCount)
        this.downloadManager = downloadManager

        FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)

        AdfurikunRTBTrackingTracker.init()
        mIsSdkInitialized = true
    }

    /**
     * Clears both lazily built listeners, so the next getter call creates fresh ones. The content
     * and URL list are dropped, so a later win must request content again.
     */
    override fun destroy() {
        super.destroy()
        downloadIndex = 0
        downloadManager?.destroy()
        downloadManager = null
        downloadListener = null
        loaderFinishListener = null
        rtbContent = null
        contentUrls.clear()
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isAdNetworkParamsValid(options?.getString("content_id"))
    }

    override fun isSdkInitialized(): Boolean {
        return mIsSdkInitialized
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * Runs after this network wins the bid. A blank content id, or one this app has already
     * played, ends the load with a failure and no request. If the held content already has media,
     * its files are downloaded straight away; otherwise retryCount is zeroed before the first
     * request.
     */
    override fun onWinSuccess() {
        if (getContentId().isBlank()) {
            RtbErrorType.INVALID_CONTENT_ID.let {
                notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
            }
            LogUtil.v("adfurikun", "${getLogPrefix()} : onPreloadAdRtb() content_id is empty")
            return
        } else if (FileUtil.isRTBAdPlayedContentId(getAppId(), getContentId())) {
            RtbErrorType.ALREADY_PLAYED_CONTENT_ID.let {
                notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
            }
            LogUtil.v("adfurikun", "${getLogPrefix()} : onPreloadAdRtb() ad played content")
            return
        }
        rtbContent?.let {
            if (it.hasMediaResources) {
                collectContentUrls()
            } else {
                retryCount = 0
                requestRtbContent()
            }
        } ?: run {
            retryCount = 0
            requestRtbContent()
        }
    }

    /**
     * Builds the URL list and starts a fresh download pass. Blank URLs are skipped, and an end
     * card is used only when its resourceType is "StaticResource". Example: a video, a static end
     * card and an opt-out with both URLs set give three entries, indexes 0 to 2.
     */
    fun collectContentUrls() {
        contentUrls.clear()
        rtbContent?.let {
            it.video?.let { video ->
                video.media?.url?.let { url ->
                    if (!url.isBlank()) {
                        contentUrls.add(url)
                    }
                }
            }
            it.endCard?.let { endCard ->
                if (endCard.resourceType == "StaticResource") {
                    endCard.resource?.let { url ->
                        if (!url.isBlank()) {
                            contentUrls.add(url)
                        }
                    }
                }
            }
            it.optOut?.let { optOut ->
                optOut.url?.let { url ->
                    if (!url.isBlank()) {
                        optOut.imgUrl?.let { imgUrl ->
                            if (!imgUrl.isBlank()) {
                                contentUrls.add(imgUrl)
                            }
                        }
                    }
                }
            }
        }
        // The index reset and path clearing come before the walk starts, so files from an earlier
        // pass cannot count as ready.
        downloadManager?.let {
            downloadIndex = 0
            it.prepareAdList?.clear()
            clearDownloadedFiles()
            downloadNextContent()
        }
    }

    /**
     * Clears the stored download paths on the video, end card and opt-out. Until new downloads
     * land, isValid-based readiness can then fail.
     */
    fun clearDownloadedFiles() {
        rtbContent?.let {
            it.video?.setDlVideoPath(null)
            it.endCard?.setDlImagePath(null, "")
            it.optOut?.setDlImagePath(null, "")
        }
    }

    /**
     * Reached both from collectContentUrls and from the download listener, so the lock is taken on
     * this worker. A cache hit recurses directly to the next index.
     */
    @Synchronized
    fun downloadNextContent() {
        if (contentUrls.size > downloadIndex) {
            downloadManager?.let {
                contentUrls[downloadIndex].let { contentsUrl ->
                    val contentFilePath = it.setupValidAdCacheDownloadedFile(contentsUrl)
                    if (contentFilePath != null) {
                        setDownloadedFile(contentsUrl, contentFilePath)
                        sendImageRewardDownloadCache(contentsUrl, contentFilePath)
                        downloadIndex++
                        downloadNextContent()
                    } else {
                        // The walk pauses here; the download listener raises downloadIndex and
                        // calls back in when the file is done.
                        it.startDownload(contentUrls[downloadIndex])
                    }
                }
            }
        } else {
            // All URLs are handled. Success needs a valid video plus either no end card or a valid
            // one; then LOADED tracking is sent before notifyPrepareSuccess.
            downloadIndex = 0
            rtbContent?.let { rtbContent ->
                if (rtbContent.video?.isValid() == true) {
                    if (rtbContent.endCard == null
                            || rtbContent.endCard?.isValid() == true) {
                        sendTracking(RtbTrackingEventType.LOADED)
                        notifyPrepareSuccess()
                        return
                    }
                }
            }
            val it = rtbContent?.video
            // Only a video whose isValid returns false gives the video error. A null video makes
            // this check null rather than false, so that case, like an invalid end card, reports
            // the end card error.
            val e = if (it?.isValid() == false) {
                RtbErrorType.VIDEO_ACQUISITION_FAILURE.let {
                    AdNetworkError(adNetworkKey, it.code, it.message)
                }
            } else {
                RtbErrorType.END_CARD_ACQUISITION_FAILURE.let {
                    AdNetworkError(adNetworkKey, it.code, it.message)
                }
            }
            notifyLoadFail(e)
        }
    }

    /**
     * Builds the endpoint from the RTB base URL, the request app id (or the app id when it is
     * blank) and the content id. Example: blank request id, app id "A", content "C" gives base +
     * "A/C". Posts a JSON body and hands the reply to the shared loader listener.
     */
    fun requestRtbContent() {
        val urlText = "${ApiAccessUtil.getRtbAdUrl()}${if (getRequestAppId().isBlank()) getAppId() else getRequestAppId()}/${getContentId()}"
        val jsonData = JSONObject().apply {
            put("app_ver", AdfurikunSdk.getAppInfo()?.appVersionName)
            put("device", JSONObject()
                    .put("dnt", if (AdfurikunSdk.getLimitAdTracking()) 1 else 0))
            put("device_id", AdfurikunSdk.getAdvertisingIdByLimitAdTracking())
            put("info_id", getMediatorCommon()?.mGetInfo?.adInfo?.infoId)
            put("chain_id", getMediatorCommon()?.mGetInfo?.adInfo?.chainId)
            put("load_id", getMediatorCommon()?.mGetInfo?.loadId)
            put("player_ver", "1.0.0")
            put("sdk_ver", "4.4.0")
            put("session_id", getMediatorCommon()?.mGetInfo?.sessionId)
            // The hint object is added only when the mediator holds an RTB cache.
            getMediatorCommon()?.RTBCache?.let { rtbCache ->
                put("hint", JSONObject().put("rtb_cache", JSONObject()
                        .put("hint", rtbCache.hint)
                        .put("adnetwork_key", rtbCache.adNetworkKey)
                        .put("timestamp", rtbCache.timestamp)))
            }
        }
        val loader = GlossomAdsDataLoader(getMediatorCommon()?.mHandler
                , getLoaderFinishListener()
                , urlText
                , GlossomAdsLoader.HttpMethod.POST
                , jsonData.toString()
                , DEFAULT_CONNECTION_TIMEOUT_SEC
                , DEFAULT_READ_TIMEOUT_SEC
                , 1)
        // With retryCount at 0, the first failure makes it 1 and allows a retry. A second failure
        // makes it 2 and reports the failure.
        if (!loader.load()) {
            // retry once before reporting the failure
            retryCount++
            if (retryCount <= 1) {
                requestRtbContent()
            } else {
                RtbErrorType.DISTRIBUTION_INFORMATION_ACQUISITION_FAILURE.let {
                    notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
                }
            }
        }
    }

    private var loaderFinishListener: GlossomAdsLoader.OnLoaderFinishListener? = null
    /**
     * Created once and reused for every request until destroy clears it.
     */
    fun getLoaderFinishListener(): GlossomAdsLoader.OnLoaderFinishListener? {
        if (loaderFinishListener == null) {
            loaderFinishListener = object : GlossomAdsLoader.OnLoaderFinishListener {
                override fun finishLoad(response: GlossomAdsResponse?) {
                    // A successful reply that cannot be parsed fails at once, with no retry. A
                    // parsed reply replaces rtbContent and starts the downloads.
                    if (response?.isSuccess == true) {
                        RtbContent.getRtbContent(response.data)?.let {
                            rtbContent = it
                            collectContentUrls()
                        } ?: run {
                            RtbErrorType.DISTRIBUTION_INFORMATION_PARSE_FAILURE.let {
                                notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
                            }
                        }
                    } else {
                        logLoadError("[ad] connection error code: "
                                + response?.responseCode + ", message: "
                                + response?.errorMessage)
                        retryCount++
                        if (retryCount <= 1) {
                            requestRtbContent()
                        } else {
                            // The timeout error is chosen only on the final attempt and only when
                            // the response says it timed out; a null response gives the general
                            // failure.
                            if (response?.isTimeout == true) {
                                RtbErrorType.DISTRIBUTION_INFORMATION_ACQUISITION_TIMEOUT.let {
                                    notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
                                }
                            } else {
                                RtbErrorType.DISTRIBUTION_INFORMATION_ACQUISITION_FAILURE.let {
                                    notifyLoadFail(AdNetworkError(adNetworkKey, it.code, it.message))
                                }
                            }
                        }
                    }
                }
            }
        }
        return loaderFinishListener
    }

    private var downloadListener: AdfurikunAdDownloadManager.Listener? = null
    /**
     * The same instance is given to the download manager in initWorker, so it must be built before
     * any download starts.
     */
    fun getDownloadListener(): AdfurikunAdDownloadManager.Listener? {
        if (downloadListener == null) {
            downloadListener = object : AdfurikunAdDownloadManager.Listener {
                override fun onDownloadFinish(response: AdfurikunAdDownloadManager.Response) {
                    // Cached, successful and failed downloads are reported differently, but each
                    // one advances to the next URL. A failed file is caught by the validity check
                    // at the end of the walk.
                    if (response.isCached) {
                        setDownloadedFile(response.contentsUrl, response.contentFilePath)
                        sendImageRewardDownloadCache(response.contentsUrl, response.contentFilePath)
                    } else {
                        if (response.isSuccess) {
                            setDownloadedFile(response.contentsUrl, response.contentFilePath)
                            sendImageRewardDownloadSuccess(response)
                        } else {
                            sendImageRewardDownloadFailed(response)
                        }
                    }
                    // Incremented after the info events are sent, so the index they report is the
                    // position of the file that just finished.
                    downloadIndex++
                    downloadNextContent()
                }
            }
        }
        return downloadListener
    }

    /**
     * Hands the same URL and file to the video, the end card and the opt-out. A null URL becomes
     * an empty string for the two image parts.
     */
    fun setDownloadedFile(contentsUrl: String?, contentFilePath: File?) {
        rtbContent?.let {
            it.video?.setDlVideoPath(contentFilePath, contentsUrl)
            it.endCard?.setDlImagePath(contentFilePath, contentsUrl.orEmpty())
            it.optOut?.setDlImagePath(contentFilePath, contentsUrl.orEmpty())
        }
    }

    /**
     * Returns false when the content is expired or already played. Otherwise it needs a valid
     * video, either no end card or a valid one, and no load in progress. Each call logs its
     * result.
     */
    override fun isPrepared(): Boolean {
        var prepared = false
        StringBuilder().run {
            if (isContentExpired()) {
                append("${getLogPrefix()}: try isPrepared: ad is expired")
            } else if (isPlayed()) {
                append("${getLogPrefix()}: try isPrepared: ad is already played")
            } else {
                rtbContent?.let {
                    if (it.video?.isValid() == true) {
                        if (it.endCard == null
                                || it.endCard?.isValid() == true) {
                            prepared = !mIsLoading
                        }
                    }
                }
                append("${getLogPrefix()}: try isPrepared: $prepared")
            }
            LogUtil.d("adfurikun", toString())
        }
        return prepared
    }

    /**
     * Does nothing when there is no current activity. The worker is stored on AdfurikunRewardAd
     * before the activity starts, so the activity can reach it.
     */
    override fun play() {
        super.play()
        AdfurikunSdk.getCurrentActivity()?.let { activity ->
            mIsPlaying = true
            // The id is cleared and then set again, so the stored playing id always reflects this
            // content.
            setPlayingContentId(null)
            setPlayingContentId(getContentId())
            preparedAds.clear()
            // The video path comes first and then the end card path; missing files are dropped, so
            // the list may hold 0 to 2 entries.
            rtbContent?.let { preparedAds.addAll(listOfNotNull(it.video?.dlVideoPath, it.endCard?.dlImagePath)) }
            AdfurikunRewardAd.sAdNetworkWorker = this
            val intent = Intent(activity, AdfurikunRewardAd::class.java)
            activity.startActivity(intent)
        }
    }

    override fun startPlaying() {
        super.startPlaying()
        sendTracking(RtbTrackingEventType.START)
    }

    /**
     * COMPLETE is sent first, then CREATIVE_VIEW, whose URLs come from the end card tracking.
     */
    override fun finishPlaying() {
        super.finishPlaying()
        sendTracking(RtbTrackingEventType.COMPLETE)
        sendTracking(RtbTrackingEventType.CREATIVE_VIEW)
    }

    /**
     * Download paths are cleared once the ad closes. Tracking URLs are read from the content, not
     * from those paths, so CLOSE_LINEAR can still be sent afterwards.
     */
    override fun adClose() {
        super.adClose()
        clearDownloadedFiles()
        sendTracking(RtbTrackingEventType.CLOSE_LINEAR)
    }

    /**
     * Reports the playback failure with error code 0.
     */
    fun failedPlaying(errorMessage: String) {
        failedPlaying(0, errorMessage)
    }

    override fun failedPlaying(errorCode: Int, errorMessage: String) {
        super.failedPlaying(errorCode, errorMessage)
        clearDownloadedFiles()
    }

    /**
     * Picks the URL list for the event type. CREATIVE_VIEW and CLICK_ENDCARD are read from the end
     * card, and the listed playback events from the video. Any other type, or a missing part,
     * sends nothing.
     */
    fun sendTracking(type: RtbTrackingEventType) {
        rtbContent?.let {
            it.endCard?.tracking?.let {
                when (type) {
                    RtbTrackingEventType.CREATIVE_VIEW -> {
                        it.creativeView
                    }
                    RtbTrackingEventType.CLICK_ENDCARD -> {
                        it.click
                    }
                    else -> {
                        null
                    }
                }
            }?.let {
                sendTracking(it)
            }
            it.video?.tracking?.let {
                when (type) {
                    RtbTrackingEventType.MUTE -> {
                        it.mute
                    }
                    RtbTrackingEventType.UN_MUTE -> {
                        it.unMute
                    }
                    RtbTrackingEventType.PAUSE -> {
                        it.pause
                    }
                    RtbTrackingEventType.RESUME -> {
                        it.resume
                    }
                    RtbTrackingEventType.SKIP -> {
                        it.skip
                    }
                    RtbTrackingEventType.LOADED -> {
                        it.loaded
                    }
                    RtbTrackingEventType.START -> {
                        it.start
                    }
                    RtbTrackingEventType.COMPLETE -> {
                        it.complete
                    }
                    RtbTrackingEventType.CLOSE_LINEAR -> {
                        it.close
                    }
                    RtbTrackingEventType.CLICK_VIDEO -> {
                        it.click
                    }
                    else -> {
                        null
                    }
                }
            }?.let {
                sendTracking(it)
            }
        }
    }

    /**
     * Sends each URL in the list through the RTB tracking tracker under this app id.
     */
    fun sendTracking(urls: List<String>) {
        AdfurikunRTBTrackingTracker.sendEvents(getAppId()
                , urls)
    }

    /**
     * Reports whether the app went to the foreground or the background as an "application_state"
     * info event.
     */
    fun sendApplicationStateEvent(isForeground: Boolean) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "result")
                    .put("value", if (isForeground) {
                        "foreground"
                    } else {
                        "background"
                    }))
        }.let {
            AdfurikunEventTracker.sendInfo(getMediatorCommon()
                    , "application_state"
                    , it
                    , adNetworkKey)
        }
    }

    /**
     * Reports that the close button was shown, as an "image_reward_ui" info event.
     */
    fun sendDisplayedCloseButtonEvent() {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "result")
                    .put("value", "displayed_close_button"))
        }.let {
            AdfurikunEventTracker.sendInfo(getMediatorCommon()
                    , "image_reward_ui"
                    , it
                    , adNetworkKey)
        }
    }

    /**
     * Null arguments are sent as empty strings, so both keys are always present.
     */
    fun sendShowDefaultEndCardInfo(resourceType: String?, resource: String?) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "resource_type")
                    .put("value", resourceType ?: ""))
            put(JSONObject()
                    .put("key", "resource")
                    .put("value", resource ?: ""))
        }.let {
            AdfurikunEventTracker.sendInfo(getMediatorCommon()
                    , "show_default_endcard"
                    , it
                    , adNetworkKey)
        }
    }

    /**
     * Reports the played time in seconds as text under the key "time".
     */
    fun sendPlayedIntervalEvent(seconds: Int) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "time")
                    .put("value", seconds.toString()))
        }.let {
            AdfurikunEventTracker.sendInfo(getMediatorCommon()
                    , "played_interval"
                    , it
                    , adNetworkKey)
        }
    }

    /**
     * Sends nothing when there is no mediator.
     */
    private fun sendImageRewardInfo(informationArray: JSONArray) {
        getMediatorCommon()?.let { core ->
            AdfurikunEventTracker.sendInfo(core
                    , "image_reward_download"
                    , informationArray
                    , adNetworkKey)
        }
    }

    /**
     * Besides the transfer figures, the event carries downloadIndex, which is still the finished
     * file's position because the listener raises it afterwards.
     */
    fun sendImageRewardDownloadSuccess(response: AdfurikunAdDownloadManager.Response) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "result")
                    .put("value", "OK"))
            put(JSONObject()
                    .put("key", "contents_url")
                    .put("value", response.contentsUrl))
            put(JSONObject()
                    .put("key", "contents_size")
                    .put("value", response.contentsSize.toString()))
            put(JSONObject()
                    .put("key", "elapsed_time")
                    .put("value", response.elapsedTime.toString()))
            put(JSONObject()
                    .put("key", "download_speed")
                    .put("value", response.downloadSpeed.toString()))
            put(JSONObject()
                    .put("key", "index")
                    .put("value", downloadIndex.toString()))
            // The cache-file details are appended only when they can be built from the file.
            AdfurikunAdDownloadManager.convertContentsCacheFileJsonObject(response.contentFilePath)?.let {
                put(it)
            }
        }.let {
            sendImageRewardInfo(it)
        }
    }

    /**
     * Used both for a cache hit found before downloading and for one reported by the download
     * manager. Unlike the success and failure events, it carries no index.
     */
    fun sendImageRewardDownloadCache(contentsUrl: String, contentFilePath: File?) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "result")
                    .put("value", "Cached"))
            put(JSONObject()
                    .put("key", "contents_url")
                    .put("value", contentsUrl))
            AdfurikunAdDownloadManager.convertContentsCacheFileJsonObject(contentFilePath)?.let {
                put(it)
            }
        }.let {
            sendImageRewardInfo(it)
        }
    }

    /**
     * Carries the failure reason and how many bytes arrived before the download stopped.
     */
    fun sendImageRewardDownloadFailed(response: AdfurikunAdDownloadManager.Response) {
        JSONArray().apply {
            put(JSONObject()
                    .put("key", "result")
                    .put("value", "NG"))
            put(JSONObject()
                    .put("key", "contents_url")
                    .put("value", response.contentsUrl))
            put(JSONObject()
                    .put("key", "contents_size")
                    .put("value", response.contentsSize.toString()))
            put(JSONObject()
                    .put("key", "elapsed_time")
                    .put("value", response.elapsedTime.toString()))
            put(JSONObject()
                    .put("key", "download_speed")
                    .put("value", response.downloadSpeed.toString()))
            put(JSONObject()
                    .put("key", "fail_reason")
                    .put("value", response.errorMessage))
            put(JSONObject()
                    .put("key", "downloaded_contents_size")
                    .put("value", response.downloadedContentsSize.toString()))
            put(JSONObject()
                    .put("key", "index")
                    .put("value", downloadIndex.toString()))
        }.let {
            sendImageRewardInfo(it)
        }
    }

    companion object {
        /**
         * Option key read in initWorker for playedEventInterval.
         */
        const val KEY_PLAYED_EVENT_INTERVAL = "played_event_interval"
        /**
         * Folder name given to the download manager in initWorker.
         */
        const val CONTENT_DIR = "rtb"
        const val DEFAULT_CONNECTION_TIMEOUT_SEC = 5000
        const val DEFAULT_READ_TIMEOUT_SEC = 5000
    }
}
