/*
 * Singleton RemotePrefixSet configured with the key "subdomain_webview_allowlist".
 */
package app.net

object WebviewAllowlistFlag : RemotePrefixSet() {
    override fun getPrefixKey(): String = "subdomain_webview_allowlist"
}
