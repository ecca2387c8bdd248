/*
 * Shows the time-limited pack page in an embedded WebView, with a close button overlaid at the
 * top-right corner.
 */
package timelimitedpack

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.net.ServerConfig
import obtanix.ComposableSingletons

/**
 * The time-limited pack offer: the web page /payment/time_limited_pack, where the purchase runs,
 * under a close button. onPageFinished runs after each page of the web flow has loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun TimeLimitedPackContent(onPageFinished: () -> Unit, onClose: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // The page needs JavaScript; the lint warning for that is suppressed on the
                    // function.
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        // Called by the WebView for each finished page load; the URL is dropped,
                        // so the callback cannot tell which page loaded.
                        override fun onPageFinished(view: WebView?, url: String?) = onPageFinished()
                    }
                    // The URL is loaded in the factory, which runs when the view is created, so
                    // recomposition does not reload the page.
                    loadUrl(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.TIME_LIMITED_PACK))
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // Declared after the WebView so it is drawn above it in the Box.
        IconButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(40.dp),
            content = ComposableSingletons.closeIconLambda,
        )
    }
}
