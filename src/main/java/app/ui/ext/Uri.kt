/*
 * Checks a Uri's scheme and host; UriUtils only forwards to the extensions.
 */
package app.ui.ext

import android.net.Uri

fun Uri.isHttpScheme(): Boolean {
    return hasScheme("http") || hasScheme("https")
}

fun Uri.hasSameHost(targetUri: Uri): Boolean {
    // Only hosts are compared, so schemes may differ; a receiver with no scheme or host gives
    // false.
    return (host != null && scheme != null) && host == targetUri.host
}

fun Uri.hasScheme(targetScheme: String): Boolean {
    // Exact, case-sensitive match; a null scheme never matches.
    return scheme == targetScheme
}

object UriUtils {
    fun isWebUri(uri: Uri): Boolean = uri.isHttpScheme()

    fun hasScheme(uri: Uri, scheme: String): Boolean = uri.hasScheme(scheme)

    fun isSameHost(uri: Uri, targetUri: Uri): Boolean = uri.hasSameHost(targetUri)
}
