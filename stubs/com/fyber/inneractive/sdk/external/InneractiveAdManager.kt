// Stand-in for the DT Exchange (Fyber) SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.fyber.inneractive.sdk.external

import android.content.Context
import android.os.Handler
import android.os.Looper

fun interface OnFyberMarketplaceInitializedListener {
    enum class FyberInitStatus { SUCCESSFULLY, FAILED_NO_KITS_DETECTED, FAILED, INVALID_APP_ID }

    fun onFyberMarketplaceInitialized(status: FyberInitStatus)
}

object InneractiveAdManager {
    private val main = Handler(Looper.getMainLooper())
    private var initialized = false
    private var muted = false

    /**
     * This stub reports SUCCESSFULLY whatever the app id is, while the real SDK can report a
     * failure status.
     */
    @JvmStatic fun initialize(context: Context?, appId: String?, listener: OnFyberMarketplaceInitializedListener?) {
        main.post {
            initialized = true
            listener?.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY)
        }
    }
    @JvmStatic fun wasInitialized(): Boolean = initialized
    @JvmStatic fun getVersion(): String = "0.0.0"
    @JvmStatic fun setMuteVideo(mute: Boolean) { muted = mute }
    @JvmStatic fun currentAudienceAppliesToCoppa() {}
    @JvmStatic fun currentAudienceIsAChild() {}
    @JvmStatic fun setGdprConsent(consent: Boolean) {}
    @JvmStatic fun clearGdprConsentData() {}
}
