/*
 * Initializes the InMobi SDK through the shared asynchronous flow, using the account ID and test
 * mode passed to initialize. Readiness is read from the SDK directly, so an SDK already
 * initialized elsewhere is reported as done without a new run.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * InMobi SDK の非同期初期化クラス
 */
class InMobiInitializer : AdNetworkInitializerAsync() {

    /**
     * Set together with testMode inside beforeInit, under the base lock, so doInitialize sees both
     * values together.
     */
    private var accountId: String = ""

    private var testMode: Boolean = false

    override fun isInitialized(): Boolean {
        try {
            // Any exception from the SDK check is treated as not initialized.
            return InMobiSdk.isSDKInitialized()
        } catch (_: Exception) {
        }
        return false
    }

    override fun doInitialize(onComplete: (success: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx = context
            // A missing context or blank account ID fails immediately with a null message and no
            // SDK call.
            if (ctx == null || accountId.isBlank()) {
                LogUtil.e("adfurikun", "InMobiInitializer: context or accountId is null")
                onComplete(false, 0, null)
                return
            }

            AdNetworkSetting.setInMobi(testMode)

            InMobiSdk.init(ctx, accountId, null, object : SdkInitializationListener {
                override fun onInitializationComplete(error: Error?) {
                    // A null Error from the SDK listener means success; otherwise the Error's
                    // message becomes the failure message.
                    if (error == null) {
                        LogUtil.d("adfurikun", "InMobiInitializer: initialization completed.")
                        onComplete(true, 0, null)
                    } else {
                        LogUtil.e("adfurikun", "InMobiInitializer: initialization failed. ${error.message}")
                        onComplete(false, 0, error.message)
                    }
                }
            })
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "InMobiInitializer: initialization failed. ${e.message}")
            // An exception thrown while starting the SDK is reported as a failure with a null
            // message.
            onComplete(false, 0, null)
        }
    }

    /**
     * InMobi SDK を初期化する
     *
     * - 初期化済みの場合は即座にコールバックを呼び出す
     * - 初期化中の場合はコールバックを待ち行列に追加し、SDK は再度呼び出さない
     * - 未初期化の場合のみ [doInitialize] を呼び出す
     *
     * @param accountId InMobi のアカウントID
     * @param isTestMode テストモード
     * @param workerAppId 初期化状態のファイル保存に使用するアプリID
     * @param adnwKey 初期化状態のファイル保存に使用するAdNetworkキー
     * @param listener 初期化完了時に通知されるリスナー
     */
    fun initialize(
        accountId: String,
        isTestMode: Boolean = false,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // Both fields are assigned only when this call starts a new run.
        startInitialization(workerAppId, adnwKey, listener) {
            this.accountId = accountId
            this.testMode = isTestMode
        }
    }

    companion object {
        val instance: InMobiInitializer by lazy { InMobiInitializer() }
    }
}
