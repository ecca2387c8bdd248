/*
 * Collects real-time-bidding tokens from the Pangle and Unity Ads SDKs, one round at a time, and
 * hands them to a listener. loadTokens picks the RTB entries from the settings, starts one request
 * per network and sets pendingCount to their number. Every outcome (token, failure or exception)
 * reaches storeToken, which counts down. The round ends in finishTokenLoading, either when the
 * count reaches zero or when a delayed timeout fires on a private HandlerThread. The requesting
 * flag lets only the first of these notify the listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import android.os.Handler
import android.os.HandlerThread

import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.unity3d.ads.AdFormat
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.TokenConfiguration
import com.unity3d.ads.UnityAds

import jp.tjkapp.adfurikunsdk.moviereward.AdInfoInitSettings
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkSetting
import jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

/**
 * RTB トークン事前取得マネージャ
 */
class AdfurikunRTBTokenManager {

    /**
     * Called once per round, on whichever thread ended it: the caller's thread, an SDK callback
     * thread or the timeout thread. The call is made while the manager's monitor is held.
     */
    interface Listener {
        /**
         * トークン取得完了
         * @param bidKeyTokenMap adNetworkKey → token。トークン取得不可の場合は null
         */
        fun onSuccess(bidKeyTokenMap: HashMap<String, String>?)
    }

    /**
     * Replaced at the start of every round, so only the listener of the current round is notified.
     */
    private var listener: Listener? = null

    /**
     * True from the start of loadTokens until finishTokenLoading. While it is false, storeToken
     * ignores late SDK callbacks and a second loadTokens call is refused.
     */
    private var requesting = false

    // adNetworkKey → token
    private var tokenMap: HashMap<String, String>? = null

    // 未完了の RTB ネットワーク数
    private var pendingCount = 0

    // タイムアウト監視用スレッド
    private var handlerThread: HandlerThread? = null
    /**
     * Created lazily by getHandler and dropped in finishTokenLoading, so each round that needs a
     * timeout starts a fresh thread.
     */
    private var handler: Handler? = null
    /**
     * Kept so finishTokenLoading can cancel the pending timeout when all networks answer first.
     */
    private var timeoutRunnable: Runnable? = null

    /**
     * Passed to the event tracker for request and response times. The local appId in
     * loadPangleToken shadows it and does not change it.
     */
    private var appId = ""
    /**
     * Start time per network key, cleared at the start of each round and never cleared when a
     * round ends.
     */
    private val requestTimes: HashMap<String, Long> = hashMapOf()

    /**
     * Yields 0 when the key has no recorded start time in this round. For example, a start at 1000
     * ms and a current time of 1250 ms give 250.
     */
    fun getElapsedTime(adNetworkKey: String): Long {
        val startTime = requestTimes[adNetworkKey] ?: return 0
        return System.currentTimeMillis() - startTime
    }

    /**
     * 取得したトークンを保存し、全件揃えば完了を通知する
     */
    @Synchronized
    fun storeToken(adNetworkKey: String, token: String) {
        // Drops answers that arrive after the round ended, for example an SDK callback that comes
        // after the timeout.
        if (!requesting) return

        // Counts down for blank tokens too, so a failed network still lets the round finish
        // without waiting for the timeout.
        pendingCount--
        if (!token.isNullOrBlank()) {
            tokenMap?.put(adNetworkKey, token)
        }
        if (pendingCount == 0) {
            finishTokenLoading(tokenMap)
        }
    }

    /**
     * 単一IDが未初期化による失敗が発生しても他のRTBは停止しない
     * 各RTBIDでトークン取得に失敗しても空文字を設定し処理は継続する
     * @param getInfo            ONLINE API リクエスト情報
     * @param adInfoInitSettings ONLINE API レスポンスを解析して得た広告設定情報
     * @param listener           取得したトークン（adNetworkKey → token）を返す Listener
     *                           タイムアウト時は finishTokenLoading（）でその時点の tokenMap を通知する
     */
    @Synchronized
    fun loadTokens(
        getInfo: GetInfo,
        adInfoInitSettings: AdInfoInitSettings?,
        listener: Listener?,
    ) {
        // A call made during a running round is ignored entirely, including its listener.
        if (requesting) return

        // Set before any request starts, so a network that answers synchronously inside the loop
        // is counted. Its storeToken call re-enters the monitor on the same thread.
        requesting = true
        appId = getInfo.appId
        AdfurikunEventTracker.setRequestTokenTime(appId)
        requestTimes.clear()
        this.listener = listener

        // Passed to postDelayed as milliseconds. It falls back to 3000 when the settings or their
        // timeout are null.
        val timeoutMs = adInfoInitSettings?.timeout?.toLong() ?: 3000L
        val rtbParams = filterRtbParams(adInfoInitSettings?.adNetworkParams)
        if (rtbParams.isEmpty()) {
            // With no RTB entries, the listener gets null at once, rather than an empty map, and
            // no timer starts.
            finishTokenLoading(null)
            return
        }

        tokenMap = HashMap()
        // Keys are unique in rtbParams, so this is the number of storeToken calls the round
        // expects.
        pendingCount = rtbParams.size

        // An entry kept by filterRtbParams whose key is neither 7500 nor 7501 starts no request.
        // Its share of pendingCount is never counted down, so such a round ends only through the
        // timeout.
        for (param in rtbParams.values) {
            when (param.adNetworkKey) {
                "7500" -> loadPangleToken(getInfo, param)
                "7501" -> loadUnityAdsToken(getInfo, param)
            }
        }

        // This is posted after the loop. If every network already reported synchronously, the
        // round is over and no timeout thread is started.
        if (!requesting) return
        timeoutRunnable = Runnable { onTimeout() }
        // loadTokens holds the monitor until this post is done. Callbacks from other threads
        // therefore wait, and the runnable exists before any of them can cancel it.
        getHandler()?.postDelayed(timeoutRunnable!!, timeoutMs)
    }

