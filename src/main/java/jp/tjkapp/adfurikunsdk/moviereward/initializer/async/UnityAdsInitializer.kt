/*
 * Initializes Unity Ads asynchronously through the shared async base class. initialize stores the
 * game ID and test flag through startInitialization, and doInitialize applies the network
 * settings, builds an InitializationConfiguration and starts UnityAds. The SDK's callback goes
 * through onInitResult, which turns a nullable error into the onComplete triple. isInitialized
 * asks UnityAds directly.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import com.unity3d.ads.InitializationConfiguration
import com.unity3d.ads.LogLevel
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsError

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * Unity Ads 非同期初期化クラス。
 */
internal class UnityAdsInitializer private constructor() : AdNetworkInitializerAsync() {
    companion object {
        private val lazyInstance: Lazy<UnityAdsInitializer> = lazy { create() }
        val instance: UnityAdsInitializer get() = lazyInstance.value

        private fun create(): UnityAdsInitializer = UnityAdsInitializer()
    }

    internal var testMode: Boolean = false
    internal var gameId: String = ""

    /**
     * A null error means success and gives (true, 0, null). Otherwise the error's code and message
     * are forwarded, so a caller can tell an SDK failure from the local failures that report code
     * 0.
     */
    private fun onInitResult(onComplete: (isInitialized: Boolean, errorCode: Int, errorMessage: String?) -> Unit, error: UnityAdsError?) {
        error?.let {
            LogUtil.e("adfurikun", "UnityAdsInitializer: initialization failed. errorCode=${it.code}, errorMessage=${it.message}")
            onComplete(false, it.code, it.message)
        } ?: run {
            LogUtil.d("adfurikun", "UnityAdsInitializer: initialization completed.")
            onComplete(true, 0, null)
        }
    }

    override fun doInitialize(onComplete: (isInitialized: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            // A missing context or a blank gameId fails at once with code 0, and neither
            // AdNetworkSetting nor UnityAds is called.
            if (getContext() == null || this.gameId.isBlank()) {
                LogUtil.e("adfurikun", "UnityAdsInitializer: context or gameId is null")
                onComplete(false, 0, null)
                return
            }

            // This runs before UnityAds.initialize, so the settings are applied before the SDK
            // starts.
            AdNetworkSetting.setUnityAds(getContext(), testMode)

            // The test flag also sets SDK logging: true gives LogLevel.DEBUG and false gives
            // LogLevel.DISABLED.
            val config = InitializationConfiguration.Builder(gameId)
                .withTestMode(testMode)
                .withLogLevel(if (testMode) LogLevel.DEBUG else LogLevel.DISABLED)
                .build()

            UnityAds.initialize(
                config
            ) { error -> onInitResult(onComplete, error) }
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "UnityAdsInitializer: initialization failed. ${ex.message}")
            onComplete(false, 0, null)
        }
    }

    /**
     * Unity Ads SDK を初期化する。
     * @param gameId ゲームID
     * @param testMode テストモードを有効にするかどうか
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @param listener 初期化完了後に呼び出されるリスナー
     */
    fun initialize(
        gameId: String,
        testMode: Boolean = false,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // doInitialize reads only these stored fields, so the arguments take effect only through
        // this block.
        startInitialization(workerAppId, adnwKey, listener) {
            this.gameId = gameId
            this.testMode = testMode
        }
    }

    /**
     * A throwing SDK query is reported as not initialized.
     */
    override fun isInitialized(): Boolean {
        return try {
            UnityAds.isInitialized()
        } catch (ex: Exception) {
            false
        }
    }
}
