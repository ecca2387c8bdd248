/*
 * Initializes the AppLovin SDK through the shared asynchronous flow and reports success once the
 * SDK's initialize callback fires; the singleton instance keeps one run state for the whole
 * process.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

/**
 * AppLovin の非同期初期化クラス
 */
class AppLovinInitializer : AdNetworkInitializerAsync() {

    /**
     * Set by the beforeInit block in initialize and read by doInitialize when applying network
     * settings.
     */
    private var testMode: Boolean = false

    override fun isInitialized(): Boolean {
        try {
            // Readiness comes from the SDK itself; with no context, or if the SDK call throws, it
            // counts as not initialized.
            return context?.let { AppLovinSdk.getInstance(it).isInitialized } ?: false
        } catch (_: Exception) {
        }
        return false
    }

    override fun doInitialize(onComplete: (success: Boolean, errorCode: Int, errorMessage: String?) -> Unit) {
        try {
            val ctx = context
            if (ctx == null) {
                LogUtil.e("adfurikun", "AppLovinInitializer: context is null")
                onComplete(false, 0, null)
                return
            }
            val sdk = AppLovinSdk.getInstance(ctx)
            AdNetworkSetting.setAppLovin(sdk, testMode)
            sdk.initialize(
                AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY").build()
            ) { config ->
                LogUtil.d("adfurikun", "AppLovinInitializer: initialization completed.")
                // The completion callback reports success without inspecting its configuration
                // argument.
                onComplete(true, 0, null)
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "AppLovinInitializer: initialization failed. ${e.message}")
            onComplete(false, 0, e.message)
        }
    }

    fun initialize(
        isTestMode: Boolean,
        workerAppId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null
    ) {
        // testMode is only applied when this call starts a new run; calls made while a run is in
        // progress or already complete keep the earlier value.
        startInitialization(workerAppId, adnwKey, listener) {
            this.testMode = isTestMode
        }
    }

    companion object {
        val instance: AppLovinInitializer by lazy { AppLovinInitializer() }
    }
}