    // --- Private methods ---

    private fun loadPangleToken(
        getInfo: GetInfo,
        param: AdInfoInitSettings.AdNetworkParam
    ) {
        // If the network is not enabled, it still counts as answered through reportEmptyToken, so
        // pendingCount stays consistent.
        if (!AdNetworkWorkerCommon.isEnable(param.adNetworkKey, "com.bytedance.sdk.openadsdk.api.init.PAGSdk")) {
            reportEmptyToken()
            return
        }
        // Recorded before the checks below, so failure events also report the time elapsed since
        // this point.
        requestTimes[param.adNetworkKey] = System.currentTimeMillis()

        try {
            // customParams から取得
            val appId = param.customParams?.get("appid") ?: ""
            val slotId = param.customParams?.get("ad_slot_id") ?: ""
            // A missing app or slot id ends this network with an empty token and sends no failure
            // event.
            if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
                reportEmptyToken()
                return
            }

            val request = PAGBiddingRequest().apply {
                setSlotId(slotId)
                setAdxId("302")
            }

            val callback: (String?) -> Unit = { token ->
                onPangleToken(param, getInfo, token)
            }

            // When the SDK is not yet initialized, the token is requested only from the init
            // success callback. A failed init counts as an empty answer and sends a failure event.
            if (!PAGSdk.isInitSuccess()) {
                val configBuilder = PAGConfig.Builder()
                configBuilder.appId(appId)
                configBuilder.useTextureView(true)
                configBuilder.setUserData(AdNetworkSetting.createPangleUserDate())
                AdNetworkSetting.setPangle(configBuilder, AdfurikunSdk.isAdNetworkTestMode())

                PAGSdk.init(AdfurikunSdk.appContext, configBuilder.build(), object : PAGSdk.PAGInitCallback {
                    override fun success() {
                        PAGSdk.getBiddingToken(AdfurikunSdk.appContext, request) { token ->
                            callback(token)
                        }
                    }

                    override fun fail(code: Int, msg: String) {
                        reportEmptyToken()

                        AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                            getInfo,
                            param.adNetworkKey,
                            getElapsedTime(param.adNetworkKey),
                            EventErrorInfo("token_fail", code, msg)
                        )
                    }
                })
                return
            }

