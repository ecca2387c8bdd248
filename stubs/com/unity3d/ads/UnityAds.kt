// Stand-in for the Unity Ads SDK (the ad service is not in the project): it initializes, hands out no bidding token, and every load answers "no fill" so there is no ad to show.
package com.unity3d.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

enum class LogLevel { DISABLED, DEBUG }
enum class AdFormat { REWARDED, INTERSTITIAL, BANNER }

class UnityAdsError(val code: Int, val message: String?)

class TokenConfiguration(val adFormat: AdFormat)

class InitializationConfiguration private constructor(val gameId: String, val testMode: Boolean) {
    class Builder(private val gameId: String) {
        private var testMode = false
        fun withTestMode(testMode: Boolean) = apply { this.testMode = testMode }
        /**
         * Ignored here, unlike the Unity Ads SDK, where it sets the log level.
         */
        fun withLogLevel(level: LogLevel) = this
        fun build() = InitializationConfiguration(gameId, testMode)
    }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?)
}

fun interface IUnityAdsTokenListener {
    fun onUnityAdsTokenReady(token: String?)
}

fun interface InitializationListener {
    fun onInitializationComplete(error: UnityAdsError?)
}

class UnityAdsLoadOptions {
    private val values = HashMap<String, String>()
    fun setAdMarkup(markup: String) { values["adMarkup"] = markup }
    fun setObjectId(id: String?) { values["objectId"] = id ?: "" }
}

class UnityAdsShowOptions {
    private var objectId: String? = null
    fun setObjectId(id: String?) { objectId = id }
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String?)
    fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?)
    fun onUnityAdsShowStart(placementId: String?)
    fun onUnityAdsShowClick(placementId: String?)
    fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?)
}

object UnityAds {
    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }
    enum class UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }
    enum class UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INTERNAL_ERROR }
    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private val main = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic fun isInitialized(): Boolean = initialized
    /**
     * A fixed value in this stub, unlike the SDK, which reports its own version.
     */
    @JvmStatic fun getVersion(): String = "0.0.0"
    /**
     * Does nothing in this stub; in the SDK it turns debug logging on or off.
     */
    @JvmStatic fun setDebugMode(debugMode: Boolean) {}

    @JvmStatic fun initialize(configuration: InitializationConfiguration, listener: InitializationListener) {
        main.post { initialized = true; listener.onInitializationComplete(null) }
    }

    /**
     * Always succeeds here, ignoring the game id; the SDK can fail, as for an invalid one.
     */
    @JvmStatic fun initialize(context: Context?, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        main.post { initialized = true; listener?.onInitializationComplete() }
    }

    @JvmStatic fun getToken(configuration: TokenConfiguration, listener: IUnityAdsTokenListener) {
        main.post { listener.onUnityAdsTokenReady(null) }
    }

    @JvmStatic fun load(placementId: String, options: UnityAdsLoadOptions, listener: IUnityAdsLoadListener?) {
        main.post { listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill") }
    }

    @JvmStatic fun show(activity: android.app.Activity, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener?) {
        main.post { listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad loaded") }
    }
}
