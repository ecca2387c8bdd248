/*
 * Builds URLs by prefixing paths with ServerConfig.getWebHost(), which is read on every call, and
 * appends query parameters with Uri.Builder.
 */
package app.net

import android.net.Uri

/**
 * デフォルトURLビルダー実装
 */
class DefaultUrlBuilder : UrlBuilder {
    override val baseUrl: String
        get() = ServerConfig.getWebHost()

    override fun resolveUrl(path: String): String {
        return ServerConfig.getWebHost() + path
    }

    override fun buildUrl(path: String, queryParams: Map<String, String>): String {
        val uriBuilder = Uri.parse(resolveUrl(path)).buildUpon()
        queryParams.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build().toString()
    }
}