            PAGSdk.getBiddingToken(AdfurikunSdk.appContext, request) { token ->
                callback(token)
            }
        } catch (e: Exception) {
            // Counted as answered before the event is sent, so an exception cannot leave the round
            // waiting for this network.
            reportEmptyToken()
            AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey),
                EventErrorInfo("token_fail", 1, "exception in loadPangleToken: ${e.message ?: "unknown error"}")
            )
        }
    }

    private fun onPangleToken(
        param: AdInfoInitSettings.AdNetworkParam,
        getInfo: GetInfo,
        token: String?
    ) {
        // Null and blank tokens both become "". storeToken counts them but does not add them to
        // the map.
        val safeToken = token?.takeIf { it.isNotBlank() } ?: ""
        storeToken(param.adNetworkKey, safeToken)

        // The event is sent after storeToken, so the listener may already have been notified by
        // the time it is sent.
        if (!safeToken.isNullOrBlank()) {
            AdfurikunEventTracker.sendRTBInfoFetchTokenSuccess(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey)
            )
        } else {
            AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey),
                EventErrorInfo("token_fail", 0, "token is null or blank")
            )
        }
    }

    private fun loadUnityAdsToken(
        getInfo: GetInfo,
        param: AdInfoInitSettings.AdNetworkParam
    ) {
        // Same enable check as for Pangle. A disabled network still counts down pendingCount.
        if (!AdNetworkWorkerCommon.isEnable(param.adNetworkKey, "com.unity3d.ads.UnityAds")) {
            reportEmptyToken()
            return
        }
        requestTimes[param.adNetworkKey] = System.currentTimeMillis()

        try {
            // customParams から取得
            val gameId = param.customParams?.get("game_id") ?: ""
            if (gameId.isNullOrBlank()) {
                reportEmptyToken()
                return
            }

            val callback: (String?) -> Unit = { token ->
                onUnityAdsToken(param, getInfo, token)
            }

            // Mirrors the Pangle flow: initialize first if needed and request a rewarded-format
            // token in the completion callback, or request it directly when already initialized.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(
                    AdfurikunSdk.appContext,
                    gameId,
                    AdfurikunSdk.isAdNetworkTestMode(),
                    object : IUnityAdsInitializationListener {
                        override fun onInitializationComplete() {
                            val tk: TokenConfiguration = TokenConfiguration(AdFormat.REWARDED)
                            UnityAds.getToken(tk) { initToken ->
                                callback(initToken)
                            }
                        }

                        override fun onInitializationFailed(
                            error: UnityAds.UnityAdsInitializationError?,
                            message: String?
                        ) {
                            // The failure code is the error's ordinal, or 0 when the SDK passes no
                            // error.
                            reportEmptyToken()
                            AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                                getInfo, param.adNetworkKey, getElapsedTime(param.adNetworkKey),
                                EventErrorInfo("token_fail", error?.ordinal ?: 0, message)
                            )
                        }
                    }
                )
            } else {
                val tk: TokenConfiguration = TokenConfiguration(AdFormat.REWARDED)
                UnityAds.getToken(tk) { token ->
                    callback(token)
                }
            }
        } catch (e: Exception) {
            reportEmptyToken()
            AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey),
                EventErrorInfo("token_fail", 1, "exception in loadUnityAdsToken: ${e.message ?: "unknown error"}")
            )
        }
    }

    /**
     * Same normalization and event handling as onPangleToken, with the Unity Ads key.
     */
    private fun onUnityAdsToken(
        param: AdInfoInitSettings.AdNetworkParam,
        getInfo: GetInfo,
        token: String?
    ) {
        val safeToken = token?.takeIf { it.isNotBlank() } ?: ""
        storeToken(param.adNetworkKey, safeToken)

        if (!safeToken.isNullOrBlank()) {
            AdfurikunEventTracker.sendRTBInfoFetchTokenSuccess(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey)
            )
        } else {
            AdfurikunEventTracker.sendRTBInfoFetchTokenFail(
                getInfo,
                param.adNetworkKey,
                getElapsedTime(param.adNetworkKey),
                EventErrorInfo("token_fail", 0, "token is null or blank")
            )
        }
    }

    /**
     * タイムアウト時に呼び出され、その時点の tokenMap を finishTokenLoading（）に渡す。
     */
    @Synchronized
    private fun onTimeout() {
        // Runs on the timeout thread. The map holds only the non-blank tokens stored so far, and
        // it may be empty but is not null.
        finishTokenLoading(tokenMap)
    }

    /**
     * トークンを取得できなかった場合に呼び出される。
     *
     * トークンは ""（blank token）として storeToken() に渡し、pendingCount のみを進める。
     */
    private fun reportEmptyToken(
        adNetworkKey: String = "",
        token: String = "",
    ) {
        // Both arguments default to "". The blank token makes storeToken only decrement
        // pendingCount, so the key is never stored.
        storeToken(adNetworkKey, token)
    }

    /**
     * Keeps entries of type "rtb" and the two keys handled in loadTokens. Entries are keyed by
     * network key, so a repeated key keeps the last entry, and a null input yields an empty map.
     */
    private fun filterRtbParams(
        adNetworkParams: MutableMap<String, AdInfoInitSettings.AdNetworkParam>?,
    ): HashMap<String, AdInfoInitSettings.AdNetworkParam> {
        return hashMapOf<String, AdInfoInitSettings.AdNetworkParam>().apply {
            adNetworkParams?.values?.forEach { param ->
                if (param.type == "rtb" ||
                    param.adNetworkKey == "7500" ||
                    param.adNetworkKey == "7501") {
                    put(param.adNetworkKey, param)
                }
            }
        }
    }

    /**
     * Not synchronized itself; it is called only from the synchronized loadTokens.
     */
    private fun getHandler(): Handler? {
        if (handler == null) {
            handlerThread = HandlerThread("AdfurikunRTBTokenManager").also {
                it.start()
                handler = Handler(it.looper)
            }
        }
        return handler
    }

    /**
     * Both the completion path and the timeout path reach this method. The requesting check lets
     * only the first one cancel the timer, stop the thread and notify.
     */
    @Synchronized
    private fun finishTokenLoading(bidKeyTokenMap: HashMap<String, String>?) {
        if (requesting.not()) return

        requesting = false
        timeoutRunnable?.also { runnable ->
            handler?.removeCallbacks(runnable)
        }
        timeoutRunnable = null
        // quitSafely lets messages that are already due finish. The references are cleared so that
        // the next round builds a new thread.
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null

        AdfurikunEventTracker.setResponseTokenTime(appId)

        listener?.onSuccess(bidKeyTokenMap)
    }
}
