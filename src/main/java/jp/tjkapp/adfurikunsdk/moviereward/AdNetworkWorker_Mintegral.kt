/*
 * Connects the Mintegral SDK to the AdNetworkWorker lifecycle. initWorker checks four option
 * strings, records an INITIALIZING state, starts SDK init and creates one handler, either
 * interstitial or reward video depending on isInterstitial(). preload, isPrepared, play and
 * destroy then branch on the same flag to reach that handler. The handler's listener forwards
 * load, show, completion and close events to the base-class notify methods. initWorker must
 * succeed before the other calls matter: until then both handlers are null, so preload and play do
 * nothing and isPrepared returns false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.out.SDKInitStatusListener

/**
 * adNetworkKey serves as the worker's reported key, the key for saved network state, and the key
 * inside every load error sent from the listeners.
 */
internal class AdNetworkWorker_Mintegral(
        private val adNetworkKey: String
) : AdNetworkWorker() {
    override fun getAdNetworkKey() = adNetworkKey

    override fun getAdNetworkName(): String {
        return "Mintegral"
    }

    /**
     * Returns the base-class flag that initWorker sets and onInitFail clears, not a value queried
     * from the SDK.
     */
    override fun isSdkInitialized(): Boolean = mIsSdkInitialized

    private var rewardVideoHandler: MBRewardVideoHandler? = null

    private var interstitialHandler: MBNewInterstitialHandler? = null

    /**
     * Always true for this network, whatever the options contain.
     */
    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun initWorker() {
        LogUtil.d( "adfurikun", "${getLogTag()}: mintegral init")
        // Without an application context, initWorker returns before any option check, so no init
        // failure is notified and both handlers stay null.
        val context = AdfurikunSdk.getAppContext() ?: return

        // A missing options bundle gives empty strings here, so the blank check below treats it
        // like missing keys.
        val appKey = getOptions()?.getString("app_key") ?: ""
        val appId = getOptions()?.getString("app_id") ?: ""
        // Both failure checks return before the INITIALIZING state is saved, so a rejected config
        // never writes a state.
        if ( appKey.isBlank() || appId.isBlank() ) {
            val message = "${getLogTag()}: init is failed. app_key is empty or app_id is empty"
            LogUtil.d( "adfurikun", message )
            notifyInitFail( message )
            return
        }
        val placementId = getOptions()?.getString("placement_id") ?: ""
        val unitId = getOptions()?.getString("unit_id") ?: ""
        // placement_id and unit_id are not passed to SDK init; they are needed only to build the
        // handler below, but init stops if either is blank.
        if ( placementId.isBlank() || unitId.isBlank() ) {
            val message = "${getLogTag()}: init is failed. placement_id is empty or unit_id is empty"
            LogUtil.d( "adfurikun", message )
            notifyInitFail( message )
            return
        }

        // Both init callbacks below set this state back to NOTHING.
        FileUtil.saveAdnwState(
            getAppId(),
            adNetworkKey,
            FileUtil.AdnwState.INITIALIZING
        )

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        val configurationMap = sdk.getMBConfigurationMap(appId, appKey)
        // When getMBConfigurationMap returns null, SDK init and the initialized flag are skipped,
        // yet the handler below is still created.
        configurationMap?.let {
            AdNetworkSetting.setMintegral(context, sdk)

            // Set as soon as init is requested, before either listener callback runs. onInitFail
            // clears it again. It is only set when a configuration map was returned.
            mIsSdkInitialized = true

            sdk.init(it, context, object : SDKInitStatusListener {
                // Success only resets the saved state and logs; readiness is reported later, per
                // ad, through the handler listeners.
                override fun onInitSuccess() {
                    FileUtil.saveAdnwState(
                        getAppId(),
                        adNetworkKey,
                        FileUtil.AdnwState.NOTHING
                    )
                    LogUtil.d( "adfurikun", "${getLogTag()}: SDKInitStatusListener.onInitSuccess")
                }

                override fun onInitFail(message: String?) {
                    FileUtil.saveAdnwState(
                        getAppId(),
                        adNetworkKey,
                        FileUtil.AdnwState.NOTHING
                    )
                    LogUtil.d( "adfurikun", "${getLogTag()}: SDKInitStatusListener.onInitFail message: $message")
                    mIsSdkInitialized = false
                    // A null SDK message is passed on as an empty string.
                    notifyInitFail( message ?: "" )
                }

            })
        }

        // The handler type is fixed here, and every later method branches on isInterstitial()
        // again, so the other handler field stays null for the worker's life.
        if (isInterstitial()) {
            createInterstitialHandler(context, placementId, unitId)
        } else {
            createRewardVideoHandler(context, placementId, unitId)
        }
        // Reached on every path that passed the option checks, whether or not the configuration
        // map was returned.
        mSdkVersion = "MAL_17.0.61"
        LogUtil.d( "adfurikun", "${getLogTag()}: >>>>>> sdk_version:$mSdkVersion")
    }

    /**
     * Loads only when the handler exists and reports not ready. If the handler is null or already
     * ready, super.preload() is skipped as well.
     */
    override fun preload() {
        if (isInterstitial()) {
            if (interstitialHandler?.isReady == false) {
                super.preload()
                interstitialHandler?.load()
            }
        } else {
            if (rewardVideoHandler?.isReady == false) {
                super.preload()
                rewardVideoHandler?.load()
            }
        }
    }

    /**
     * Only the reward path also requires mIsPlaying to be false. For example, a ready reward
     * handler with mIsPlaying true reports false, while a ready interstitial in the same state
     * reports true.
     */
    override fun isPrepared(): Boolean {
        val prepared = if (isInterstitial()) {
            interstitialHandler?.isReady ?: false
        } else {
            rewardVideoHandler?.isReady == true && mIsPlaying == false
        }
        LogUtil.d( "adfurikun", "${getLogTag()}: try isPrepared: $prepared")
        return prepared
    }

    /**
     * The base destroy runs first. Clearing the caches and nulling both handlers then turns later
     * preload and play into no-ops and makes isPrepared return false.
     */
    override fun destroy() {
        super.destroy()

        rewardVideoHandler?.clearVideoCache()
        rewardVideoHandler = null

        interstitialHandler?.clearVideoCache()
        interstitialHandler = null
    }

    override fun play() {
        // super.play() runs even when the handler is null or not ready. In that case nothing is
        // shown and mIsPlaying is left unchanged.
        super.play()
        if (isInterstitial()) {
            interstitialHandler?.run {
                if (isReady) {
                    // Sound statuses other than ENABLE and DISABLE leave the handler's mute
                    // setting untouched.
                    val sound = AdfurikunMovieOptions.getSoundStatus()
                    // 2: play with sound, 1: play muted
                    if (sound == AdfurikunSdk.Sound.ENABLE) {
                        playVideoMute(2)
                    } else if (sound == AdfurikunSdk.Sound.DISABLE) {
                        playVideoMute(1)
                    }
                    // Set before show(). The interstitial branch of isPrepared does not read this
                    // flag.
                    mIsPlaying = true
                    show()
                }
            }
        } else {
            rewardVideoHandler?.run {
                if (isReady) {
                    // While this stays true, the reward branch of isPrepared returns false even if
                    // the handler reports ready.
                    mIsPlaying = true
                    val sound = AdfurikunMovieOptions.getSoundStatus()
                    if (sound == AdfurikunSdk.Sound.ENABLE) {
                        playVideoMute(2)
                    } else if (sound == AdfurikunSdk.Sound.DISABLE) {
                        playVideoMute(1)
                    }
                    show()
                }
            }
        }
    }

    /**
     * Builds the interstitial handler and its listener. Campaign load, end card, click and
     * reward-close events only log; the other events map to base-class notifications.
     */
    private fun createInterstitialHandler(context: Context?, placementId: String, unitId: String) {
        interstitialHandler = MBNewInterstitialHandler(context, placementId, unitId).apply {
            setInterstitialVideoListener(object : NewInterstitialListener {
                override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onLoadCampaignSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                // Preparation is signalled only once resources have loaded, not at
                // onLoadCampaignSuccess.
                override fun onResourceLoadSuccess(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onResourceLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyPrepareSuccess()
                }

                override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onResourceLoadFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message")
                    // A load failure is reported twice: to sendLoadFail with code 0 and to
                    // notifyLoadError. A null message becomes an empty string in both.
                    sendLoadFail(adNetworkKey, 0, message ?: "", true)
                    notifyLoadError(AdNetworkError(adNetworkKey, null, message ?: ""))
                }

                override fun onShowFail(ids: MBridgeIds?, message: String?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onShowFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message")
                    // Every show failure maps to INTERNAL_ERROR, whatever the SDK message says.
                    notifyFailedPlaying(
                        errorMessage = message ?: "",
                        errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR
                    )
                }

                override fun onAdShow(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onAdShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyStartPlaying()
                }

                override fun onVideoComplete(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onVideoComplete placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    // Completion maps to notifyFinishPlaying before the close callback arrives.
                    notifyFinishPlaying()
                }

                override fun onEndcardShow(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onEndcardShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onAdClose placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    // notifyAdClose runs before afterAdClose. The RewardInfo argument is not read.
                    notifyAdClose()
                    afterAdClose()
                }

                override fun onAdClicked(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onAdClicked placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                // Only logs; all close handling happens in onAdClose.
                override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: NewInterstitialListener.onAdCloseWithNIReward placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }
            })
        }
    }

    /**
     * Mirrors the interstitial handler. onLoadSuccess only logs, and notifyPrepareSuccess waits
     * for onVideoLoadSuccess.
     */
    fun createRewardVideoHandler(context: Context?, placementId: String, unitId: String) {
        rewardVideoHandler = MBRewardVideoHandler(context, placementId, unitId).apply {
            setRewardVideoListener(object : RewardVideoListener {
                override fun onLoadSuccess(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun onVideoLoadSuccess(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onVideoLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyPrepareSuccess()
                }

                override fun onVideoLoadFail(ids: MBridgeIds?, message: String?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onVideoLoadFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message")
                    // Same double report as the interstitial path: code 0 to sendLoadFail, then
                    // notifyLoadError, with null messages turned into empty strings.
                    sendLoadFail(adNetworkKey, 0, message ?: "", true)
                    notifyLoadError(AdNetworkError(adNetworkKey, null, message ?: ""))
                }

                override fun onShowFail(ids: MBridgeIds?, message: String?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onShowFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message")
                    // Show failures again map to INTERNAL_ERROR.
                    notifyFailedPlaying(
                        errorMessage = message ?: "",
                        errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR
                    )
                }

                override fun onAdShow(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onAdShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyStartPlaying()
                }

                override fun onVideoAdClicked(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onVideoAdClicked placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun onVideoComplete(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onVideoComplete placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyFinishPlaying()
                }

                override fun onEndcardShow(ids: MBridgeIds?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onEndcardShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
                    LogUtil.d( "adfurikun", "${getLogTag()}: RewardVideoListener.onAdClose placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    // Same close order as the interstitial path. The RewardInfo is not read here
                    // either, so nothing reward-specific is passed on.
                    notifyAdClose()
                    afterAdClose()
                }
            })
        }
    }

    /**
     * Validation is delegated to AdNetworkSetting with the MINTEGRAL network type. This class does
     * not look at the bundle itself.
     */
    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }
}
