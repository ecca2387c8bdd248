/*
 * Connects the Vungle ads SDK to the AdNetworkWorker lifecycle. initWorker reads the application
 * and placement ids from the options, saves an INITIALIZING state and starts SDK initialization
 * only if it has not already run. loadAd then builds an interstitial or rewarded fullscreen ad for
 * the stored placement and starts loading it, and play shows that ad once it can be played. Each
 * ad gets a listener that turns SDK callbacks into the base class notify calls, but the notifying
 * callbacks act only when the ad's placement id equals the stored one. Because placementId and
 * fullscreenAd are shared state, initWorker must set them up before loadAd, isPrepared or play can
 * give useful results.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InitializationListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/**
 * @file:
 *  AdNetworkWorker_Vungle.kt
 *
 * @brief:
 *  AdNetworkWorker_Vungleクラスのソースファイル
 *
 */

/**
 * Vungleの実装クラス
 *
 */
internal open class AdNetworkWorker_Vungle(private val adNetworkKey: String) : AdNetworkWorker() {
    /**
     * Set from the options in initWorker and never changed afterwards. It is null until then, and
     * the listener callbacks compare every incoming ad's placement id against it.
     */
    private var placementId: String? = null
    /**
     * Replaced on every loadAd; only the newest ad is checked by isPrepared and shown by play.
     */
    private var fullscreenAd: BaseFullscreenAd? = null

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun getAdNetworkName(): String = "Vungle"

    /**
     * Does nothing when the app context is null. A missing application_id or a blank placement id
     * notifies failure and returns before any state is saved.
     */
    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()} : Vungle init")

        AdfurikunSdk.appContext?.let { context->
            val applicationId = getOptions()?.getString("application_id") ?: run {
                val msg = "${logPrefix()}: init is failed. application_id is empty"
                LogUtil.d("adfurikun", msg)
                notifyInitFailed(msg)
                return
            }
            placementId = getOptions()?.getString("placement_reference_id")
            if (placementId.isNullOrBlank()) {
                val msg = "${logPrefix()}: init is failed. placement_id is empty"
                LogUtil.d("adfurikun", msg)
                notifyInitFailed(msg)
                return
            }
            // INITIALIZING is saved before the SDK call and reset to NOTHING on success, on error,
            // or at once when the SDK is already initialized.
            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
            AdNetworkSetting.setVungle()

            if (!VungleAds.isInitialized()) {
                VungleAds.init(context, applicationId, object : InitializationListener {
                    override fun onSuccess() {
                        mIsSdkInitialized = true
                        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)

                        LogUtil.d("adfurikun", "${logPrefix()}: InitializationListener.onSuccess")
                    }

                    // mIsSdkInitialized stays false here, so isSdkReady keeps returning false
                    // after a failed init.
                    override fun onError(vungleError: VungleError) {
                        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)

                        LogUtil.e("adfurikun", "${logPrefix()}: InitializationListener.onError, reason: ${vungleError.localizedMessage}")
                    }
                })
            } else {
                FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                mIsSdkInitialized = true
            }
            // Read straight after starting init, without waiting for the asynchronous callback.
            mSdkVersion = VungleAds.getSdkVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    /**
     * Builds a new ad object on each call; an unset placementId falls back to an empty string.
     * Both ad kinds use the same listener factory.
     */
    override fun loadAd() {
        super.loadAd()
        AdfurikunSdk.appContext?.let { context->
            val baseFullscreenAd = if (isInterstitial()) {
                val ad = InterstitialAd(context, placementId ?: "")
                ad.adListener = createRewardedAdListener()
                ad
            } else {
                val ad = RewardedAd(context, placementId ?: "")
                ad.adListener = createRewardedAdListener()
                ad
            }
            // Loading starts before the field is assigned; the callbacks identify the ad by
            // placement id, not through this field.
            baseFullscreenAd.load()
            fullscreenAd = baseFullscreenAd
        }
    }

    override fun isPrepared(): Boolean {
        // All three must hold; a null fullscreenAd gives false through the == true comparison.
        val isPrepared = placementId != null && VungleAds.isInitialized() && fullscreenAd?.canPlayAd() == true

        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")

        return isPrepared
    }

    /**
     * Both the worker's own flag, set in onSuccess, and the SDK's state must be true.
     */
    override fun isSdkReady(): Boolean {
        return mIsSdkInitialized && VungleAds.isInitialized()
    }

    override fun isProvideTestMode(): Boolean = false

    override fun play() {
        super.play()

        // The ad is shown only when the current ad reports it can play, while mIsPlaying is set
        // whenever a placement id exists.
        if (placementId != null) {
            mIsPlaying = true
            if (fullscreenAd?.canPlayAd() == true) {
                fullscreenAd?.play()
            }
        }
    }

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    /**
     * Every callback that notifies first requires a non-blank stored placement id equal to the
     * ad's own, so events for other placements are only logged.
     */
    private fun createRewardedAdListener(): RewardedAdListener {
        return object : RewardedAdListener {
            override fun onAdLoaded(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdLoaded baseAd.placementId:${baseAd.placementId}, baseAd.creativeId:${baseAd.creativeId}")

                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    notifyPrepareSuccess()
                }

                // Runs whether or not the placement matched.
                updateCreativeId(baseAd.creativeId)
            }

            override fun onAdStart(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdStart")

                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    notifyPlayStart()
                }
            }

            override fun onAdEnd(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdEnd")

                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    // Only interstitials report finish here; rewarded ads report it from
                    // onAdRewarded. The close notifications then follow for both kinds.
                    if (isInterstitial()) {
                        notifyFinishPlaying()
                    }
                    notifyAdClose()
                    afterAdClose()
                }
            }

            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                LogUtil.e("adfurikun", "${logPrefix()}: RewardedAdListener.onAdFailedToLoad baseAd.placementId:${baseAd.placementId}")
                LogUtil.e("adfurikun", adError.toString())
                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    // The error is recorded with setLoadError before the failure is passed on.
                    setLoadError(AdNetworkError(getAdNetworkKey(), adError.code, adError.localizedMessage))
                    notifyLoadFailure(getAdNetworkKey(), adError.code, adError.localizedMessage, true)
                }
            }

            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdFailedToPlay, reason: ${adError.localizedMessage}")

                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    // A null message becomes an empty string; the 0 and INTERNAL_ERROR arguments
                    // are fixed.
                    notifyFailedPlaying(adError.code, adError.localizedMessage ?: "", 0,
                        AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                }
            }

            override fun onAdImpression(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdImpression")
            }

            override fun onAdClicked(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdClicked")
            }

            override fun onAdRewarded(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdRewarded")

                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    notifyFinishPlaying()
                }
            }

            override fun onAdLeftApplication(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logPrefix()}: RewardedAdListener.onAdLeftApplication")
            }
        }
    }

}
