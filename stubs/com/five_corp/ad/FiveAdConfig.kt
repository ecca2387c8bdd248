// Stand-in for the FIVE ad SDK's configuration (the ad service is not in the project).
package com.five_corp.ad

import java.util.EnumSet

class FiveAdConfig(val appId: String) {
    @JvmField var isTest: Boolean = false
    var formats: EnumSet<FiveAdFormat>? = null
}

enum class FiveAdFormat { VIDEO_REWARD, W320_H180, CUSTOM_LAYOUT }
