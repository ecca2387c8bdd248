/*
 * Sets up the AdMob network on the blocking path. initialize goes through the base
 * startInitialization, which runs runInitialization at most once at a time and records the result.
 * Readiness is this object's stored init state, not an SDK query.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.sync

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * Google Mobile Ads SDK 初期化クラス。
 */
internal class AdMobInitializer private constructor() : AdNetworkInitializerSync() {
    companion object {
        private val lazyInstance: Lazy<AdMobInitializer> = lazy { create() }
        val instance: AdMobInitializer get() = lazyInstance.value

        private fun create(): AdMobInitializer = AdMobInitializer()
    }

    /**
     * Success here only means AdNetworkSetting.setAdMob returned without throwing. A thrown
     * exception becomes false, so the state returns to NOT_INITIALIZED and a later initialize call
     * retries.
     */
    override fun runInitialization(): Boolean {
        return try {
            AdNetworkSetting.setAdMob()
            LogUtil.d("adfurikun", "AdMobInitializer: initialization completed.")
            true
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "AdMobInitializer: initialization failed. ${ex.message}")
            false
        }
    }

    /**
     * AdMob SDK を初期化する。
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @return 初期化に成功したかどうか
     */
    fun initialize(
        workerAppId: String,
        adnwKey: String
    ): Boolean {
        return startInitialization(workerAppId, adnwKey)
    }

    /**
     * true only after a run that returned true.
     */
    override fun isInitialized(): Boolean = getInitState() == InitState.INITIALIZED
}
