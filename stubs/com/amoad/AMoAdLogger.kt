// Stand-in for the AMoAd SDK's logger switch (the ad service is not in the project).
package com.amoad

class AMoAdLogger private constructor() {
    var enabled = false
        private set

    fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    companion object {
        private val shared by lazy { AMoAdLogger() }
        @JvmStatic fun getInstance(): AMoAdLogger = shared
    }
}
