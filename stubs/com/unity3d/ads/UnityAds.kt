// Stand-in for the Unity Ads SDK (the ad service is not in the project): it initializes, hands out no bidding token and has no ad to load or show.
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

object UnityAds {
    enum class UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private val main = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic fun isInitialized(): Boolean = initialized
    @JvmStatic fun getVersion(): String = "0.0.0"
    @JvmStatic fun setDebugMode(debugMode: Boolean) {}

    @JvmStatic fun initialize(configuration: InitializationConfiguration, listener: InitializationListener) {
        main.post { initialized = true; listener.onInitializationComplete(null) }
    }

    @JvmStatic fun initialize(context: Context?, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        main.post { initialized = true; listener?.onInitializationComplete() }
    }

    @JvmStatic fun getToken(configuration: TokenConfiguration, listener: IUnityAdsTokenListener) {
        main.post { listener.onUnityAdsTokenReady(null) }
    }
}
