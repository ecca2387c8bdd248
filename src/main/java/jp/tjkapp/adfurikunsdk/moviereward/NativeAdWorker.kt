// Stand-in for the Adfurikun SDK's native ad worker base (the SDK core is not in the project): the view, size and play state that native ad workers report on top of AdNetworkWorker; no native ad mediator listens here.
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

abstract class NativeAdWorker : AdNetworkWorker() {
    companion object {
        fun getEnableNativeAdWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String =
            AdNetworkWorkerCommon.workerClassName("NativeAdWorker", adNetworkKey, isLibraryEnableCheck)
    }

    var loadedAdInfo: AdfurikunNativeAdInfo? = null
    private var movieFinished = false

    @get:JvmName("logPrefixValue")
    val logPrefix: String get() = logPrefix()

    @get:JvmName("optionsValue")
    val options: Bundle? get() = metaData

    fun getAdfurikunAppId(): String = appId
    fun adnwStateKey(): String = appId
    fun adnwId(): String = appId
    fun metaData(): Bundle? = metaData

    @set:JvmName("updatePackageName")
    var packageName: String? = null
    fun setPackageName(name: String?) { packageName = name }

    /** Set by whoever creates the worker for a rectangle slot; a native slot otherwise. */
    var isRectangleSlot = false
    fun isNativeAd(): Boolean = !isRectangleSlot
    var isSkipped = false
    var isReplayed = false

    open fun getNativeAdView(): View? = null
    open fun setup(width: Int, height: Int) {}
    open fun changeAdSize(width: Int, height: Int) {}
    open fun pause() {}
    open fun resume() {}

    fun notifyLoadSuccess(adInfo: AdfurikunNativeAdInfo) {
        loadedAdInfo = adInfo
        notifyPrepareSuccess()
    }

    fun notifyMovieStart() = notifyStartPlaying()
    fun notifyMovieFinish(isFinished: Boolean) = notifyFinishPlaying()
    fun isMovieFinished(): Boolean = movieFinished
    fun setMovieFinished(finished: Boolean) { movieFinished = finished }
    fun notifyClick() = LogUtil.d("adfurikun", "${logPrefix()}: clicked")
    fun notifyFinish(isFinished: Boolean) = notifyMovieFinish(isFinished)
    fun createViewableChecker() = startViewableChecker()
    fun startViewableChecker() = LogUtil.d("adfurikun", "${logPrefix()}: shown")
    fun stopViewableChecker() = LogUtil.d("adfurikun", "${logPrefix()}: hidden")
}
