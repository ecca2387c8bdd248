/*
 * Initializes the Mintegral SDK through the shared asynchronous flow. It checks the app ID and
 * key, builds a configuration map from them, and passes the SDK's success or failure callback on
 * to the base class. Readiness depends only on the state recorded here after a successful run.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.initializer.AdNetworkInitializerBase

/**
 * Mintegral の非同期初期化クラス
 */
class MintegralInitializer : AdNetworkInitializerAsync() {

    /**
     * appId and appKey are both set in beforeInit and must be non-blank before the SDK is called.
     */
    private var appId: String = ""
    private var appKey: String = ""

    /**
     * Checks only the recorded state, so this is true only after onInitSuccess has reached the
     * completion callback.
     */
    override fun isInitialized(): Boolean = initState == AdNetworkInitializerBase.InitState.INITIALIZED

    override fun doInitialize(onComplete: (success: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx = context
            val aId = appId
            val aKey = appKey

            // Any missing value ends the run as a failure with no message and no SDK call.
            if (ctx == null || aId.isBlank() || aKey.isBlank()) {
                LogUtil.e("adfurikun", "MintegralInitializer: required params are null")
                onComplete(false, 0, null)
                return
            }

            val sdk = MBridgeSDKFactory.getMBridgeSDK()
            AdNetworkSetting.setMintegral(ctx, sdk)

            // A null configuration map also ends the run as a failure before init is attempted.
            val map = sdk.getMBConfigurationMap(aId, aKey)
            if (map == null) {
                LogUtil.e("adfurikun", "MintegralInitializer: getMBConfigurationMap returned null")
                onComplete(false, 0, null)
                return
            }

            // onInitSuccess reports success; onInitFail passes the SDK's error text on as the
            // failure message.
            sdk.init(map, ctx, object : SDKInitStatusListener {
                override fun onInitSuccess() {
                    LogUtil.d("adfurikun", "MintegralInitializer: initialization completed.")
                    onComplete(true, 0, null)
                }

                override fun onInitFail(error: String?) {
                    LogUtil.e("adfurikun", "MintegralInitializer: initialization failed. $error")
                    onComplete(false, 0, error)
                }
            })
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "MintegralInitializer: initialization failed. ${e.message}")
            // An exception thrown while starting the SDK is reported as a failure with a null
            // message.
            onComplete(false, 0, null)
        }
    }

    /**
     * Mintegral SDK を初期化する
     *
     * - 初期化済みの場合は即座にコールバックを呼び出す
     * - 初期化中の場合はコールバックを待ち行列に追加し、SDK は再度呼び出さない
     * - 未初期化の場合のみ [doInitialize] を呼び出す
     *
     * @param appId Mintegral アプリID
     * @param appKey Mintegral アプリキー
     * @param workerAppId 初期化状態のファイル保存に使用するアプリID
     * @param adnwKey 初期化状態のファイル保存に使用するAdNetworkキー
     * @param listener 初期化完了時に通知されるリスナー
     */
    fun initialize(
        appId: String,
        appKey: String,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // The credentials are stored only by the call that starts a run; calls queued behind it or
        // made after success do not change them.
        startInitialization(workerAppId, adnwKey, listener) {
            this.appId = appId
            this.appKey = appKey
        }
    }

    companion object {
        val instance: MintegralInitializer by lazy { MintegralInitializer() }
    }
}
