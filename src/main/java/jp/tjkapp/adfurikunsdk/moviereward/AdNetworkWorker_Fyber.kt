/*
 * Adapts Fyber Marketplace full-screen ads to the shared AdNetworkWorker lifecycle. initWorker
 * reads app_id and placement_id, then starts InneractiveAdManager, whose callback sets
 * mIsSdkInitialized later. load destroys the previous spot, builds a new spot with a full-screen
 * unit controller and a video content controller, and requests an ad with requestListener. play
 * attaches the event, reward and video listeners to the selected controller and shows it in
 * currentActivity. The four listener properties create and cache their objects on first read. When
 * the ad is dismissed, releaseResources clears the spot and all four listeners, so another load is
 * needed before the next play.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.fyber.inneractive.sdk.external.VideoContentListener

internal class AdNetworkWorker_Fyber(private val adNetworkKey: String) : AdNetworkWorker() {
    override fun getAdNetworkKey() = adNetworkKey

    /**
     * Empty until initWorker stores the placement_id parameter; a blank value makes initialization
     * fail, so load only runs with a non-blank id.
     */
    var placementId = ""
    var spot: InneractiveAdSpot? = null
    var contentController: InneractiveFullscreenVideoContentController? = null
    /**
     * The getter returns the cached listener or builds one and stores it in the backing field, so
     * a read never yields null. Setting the field to null only forces a fresh listener on the next
     * read.
     */
    var requestListener: InneractiveAdSpot.RequestListener? = null
        get() = field ?: object : InneractiveAdSpot.RequestListener {
            override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.requestedSpotId}, errorCode: ${errorCode?.name}")
                // A failed request is reported as retryable, with the error code name as the
                // message, which may be null.
                sendLoadFail(adNetworkKey, errorMessage = errorCode?.name, isRetry = true)
                onLoadError(AdNetworkError(adNetworkKey, errorMessage = errorCode?.name))
            }

            override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.requestedSpotId}")
                notifyPrepareSuccess()
            }
        }
        .also {  field = it }
    /**
     * Created on demand like requestListener and attached only in play.
     */
    var eventsListener: InneractiveFullscreenAdEventsListener? = null
        get() = field ?: object : InneractiveFullscreenAdEventsListener {
            override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdClicked adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdDismissed adSpotId: ${adSpot?.requestedSpotId}, isVideoAd: ${adSpot?.adContent?.isVideoAd}")
                // Finish is reported here only for non-video content shown during playback; for
                // video content, finish comes from videoContentListener or rewardedListener.
                isPlayingNow().takeIf { it }?.let{
                    adSpot?.let{
                        val adContent = it.adContent
                        if(adContent!=null && ! adContent.isVideoAd){
                            notifyFinishPlaying()
                        }
                    }
                }
                // Close, reset and release run on every dismissal, whether or not playback was
                // active, so the spot is always gone afterwards.
                notifyAdClose()
                resetAdState()
                releaseResources()
            }

            override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.requestedSpotId}, message: ${error?.message}")
            }

            override fun onAdImpression(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdImpression adSpotId: ${adSpot?.requestedSpotId}")
                // The impression callback, not the show call, is what reports the ad as shown.
                notifyAdShown()
            }

            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.requestedSpotId}")
            }
        }
        .also { field = it }
    /**
     * Attached to the content controller in play; its callbacks cover only video content.
     */
    var videoContentListener: VideoContentListener? = null
        get() = field ?: object : VideoContentListener {
            override fun onCompleted() {
                LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onCompleted")
                //resetAdState will be called from InneractiveFullscreenAdEventsListener.onAdDismissed()
                isPlayingNow().takeIf{it}?.run{notifyFinishPlaying()}
            }

            override fun onPlayerError() {
                LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onPlayerError")
                // A player error reports a failed playback but does not reset state; that happens
                // when onAdDismissed follows.
                notifyFailedPlaying(errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
            }

            override fun onProgress(totalDurationInMsec: Int, positionInMsec: Int) {

            }
        }
        .also { field = it }
    /**
     * Set on the controller only when isRewardedEnabled is true; the reward callback also calls
     * notifyFinishPlaying, as does onCompleted for a rewarded video.
     */
    var rewardedListener: InneractiveFullScreenAdRewardedListener? = null
        get() = field ?: InneractiveFullScreenAdRewardedListener { adSpot ->
            LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullScreenAdRewardedListener.onAdRewarded adSpotId: ${adSpot?.requestedSpotId}")
            notifyFinishPlaying()
        }
        .also { field = it }

    override fun getAdNetworkName() = "Fyber"
    override fun isInitialized() = mIsSdkInitialized

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: fyber init")
        AdfurikunSdk.appContext?.let { ctx->
            val spotId = adParams()?.getString("app_id")?.takeUnless { it.isBlank() } ?: run{
                val message = "${logPrefix()}: init is failed. app_id or spot_id is empty"
                LogUtil.d("adfurikun", message)
                failInit(message)
                return
            }
            placementId = adParams()?.getString("placement_id")?.takeUnless { it.isBlank() } ?: run{
                val message = "${logPrefix()}: init is failed. app_id or spot_id is empty"
                LogUtil.d("adfurikun", message)
                failInit(message)
                return
            }

            // The state is saved as INITIALIZING before the SDK starts; the callback sets it back
            // to NOTHING for any status, but sets mIsSdkInitialized only on SUCCESSFULLY.
            FileUtil.saveAdnwState(appKey, adNetworkKey, FileUtil.AdnwState.INITIALIZING)

                AdNetworkSetting.setFyber()

                InneractiveAdManager.initialize(ctx, spotId) { status ->
                    if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == status) {
                        mIsSdkInitialized = true
                    }
                    LogUtil.d("adfurikun", "${logPrefix()}: OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: ${status.name}")
                    FileUtil.saveAdnwState(appKey, adNetworkKey, FileUtil.AdnwState.NOTHING)
                }
                // The version is read right after initialize is called, without waiting for the
                // init callback.
                mSdkVersion = InneractiveAdManager.getVersion()
                LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
        }
    }

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.FYBER)
    }

    override fun load() {
        // Any earlier spot and content controller are destroyed first, so a loaded but unshown ad
        // is discarded by a new load.
        contentController?.destroy()
        spot?.destroy()
        val newSpot = InneractiveAdSpotManager.get().createSpot()
        this.spot = newSpot
        val controller= InneractiveFullscreenUnitController()
        val newContentController = InneractiveFullscreenVideoContentController()
        this.contentController = newContentController
        controller.addContentController(newContentController)
        // The spot was just assigned, so this block always runs; super.load comes before the
        // controller is attached and the request is made.
        this.spot?.let{
            super.load()
            it.addUnitController(controller)
            val request = InneractiveAdRequest(placementId)
            it.setRequestListener(requestListener)
            it.requestAd(request)
        }
    }

    override fun isPrepared(): Boolean {
        // With no spot, as after releaseResources, the result is false.
        val isPrepared = spot?.isReady?:false
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        super.play()
        // If there is no current activity, or the selected controller is not a full-screen one,
        // nothing is shown and mIsPlaying stays false, though super.play has already run.
        AdfurikunSdk.currentActivity?.run{
            spot?.selectedUnitController.let{
                val controller = it as? InneractiveFullscreenUnitController
                controller?.let{
                    it.setEventsListener(eventsListener)
                    if(isRewardEnabled){
                        it.setRewardedListener(rewardedListener)
                    }
                    contentController?.setEventsListener( videoContentListener)
                    // The mute setting is applied just before show, so it reflects the option
                    // value at play time.
                    updateMuteState()
                    it.show(this)
                    mIsPlaying = true
                }
            }
        }
    }

    override fun isProvideTestMode() = false

    override fun destroy() {
        super.destroy()
        releaseResources()
    }

    /**
     * Used by both destroy and onAdDismissed. Nulling the listener fields does not leave them null
     * for readers, because each getter rebuilds its listener on the next access.
     */
    private fun releaseResources(){
        contentController?.destroy()
        contentController = null
        spot?.destroy()
        spot = null
        requestListener = null
        eventsListener = null
        videoContentListener = null
        rewardedListener = null
    }

    // Only an explicit ENABLE or DISABLE setting changes the mute state
    private fun updateMuteState(){
        // For example, ENABLE gives setMuteVideo(false) and DISABLE gives setMuteVideo(true); any
        // other value returns early and leaves the SDK's current mute setting as it is.
        val muteStatus = AdfurikunMovieOptions.soundStatus.takeIf{
            it == AdfurikunSdk.Sound.ENABLE || it == AdfurikunSdk.Sound.DISABLE
        } ?: return
        InneractiveAdManager.setMuteVideo(muteStatus == AdfurikunSdk.Sound.DISABLE)
    }
}
