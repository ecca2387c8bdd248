/*
 * A FrameLayout that hosts a WebView, loads the banner page when it is built, and sends the page's
 * URL navigations to RealBannerWebViewBridge. The bridge receives the visible and active state
 * flows, this container and a coroutine scope. It turns page requests into BannerAdListener
 * callbacks, which this class passes straight on. Network load errors from the WebView client are
 * mapped to SDK error codes and reported to the listener at most once. destroy cancels the shared
 * scope and then tears down the WebView on the UI thread.
 */
package jp.obvanex.sdk.android.v2.banner.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import jp.obvanex.sdk.android.v2.Logger
import jp.obvanex.sdk.android.v2.banner.BannerAdError
import jp.obvanex.sdk.android.v2.banner.BannerAdListener
import jp.obvanex.sdk.android.v2.banner.BannerAdRequest
import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

@SuppressLint("ViewConstructor")
internal class AdContainer(
    context: Context,
    val bannerAdRequest: BannerAdRequest,
    private val _visible: StateFlow<Boolean>,
    internal val _active: StateFlow<Boolean>,
    private val _listener: BannerAdListener
) : FrameLayout(context) {

    /**
     * Becomes true only inside the bridge's onLoad callback and is never reset to false.
     */
    var isLoaded = false
        private set

    /**
     * onReceivedError からのエラー通知を一度だけに絞るためのフラグ
     */
    private var isErrorNotified = false

    /**
     * JavaScript and DOM storage are turned on so the loaded page can run its scripts and use web
     * storage. The transparent background lets the host layout show wherever the page draws
     * nothing.
     */
    private val _webView = WebView(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
        with(settings) {
            this.javaScriptEnabled = true
            this.domStorageEnabled = true
        }
        // Console output from the page is logged at verbose level. Returning the superclass result
        // keeps the default console handling.
        this.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.verbose("Console(${consoleMessage.messageLevel()}): ${consoleMessage.message()}")
                return super.onConsoleMessage(consoleMessage)
            }
        }
        this.webViewClient = InnerWebViewClient()
    }

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the scope or its siblings.
     * The scope is shared with the bridge, so a single cancel in destroy stops everything started
     * here.
     */
    private val _scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val webViewBridge = RealBannerWebViewBridge(
        context,
        bannerAdRequest,
        _visible,
        _active,
        this,
        _scope
    ).apply {
        // Each callback is forwarded unchanged. onLoad also sets isLoaded before notifying, so a
        // listener that reads isLoaded inside onLoad already sees true.
        this.setEventListener(object : BannerWebViewBridge.BannerEventListener {
            override fun onClick(container: AdContainer) {
                _listener.onClick(container)
            }

            override fun onFailed(container: AdContainer, error: BannerAdError) {
                _listener.onFailed(container, error)
            }

            override fun onFinish(container: AdContainer) {
                _listener.onFinish(container)
            }

            override fun onImpression(container: AdContainer) {
                _listener.onImpression(container)
            }

            override fun onLeftApplication(container: AdContainer) {
                _listener.onLeftApplication(container)
            }

            override fun onLoad(container: AdContainer) {
                isLoaded = true
                _listener.onLoad(container)
            }

            override fun onReward(container: AdContainer, reward: String) {
                _listener.onReward(container, reward)
            }
        })
    }

    /**
     * Properties are initialised in declaration order, so the bridge already exists here. The load
     * must start after it, because InnerWebViewClient sends every navigation to webViewBridge.
     */
    init {
        Logger.debug("AdContainer constructor")
        addView(_webView)
        isErrorNotified = false
        _webView.loadUrl("https://res-creatives.obvanex.jp/maio-ad/v1/platform/android/android-banner.html")
        Logger.debug("Start loading: ${_webView.url}")
    }

    /**
     * The scope is cancelled first so collectors stop calling into the WebView. View removal and
     * WebView.destroy are posted so they run on the UI thread whichever thread calls destroy.
     */
    fun destroy() {
        _scope.cancel()
        post {
            removeAllViews()
            _webView.destroy()
        }
    }

    internal inner class InnerWebViewClient : WebViewClient() {

        private val _stores = mutableListOf<Store>()

        override fun onPageFinished(view: WebView, url: String) {
            Logger.debug("Loading finished: $url")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.debug("Loading started: $url")
        }

        /**
         * A missing request returns false, so the WebView handles the navigation itself. Otherwise
         * the bridge's result decides whether the navigation is consumed.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest?): Boolean {
            val url: Uri = request?.url ?: return false

            Log.d("CONSOLE", "\ncall url: $url")
            return webViewBridge.handleUrlRequest(webView, url)
        }

        override fun onReceivedError(
            webView: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            error?.let {
                Logger.error("Receive error: ${it.errorCode}, ${it.description}")

                // Every error is logged, but only the first mapped error reaches the listener. For
                // example, a host-lookup error followed by a timeout reports only abortedDownload.
                if (isErrorNotified) return

                // Codes other than these three are only logged and leave the flag unset, so a
                // later mapped error can still be reported.
                when (it.errorCode) {
                    ERROR_TIMEOUT -> {
                        ErrorCode.networkTimeout.let { errorCode ->
                            _listener.onFailed(
                                this@AdContainer,
                                BannerAdError(errorCode.value, errorCode.toString())
                            )
                        }
                        isErrorNotified = true
                    }

                    ERROR_HOST_LOOKUP,
                    ERROR_CONNECT -> {
                        ErrorCode.abortedDownload.let { errorCode ->
                            _listener.onFailed(
                                this@AdContainer,
                                BannerAdError(errorCode.value, errorCode.toString())
                            )
                        }
                        isErrorNotified = true
                    }
                }
            }
        }
    }

    internal data class SdkRequest(val method: String, val args: JSONObject?, val callbackId: String?)

    /**
     * events is declared in the class body, so it is left out of equals and hashCode. Two Store
     * objects with the same appId are equal yet each has its own flow.
     */
    internal data class Store(val appId: String) {
        val events = MutableSharedFlow<StoreEvent>()
    }

    internal enum class StoreEvent {
        opened,
        closed
    }

}
