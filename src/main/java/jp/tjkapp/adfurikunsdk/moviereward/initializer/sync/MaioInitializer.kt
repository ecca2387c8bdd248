/*
 * Exposes one lazily created initializer whose initialize call passes its two keys to the base
 * class's startInitialization. runInitialization does no setup beyond logging and reporting
 * success, and isInitialized reads the state the base class keeps.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.sync

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.initializer.AdNetworkInitializerBase

internal class MaioInitializer internal constructor(): AdNetworkInitializerSync() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent callers of instance all get the
         * same object.
         */
        private val lazyInstance: Lazy<MaioInitializer> = lazy {
            createInstance()
        }

        val instance: MaioInitializer
            get() = lazyInstance.value

        private fun createInstance(): MaioInitializer {
            return MaioInitializer()
        }
    }


    override fun runInitialization(): Boolean {
        LogUtil.d("adfurikun", "MaioInitializer: initialization completed.")
        return true
    }


    fun initialize(workerAppId:String, adnwKey: String): Boolean {
        return startInitialization(workerAppId, adnwKey)
    }


    override fun isInitialized(): Boolean {
        // Any state other than INITIALIZED, including one still in progress, yields false.
        return getInitState() == AdNetworkInitializerBase.InitState.INITIALIZED
    }
}
