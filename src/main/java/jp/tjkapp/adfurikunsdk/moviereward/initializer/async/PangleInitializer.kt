/*
 * Initializes the Pangle SDK asynchronously through the shared async base class. initialize hands
 * the app ID and test flag to startInitialization in a block, and doInitialize reads those fields
 * to build a PAGConfig and call PAGSdk.init. The caller learns the outcome only through the
 * onComplete callback, where success is reported as (true, 0, null). isInitialized asks the Pangle
 * SDK directly instead of keeping local state.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import android.content.Context

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * Pangle 非同期初期化クラス。
 */
internal class PangleInitializer private constructor() : AdNetworkInitializerAsync() {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads of instance still
         * create a single object.
         */
        private val lazyInstance: Lazy<PangleInitializer> = lazy { create() }
        val instance: PangleInitializer get() = lazyInstance.value

        private fun create(): PangleInitializer = PangleInitializer()
    }

    internal var testMode: Boolean = false
    internal var appId: String = ""

    override fun doInitialize(onComplete: (isInitialized: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx: Context? = getContext()
            // A blank appId, such as an empty or spaces-only string, ends the attempt here with
            // code 0 and no message, before the SDK is called.
            if (ctx == null || this.appId.isBlank()) {
                LogUtil.e("adfurikun", "PangleInitializer: context or appId is null")
                onComplete(false, 0, null)
                return
            }

            // setPangle gets the builder before build(), so its settings and the test flag go into
            // the same config object.
            val pagConfig: PAGConfig = PAGConfig.Builder()
                .appId(this.appId)
                .useTextureView(true)
                .setAdxId("302")
                .setUserData(AdNetworkSetting.createPangleUserDate())
                .apply { AdNetworkSetting.setPangle(this, testMode) }
                .build()
            PAGSdk.init(ctx, pagConfig, object: PAGSdk.PAGInitCallback {
                override fun success() {
                    LogUtil.d("adfurikun", "PangleInitializer: initialization completed.")
                    onComplete(true, 0, null)
                }

                // The SDK's own code and message are forwarded unchanged, while both local failure
                // paths report code 0 with a null message.
                override fun fail(code: Int, message: String?) {
                    LogUtil.e("adfurikun", "PangleInitializer: initialization failed. code=$code, msg=$message")
                    onComplete(false, code, message)
                }
            })
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "PangleInitializer: initialization failed. ${ex.message}")
            onComplete(false, 0, null)
        }
    }

    /**
     * Pangle SDK を初期化する。
     * @param appId アプリID
     * @param isTestMode テストモードを有効にするかどうか
     * @param workerAppId ワーカーアプリID
     * @param adnwKey ネットワークキー
     * @param listener 初期化完了後に呼び出されるリスナー
     */
    fun initialize(
        appId: String,
        isTestMode: Boolean = false,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // doInitialize reads appId and testMode, so values passed here reach the SDK only through
        // this block.
        startInitialization(workerAppId, adnwKey, listener) {
            this.appId = appId
            this.testMode = isTestMode
        }
    }

    /**
     * Any exception from the SDK query counts as not initialized, not as an error.
     */
    override fun isInitialized(): Boolean {
        return try {
            PAGSdk.isInitSuccess()
        } catch (ex: Exception) {
            false
        }
    }
}
