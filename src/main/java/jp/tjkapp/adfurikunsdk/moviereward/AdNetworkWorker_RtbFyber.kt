/*
 * Connects the Fyber full-screen rewarded video SDK to the RTB worker base class. initWorker
 * passes the app_id from the bid content to FyberInitializer and reports the result. onWinSuccess
 * builds a new ad spot with unit and video content controllers and loads the winning bid's markup,
 * and the request listener then reports prepare success or load failure. play attaches the event,
 * reward and video listeners to the spot's selected unit controller and shows it, and those
 * callbacks drive startPlaying, finishPlaying, failedPlaying and adClose. The spot, the
 * controllers and the cached listeners are shared state, and releaseAd clears all of them on a new
 * win, on dismissal or on destroy.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.VideoContentListener

import jp.tjkapp.adfurikunsdk.moviereward.initializer.async.AdNetworkInitializedListener
import jp.tjkapp.adfurikunsdk.moviereward.initializer.async.FyberInitializer

internal class AdNetworkWorker_RtbFyber(private val adNetworkKey: String) : AdNetworkWorker_RtbBase(adNetworkKey) {

    // region Fyber
    private var spot: InneractiveAdSpot? = null
    /**
     * Kept so play can attach the video listener to it and so releaseAd can destroy it along with
     * the spot.
     */
    private var contentController: InneractiveFullscreenVideoContentController? = null
    /**
     * The listeners are created lazily by their getters and cached here. releaseAd nulls them, so
     * the next getter call builds new objects.
     */
    private var requestListener: InneractiveAdSpot.RequestListener? = null
    private var eventsListener: InneractiveFullscreenAdEventsListener? = null
    private var videoListener: VideoContentListener? = null
    private var rewardedListener: InneractiveFullScreenAdRewardedListener? = null

    /**
     * The content controller is destroyed before the spot. The ?. calls skip fields that are
     * already null, so a second call changes nothing.
     */
    private fun releaseAd() {
        contentController?.destroy()
        contentController = null

        spot?.destroy()
        spot = null

        requestListener = null
        eventsListener = null
        videoListener = null
        rewardedListener = null
    }

    /**
     * ENABLE unmutes and DISABLE mutes through the manager-wide flag. Any other status leaves that
     * flag as it was.
     */
    private fun applySoundSetting() {
        when (AdfurikunMovieOptions.soundStatus) {
            AdfurikunSdk.Sound.ENABLE -> InneractiveAdManager.setMuteVideo(false)
            AdfurikunSdk.Sound.DISABLE -> InneractiveAdManager.setMuteVideo(true)
            else -> return
        }
    }

    companion object {
        /**
         * Takes the worker explicitly because it lives in the companion. A granted reward is
         * reported to the base class as finishPlaying.
         */
        private fun notifyRewarded(fyber: AdNetworkWorker_RtbFyber, spot: InneractiveAdSpot?) {
            LogUtil.d("adfurikun", "${fyber.logPrefix()}: InneractiveFullScreenAdRewardedListener.onAdRewarded adSpotId: ${spot?.requestedSpotId}")
            fyber.finishPlaying()
        }
    }
    // endregion

    fun isFyberInitialized(): Boolean = FyberInitializer.instance.isInitialized()
    override fun isProvideTestMode(): Boolean = false
    override fun getAdNetworkKey(): String = adNetworkKey
    override fun getAdNetworkName(): String = "Fyber"

    override fun initWorker() {
        super.initWorker()
        LogUtil.d("adfurikun", "${logPrefix()}: init")

        // Null if rtbContent, its adValues or the "app_id" key is missing.
        val appId = rtbContent?.adValues?.get("app_id")

        // A whitespace-only value counts as missing, so init fails at once and FyberInitializer is
        // never called.
        if (appId == null || appId.isBlank()) {
            val err = "${logPrefix()}: init is failed. app_id is empty"
            LogUtil.d("adfurikun", err)
            notifyInitFailed(err)
        } else {
            // Passes the Fyber app id, the SDK's own app id and the network key. The outcome
            // arrives only through the listener below.
            FyberInitializer.instance.initialize(
                appId,
                getAppId(),
                adNetworkKey,
                object : AdNetworkInitializedListener {
                    override fun onInitialized(isSuccess: Boolean, errorCode: Int, error: String?) {
                        // An unsuccessful result is reported as an init failure.
                        if (isSuccess) {
                            // initialize success
                            notifyInitialized()
                        } else {
                            val err = "${logPrefix()}: init is failed. errorCode: $errorCode, error: $error"
                            LogUtil.d("adfurikun", err)
                            notifyInitFailed(err)
                        }
                    }
                }
            )
            // The version is read right after init is requested, without waiting for
            // onInitialized.
            mSdkVersion = InneractiveAdManager.getVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.RTB_FYBER)
    }

    override fun onWinSuccess() {
        // A missing markup becomes "", so the blank check also covers null. In that case nothing
        // loads, and no prepare or load-error notification is sent from here.
        val adm = rtbContent?.adValues?.get("adm") ?: ""
        if (!adm.isBlank()) {
            // The previous spot, its controllers and its listeners are destroyed before new ones
            // replace them.
            releaseAd()
            spot = InneractiveAdSpotManager.get().createSpot()
            val unitController = InneractiveFullscreenUnitController()
            contentController = InneractiveFullscreenVideoContentController()
            // Registering the content controller in the unit controller lets video events reach
            // the listener that play sets later.
            unitController.addContentController(contentController)

            spot?.apply {
                addUnitController(unitController)
                // The request listener is set before loadAd so that the load result reaches it.
                setRequestListener(this@AdNetworkWorker_RtbFyber.getRequestListener())
                loadAd(adm)
            }
        }
    }

    override fun destroy() {
        super.destroy()
        releaseAd()
    }

    fun getRequestListener(): InneractiveAdSpot.RequestListener? {
        if (requestListener == null) {
            requestListener = object : InneractiveAdSpot.RequestListener {
                // A failure is reported twice: once to the root through sendLoadFail with code 0,
                // and once to the RTB flow through notifyLoadError. A null errorCode gives a null
                // message.
                override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${spot?.requestedSpotId}, errorCode: ${errorCode?.name}")

                    // root
                    sendLoadFail(adNetworkKey, 0, errorCode?.name, true)

                    // rtb
                    notifyLoadError(
                        AdNetworkError(
                            adNetworkKey,
                            null,
                            errorCode?.name
                        )
                    )
                }

                override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${spot?.requestedSpotId}")
                    // Only signals success. Actual readiness is checked later through spot.isReady
                    // in isPrepared.
                    notifyPrepareSuccess()
                }
            }
        }
        return requestListener
    }

    fun getEventsListener(): InneractiveFullscreenAdEventsListener? {
        if (eventsListener == null) {
            eventsListener = object : InneractiveFullscreenAdEventsListener {
                override fun onAdClicked(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdClicked adSpotId: ${spot?.requestedSpotId}")
                }

                // adClose() runs before the spot is destroyed. After dismissal there is no spot,
                // so isPrepared() stays false until another onWinSuccess().
                override fun onAdDismissed(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdDismissed adSpotId: ${spot?.requestedSpotId}, isVideoAd: ${spot?.adContent?.isVideoAd}")
                    adClose()
                    releaseAd()
                }

                override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdEnteredErrorState adSpotId: ${spot?.requestedSpotId}, message: ${error?.message}")
                }

                override fun onAdImpression(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdImpression adSpotId: ${spot?.requestedSpotId}")
                    // The impression, not the show call, marks playback as started.
                    startPlaying()
                }

                override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillCloseInternalBrowser adSpotId: ${spot?.requestedSpotId}")
                }

                override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillOpenExternalApp adSpotId: ${spot?.requestedSpotId}")
                }
            }
        }
        return eventsListener
    }

    fun getVideoListener(): VideoContentListener? {
        if (videoListener == null) {
            videoListener = object : VideoContentListener {
                override fun onCompleted() {
                    LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onCompleted")
                }

                override fun onPlayerError() {
                    LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onPlayerError")
                    // A player error ends playback as failed. onCompleted only logs, because the
                    // reward callback is what calls finishPlaying.
                    failedPlaying()
                }

                override fun onProgress(totalDuration: Int, currentPosition: Int) = Unit
            }
        }
        return videoListener
    }

    fun getRewardedListener(): InneractiveFullScreenAdRewardedListener? {
        if (rewardedListener == null) {
            // The lambda does not rebind this, so the worker itself is passed to notifyRewarded.
            rewardedListener = InneractiveFullScreenAdRewardedListener { spot -> notifyRewarded(this, spot) }
        }
        return rewardedListener
    }

    override fun play() {
        super.play()

        // With no current activity, play returns after super.play without showing anything, and
        // mIsPlaying stays unchanged.
        val activity = AdfurikunSdk.currentActivity ?: return
        ((spot?.selectedUnitController as? InneractiveFullscreenUnitController)?.apply {
            setEventsListener(this@AdNetworkWorker_RtbFyber.getEventsListener())
            setRewardedListener(this@AdNetworkWorker_RtbFyber.getRewardedListener())
            this@AdNetworkWorker_RtbFyber.contentController?.setEventsListener(this@AdNetworkWorker_RtbFyber.getVideoListener())

            applySoundSetting()
            show(activity)
            // Set only after show has been called on a full-screen controller.
            mIsPlaying = true
        })
    }

    /**
     * Expiry is checked first, then whether the ad was played. Only an unexpired, unplayed ad
     * whose spot reports isReady returns true. For example, an expired but ready spot returns
     * false and logs "ad is expired".
     */
    override fun isPrepared(): Boolean {
        val expired = isContentExpired()
        var isPrepared = false
        val state = when {
            expired -> "ad is expired"
            !isPlayed() -> {
                isPrepared = spot?.isReady == true
                isPrepared.toString()
            }
            else -> "ad is already played"
        }
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $state")
        return isPrepared
    }
}
