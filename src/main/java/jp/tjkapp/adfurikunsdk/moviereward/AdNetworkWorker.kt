// Stand-in for the Adfurikun SDK's rewarded/interstitial worker base (the SDK core is not in the project): keeps a worker's load and play state and logs what the worker reports; no mediator listens here.
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

/**
 * Adds load, play and init flags to AdNetworkWorkerCommon: each notify method updates them and
 * writes a log line, and the many alias methods forward to one of these.
 */
abstract class AdNetworkWorker : AdNetworkWorkerCommon() {
    companion object {
        /** Banner, rectangle and native ad types have their own workers; the rest use AdNetworkWorker_. */
        fun getEnableAdNetworkWorkerName(adNetworkKey: String, adType: Int, isLibraryEnableCheck: Boolean = true): String =
            workerClassName("AdNetworkWorker", adNetworkKey, isLibraryEnableCheck)
    }

    @JvmField var mediatorCommon: BaseMediatorCommon? = null
    var isPlaybackFinished = false
    var isRewardEnabled = true
    var isInterstitialSlot = false
    var mIsLoading = false
    var mUserAdId: String? = null
    /**
     * Cleared when load starts and set by notifyError, so after a failed load it still holds the
     * error once loading has ended.
     */
    var lastLoadError: AdNetworkError? = null
    private var creativeId: String? = null
    private var playingContentId: String? = null

    val appKey: String get() = appId

    fun getLogPrefix(): String = logPrefix()
    fun logTag(): String = logPrefix()
    fun getLogTag(): String = logPrefix()

    fun getMediatorCommon(): BaseMediatorCommon? = mediatorCommon
    fun mediatorCommon(): BaseMediatorCommon? = mediatorCommon
    fun getAppContext(): Context? = AdfurikunSdk.getAppContext()
    /**
     * getOptions, adParams, extras and getInitOptions all return the same metaData Bundle.
     */
    fun getOptions(): Bundle? = metaData
    fun adParams(): Bundle? = metaData
    fun extras(): Bundle? = metaData
    fun getInitOptions(): Bundle? = metaData
    fun originalAppId(): String = appId
    /**
     * Returns the entry's appId only when it differs from this worker's appId, else empty.
     * Example: appId "a" with entry appId "b" gives "b"; entry appId "a", or no entry, gives "".
     */
    fun alternateAppId(): String = mAdInfoDetail?.appId?.takeIf { it != appId } ?: ""
    fun getRequestAppId(): String = alternateAppId()
    fun userAgent(): String = userAgent
    fun isInterstitial(): Boolean = isInterstitialSlot
    fun isPlayingNow(): Boolean = mIsPlaying
    /**
     * True only when playback has not finished and reward is disabled; with the defaults (finished
     * false, reward true) it is false.
     */
    fun isNotifyFinishOnClose(): Boolean = !isPlaybackFinished && !isRewardEnabled

    open fun isSdkReady(): Boolean = isSdkInitialized()
    open fun isInitialized(): Boolean = isSdkInitialized()

    /**
     * An override that skips super leaves the loading flag and the last error as they were.
     */
    open fun load() {
        mIsLoading = true
        lastLoadError = null
    }

    open fun loadAd() = load()
    open fun loadInterstitialAd() = load()
    open fun preloadAd() = preload()

    /**
     * super.play() runs first, then finished is cleared, so each play starts as not finished
     * whatever the last one reached.
     */
    override fun play() {
        super.play()
        isPlaybackFinished = false
    }

    override fun destroy() {
        super.destroy()
        mIsLoading = false
    }

    /**
     * Clears playing and finished but leaves mIsLoading and lastLoadError; clearAd calls this.
     */
    fun resetAdState() {
        mIsPlaying = false
        isPlaybackFinished = false
    }

    fun setCreativeId(id: String?) { creativeId = id }
    fun updateCreativeId(id: String?) { creativeId = id }
    fun setPlayingContentId(id: String?) { playingContentId = id }

    fun notifyInitialized() = onSdkInitialized()
    /**
     * Sets mIsSdkInitialized and logs; notifyInitialized forwards here, and notifyInitFail sets
     * the flag back to false.
     */
    fun onSdkInitialized() {
        mIsSdkInitialized = true
        LogUtil.d("adfurikun", "${logPrefix()}: initialized")
    }

    fun notifyInitFail(message: String?) {
        mIsSdkInitialized = false
        LogUtil.e("adfurikun", "${logPrefix()}: init failed: $message")
    }
    fun notifyInitFailed(message: String?) = notifyInitFail(message)
    fun notifyInitFailure(message: String?) = notifyInitFail(message)
    fun failInit(message: String?) = notifyInitFail(message)

