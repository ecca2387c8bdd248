// Stand-in for the ironSource SDK's version query (the ad service is not in the project).
package com.ironsource.mediationsdk.utils

object IronSourceUtils {
    @JvmStatic fun getSDKVersion(): String = "0.0.0"
}
