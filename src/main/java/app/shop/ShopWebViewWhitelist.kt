/*
 * Same prefix-set mechanism under its own key, for shop WebView URLs.
 */
package app.shop

import app.net.RemotePrefixSet

object ShopWebViewWhitelist : RemotePrefixSet() {

    override fun getPrefixKey(): String {
        return "shop_webview_whitelist"
    }
}