    /**
     * Ends loading without touching lastLoadError, which load() has already cleared;
     * notifyLoadSuccess forwards here whatever isRetry is.
     */
    fun notifyPrepareSuccess() {
        mIsLoading = false
        LogUtil.d("adfurikun", "${logPrefix()}: prepared")
    }
    fun notifyLoadSuccess(isRetry: Boolean) = notifyPrepareSuccess()

    /**
     * Open so subclasses can add handling; ends loading and keeps the error in lastLoadError.
     */
    open fun notifyError(adNetworkError: AdNetworkError) {
        mIsLoading = false
        lastLoadError = adNetworkError
        LogUtil.d("adfurikun", "${logPrefix()}: no ad: ${adNetworkError.errorCode} ${adNetworkError.errorMessage}")
    }
    fun notifyLoadFail(error: AdNetworkError) = notifyError(error)
    fun notifyLoadError(error: AdNetworkError) = notifyError(error)
    fun onLoadError(error: AdNetworkError) = notifyError(error)
    fun setLoadError(error: AdNetworkError) = notifyError(error)

    /**
     * Writes only a debug line and changes no state; notifyFailedPreparing pairs it with
     * notifyError to record the failure.
     */
    fun sendLoadFail(adNetworkKey: String, errorCode: Int = 0, errorMessage: String? = "", isRetry: Boolean = false, isLoadFail: Boolean = false) {
        LogUtil.d("adfurikun", "${logPrefix()}: load failed $adNetworkKey $errorCode $errorMessage retry=$isRetry")
    }
    fun trackLoadError(adNetworkKey: String, errorCode: Int, errorMessage: String?, isRetry: Boolean) =
        sendLoadFail(adNetworkKey, errorCode, errorMessage, isRetry)
    fun logLoadError(message: String?) = LogUtil.d("adfurikun", "${logPrefix()}: $message")

    /**
     * Logs first, then records the same code and message as an AdNetworkError, so mIsLoading ends
     * false and lastLoadError holds it.
     */
    fun notifyFailedPreparing(adNetworkKey: String, errorCode: Int, errorMessage: String?, isRetry: Boolean) {
        sendLoadFail(adNetworkKey, errorCode, errorMessage, isRetry)
        notifyError(AdNetworkError(adNetworkKey, errorCode, errorMessage))
    }
    fun notifyPrepareFailed(adNetworkKey: String, errorCode: Int, errorMessage: String?, isRetry: Boolean) =
        notifyFailedPreparing(adNetworkKey, errorCode, errorMessage, isRetry)
    fun notifyLoadFailure(adNetworkKey: String, errorCode: Int, errorMessage: String?, isRetry: Boolean) =
        notifyFailedPreparing(adNetworkKey, errorCode, errorMessage, isRetry)

    fun notifyStartPlaying() {
        mIsPlaying = true
        LogUtil.d("adfurikun", "${logPrefix()}: start playing")
    }
    fun notifyPlayStart() = notifyStartPlaying()
    fun notifyAdShown() = notifyStartPlaying()
    fun onAdOpened() = notifyStartPlaying()

    /**
     * Marks playback finished but leaves mIsPlaying set; notifyAdClose clears that, and its log
     * then shows finished=true.
     */
    fun notifyFinishPlaying() {
        isPlaybackFinished = true
        LogUtil.d("adfurikun", "${logPrefix()}: finished playing")
    }

    /**
     * Sets mIsFailedPlaying and clears mIsPlaying; the error type, code and message go only to the
     * log.
     */
    fun notifyFailedPlaying(
        errorCode: Int = 0,
        errorMessage: String? = "",
        reason: Int = 0,
        errorType: AdfurikunMovieError.MovieErrorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR
    ) {
        mIsFailedPlaying = true
        mIsPlaying = false
        LogUtil.d("adfurikun", "${logPrefix()}: play failed $errorType $errorCode $errorMessage")
    }
    /**
     * Forwards with reason 0 and the movie error type.
     */
    fun notifyPlayingError(
        errorCode: Int = 0,
        errorMessage: String? = "",
        movieErrorCode: Int = 0,
        movieErrorType: AdfurikunMovieError.MovieErrorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR
    ) = notifyFailedPlaying(errorCode, errorMessage, 0, movieErrorType)

    /**
     * Clears playing but keeps isPlaybackFinished, so the log and isNotifyFinishOnClose still see
     * how the ad ended until the next play().
     */
    fun notifyAdClose() {
        mIsPlaying = false
        LogUtil.d("adfurikun", "${logPrefix()}: closed, finished=$isPlaybackFinished")
    }
    fun afterAdClose() = notifyAdClose()
    fun finishAdClose() = notifyAdClose()
    fun onAdClosed() = notifyAdClose()
    fun onAdCloseFinished() = notifyAdClose()
    fun clearAd() = resetAdState()
}
