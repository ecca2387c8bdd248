// Stand-in for the Adfurikun SDK's banner and rectangle worker base (the SDK core is not in the project): keeps a worker's ids, load and play state and logs what the worker reports; no banner mediator listens here.
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

/**
 * Base for banner and rectangle workers. The notify methods update the load, play and init flags
 * and write the outcome to the log.
 */
abstract class BannerWorker {
    companion object {
        /**
         * The class name is built through AdNetworkWorkerCommon.workerClassName with prefix
         * "BannerWorker". By default it also checks that the class exists.
         */
        fun getEnableBannerWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String =
            AdNetworkWorkerCommon.workerClassName("BannerWorker", adNetworkKey, isLibraryEnableCheck)
    }

    abstract val adNetworkKey: String
    abstract val adNetworkName: String
    abstract val nativeAdView: View?

    var mAppId: String = ""
    var mSdkVersion: String = ""
    var mIsSdkInitialized = false
    /**
     * load and loadAd set this flag. notifyLoadSuccess, notifyLoadFail and destroy clear it.
     */
    var mIsLoading = false
    var mIsTestMode = false
    /** Set by whoever creates the worker for a rectangle slot; a banner slot otherwise. */
    var isRectangleSlot = false
    var mAdInfoDetail: AdInfoDetail? = null
    var loadedAdInfo: AdfurikunNativeAdInfo? = null
    /**
     * setPlaying sets this flag. notifyMovieFailed and destroy clear it.
     */
    private var playing = false
    private var creativeId: String? = null

    /**
     * With name "N" and key "6100", this gives "N(6100)". logPrefix() and traceMark() return the
     * same text.
     */
    val logPrefix: String get() = "$adNetworkName($adNetworkKey)"
    fun logPrefix(): String = logPrefix
    fun traceMark(): String = logPrefix

    /**
     * The ad info is converted again on every read, so each call gets a new Bundle. The result is
     * null while mAdInfoDetail is null.
     */
    val paramsBundle: Bundle? get() = mAdInfoDetail?.convertParamToBundle()
    fun getParams(): Bundle? = paramsBundle
    fun getOptions(): Bundle? = paramsBundle
    fun getAppId(): String = mAppId

    /**
     * The JvmName avoids a clash with the isRectangle() function. isBanner is its negation, so
     * each worker is exactly one of the two kinds.
     */
    @get:JvmName("isRectangleValue")
    val isRectangle: Boolean get() = isRectangleSlot
    fun isRectangle(): Boolean = isRectangleSlot
    fun isBanner(): Boolean = !isRectangleSlot
    val isMovieReward: Boolean get() = false

    abstract fun initWorker()
    /**
     * The base check accepts any params.
     */
    open fun isCheckParams(params: Bundle): Boolean = true
    open fun isSdkInitialized(): Boolean = mIsSdkInitialized
    open fun isInitialized(): Boolean = isSdkInitialized()
    open fun isPrepared(): Boolean = false
    open fun isProvideTestMode(): Boolean = false

    open fun load() {
        mIsLoading = true
    }

    open fun loadAd() {
        mIsLoading = true
    }

    open fun play() {}

    /**
     * Play state, load state and the loaded ad are reset. The init flag and the creative id are
     * kept.
     */
    open fun destroy() {
        playing = false
        mIsLoading = false
        loadedAdInfo = null
    }

    fun isPlaying(): Boolean = playing
    fun setPlaying(playing: Boolean) { this.playing = playing }
    fun createViewableChecker() = LogUtil.d("adfurikun", "$logPrefix: shown")
    fun setCreativeId(id: String?) { creativeId = id }
    fun updateCreativeId(id: String?) { creativeId = id }

    fun notifyInitFail(message: String) {
        // Clearing the flag makes isSdkInitialized and isInitialized report false until a subclass
        // sets it again.
        mIsSdkInitialized = false
        LogUtil.e("adfurikun", "$logPrefix: init failed: $message")
    }

    fun notifyLoadSuccess(adInfo: AdfurikunNativeAdInfo) {
        mIsLoading = false
        // The loaded ad is kept in loadedAdInfo until destroy drops it.
        loadedAdInfo = adInfo
        LogUtil.d("adfurikun", "$logPrefix: loaded ${adInfo.mediaTypeStatus}")
    }

    fun notifyLoadFail(error: AdNetworkError) {
        mIsLoading = false
        LogUtil.d("adfurikun", "$logPrefix: no ad: ${error.errorCode} ${error.errorMessage}")
    }

    /**
     * This only logs. The error code defaults to 0 and the message to null. sendLoadErrorEvent and
     * reportLoadFail pass straight through to it.
     */
    fun sendLoadFail(adNetworkKey: String, errorCode: Int = 0, errorMessage: String? = null) =
        LogUtil.d("adfurikun", "$logPrefix: load failed $adNetworkKey $errorCode $errorMessage")
    fun sendLoadErrorEvent(adNetworkKey: String, errorCode: Int, errorMessage: String?) = sendLoadFail(adNetworkKey, errorCode, errorMessage)
    fun reportLoadFail(adNetworkKey: String, errorCode: Int, errorMessage: String?) = sendLoadFail(adNetworkKey, errorCode, errorMessage)

    fun notifyMovieFailed(error: AdfurikunMovieError, errorCode: Int = 0, errorMessage: String? = null) {
        // A failed play clears the playing flag, so isPlaying reports false afterwards.
        playing = false
        LogUtil.d("adfurikun", "$logPrefix: play failed ${error.errorType} $errorCode $errorMessage")
    }

    fun notifyClick() = LogUtil.d("adfurikun", "$logPrefix: clicked")
}
