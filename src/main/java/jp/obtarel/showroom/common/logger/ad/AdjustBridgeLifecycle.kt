/*
 * Lifecycle observer that binds the Adjust web bridge to the given application and WebView when
 * its owner is created, and unregisters the bridge when the owner is destroyed.
 */
package jp.obtarel.showroom.common.logger.ad

import android.app.Application
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.adjust.sdk.webbridge.AdjustBridge

class AdjustBridgeLifecycle(
    private val application: Application,
    private val webView: WebView
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun register() {
        AdjustBridge.setApplicationContext(application)
        AdjustBridge.setWebView(webView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        AdjustBridge.unregister()
    }
}
