// Stand-in for the FIVE ad SDK's version query (the ad service is not in the project).
package com.five_corp.ad

object FiveAd {
    @JvmStatic fun getSdkVersion(): Int = 0
}
