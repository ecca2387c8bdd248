/*
 * Ties Adjust's web bridge to one WebView for the life of a lifecycle owner. On create it gives
 * the bridge the application and the WebView, on destroy it unregisters the bridge, and it ignores
 * all other events.
 */
package app.analytics

import android.app.Application
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.webbridge.AdjustBridge

class AdjustWebBridge(
    private val application: Application,
    private val webView: WebView
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                AdjustBridge.setApplicationContext(application)
                AdjustBridge.setWebView(webView)
            }

            Lifecycle.Event.ON_DESTROY -> {
                AdjustBridge.unregister()
            }

            else -> Unit
        }
    }

}
