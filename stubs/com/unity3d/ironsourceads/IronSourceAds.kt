// Stand-in for the ironSource SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.unity3d.ironsourceads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError

interface InitListener {
    fun onInitSuccess()
    fun onInitFailed(error: IronSourceError)
}

class InitRequest private constructor(val appKey: String, val legacyAdFormats: List<IronSourceAds.AdFormat>) {
    class Builder(private val appKey: String) {
        private var formats: List<IronSourceAds.AdFormat> = emptyList()
        fun withLegacyAdFormats(formats: List<IronSourceAds.AdFormat>) = apply { this.formats = formats }
        fun build() = InitRequest(appKey, formats)
    }
}

object IronSourceAds {
    enum class AdFormat { REWARDED, INTERSTITIAL, BANNER }

    private val main = Handler(Looper.getMainLooper())
    private val metaData = HashMap<String, String>()

    @JvmStatic fun setMetaData(key: String, value: String) { metaData[key] = value }
    /**
     * Ignored here; the SDK records the consent.
     */
    @JvmStatic fun setConsent(consent: Boolean) {}
    /**
     * Fixed here; the ironSource SDK reports its own version.
     */
    @JvmStatic fun getSdkVersion(): String = "0.0.0"
    @JvmStatic fun init(context: Context?, request: InitRequest, listener: InitListener?) {
        main.post { listener?.onInitSuccess() }
    }
}
