/*
 * Connects the JavaScript of a banner ad shown in a WebView to native Android code.
 * handleUrlRequest reads a JSON request from the query part of a loaded URL and passes "native"
 * URLs to processMethod. processMethod picks a handler by method name. Some handlers return JSON
 * strings describing the SDK, app, request, device or layout. Others notify the listener, start
 * activities or subscribe to the visible and active state flows. Single answers go back through
 * window.miraibox.callback and repeating subscriptions through window.miraibox.eventback. The
 * _stores list is shared state: Miraibox.loadStore appends an entry and returns its index, and the
 * Store.* methods use that index as storeId.
 */
package jp.obvanex.sdk.android.v2.banner.container

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.webkit.WebView
import jp.obvanex.sdk.android.v2.ContextWrapper
import jp.obvanex.sdk.android.v2.Logger
import jp.obvanex.sdk.android.v2.Version
import jp.obvanex.sdk.android.v2.appinformation.AppInformation
import jp.obvanex.sdk.android.v2.appinformation.PackageMgrProvider
import jp.obvanex.sdk.android.v2.banner.BannerAdError
import jp.obvanex.sdk.android.v2.banner.BannerAdRequest
import jp.obvanex.sdk.android.v2.device.AudioProvider
import jp.obvanex.sdk.android.v2.device.BuildProvider
import jp.obvanex.sdk.android.v2.device.CarrierProvider
import jp.obvanex.sdk.android.v2.device.Device
import jp.obvanex.sdk.android.v2.device.DisplayProvider
import jp.obvanex.sdk.android.v2.device.IfaProvider
import jp.obvanex.sdk.android.v2.device.NetworkConnectionProvider
import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * visibleState drives the onAppear and onDisappear eventbacks, and activeState drives onEnter,
 * onLeave and the store-close detection. Every collector launched here runs in coroutineScope
 * until that scope is cancelled.
 */
