package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import jp.obvanex.sdk.android.v2.Version
import jp.obvanex.sdk.android.v2.interstitial.IInterstitialLoadCallback
import jp.obvanex.sdk.android.v2.interstitial.IInterstitialShowCallback
import jp.obvanex.sdk.android.v2.interstitial.Interstitial
import jp.obvanex.sdk.android.v2.request.MaioRequest
import jp.obvanex.sdk.android.v2.rewarddata.RewardData
import jp.obvanex.sdk.android.v2.rewarded.IRewardedLoadCallback
import jp.obvanex.sdk.android.v2.rewarded.IRewardedShowCallback
import jp.obvanex.sdk.android.v2.rewarded.Rewarded

/**
 * Adapts one network's rewarded and interstitial SDK calls to the worker base class, and picks the
 * format on every call through isInterstitial().
 */
open class AdNetworkWorker_Maio(adNetworkKey: String): AdNetworkWorker() {
    /**
     * Read from the options Bundle in initWorker. While it is null or blank, load() returns at
     * once, so no request is ever made.
     */
    private var spotId: String? = null
    private val adNetworkKey: String
    /**
     * Set only by the rewarded load callback and cleared in play(), so each loaded ad can be shown
     * at most once. isPrepared() reads it to report readiness.
     */
    private var rewarded: Rewarded? = null
    /**
     * The callbacks are built on first use by the private getters and reused for later loads and
     * shows. destroy() clears them, and a later call builds new ones.
     */
    private var rewardedLoadCallback: IRewardedLoadCallback? = null
    private var rewardedShowCallback: IRewardedShowCallback? = null
    /**
     * The interstitial counterpart of rewarded. It is filled by the interstitial load callback and
     * cleared when play() shows it.
     */
    private var interstitial: Interstitial? = null
    private var interstitialLoadCallback: IInterstitialLoadCallback? = null
    private var interstitialShowCallback: IInterstitialShowCallback? = null

    init {
        this.adNetworkKey = adNetworkKey
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Maio"
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: maio init")

        // If there are no options or no "spot_id" entry, spotId stays null and the failure branch
        // below runs.
        spotId = getOptions()?.getString("spot_id")
        if (spotId.isNullOrBlank()) {
            val error = "${logPrefix()}: init is failed. media_id is empty"
            LogUtil.d("adfurikun", error)
            notifyInitFail(error)
            return
        }

        // The stored state goes to INITIALIZING before the version is read and back to NOTHING
        // after. Both writes happen in this one synchronous call.
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
        mSdkVersion = Version.getInstance().toString()
        LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")

        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        // This is set only when a spot id was found, so isSdkInitialized() stays false after the
        // early return above.
        mIsSdkInitialized = true
    }

    override fun load() {
        // Nothing is reported here when there is no spot id: the call simply ends.
        if (spotId.isNullOrBlank()) {
            return
        }
        // Without an app context the method returns before super.load(), so the base class does
        // not see this attempt.
        val context = AdfurikunSdk.getAppContext() ?: return
        super.load()
        // The test-mode flag travels with each request, which matches isProvideTestMode()
        // returning true.
        val maioRequest = MaioRequest(spotId ?: "", mIsTestMode)

        if (isInterstitial()) {
            // The getter assigns the callback before returning it, so this elvis branch only exits
            // when the field reads null after that assignment.
            val listener = getInterstitialLoadCallback() ?: return
            // interstitial
            Interstitial.loadAd(maioRequest, context, listener)
        } else {
            val listener = getRewardedLoadCallback() ?: return
            // rewarded
            Rewarded.loadAd(maioRequest, context, listener)
        }

    }

    override fun play() {
        super.play()
        val context = AdfurikunSdk.getAppContext() ?: return
        if (isInterstitial()) {
            // The show callback is passed at show time. Clearing the field right after means
            // isPrepared() answers false until a new load succeeds.
            interstitial?.show(context, getInterstitialShowCallback())
            interstitial = null
        } else {
            rewarded?.show(context, getRewardedShowCallback())
            rewarded = null
        }


        // This is reached whether or not an ad object existed to show, and only after the context
        // check has passed.
        mIsPlaying = true
    }

