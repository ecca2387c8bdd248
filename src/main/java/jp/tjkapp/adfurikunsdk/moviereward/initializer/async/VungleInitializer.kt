/*
 * Initializes the Vungle SDK asynchronously through the shared async base class. Only an app ID is
 * needed, stored through the block that initialize passes to startInitialization. doInitialize
 * applies the network settings and then calls VungleAds.init, whose listener reports success or
 * the SDK error to onComplete. isInitialized asks VungleAds directly.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import android.content.Context

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * Vungle 非同期初期化クラス。
 */
internal class VungleInitializer private constructor() : AdNetworkInitializerAsync() {
    companion object {
        private val lazyInstance: Lazy<VungleInitializer> = lazy { create() }
        val instance: VungleInitializer get() = lazyInstance.value

        private fun create(): VungleInitializer = VungleInitializer()
    }

    internal var appId: String = ""

    override fun doInitialize(onComplete: (isInitialized: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx: Context? = getContext()
            // A missing context or a blank appId reports (false, 0, null) without calling the SDK
            // or AdNetworkSetting.
            if (ctx == null || this.appId.isBlank()) {
                LogUtil.e("adfurikun", "VungleInitializer: context or appId is null")
                onComplete(false, 0, null)
                return
            }

            // Settings are applied before VungleAds.init starts.
            AdNetworkSetting.setVungle()

            // Vungle SDKを初期化
            VungleAds.init(ctx, this.appId, object : InitializationListener{
                override fun onSuccess() {
                    LogUtil.d("adfurikun", "VungleInitializer: initialization completed.")
                    onComplete(true, 0, null)
                }

                // The SDK's error code and message go to onComplete, unlike the local failure
                // paths, which use code 0.
                override fun onError(vungleError: VungleError) {
                    LogUtil.e("adfurikun", "VungleInitializer: initialization failed. ${vungleError.errorMessage}")
                    onComplete(false, vungleError.getCode(), vungleError.errorMessage)
                }
            })

        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "VungleInitializer: initialization failed. ${ex.message}")
            onComplete(false, 0, null)
        }
    }

    /**
     * Vungle SDK を初期化する。
     * @param appId アプリID
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @param listener 初期化完了後に呼び出されるリスナー
     */
    fun initialize(
        appId: String,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // This block is the only place appId is set, and doInitialize reads appId.
        startInitialization(workerAppId, adnwKey, listener) {
            this.appId = appId
        }
    }

    /**
     * Exceptions from the SDK check are mapped to false.
     */
    override fun isInitialized(): Boolean {
        return try {
            VungleAds.isInitialized()
        } catch (ex: Exception) {
            false
        }
    }
}
