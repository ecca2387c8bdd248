/*
 * Builds and keeps one FiveAdConfig for the Five network on the blocking path. initialize stores
 * the app ID and test flag through startInitialization, and runInitialization creates the config
 * and configures it with AdNetworkSetting.setFive. Readiness means the config exists, and other
 * code reads it through fiveAdConfig.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.sync

import com.five_corp.ad.FiveAdConfig

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * FiveAd SDK 初期化クラス。
 */
internal class FiveInitializer private constructor() : AdNetworkInitializerSync() {
    companion object {
        private val lazyInstance: Lazy<FiveInitializer> = lazy { create() }
        val instance: FiveInitializer get() = lazyInstance.value

        private fun create(): FiveInitializer = FiveInitializer()
    }

    internal var testMode: Boolean = false
    /**
     * Non-null only after a successful run, and never replaced once set.
     */
    private var adConfig: FiveAdConfig? = null
    internal var appId: String = ""

    /**
     * Stays null until initialization succeeds, so callers must handle null.
     */
    val fiveAdConfig: FiveAdConfig? get() = adConfig

    override fun runInitialization(): Boolean {
        return try {
            // A missing context or a blank appId returns false and leaves adConfig null, so a
            // later call can retry.
            if (getContext() == null || this.appId.isBlank()) {
                LogUtil.e("adfurikun", "FiveInitializer: context or appId is null")
                return false
            }

            // The config is assigned only after setFive returns. If setFive throws, adConfig stays
            // null and the run reports false.
            if (adConfig == null) {
                val config = FiveAdConfig(this.appId)
                AdNetworkSetting.setFive(config, testMode)
                adConfig = config
            }
            LogUtil.d("adfurikun", "FiveInitializer: initialization completed.")
            true
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "FiveInitializer: initialization failed. ${ex.message}")
            false
        }
    }

    /**
     * FiveAd SDK を初期化する。
     * @param appId アプリID
     * @param isTestMode テストモードに切り替えるかどうか
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @return 初期化が成功したかどうか
     */
    fun initialize(
        appId: String,
        isTestMode: Boolean = false,
        workerAppId: String,
        adnwKey: String
    ): Boolean {
        return startInitialization(workerAppId, adnwKey) {
            this.appId = appId
            this.testMode = isTestMode
        }
    }

    /**
     * Because readiness is adConfig != null, startInitialization's early check returns true for
     * every later call, even with a different appId.
     */
    override fun isInitialized(): Boolean {
        return try {
            adConfig != null
        } catch (ex: Exception) {
            false
        }
    }
}
