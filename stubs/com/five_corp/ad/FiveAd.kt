// Stand-in for the FIVE ad SDK's setup (the ad service is not in the project): it initializes and reports its version.
package com.five_corp.ad

import android.content.Context

object FiveAd {
    private var initialized = false

    @JvmStatic fun getSdkVersion(): Int = 0
    @JvmStatic fun getSdkSemanticVersion(): String = "0.0.0"
    @JvmStatic fun isInitialized(): Boolean = initialized
    @JvmStatic fun getSingleton(): FiveAd = this
    fun getVersion(): Int = getSdkVersion()

    @JvmStatic fun initialize(context: Context, config: FiveAdConfig) {
        initialized = true
    }
}
