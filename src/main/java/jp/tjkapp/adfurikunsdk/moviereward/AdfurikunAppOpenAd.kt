/*
 * Loads and shows app-open ads by working down a list of per-network workers. Ad info comes from
 * two GetInfo objects that share one session id. The one behind load() feeds the primary listener,
 * which runs checkFrequency, applyAdInfo and tryNextWorker. The one behind initialize() feeds
 * scheduleWorkers, which sets up workers ahead of any load. A load ends when a worker reports
 * success and becomes preparedWorker, when the list runs out, or when the deadline that
 * timeoutTask checks on the background thread passes. play() uses up preparedWorker, and destroy()
 * frees both GetInfo objects, the workers and the timeout thread.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import java.util.Collections
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * The init block passes context to AdfurikunSdk.init. The GetInfo objects and the timeout handler
 * are built only when appId passes validation; otherwise they stay null and the safe calls on them
 * later do nothing.
 */
class AdfurikunAppOpenAd(val appId: String?, context: Context?) {
    var listener: AdfurikunAppOpenAdListener? = null
    var details: MutableList<AdInfoDetail>? = null
    private var handler: Handler? = null
    var worker: AppOpenAdWorker? = null
    var preparedWorker: AppOpenAdWorker? = null
    var userAgent: String? = null
    /**
     * Wall-clock deadline in milliseconds, set by load(). At 0 it counts as unset, and
     * isTimedOut() returns false.
     */
    var timeoutTime = 0L
    var initialized = false
    var appInitSent = false
    var loading = false
    /**
     * Set by initialize(). Cleared by load(), by scheduleWorkers and by a failed secondary update,
     * so workers are set up at most once per initialize and never while a load is running.
     */
    var adInfoPending = false
    var playing = false
    var appLogoIcon: Int? = null
    /**
     * Starts at -1 because nextDetail increments before it reads, so the first entry it returns is
     * index 0.
     */
    var detailIndex: Int = -1
        private set
    /**
     * Created fresh by each load() as a synchronized list, since worker failure callbacks add to
     * it. prepareFailed passes the list on to the listener.
     */
    var loadErrors: MutableList<AdNetworkError>? = null

    private var loadGetInfo: GetInfo? = null
    private var primaryListener: GetInfo.GetInfoListener? = null
    private var initGetInfo: GetInfo? = null
    private var secondaryListener: GetInfo.GetInfoListener? = null

    /**
     * Posted to the background handler by load(). It moves to the main thread and checks the
     * deadline only if the load is still running, so a load that already ended is not failed
     * twice.
     */
    private val timeoutTask = Runnable {
        AdfurikunSdk.getMainThreadHandler()?.post {
            if (loading) {
                checkTimeout()
            }
        }
    }
    private val workerListener = object : AppOpenAdWorker.WorkerListener {
        override fun onLoadSuccess(adNetworkKey: String?) {
            handler?.removeCallbacks(timeoutTask)
            FileUtil.removeAdfCrashFlg(appId)
            // A load that succeeds after the deadline is still reported as a failure, and the
            // worker that loaded is destroyed.
            if (checkTimeout()) {
                return
            }
            loading = false
            // play() only ever uses preparedWorker. worker keeps pointing at the same object until
            // the next load clears it.
            preparedWorker = worker
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onPrepareSuccess returned. adnetworkKey: $adNetworkKey")
            AdfurikunSdk.getMainThreadHandler()?.post {
                listener?.onPrepareSuccess(appId)
            }
        }

        override fun onAdClose(data: AppOpenAdData) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onAdClose returned. adnetworkKey: ${data.adnetworkKey}")
            FileUtil.removeAdfCrashFlg(appId)
            playing = false
            listener?.onAdClose(data)
            // Asks initGetInfo for fresh ad info after a close. Its listener calls
            // scheduleWorkers, which acts only while adInfoPending is true.
            initGetInfo?.forceUpdate()
        }

