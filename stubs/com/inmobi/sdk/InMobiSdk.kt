// Stand-in for the InMobi SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.inmobi.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

interface SdkInitializationListener {
    fun onInitializationComplete(error: Error?)
}

object InMobiSdk {
    const val IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available"

    enum class LogLevel { NONE, ERROR, DEBUG }

    private val main = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic fun isSDKInitialized(): Boolean = initialized
    /**
     * Fixed "0.0.0" here, whereas the real SDK returns its own version string.
     */
    @JvmStatic fun getVersion(): String = "0.0.0"
    @JvmStatic fun init(context: Context?, accountId: String, consent: JSONObject?, listener: SdkInitializationListener?) {
        main.post { initialized = true; listener?.onInitializationComplete(null) }
    }
    @JvmStatic fun setIsAgeRestricted(restricted: Boolean) {}
    @JvmStatic fun updateGDPRConsent(consent: JSONObject?) {}
    @JvmStatic fun setLogLevel(level: LogLevel) {}
}
