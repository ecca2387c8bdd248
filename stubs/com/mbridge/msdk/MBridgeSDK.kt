// Stand-in for the Mintegral SDK's instance (the ad service is not in the project): it initializes and keeps settings.
package com.mbridge.msdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mbridge.msdk.out.SDKInitStatusListener

class MBridgeSDK {
    private val main = Handler(Looper.getMainLooper())

    fun getMBConfigurationMap(appId: String?, appKey: String?): Map<String, String> =
        mapOf("appId" to (appId ?: ""), "appKey" to (appKey ?: ""))

    fun init(configuration: Map<String, String>, context: Context?, listener: SDKInitStatusListener?) {
        main.post { listener?.onInitSuccess() }
    }

    fun setCoppaStatus(context: Context?, isCoppa: Boolean) {}
    fun setConsentStatus(context: Context?, status: Int) {}
}