        override fun onStartPlaying(data: AppOpenAdData) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onStartPlaying returned. adnetworkKey: ${data.adnetworkKey}")
            listener?.onStartPlaying(data)
        }

        override fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onFailedPlaying returned. adnetworkKey: ${data.adnetworkKey}, error: ${error?.errorType?.name}")
            playing = false
            listener?.onFailedPlaying(data, error)
        }

        override fun onLoadFail(adNetworkError: AdNetworkError?) {
            val size = details?.size ?: 0
            adNetworkError?.let { loadErrors?.add(it) }
            // detailIndex stays incremented even past the end of the list. Example with 3 details:
            // after the failure at index 2, 3 > 2 calls tryNextWorker. That moves the index to 3,
            // finds no detail and calls back here, where 3 > 3 is false, so the load ends with
            // OUT_OF_STOCK.
            if (size > detailIndex) {
                tryNextWorker()
            } else {
                FileUtil.removeAdfCrashFlg(appId)
                if (checkTimeout()) {
                    return
                }
                prepareFailed(AdfurikunMovieError.MovieErrorType.OUT_OF_STOCK)
            }
        }
    }

    companion object {
    }

    init {
        AdfurikunSdk.init(context)
        if (AdfurikunEventTracker.validateAppIdAndSendIfSevere(appId)) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad init called")
            AdfurikunEventTracker.setInitTime(appId)
            val uuid = UUID.randomUUID().toString()
            val appContext = AdfurikunSdk.getAppContext()
            // The two GetInfo objects below get whatever value userAgent holds when they are
            // built. That depends on whether this callback has already run.
            GlossomAdsDevice.loadUserAgent(appContext) { dest -> userAgent = dest }
            appId?.let { appId ->
                FileUtil.saveSessionId(appId, uuid)
            }
            // loadGetInfo serves load() and initGetInfo serves initialize(). Both carry the same
            // uuid that is saved as the session id.
            loadGetInfo = GetInfo(appId ?: "", userAgent, 27, uuid, null).apply {
                getInfoListener = this@AdfurikunAppOpenAd.getPrimaryListener()
            }
            initGetInfo = GetInfo(appId ?: "", userAgent, 27, uuid, null).apply {
                getInfoListener = this@AdfurikunAppOpenAd.getSecondaryListener()
            }
            // A dedicated looper thread used only for the timeout Runnable. destroy() quits it.
            val handlerThread = HandlerThread("adfurikun_app_open_ads")
            handlerThread.start()
            handler = Handler(handlerThread.looper)
        }
    }

    /**
     * Afterwards handler is null, so a later load() arms no timeout, and the GetInfo calls in
     * requestAdInfo and initialize are skipped.
     */
    @Synchronized
    fun destroy() {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad destroy called")
        loadGetInfo?.destroy()
        loadGetInfo = null
        primaryListener = null
        initGetInfo?.destroy()
        initGetInfo = null
        secondaryListener = null
        details?.clear()
        details = null
        loadErrors = null
        worker?.destroy()
        worker = null
        preparedWorker?.destroy()
        preparedWorker = null
        handler?.removeCallbacks(timeoutTask)
        handler?.looper?.quit()
        handler = null
    }

    /**
     * Changes the order only in RANDOM mode. Each detail is added to a weighted draw with the
     * weight given for the device's country code, and a missing code counts as 0. The draw results
     * are written back into adInfo.adInfoDetailArray, and that same list is returned. If an
     * exception is thrown, the original array is returned.
     */
    fun orderDetails(adInfo: AdInfo): MutableList<AdInfoDetail> {
        return if (DeliveryWeightMode.RANDOM == adInfo.deliveryWeightMode) {
            try {
                adInfo.adInfoDetailArray.let { adInfoDetails ->
                    val size = adInfoDetails.size
                    if (size > 0) {
                        val randomWeightSelector = RandomWeightSelector()
                        val countryCode = Util.getCountryCodeFromRegion()
                        for (it in adInfoDetails) {
                            val currentWeight =
                                if (it.weight?.containsKey(countryCode) == true) {
                                    it.weight?.get(countryCode)
                                } else {
                                    0
                                } ?: 0

                            randomWeightSelector.add(it.adNetworkKey, currentWeight, it)
                        }
                        // The list is emptied and refilled by drawing size times. A draw whose
                        // userdata is not an AdInfoDetail adds nothing, so the list can come out
                        // shorter.
                        adInfoDetails.clear()
                        var i = 0
                        while (i < size) {
                            val entity: RandomWeightSelector.Entity? = randomWeightSelector.nextEntity()
                            var nextDetail: AdInfoDetail? = null
                            val userData: Any? = entity?.userdata
                            if (userData is AdInfoDetail) {
                                nextDetail = userData
                            }
                            nextDetail?.let { adInfoDetails.add(it) }
                            i++
                        }
                        adInfoDetails
                    } else {
                        adInfoDetails
                    }
                }
            } catch (e: Exception) {
                null
            } ?: adInfo.adInfoDetailArray
        } else {
            adInfo.adInfoDetailArray
        }
    }

    /**
     * An index past the end makes get throw. The exception is caught and null is returned, but the
     * index stays increased, which the size check in onLoadFail relies on.
     */
    fun nextDetail(details: List<AdInfoDetail>?): AdInfoDetail? {
        try {
            detailIndex++
            return details?.get(detailIndex)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Only the first call has any effect. Cached ad info sets up the workers at once; without a
     * cache, forceUpdate's result reaches scheduleWorkers through the secondary listener.
     */
    fun initialize(appLogoIcon: Int? = null) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad initialize called. appLogoIcon: $appLogoIcon")
        if (!initialized) {
            initialized = true
            adInfoPending = true
            this.appLogoIcon = appLogoIcon
            initGetInfo?.let { getInfo ->
                getInfo.getAdInfoCache()?.let {
                    scheduleWorkers(it)
                    return
                }
                getInfo.forceUpdate()
            }
        }
    }

    fun isPrepared(): Boolean {
        return preparedWorker != null
    }

    /**
     * The flag is saved before cached info is used, and removed on load success, on close and on
     * final failure. A flag still set from an earlier load that reached none of these makes this
     * skip the cache and force a network update.
     */
    fun requestAdInfo() {
        loadGetInfo?.let {
            AdfurikunEventTracker.setRequestGetinfoTime(appId)
            if (!FileUtil.isAdfCrashFlg(appId)) {
                it.getAdInfoCache()?.let { adInfo ->
                    FileUtil.saveAdfCrashFlg(appId)
                    it.setAdInfo(adInfo)
                    AdfurikunEventTracker.setResponseGetinfoTime(appId)
                    // checkFrequency has already reported the failure through prepareFailed, so
                    // the load just stops here.
                    if (!checkFrequency(adInfo)) {
                        return
                    }
                    applyAdInfo(adInfo)
                    return
                }
            }
            it.forceUpdate()
        }
    }

    /**
     * Invalid app id and lost connection are reported at once on the calling thread. The rest runs
     * on the main thread, where the loading flag is checked and set. A timeout of 0 or less
     * becomes 3000, so load(0) gets a deadline of now plus 3000 ms.
     */
    @Synchronized
    fun load(timeout: Long) {
        var timeout = timeout
        if (!AdfurikunSdk.validateAppId(appId)) {
            listener?.onPrepareFailure(appId, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.INVALID_APP_ID))
        } else if (!AdfurikunSdk.isConnected()) {
            listener?.onPrepareFailure(appId, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NETWORK_DISCONNECT))
        } else {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad load($timeout) called. isLoading: $loading")
            AdfurikunSdk.getMainThreadHandler()?.post {
                if (loading) {
                    listener?.onPrepareFailure(appId, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.ALREADY_LOADING))
                } else {
                    loading = true
                    adInfoPending = false
                    if (timeout <= 0) {
                        timeout = 3000
                    }
                    timeoutTime = System.currentTimeMillis() + timeout
                    // Resets the walk through the list, so applyAdInfo orders the details again
                    // and the first tryNextWorker starts at index 0.
                    detailIndex = -1
                    details = null
                    worker = null
                    loadErrors = Collections.synchronizedList(ArrayList<AdNetworkError>())
                    handler?.postDelayed(timeoutTask, timeout)
                    requestAdInfo()
                }
            }
        }
    }

    /**
     * Frequency and interval counters are saved before the ad plays. preparedWorker is cleared
     * after play, so each shown ad needs another load().
     */
    @Synchronized
    fun play(activity: Activity) {
        if (!AdfurikunSdk.isConnected()) {
            listener?.onFailedPlaying(
                AppOpenAdData(appId, "Unknown", "Play error."),
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NETWORK_DISCONNECT))
        } else if (!isPrepared()) {
            listener?.onFailedPlaying(
                AppOpenAdData(appId, "Unknown", "Play error."),
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.AD_NOT_READY))
        } else {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad play called. isPlaying: $playing")
            AdfurikunSdk.getMainThreadHandler()?.post {
                // A second play is ignored while one is running. playing is cleared by onAdClose
                // or onFailedPlaying.
                if (!playing) {
                    preparedWorker?.let {
                        FileUtil.savePlaybackFrequency(appId)
                        FileUtil.savePlaybackFrequencyInterval(appId)
                        FileUtil.saveAdfCrashFlg(appId)
                        AdfurikunSdk.setActivity(activity)
                        playing = true
                        it.play()
                        preparedWorker = null
                    }
                }
            }
        }
    }

    /**
     * Clears loading and cancels the timeout before it reports. The listener is called on the main
     * thread with the errors collected so far.
     */
    fun prepareFailed(error: AdfurikunMovieError.MovieErrorType) {
        loading = false
        handler?.removeCallbacks(timeoutTask)
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onPrepareFailure returned. error: ${error.name}")
        AdfurikunSdk.getMainThreadHandler()?.post {
            listener?.onPrepareFailure(appId, AdfurikunMovieError(error, loadErrors))
        }
    }

    /**
     * App-init is sent once per instance, and every call creates a new load id. WATERFALL replaces
     * the details with the merged same-network list, but only if that list is not empty. HYBRID
     * sorts in place. Exceptions leave the order as it was.
     */
    @Synchronized
    fun applyAdInfo(adInfo: AdInfo?) {
        if (adInfo == null) {
            return
        }
        AdfurikunEventTracker.setResponseGetinfoTime(appId)
        if (!appInitSent) {
            appInitSent = true
            AdfurikunEventTracker.sendAppInit(baseMediator = null, getInfo = loadGetInfo)
        }
        val localGetInfo = loadGetInfo
        if (localGetInfo != null) {
            localGetInfo.createLoadId()
            AdfurikunEventTracker.sendAdLoad(baseMediator = null, getInfo = localGetInfo)
        }
        try {
            if (DeliveryWeightMode.WATERFALL == adInfo.deliveryWeightMode) {
                val convertSameAdNetworkWeightList = Util.convertSameAdNetworkWeight(adInfo.adInfoDetailArray)
                if (convertSameAdNetworkWeightList.size > 0) {
                    adInfo.adInfoDetailArray?.clear()
                    adInfo.adInfoDetailArray?.addAll(convertSameAdNetworkWeightList)
                }
            } else if (DeliveryWeightMode.HYBRID == adInfo.deliveryWeightMode) {
                adInfo.sortOnHybrid()
            }
        } catch (e: Exception) {
        }
        // load() resets details to null, so ordering happens once per load.
        if (details == null) {
            details = orderDetails(adInfo)
        }
        details.let {
            if (it.isNullOrEmpty()) {
                AdfurikunSdk.getMainThreadHandler()?.post { prepareFailed(AdfurikunMovieError.MovieErrorType.NO_AD_NETWORK) }
                return
            }
        }
        tryNextWorker()
    }

    fun setAdfurikunAppOpenAdListener(listener: AdfurikunAppOpenAdListener?) {
        this.listener = listener
    }

    /**
     * Builds the listener once and hands back the same object on later calls. Responses that come
     * while no load is running are dropped.
     */
    fun getPrimaryListener(): GetInfo.GetInfoListener? {
        primaryListener = primaryListener ?: object : GetInfo.GetInfoListener {
            override fun updateSuccess(adInfo: AdInfo?) {
                if (loading) {
                    if (adInfo != null) {
                        if (checkFrequency(adInfo)) {
                            applyAdInfo(adInfo)
                            return
                        }
                    } else {
                        prepareFailed(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE)
                    }
                }
            }

            override fun updateFail(
                failType: Int,
                reason: String?,
                apiType: GetInfo.ApiType,
                exception: java.lang.Exception?
            ) {
                if (loading) {
                    prepareFailed(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE)
                }
            }
        }
        return primaryListener
    }

    /**
     * Built once like the primary listener. A failure only clears adInfoPending, so workers are
     * not set up until initialize state is set again.
     */
    fun getSecondaryListener(): GetInfo.GetInfoListener? {
        secondaryListener = secondaryListener ?: object : GetInfo.GetInfoListener {
            override fun updateSuccess(adInfo: AdInfo?) {
                scheduleWorkers(adInfo)
            }

            override fun updateFail(
                failType: Int,
                reason: String?,
                apiType: GetInfo.ApiType,
                exception: java.lang.Exception?
            ) {
                adInfoPending = false
            }
        }
        return secondaryListener
    }

    /**
     * Calls init on at most one worker per network name taken from the ad info, and skips workers
     * whose params fail the check. adInfoPending is cleared right away, not inside the post, so
     * repeat calls made before the post runs do nothing.
     */
    fun scheduleWorkers(adInfo: AdInfo?) {
        if (!loading && adInfoPending) {
            AdfurikunSdk.getMainThreadHandler()?.post {
                try {
                    val workerCheckList = HashSet<String>()
                    adInfo?.adInfoDetailArray?.iterator()?.forEach { detail ->
                        val nwName = AppOpenAdWorker.convertAdNetworkKeyToName(detail.adNetworkKey)
                        if (!workerCheckList.contains(nwName)) {
                            val worker = AppOpenAdWorker.createWorker(detail.adNetworkKey)
                            if (worker != null && worker.isCheckParams(detail.convertParamToBundle())) {
                                worker.init(detail, loadGetInfo, appId, userAgent, 27, appLogoIcon)
                                workerCheckList.add(nwName)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            adInfoPending = false
        }
    }

    /**
     * Fails when a count above 0 has been reached by the saved playback count. With interval N > 1
     * and a saved value i > 0, it fails unless i is a multiple of N that is at least N. For N = 3:
     * i = 2 fails, 3 passes, 4 fails, 6 passes. Exceptions let the load go on.
     */
    fun checkFrequency(adInfo: AdInfo): Boolean {
        try {
            val playbackFrequency = adInfo.adInfoConfig?.playbackFrequency
            if (playbackFrequency != null) {
                if (playbackFrequency > 0 && FileUtil.getPlaybackFrequency(appId) >= playbackFrequency) {
                    prepareFailed(AdfurikunMovieError.MovieErrorType.EXCEED_FREQUENCY)
                    return false
                }
            }
            val playbackFrequencyInterval = adInfo.adInfoConfig?.playbackFrequencyInterval
            if (playbackFrequencyInterval != null) {
                val interval = FileUtil.getPlaybackFrequencyInterval(appId)
                if (playbackFrequencyInterval > 1 && interval > 0 && (interval < playbackFrequencyInterval || interval % playbackFrequencyInterval > 0)) {
                    FileUtil.savePlaybackFrequencyInterval(appId)
                    prepareFailed(AdfurikunMovieError.MovieErrorType.SHORT_INTERVAL)
                    return false
                }
            }
        } catch (e: Exception) {
        }
        return true
    }

    fun isTimedOut(): Boolean {
        return timeoutTime > 0 && timeoutTime < System.currentTimeMillis()
    }

    /**
     * Once the deadline has passed, clears all load state, destroys the current worker and reports
     * OUT_OF_STOCK.
     */
    fun checkTimeout(): Boolean {
        if (isTimedOut()) {
            loading = false
            detailIndex = -1
            details = null
            worker?.destroy()
            worker = null
            loadErrors = null
            prepareFailed(AdfurikunMovieError.MovieErrorType.OUT_OF_STOCK)
            return true
        }
        return false
    }

    /**
     * A detail whose worker cannot be created, or whose params fail the check, is skipped by
     * calling this method again, so the call nests once for each skipped entry.
     */
    @Synchronized
    fun tryNextWorker() {
        if (checkTimeout()) {
            return
        }
        val detail = nextDetail(details)
        if (detail != null) {
            val adNetworkKey = detail.adNetworkKey
            LogUtil.w("adfurikun", "\u4f5c\u6210\u5bfe\u8c61: $adNetworkKey")
            val worker = AppOpenAdWorker.createWorker(adNetworkKey)
            if (worker != null && worker.isCheckParams(detail.convertParamToBundle())) {
                // Stored before the post so checkTimeout can destroy it even if it has not started
                // loading yet.
                this.worker = worker
                AdfurikunSdk.getMainThreadHandler()?.post {
                    try {
                        // Runs on the main thread. An exception during init or preload counts as
                        // that network failing to load, and the walk moves to the next entry.
                        worker.init(detail, loadGetInfo, appId, userAgent, 27, appLogoIcon)
                        worker.workerListener = workerListener
                        worker.preload()
                        LogUtil.i("adfurikun", "\u4f5c\u6210\u3057\u305f: $adNetworkKey")
                    } catch (e: Exception) {
                        workerListener.onLoadFail(null)
                    }
                }
                return
            }
            LogUtil.i("adfurikun", "\u4f5c\u6210\u3067\u304d\u306a\u3044: $adNetworkKey")
            tryNextWorker()
        } else {
            // Past the last entry the index is now equal to the size, so onLoadFail takes its
            // final branch and reports OUT_OF_STOCK.
            loading = false
            workerListener.onLoadFail(null)
        }
    }
}
