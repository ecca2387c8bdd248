/*
 * Prefix set that decides which external EC URLs open in the WebView dialog.
 */
package app.shop

import app.net.RemotePrefixSet

object ExternalEcWebViewWhitelist : RemotePrefixSet() {

    override fun getPrefixKey(): String {
        return "external_ec_webview_whitelist"
    }
}