internal class RealBannerWebViewBridge(
    private val context: Context,
    private val bannerAdRequest: BannerAdRequest,
    private val visibleState: StateFlow<Boolean>,
    private val activeState: StateFlow<Boolean>,
    private val adContainer: AdContainer,
    private val coroutineScope: CoroutineScope,
) : BannerWebViewBridge {
    /**
     * A single decoded call. Without a callbackId, processMethod sends nothing back.
     */
    data class SdkRequest constructor(
        val method: String,
        val args: JSONObject?,
        val callbackId: String?,
    )

    /**
     * The constants are lowercase. The Store.onOpened and Store.onClosed collectors compare events
     * against them.
     */
    enum class StoreEvent {
        opened,
        closed,
    }

    data class Store constructor(
        val appId: String,
    ) {
        /**
         * This is a MutableSharedFlow with default settings, so it has no replay and no buffer. An
         * event emitted before anyone collects is lost, so Store.onOpened or Store.onClosed must
         * be registered before Store.show for the JavaScript to see that show's events.
         */
        val events: MutableSharedFlow<StoreEvent> = MutableSharedFlow()
    }

    private var _listener: BannerWebViewBridge.BannerEventListener? = null
    /**
     * The position of an entry is its storeId. This class only appends to the list, so ids
     * returned earlier keep pointing at the same store.
     */
    private val _stores = mutableListOf<Store>()

    data class MockResponse constructor(
        val result: String? = null,
        val error: BannerAdError? = null,
        val handler: ((args:JSONObject)->String)? = null,
    )

    /**
     * Recorded for every URL whose request parses, whatever its scheme.
     */
    data class MethodCall constructor(
        val webView: WebView,
        val method: String,
        val args: JSONObject?,
    )

    data class CallbackCall constructor(
        val webView: WebView,
        val callbackId: String,
        val result: String?,
        val error: BannerAdError?,
    )

    data class EventbackCall constructor(
        val webView: WebView,
        val eventbackId: String,
        val result: String?,
        val error: BannerAdError?,
    )

    /**
     * This class only appends to the list, once per parsed URL in handleUrlRequest.
     */
    val methodCalls = mutableListOf<MethodCall>()

    /**
     * Divides by the display density and truncates. For example, 300 px at density 2.75 gives
     * 109.09, which becomes 109.
     */
    private fun pxToDp(px: Int): Int {
        return (px / context.resources.displayMetrics.density).toInt()
    }

    /**
     * Numeric ids are inserted bare and all other ids as quoted JSON strings. So "42" becomes 42,
     * "007" becomes 7 and "a1" becomes "a1" in quotes.
     */
    private fun toJsArgument(id: String): String {
        return id.toLongOrNull()?.toString() ?: JSONObject.quote(id)
    }

    private fun toJson(error: BannerAdError): String {
        val e = JSONObject()
        e.put("code", error.code)
        e.put("message", error.message)
        return e.toString()
    }

    /**
     * Decodes the URL again itself and works from that request, not from the args and callbackId
     * passed in. methodName is consulted only in the fallback branch. Any exception from a handler
     * becomes an unknown error, which is still delivered when a callbackId exists.
     */
    private fun processMethod(
        webView: WebView,
        methodName: String,
        args: JSONObject?,
        callbackId: String?,
        url: Uri,
    ) {
        // Url から抽出
        val decoded = url.queryParameterNames.toString()
        // The set of query parameter names is turned into a string such as [ {…} ]. With one name
        // holding JSON object text, that string parses as a JSON array whose first element is the
        // request.
        val parsed = JSONArray(decoded)
        val sdkRequestJson = parsed.getJSONObject(0)
        val method = sdkRequestJson.getString("method")
        val sdkArgs = sdkRequestJson.optJSONObject("args")
        val sdkCallbackId = sdkRequestJson.optNullableString("callbackId")
        val sdkRequest = SdkRequest(
            method,
            sdkArgs,
            sdkCallbackId,
        )

        // Handlers that return nothing leave result null, so their callback reports null for both
        // result and error.
        var result: String? = null
        var error: BannerAdError? = null
        try {
            // Read for every method, but only the on* and Store.on* handlers use it.
            val eventbackId = sdkRequest.args?.optNullableString("eventbackId")
            when (sdkRequest.method) {
                "Miraibox.getSdkVersion" -> result = getVersionInfo()
                "Miraibox.getApp" -> result = getAppInfo()
                "Miraibox.getAdRequest" -> result = getAdRequestInfo()
                "Miraibox.getDevice" -> result = getDeviceInfo()
                "Miraibox.getGeometry" -> result = getGeometryInfo(webView)
                "Miraibox.ready" -> handleReady(webView)
                "Miraibox.exit" -> handleExit(sdkRequest.args)
                "Miraibox.notifyImpression" -> handleNotifyImpression(sdkRequest.args)
                "Miraibox.notifyClicked" -> handleNotifyClick(sdkRequest.args)
                "Miraibox.showCloseButton" -> {}
                "Miraibox.onEnter" -> handleOnEnter(eventbackId, webView)
                "Miraibox.onLeave" -> handleOnLeave(eventbackId, webView)
                "Miraibox.onAppear" -> handleOnAppear(eventbackId, webView)
                "Miraibox.onDisappear" -> handleOnDisappear(eventbackId, webView)
                "Miraibox.openUrl" -> handleOpenUrl(sdkRequest.args)
                "Miraibox.notifyReward" -> handleNotifyReward(sdkRequest.args)
                "Miraibox.loadStore" -> result = handleLoadStore(sdkRequest, result)
                "Store.show" -> handleShowStore(sdkRequest)
                "Store.onOpened" -> sdkRequest.args?.let { handleOpenStore(eventbackId, it, webView) }
                "Store.onClosed" -> sdkRequest.args?.let { handleCloseStore(eventbackId, it, webView) }
                else -> {
                    // The listed video and playable methods are answered with an invalidResponse
                    // error. Any other unknown name returns early, so no callback is sent at all.
                    when (methodName) {
                        "Miraibox.loadVideo",
                        "Miraibox.loadPlayable",
                        "Video.rewind",
                        "Video.play",
                        "Video.pause",
                        "Video.getMuted",
                        "Video.setMuted",
                        "Video.getDuration",
                        "Playable.onRequestNativeAPI",
                        "Playable.onNotifyClose",
                        "Playable.evaluateScript",
                        "Playable.showCloseButton",
                        "Playable.start",
                        "Playable.bringToFront",
                        "Playable.bringToBack",
                        "Video.onPlayed",
                        "Video.onPaused",
                        "Video.onEnded",
                        "Video.onFailed",
                        "Video.onTimeUpdated"
                        -> {
                            error = BannerAdError(
                                ErrorCode.invalidResponse.value,
                                "$methodName is not supported.",
                            )
                        }
                        // 未知のメソッドにはコールバックを返さない
                        else -> return
                    }
                }
            }
        } catch (e: Exception) {
            // When an exception has no message, its simple class name is used instead, for example
            // JSONException.
            error = BannerAdError(
                ErrorCode.unknown.value,
                e.message ?: e.javaClass.simpleName,
            )
        }

        // Without a callbackId the result and any error are both dropped.
        if (sdkRequest.callbackId != null) {
            sendCallback(webView, sdkRequest.callbackId, result, error)
        }
    }

    /**
     * Uses the same decoding as processMethod: the name-set string is parsed as a JSON array and
     * its first object read.
     */
    private fun parseSdkRequest(url: Uri): SdkRequest {
        val decoded = url.queryParameterNames.toString()
        val sdkRequestJson = JSONArray(decoded).getJSONObject(0)
        val method = sdkRequestJson.getString("method")
        val sdkArgs = sdkRequestJson.optJSONObject("args")
        val sdkCallbackId = sdkRequestJson.optNullableString("callbackId")
        return SdkRequest(method, sdkArgs, sdkCallbackId)
    }

    /**
     * The first store gets "0", the next "1", and so on. If args are null the !! throws, and a
     * missing appId throws as well; processMethod turns either into an unknown error.
     */
    private fun handleLoadStore(sdkReq: SdkRequest, result: String?): String {
        _stores.add(Store(sdkReq.args!!.getString("appId")))
        return (_stores.count() - 1).toString()
    }

    private fun handleShowStore(sdkReq: SdkRequest) {
        // An index outside the list throws here, before any activity is started.
        val store = _stores[sdkReq.args!!.getInt("storeId")]

        val uri = Uri.parse("market://details?id=${store.appId}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // 復帰を検知するのは State にフォーカスがなくなってからフォーカスが来たタイミング
        val watcher = coroutineScope.launch {
            // Waits for the state to drop and then return, which is taken as the user coming back
            // from the store. Because activeState is a StateFlow, first reads the current value
            // first. If the app is already inactive, the first wait ends at once.
            activeState.first { !it } // Inactive になるまで待つ
            activeState.first { it } // Active になるまで待つ
            // Reaches only subscribers that are collecting at this moment.
            store.events.emit(StoreEvent.closed)
        }

        try {
            context.startActivity(goToMarket)
        } catch (e: Exception) {
            // Cancelling the watcher stops a failed launch from later reporting closed. The
            // rethrow lets processMethod report an unknown error.
            watcher.cancel()
            throw e
        }

        // Launched separately because emit suspends until every current collector has taken the
        // event.
        coroutineScope.launch {
            store.events.emit(StoreEvent.opened)
        }

        _listener?.onLeftApplication(adContainer)
    }

    /**
     * storeId is read from a nested args object inside args. Each call starts a new collector that
     * stays alive for the life of the scope, so registering twice sends two eventbacks for every
     * close.
     */
    private fun handleCloseStore(eventbackId: String?, args: JSONObject, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        val store = _stores[args.getJSONObject("args").getInt("storeId")]
        // Runs on the main thread because WebView methods such as evaluateJavascript must be
        // called on the UI thread.
        coroutineScope.launch(Dispatchers.Main) {
            store.events.collect { e ->
                if (e == StoreEvent.closed) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * Mirrors handleCloseStore but reacts to the opened event that handleShowStore emits after the
     * activity starts.
     */
    private fun handleOpenStore(eventbackId: String?, args: JSONObject, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        val store = _stores[args.getJSONObject("args").getInt("storeId")]
        coroutineScope.launch(Dispatchers.Main) {
            store.events.collect { e ->
                if (e == StoreEvent.opened) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * A StateFlow collector first gets the current value and afterwards only changed values. If
     * the app is already active, the eventback fires once immediately and then again on each later
     * change to true.
     */
    private fun handleOnEnter(eventbackId: String?, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        coroutineScope.launch(Dispatchers.Main) {
            activeState.collect { isActive ->
                if (isActive) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * Fires on the current value when it is already false, then on each later change to false.
     */
    private fun handleOnLeave(eventbackId: String?, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        coroutineScope.launch(Dispatchers.Main) {
            activeState.collect { isActive ->
                if (!isActive) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * Fires immediately if the WebView is already visible, then on each later change to visible.
     */
    private fun handleOnAppear(eventbackId: String?, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        coroutineScope.launch(Dispatchers.Main) {
            visibleState.collect { isVisible ->
                if (isVisible) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * Fires immediately if the WebView is already hidden, then on each later change to hidden.
     */
    private fun handleOnDisappear(eventbackId: String?, webView: WebView) {
        if (eventbackId == null) {
            throw IllegalArgumentException("eventbackId cannot be null.")
        }

        coroutineScope.launch(Dispatchers.Main) {
            visibleState.collect { isVisible ->
                if (!isVisible) {
                    sendEventback(webView, eventbackId)
                }
            }
        }
    }

    /**
     * With null args nothing happens and no error is raised. A missing url throws JSONException.
     * Clearing component and selector means the target is chosen from the URL and the browsable
     * category. FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
     */
    private fun handleOpenUrl(args: JSONObject?) {
        if (args != null) {
            val url = args.getString("url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            _listener?.onLeftApplication(adContainer)
        }
    }

    /**
     * The listener hears onLoad before the page is told to start.
     */
    private fun handleReady(webView: WebView) {
        _listener?.onLoad(adContainer)
        startAd(webView)
    }

    /**
     * An error object must hold both code and message. If either is missing, getInt or getString
     * throws, and the request ends as an unknown error without notifying the listener.
     */
    private fun handleExit(args: JSONObject?) {
        // error があれば onFailed, なければ onFinish
        val e = args?.optJSONObject("error")
        val error = if (e != null) {
            BannerAdError(e.getInt("code"), e.getString("message"))
        } else null

        if (error == null) {
            _listener?.onFinish(adContainer)
        } else {
            _listener?.onFailed(adContainer, error)
        }
    }

    private fun handleNotifyClick(args: JSONObject?) {
        _listener?.onClick(adContainer)
    }

    private fun handleNotifyImpression(args: JSONObject?) {
        _listener?.onImpression(adContainer)
    }

    /**
     * Null args produce no reward event. A missing rewardData or value is reported as an empty
     * string.
     */
    private fun handleNotifyReward(args: JSONObject?) {
        if (args != null) {
            val rewardData = args.optJSONObject("rewardData")
            val rewardValue = rewardData?.optNullableString("value") ?: ""
            _listener?.onReward(adContainer, rewardValue)
        }
    }

    private fun getVersionInfo(): String {
        val version = Version.getInstance()
        val json = JSONObject().apply {
            put("major", version.major)
            put("minor", version.minor)
            put("patch", version.patch)
            put("preRelease", version.preRelease)
        }
        return json.toString()
    }

    /**
     * Returns bundleId and ver from AppInformation, plus the same version fields that
     * getVersionInfo returns, nested under sdkVer.
     */
    private fun getAppInfo(): String {
        val version = Version.getInstance()
        val contextWrapper = ContextWrapper(context)
        val ev = AppInformation(version.toString(), PackageMgrProvider(contextWrapper).packageMgr)
        val json = JSONObject()
        json.put("bundleId", ev.bundleName)
        json.put("ver", ev.version)
        json.put("sdkVer", JSONObject().apply {
            put("major", version.major)
            put("minor", version.minor)
            put("patch", version.patch)
            put("preRelease", version.preRelease)
        })
        return json.toString()
    }

    private fun getAdRequestInfo(): String {
        val json = JSONObject()
        json.put("zoneId", bannerAdRequest.zoneId)
        json.put("test", bannerAdRequest.test)
        // Putting a null value into an org.json JSONObject removes that key. So without a size the
        // JSON has no size field rather than size: null, and a null bidData is left out in the
        // same way.
        json.put("size", if (bannerAdRequest.size != null) {
            JSONObject().apply {
                put("width", bannerAdRequest.size.width)
                put("height", bannerAdRequest.size.height)
            }
        } else null)
        json.put("bidData", bannerAdRequest.bidData)
        return json.toString()
    }

    /**
     * Builds a fresh Device on every call, so carrier, audio and network values reflect the moment
     * of the request.
     */
    private fun getDeviceInfo(): String {
        val context = ContextWrapper(context)
        val device = Device(
            BuildProvider().build,
            CarrierProvider(context).carrier,
            DisplayProvider(context).display,
            IfaProvider(context).ifa,
            AudioProvider(context).audio,
            NetworkConnectionProvider(context).networkType,
        )

        // Starts from the map built from device and then adds the carriers and audioPorts arrays.
        val json = JSONObject(DeviceInfoMap(device))
        json.put("carriers", JSONArray().apply {
            device.carrier.forEach { carrier ->
                JSONObject().run {
                    put("carrierName", carrier.carrierName)
                    put("mcc", carrier.mcc)
                    put("mnc", carrier.mnc)
                    put("isUsing", carrier.isUsing)
                    put(this)
                }
            }
        })
        json.put("audioPorts", JSONArray().apply {
            device.audio.forEach { audio ->
                JSONObject().run {
                    put("value", audio.value)
                    put(this)
                }
            }
        })

        return json.toString()
    }

    /**
     * Everything is reported in dp. For example, a WebView whose window x is 330 px on a density 3
     * display reports x as 110.
     */
    private fun getGeometryInfo(webView: WebView): String {
        val json = JSONObject()

        json.put("geometry", JSONObject().apply {
            val coordinates = IntArray(2) { 0 }
            webView.getLocationInWindow(coordinates)
            put("x", pxToDp(coordinates[0]))
            put("y", pxToDp(coordinates[1]))
            put("width", pxToDp(webView.width))
            put("height", pxToDp(webView.height))
        })

        json.put("onScreenGeometry", JSONObject().apply {
            var rect = Rect()
            val visible = webView.getGlobalVisibleRect(rect)
            // When the view is not visible at all, the rectangle is forced to zeros so the values
            // left by the call are not reported.
            if (!visible) {
                rect = Rect(0, 0, 0, 0)
            }

            put("x", pxToDp(rect.left))
            put("y", pxToDp(rect.top))
            put("width", pxToDp(rect.width()))
            put("height", pxToDp(rect.height()))
        })

        // viewport is the display size from DisplayProvider, not the WebView size.
        json.put("viewport", JSONObject().apply {
            val display = DisplayProvider(ContextWrapper(context)).display
            put("width", pxToDp(display.displayWidth))
            put("height", pxToDp(display.displayHeight))
        })

        return json.toString()
    }

    /**
     * The JSON request is parsed before the scheme is checked. So an http or https URL without
     * that query fails to parse and returns false instead of opening externally. Schemes other
     * than http, https and native are logged and also return false.
     */
    override fun handleUrlRequest(webView: WebView, url: Uri): Boolean {
        try {
            // Url から抽出
            val decoded = url.queryParameterNames.toString()
            val parsed = JSONArray(decoded)
            val first = parsed.getJSONObject(0)
            val method = first.getString("method")
            val args = first.optJSONObject("args")
            // A missing callbackId yields null, not an empty string.
            val callbackId = first.optString("callbackId", null)

            methodCalls.add(MethodCall(webView, method, args))

            // Native 呼び出し
            when (url.scheme) {
                "http", "https" -> {
                    Logger.debug("Call http: $url")

                    // calling openURL with https or http externally
                    val exIntent = Intent(Intent.ACTION_VIEW, url)
                    exIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(exIntent)
                    _listener?.onLeftApplication(adContainer)
                    return true
                }

                "native" -> {
                    // Native メソッド呼び出し
                    processMethod(webView, method, args, callbackId, url)
                    return true
                }

                else -> {
                    Logger.debug("Call url: $url")
                }
            }
        } catch (e: Exception) {
            // 解析できない URL は処理せず false を返す
        }

        // Reached for unparseable URLs and for unhandled schemes.
        return false
    }

    /**
     * result is inserted as raw JavaScript, so it must be JSON text or null. For example, id "3"
     * with a version JSON and no error gives window.miraibox.callback(3, {"major":…}, null).
     */
    override fun sendCallback(
        webView: WebView,
        callbackId: String,
        result: String?,
        error: BannerAdError?,
    ) {
        webView.evaluateJavascript(
            "window.miraibox.callback(${toJsArgument(callbackId)}, $result, ${if (error != null) toJson(error) else null})",
            null,
        )
    }

    /**
     * Uses the same format as sendCallback, but calls window.miraibox.eventback so the page can
     * deliver repeated events under one id.
     */
    override fun sendEventback(
        webView: WebView,
        eventbackId: String,
        result: String?,
        error: BannerAdError?,
    ) {
        webView.evaluateJavascript(
            "window.miraibox.eventback(${toJsArgument(eventbackId)}, $result, ${if (error != null) toJson(error) else null})",
            null,
        )
    }

    /**
     * Replaces any earlier listener. Until one is set, every notification is skipped.
     */
    override fun setEventListener(listener: BannerWebViewBridge.BannerEventListener) {
        _listener = listener
    }

    /**
     * Called from handleReady after the listener's onLoad.
     */
    override fun startAd(webView: WebView) {
        webView.evaluateJavascript("window.miraibox.startAd()", null)
    }
}
