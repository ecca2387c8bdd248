package app.net

object WebviewAllowlistFlag : RemotePrefixSet() {
    /**
     * Remote key for the subdomain WebView allowlist prefixes.
     */
    override val prefixKey = "subdomain_webview_allowlist"
}