    override fun isPrepared(): Boolean {
        // The result is true only if no ad is playing and the ad field for the current format is
        // set. For example, rewarded format with an ad loaded and mIsPlaying false gives true.
        // Once play() runs, the field becomes null and mIsPlaying becomes true, so it gives false.
        val isPrepared = if (!mIsPlaying && if (isInterstitial()) (interstitial != null) else (rewarded != null)) {
            true
        } else {
            false
        }
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    /**
     * Drops the loaded ads and all four callbacks after the base class has run its own destroy.
     */
    override fun destroy() {
        super.destroy()
        rewarded = null
        rewardedLoadCallback = null
        rewardedShowCallback = null
        interstitial = null
        interstitialLoadCallback = null
        interstitialShowCallback = null
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        // Checks the options against the network's shared settings; no local check is done.
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MAIO)
    }

    override fun isSdkInitialized(): Boolean {
        return mIsSdkInitialized
    }

    private fun getRewardedLoadCallback(): IRewardedLoadCallback? {
        if (rewardedLoadCallback == null) {
            rewardedLoadCallback = object: IRewardedLoadCallback {
                // A load failure is sent twice with the same key and code: once through
                // sendLoadFail with isLoadFail = true, and once as an AdNetworkError through
                // notifyLoadFail.
                override fun failed(rewarded: Rewarded, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedLoadCallback.failed spotId:$spotId, errorCode: $errorCode")
                    sendLoadFail(getAdNetworkKey(), errorCode, isLoadFail = true)
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorCode))
                }

                override fun loaded(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedLoadCallback.loaded spotId:$spotId")
                    // The qualified name is needed because the parameter rewarded hides the field
                    // of the same name.
                    this@AdNetworkWorker_Maio.rewarded = rewarded
                    notifyPrepareSuccess()
                }
            }
        }
        return rewardedLoadCallback
    }

    private fun getRewardedShowCallback(): IRewardedShowCallback? {
        if (rewardedShowCallback == null) {
            rewardedShowCallback = object: IRewardedShowCallback {
                // Clicks are only logged; nothing is forwarded.
                override fun clicked(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.clicked spotId:$spotId")
                }

                // A rewarded close reports only the close. Finish-playing comes from rewarded()
                // below, so closing before the reward event gives no finish.
                override fun closed(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.closed spotId:$spotId")
                    notifyAdClose()
                    onAdClosed()
                }

                override fun failed(rewarded: Rewarded, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.failed spotId:$spotId, errorCode: $errorCode")
                    // Every show failure is reported as INTERNAL_ERROR, whatever the SDK's error
                    // code was.
                    notifyFailedPlaying(errorCode, errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                }

                override fun opened(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.opened spotId:$spotId")
                    onAdOpened()
                }

                override fun rewarded(rewarded: Rewarded, rewardData: RewardData) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.rewarded spotId:$spotId")
                    // For the rewarded format, this reward event is the only place that reports
                    // finished playing.
                    notifyFinishPlaying()
                }
            }
        }
        return rewardedShowCallback
    }

    private fun getInterstitialLoadCallback(): IInterstitialLoadCallback? {
        if (interstitialLoadCallback == null) {
            interstitialLoadCallback = object: IInterstitialLoadCallback {
                override fun failed(interstitial: Interstitial, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialLoadCallback.failed spotId:$spotId, errorCode: $errorCode")
                    // Same double reporting as the rewarded load failure: the key and code go to
                    // both calls.
                    sendLoadFail(getAdNetworkKey(), errorCode, isLoadFail = true)
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorCode))

                }

                override fun loaded(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialLoadCallback.loaded spotId:$spotId")
                    // This sets the outer field; the parameter of the same name would hide it
                    // otherwise.
                    this@AdNetworkWorker_Maio.interstitial = interstitial
                    notifyPrepareSuccess()
                }
            }
        }
        return interstitialLoadCallback
    }

    private fun getInterstitialShowCallback(): IInterstitialShowCallback? {
        if (interstitialShowCallback == null) {
            interstitialShowCallback = object: IInterstitialShowCallback {
                override fun clicked(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.clicked spotId:$spotId")
                }

                override fun closed(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.closed spotId:$spotId")
                    // Interstitials have no reward event, so finish-playing is reported on close,
                    // before the close notifications.
                    notifyFinishPlaying()
                    notifyAdClose()
                    onAdClosed()
                }

                override fun failed(interstitial: Interstitial, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.failed spotId:$spotId, errorCode: $errorCode")
                    // As with rewarded ads, the error code is kept but the type is always
                    // INTERNAL_ERROR.
                    notifyFailedPlaying(errorCode, errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                }

                override fun opened(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.opened spotId:$spotId")
                    // Opening has the same effect for both formats: it only calls onAdOpened().
                    onAdOpened()
                }

            }
        }
        return interstitialShowCallback
    }
}
