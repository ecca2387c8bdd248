// Stand-in for the FIVE ad SDK's configuration (the ad service is not in the project).
package com.five_corp.ad

class FiveAdConfig(val appId: String) {
    @JvmField var isTest: Boolean = false
}
