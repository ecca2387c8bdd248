// Stand-in for the Mintegral SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.mbridge.msdk.out

import com.mbridge.msdk.MBridgeSDK


object MBridgeSDKFactory {
    private val sdk by lazy { MBridgeSDK() }
    @JvmStatic fun getMBridgeSDK(): MBridgeSDK = sdk
}

