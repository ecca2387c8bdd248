// Stand-in for the Vungle (Liftoff) SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    internal val main = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic fun isInitialized(): Boolean = initialized
    @JvmStatic fun getSdkVersion(): String = "0.0.0"
    @JvmStatic fun init(context: Context, appId: String, listener: InitializationListener) {
        main.post { initialized = true; listener.onSuccess() }
    }
}

object VunglePrivacySettings {
    @JvmStatic fun setCOPPAStatus(isUserCoppa: Boolean) {}
    @JvmStatic fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) {}
}
