// Stand-in for the maio-style ad SDK's banner web bridge contract (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.banner.container

import android.net.Uri
import android.webkit.WebView
import jp.obvanex.sdk.android.v2.banner.BannerAdError
import jp.obvanex.sdk.android.v2.device.IDevice

/**
 * Contract between a banner WebView and native code: URLs from the page come in through
 * handleUrlRequest, replies go back keyed by a callback or eventback id, and events go to the
 * listener set through setEventListener.
 */
internal interface BannerWebViewBridge {
    /**
     * Unlike BannerAdListener, onFinish and onReward here return Unit, so a listener cannot report
     * whether it handled them.
     */
    interface BannerEventListener {
        fun onClick(container: AdContainer)
        fun onFailed(container: AdContainer, error: BannerAdError)
        fun onFinish(container: AdContainer)
        fun onImpression(container: AdContainer)
        fun onLeftApplication(container: AdContainer)
        fun onLoad(container: AdContainer)
        fun onReward(container: AdContainer, reward: String)
    }

    fun handleUrlRequest(webView: WebView, url: Uri): Boolean
    /**
     * result and error both default to null, so a caller names only the one it has.
     */
    fun sendCallback(webView: WebView, callbackId: String, result: String? = null, error: BannerAdError? = null)
    fun sendEventback(webView: WebView, eventbackId: String, result: String? = null, error: BannerAdError? = null)
    fun setEventListener(listener: BannerEventListener)
    fun startAd(webView: WebView)
}

/** The device facts handed to the banner page, keyed by name. */
internal class DeviceInfoMap(device: IDevice) : HashMap<String, Any?>() {
    /**
     * The map is filled once here from the device's properties, so later changes on the device are
     * not seen; carrier and audio are left out.
     */
    init {
        put("deviceName", device.deviceName)
        put("deviceBrand", device.deviceBrand)
        put("osVersion", device.osVersion)
        put("language", device.language)
        put("ifa", device.ifa)
        put("displayWidth", device.displayWidth)
        put("displayHeight", device.displayHeight)
        put("displayResolution", device.displayResolution)
        // Network type and OS type are stored as their toString() text, while the display figures
        // keep their Int and Float types.
        put("networkConnectionType", device.network.toString())
        put("osType", device.osType.toString())
    }
}
