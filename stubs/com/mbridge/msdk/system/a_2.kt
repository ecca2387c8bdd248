// Stand-in name for the Mintegral SDK instance under the shrunk name that AdNetworkSetting.setMintegral uses.
package com.mbridge.msdk.system

typealias a_2 = com.mbridge.msdk.MBridgeSDK
