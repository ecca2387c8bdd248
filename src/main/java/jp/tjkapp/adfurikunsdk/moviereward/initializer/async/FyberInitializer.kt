/*
 * Initializes the Fyber marketplace SDK through the shared asynchronous flow and turns the SDK's
 * status callback into success or failure. isInitialized depends only on the state this class
 * records, not on the SDK, so only a successful run here counts.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.initializer.AdNetworkInitializerBase

/**
 * Fyber (Digital Turbine) の非同期初期化クラス
 */
class FyberInitializer : AdNetworkInitializerAsync() {

    /**
     * Filled in by initialize's beforeInit block before doInitialize runs; empty until then.
     */
    private var appId: String = ""

    override fun isInitialized(): Boolean = initState == AdNetworkInitializerBase.InitState.INITIALIZED

    /**
     * @see AdNetworkInitializerAsync.doInitialize
     */
    override fun doInitialize(onComplete: (success: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx = context
            val id = appId

            // A missing context or blank appId fails at once with no message, and the base
            // completion path then returns the state to NOT_INITIALIZED.
            if (ctx == null || id.isBlank()) {
                LogUtil.e("adfurikun", "FyberInitializer: context or appId is null")
                onComplete(false, 0, null)
                return
            }

            AdNetworkSetting.setFyber()

            InneractiveAdManager.initialize(
                ctx, id,
                OnFyberMarketplaceInitializedListener { status ->
                    val success = status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                    LogUtil.d(
                        "adfurikun",
                        "FyberInitializer: initialization completed. status: ${status.name}, success: $success"
                    )
                    // Only SUCCESSFULLY counts as success; any other status is reported as a
                    // failure with the status name as the message, and the error code is always 0.
                    onComplete(success, 0, if (success) null else status.name)
                }
            )
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "FyberInitializer: initialization failed. ${e.message}")
            onComplete(false, 0, e.message)
        }
    }

    /**
     * Fyber (Digital Turbine) SDK を初期化する
     *
     * - 初期化済みの場合は即座にコールバックを呼び出す
     * - 初期化中の場合はコールバックを待ち行列に追加し、SDK は再度呼び出さない
     * - 未初期化の場合のみ [doInitialize] を呼び出す
     *
     * @param appId Fyber (Digital Turbine) のアプリID
     * @param workerAppId 初期化状態のファイル保存に使用するアプリID
     * @param adnwKey 初期化状態のファイル保存に使用するAdNetworkキー
     * @param listener 初期化完了時に通知されるリスナー
     */
    fun initialize(
        appId: String,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // The appId is stored only when this call starts a run; calls queued behind a run, or made
        // after success, leave it unchanged.
        startInitialization(workerAppId, adnwKey, listener) {
            this.appId = appId
        }
    }

    companion object {
        val instance: FyberInitializer by lazy { FyberInitializer() }
    }
}
