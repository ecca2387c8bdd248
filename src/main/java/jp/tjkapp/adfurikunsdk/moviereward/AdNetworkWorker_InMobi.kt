/*
 * Adapts the InMobi interstitial SDK to the AdNetworkWorker lifecycle. initWorker reads account_id
 * and placement_id from the options, starts the InMobi SDK, and records the adapter state around
 * that start. loadInterstitialAd then builds a fresh InMobiInterstitial tied to one shared
 * listener, and play shows it. The listener turns InMobi callbacks into the base-class
 * notifications for load success or failure, playback start, display failure, finish and close.
 * The reward and dismiss callbacks both check isNotifyFinishOnClose, so finish is sent from only
 * one of them.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

class AdNetworkWorker_InMobi internal constructor(private val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Parsed from the placement_id option in initWorker and 0 until then. A value that is not a
     * decimal long makes toLong throw there.
     */
    var placementId: Long = 0
    /**
     * Replaced on every load and cleared in destroy. isPrepared and play both read it.
     */
    private var interstitialAd: InMobiInterstitial? = null
    private var accountId: String = ""
    /**
     * Built lazily and reused across loads, so every interstitial reports to the same callbacks.
     */
    private var adEventListener: InterstitialAdEventListener? = null

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.INMOBI)
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isSdkInitialized(): Boolean {
        // Both checks are needed. mIsSdkInitialized is set as soon as InMobiSdk.init is called,
        // before its asynchronous completion, so the SDK's own flag covers that gap.
        return mIsSdkInitialized && InMobiSdk.isSDKInitialized()
    }

    override fun initWorker() {
        // Without an application context, the method returns without initializing anything and
        // without notifying a failure.
        val context = AdfurikunSdk.appContext ?: return

        val placementIdStr = getOptions()?.getString("placement_id")
        val accountIdStr = getOptions()?.getString("account_id")
        // Blank counts as missing. For example, an account_id of "  " ends here with an init
        // failure and never reaches InMobiSdk.init.
        if (accountIdStr == null || accountIdStr.isBlank() || placementIdStr == null || placementIdStr.isBlank()) {
            val infoStr = getLogPrefix() + ": init is failed. account_id or placement_id is empty"
            LogUtil.d("adfurikun", infoStr)
            notifyInitFail(infoStr)
            return
        }

        // The state stays INITIALIZING until the completion callback sets it to NOTHING, whether
        // or not InMobi reports an error.
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)

        placementId = placementIdStr.toLong()
        accountId = accountIdStr
        // Completion arrives later through this listener, and the code below does not wait for it.
        InMobiSdk.init(context, accountId, null, object : SdkInitializationListener {
            override fun onInitializationComplete(error: Error?) {
                if (error != null) {
                    LogUtil.e("adfurikun", "InMobi Init failed -" + error.message)
                } else {
                    LogUtil.e("adfurikun", "InMobi Init Successful")
                }

                FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            }
        })
        // Set regardless of the init outcome, because an error in the callback is only logged.
        mIsSdkInitialized = true

        AdNetworkSetting.setInMobi(mIsTestMode)

        mSdkVersion = InMobiSdk.getVersion()
        LogUtil.d("adfurikun", getLogPrefix() + ": >>>>>> sdk_version:" + mSdkVersion)
    }

    override fun getAdNetworkName(): String {
        return "InMobi"
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun loadInterstitialAd() {
        val context = AdfurikunSdk.appContext ?: return

        // The base class runs its load handling before the new interstitial is created.
        super.loadInterstitialAd()
        // Each load discards the previous interstitial but keeps the shared listener.
        interstitialAd = InMobiInterstitial(context, placementId, getInterstitialAdEventListener())

        interstitialAd?.load()
    }

    override fun destroy() {
        super.destroy()

        if (interstitialAd != null) {
            interstitialAd = null
        }

        if (adEventListener != null) {
            adEventListener = null
        }
    }

    override fun isPrepared(): Boolean {
        // interstitialAd is null before the first load and after destroy, so the result is false
        // in those cases.
        val result = interstitialAd?.isReady ?: false

        LogUtil.d("adfurikun", getLogPrefix() + ": try isPrepared: " + result)
        return result
    }

    override fun play() {
        super.play()

        // With no interstitial, play does nothing beyond the base call, and mIsPlaying stays
        // unchanged.
        if (interstitialAd != null) {
            interstitialAd?.show()
            // mIsPlaying is set as soon as show is requested, before onAdDisplayed confirms the
            // display.
            mIsPlaying = true
        }
    }

    private fun getInterstitialAdEventListener(): InterstitialAdEventListener {

        if (adEventListener == null) {
            adEventListener = object : InterstitialAdEventListener() {
                override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdLoadFailed")

                    // Only this callback reports a load failure; onAdFetchFailed below is only
                    // logged.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorMessage = inMobiAdRequestStatus.message))
                }

                override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdLoadSucceeded")

                    // The creative id is stored before the success notification goes out.
                    setCreativeId(adMetaInfo.creativeID)
                    notifyPrepareSuccess()
                }

                override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdFetchSuccessful")
                }

                override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdDisplayed")

                    // The start of playback is reported on display, not when play is called.
                    notifyStartPlaying()
                }

                override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdFetchFailed")
                }

                override fun onRequestPayloadCreated(bytes: ByteArray?) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onRequestPayloadCreated")
                }

                override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onRequestPayloadCreationFailed")
                }

                override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdImpression")
                }

                override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdWillDisplay")
                }

                override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdDisplayFailed")

                    // A display failure is reported as an internal playback error.
                    notifyFailedPlaying(errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                }

                override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdDismissed")

                    // Finish is reported here when it is tied to closing the ad rather than to the reward
                    if (isNotifyFinishOnClose()) {
                        notifyFinishPlaying()
                    }

                    // Close is sent after any finish notification, then the base class finishes
                    // the close handling.
                    notifyAdClose()
                    finishAdClose()
                }

                override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onAdClicked")

                    if (map != null) {
                        for (key in map.keys) {
                            val value = map[key]
                            LogUtil.v("adfurikun", "Clicked $value $key")
                        }
                    }
                }

                override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
                    LogUtil.d("adfurikun", "Ad rewards unlocked!")
                    for (rewardKey in map.keys) {
                        val rewardValue = map[rewardKey]
                        LogUtil.v("adfurikun", "Unlocked $rewardValue $rewardKey")
                    }

                    // This pairs with onAdDismissed. When isNotifyFinishOnClose is false, finish
                    // comes only from here, so an ad dismissed without unlocking a reward reports
                    // close but no finish.
                    if (!isNotifyFinishOnClose()) {
                        notifyFinishPlaying()
                    }
                }

                override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {
                    LogUtil.d("adfurikun", getLogPrefix() + ": InterstitialAdEventListener.onUserLeftApplication")
                }
            }
        }

        // The cast cannot fail, because the field was assigned just above whenever it was null.
        return adEventListener as InterstitialAdEventListener
    }
}
