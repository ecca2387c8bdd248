/*
 * Watches optional visible and active state flows. Whenever a collected value equals checkActive,
 * it passes eventbackId through sendEventback to the current WebView. Collection runs on the main
 * thread in the given scope and lasts until that scope is cancelled. A WebView can be supplied
 * later through setWebView; values collected before then are dropped.
 */
package jp.obvanex.sdk.android.v2.banner.container

import android.webkit.WebView
import jp.obvanex.sdk.android.v2.banner.BannerAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * @param checkActive アクティブ状態の値のうち、イベントを通知する対象を指定
 */
internal class StateEventHandler(
    private val coroutineScope: CoroutineScope,
    private var webView: WebView?,
    val eventbackId: String,
    private val visibleState: StateFlow<Boolean>?,
    private val activeState: StateFlow<Boolean>?,
    val checkActive:Boolean,
    val sendEventback: (WebView, String?, String?, BannerAdError?) -> Unit,
){
    private fun monitorActiveState() {
        coroutineScope.launch(Dispatchers.Main) {
            // A StateFlow delivers its current value first, so a value that already matches sends
            // the eventback right after start.
            activeState?.collect {
                val _localWebView = webView ?: return@collect
                if (it == checkActive) {
                    sendEventback(_localWebView, eventbackId, null, null)
                }
            }
        }
    }

    private fun monitorVisibleState() {
        coroutineScope.launch(Dispatchers.Main) {
            visibleState?.collect {
                val _localWebView = webView ?: return@collect
                if (it == checkActive) {
                    sendEventback(_localWebView, eventbackId, null, null)
                }
            }
        }
    }

    fun setWebView(webView: WebView){
        this.webView = webView
    }

    /**
     * Each call launches new collectors, so calling it twice sends each eventback twice.
     */
    fun start(){
        visibleState?.let {
            monitorVisibleState()
        }
        activeState?.let {
            monitorActiveState()
        }

    }
}
