/*
 * Applies AmoAd settings on the blocking path, with a test-mode flag. initialize stores the flag
 * through the block passed to startInitialization, which runs under the base lock before
 * runInitialization reads it. Readiness comes from the stored init state.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.sync

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * AmoAd SDK 初期化クラス。
 */
internal class AmoAdInitializer private constructor() : AdNetworkInitializerSync() {
    companion object {
        private val lazyInstance: Lazy<AmoAdInitializer> = lazy { create() }
        val instance: AmoAdInitializer get() = lazyInstance.value

        private fun create(): AmoAdInitializer = AmoAdInitializer()
    }

    /**
     * Read only by runInitialization. After a successful run, a new value passed to initialize is
     * never applied, because the already-initialized check returns first.
     */
    internal var testMode: Boolean = false

    /**
     * Any exception from setAmoAd becomes false, so the state returns to NOT_INITIALIZED.
     */
    override fun runInitialization(): Boolean {
        return try {
            AdNetworkSetting.setAmoAd(testMode)
            LogUtil.d("adfurikun", "AmoAdInitializer: initialization completed.")
            true
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "AmoAdInitializer: initialization failed. ${ex.message}")
            false
        }
    }

    /**
     * AmoAd SDK を初期化する。
     * @param isTestMode テストモードで表示するかどうか
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @return 初期化が成功したかどうか
     */
    fun initialize(
        isTestMode: Boolean = false,
        workerAppId: String,
        adnwKey: String
    ): Boolean {
        return startInitialization(workerAppId, adnwKey) {
            this.testMode = isTestMode
        }
    }

    /**
     * State-based: true only after a successful run.
     */
    override fun isInitialized(): Boolean = getInitState() == InitState.INITIALIZED
}
