/*
 * Contract for resolving paths against a base URL and adding query parameters.
 */
package app.net

/**
 * URLビルダーインターフェース。
 */
interface UrlBuilder {
    val baseUrl: String
    fun resolveUrl(path: String): String
    fun buildUrl(path: String, queryParams: Map<String, String>): String
}
