/*
 * Drives a Pangle rewarded video for an RTB slot through the base worker's lifecycle. initWorker
 * reads the app id and ad slot id from the RTB content's ad values and starts PAGSdk, recording
 * the network state as initializing until an init callback resets it. After a winning bid,
 * onWinSuccess loads the ad from the bid markup, and the cached load listener stores the loaded
 * ad, which is what makes isPrepared true. play attaches the cached interaction callback and shows
 * that ad once. Pangle's show, reward and dismiss events become the base class's startPlaying,
 * finishPlaying, failedPlaying and adClose calls.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

internal class AdNetworkWorker_RtbPangle
constructor(adNetworkKey: String) : AdNetworkWorker_RtbBase(adNetworkKey) {

    companion object {

        private const val AD_NETWORK_NAME = "Pangle"
    }

    private val networkKey: String = adNetworkKey

    // Set only by a successful load and cleared by play and destroy; once the content is neither
    // expired nor played, its presence is all that isPrepared checks.
    private var rewardedAd: PAGRewardedAd? = null
    // Filled by initWorker; onWinSuccess loads nothing while it is null or blank.
    private var adSlotId: String? = null

    // Created lazily by getLoadListener and reused for every load until destroy clears it; the
    // interaction callback below works the same way.
    private var loadListener: PAGRewardedAdLoadListener? = null
    private var interactionCallback: PAGRewardedAdInteractionCallback? = null

    override fun getAdNetworkKey(): String {

        return networkKey
    }

    override fun getAdNetworkName(): String {

        return AD_NETWORK_NAME
    }

    override fun isProvideTestMode(): Boolean {

        return false
    }

    override fun initWorker() {
        super.initWorker()

        LogUtil.d("adfurikun", "${logPrefix()}: init")

        val context = AdfurikunSdk.getAppContext() ?: return

        val appId: String?
        val rtbContent = rtbContent

        val adValues = rtbContent?.adValues

        // Only a missing app id stops here, while the slot id below is also rejected when blank.
        appId = adValues?.get("appid")
        if (appId == null) {
            val errMsg = "${logPrefix()}: init is failed. app_id is empty"
            LogUtil.e("adfurikun", errMsg)
            notifyInitFailed(errMsg)

            return
        }

        // A missing slot id reports failure but does not return, so the SDK version at the end is
        // still read.
        adSlotId = rtbContent?.adValues?.get("ad_slot_id")
        if (adSlotId.isNullOrBlank()) {
            val errMsg = "${logPrefix()}: init is failed. ad_slot_id is empty"
            LogUtil.e("adfurikun", errMsg)
            notifyInitFailed(errMsg)
        } else {
            // The state stays INITIALIZING until one of the init callbacks sets it back to
            // NOTHING, whichever way init ends.
            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)

            val configBuilder = PAGConfig.Builder()
            configBuilder.appId(appId)
            configBuilder.useTextureView(true)
            configBuilder.setAdxId("302")
            configBuilder.setUserData(AdNetworkSetting.createPangleUserDate())

            AdNetworkSetting.setPangle(configBuilder, mIsTestMode)

            PAGSdk.init(context, configBuilder.build(), object : PAGSdk.PAGInitCallback {

                override fun success() {

                    // Only success sets the flag; on fail mIsSdkInitialized keeps its earlier
                    // value.
                    mIsSdkInitialized = true
                    FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGInitCallback.success")
                }

                override fun fail(code: Int, message: String?) {
                    FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGInitCallback.fail code: $code, message: $message")
                }
            })
        }

        mSdkVersion = PAGSdk.getSDKVersion() ?: ""
        LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
    }

    override fun isSdkInitialized(): Boolean {

        return mIsSdkInitialized
    }

    override fun isCheckParams(options: Bundle?): Boolean {

        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.RTB_PANGLE)
    }

    override fun isPrepared(): Boolean {
        var isPrepared = false

        val log: String

        // Expiry is checked before playback state, so an expired ad is logged as expired even if
        // it was also played.
        if (isContentExpired()) {

            log = "${logPrefix()}: try isPrepared: ad is expired"
        } else if (isPlayed()) {

            log = "${logPrefix()}: try isPrepared: ad is already played"
        } else {

            if (rewardedAd != null) {

                isPrepared = true
            }

            log = "${logPrefix()}: try isPrepared: $isPrepared"
        }
        LogUtil.d("adfurikun", log)

        return isPrepared
    }

    // Loads the rewarded ad with the bid markup from the RTB response
    override fun onWinSuccess() {

        if (!adSlotId.isNullOrBlank()) {
            getLoadListener()?.let {
                // A bid with no markup passes an empty string, and the result arrives through the
                // shared load listener.
                PAGRewardedAd.loadAd(adSlotId!!, PAGRewardedRequest().apply {

                        setAdString(rtbContent?.adValues?.get("adm") ?: "")
                    },
                    it)
            }
        }
    }

    override fun play() {
        super.play()

        val activityShow = AdfurikunSdk.getCurrentActivity() ?: return

        // If no activity is current, the method returns before this flag is set and leaves the
        // loaded ad in place.
        mIsPlaying = true

        rewardedAd?.run {

            setAdInteractionCallback(getInteractionCallback())
            show(activityShow)
        }
        // Cleared after show so isPrepared reports false and this ad object is not shown a second
        // time.
        rewardedAd = null
    }

    override fun destroy() {
        super.destroy()

        // Dropping the cached listeners makes any later getLoadListener or getInteractionCallback
        // call build fresh ones.
        loadListener = null
        interactionCallback = null
        rewardedAd = null
    }

    private fun getLoadListener(): PAGRewardedAdLoadListener? {

        if (loadListener == null) {

            loadListener = object : PAGRewardedAdLoadListener {

                override fun onAdLoaded(ad: PAGRewardedAd?) {

                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdLoadListener.onAdLoaded")
                    // A null ad is ignored without reporting either success or failure.
                    ad?.let {

                        rewardedAd = it
                        notifyPrepareSuccess()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdLoadListener.onError code=$code, message=$message")

                    // Both the prepare-failed and load-error notifications receive Pangle's code
                    // and message unchanged.
                    notifyPrepareFailed(getAdNetworkKey(), code, message, true)
                    notifyLoadError(AdNetworkError(getAdNetworkKey(), code, message))
                }
            }
        }

        return loadListener
    }

    private fun getInteractionCallback(): PAGRewardedAdInteractionCallback? {

        if (interactionCallback == null) {

            interactionCallback = object : PAGRewardedAdInteractionCallback {

                override fun onUserEarnedReward(event: PAGRewardItem?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onUserEarnedReward")

                    finishPlaying()
                }

                // Reward failures and show failures are both reported as failed playback with
                // Pangle's code, and an absent message becomes an empty string.
                override fun onUserEarnedRewardFail(error: PAGErrorModel) {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onUserEarnedRewardFail code:${error.getErrorCode()}, message: ${error.getErrorMessage()}")

                    failedPlaying(error.getErrorCode(), error.getErrorMessage() ?: "")
                }

                override fun onAdShowed() {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onAdShowed")

                    startPlaying()
                }

                override fun onAdShowFailed(error: PAGErrorModel) {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onAdShowFailed code:${error.getErrorCode()}, message: ${error.getErrorMessage()}")

                    failedPlaying(error.getErrorCode(), error.getErrorMessage() ?: "")
                }

                override fun onAdClicked() {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onAdClicked")
                }

                // Closing is reported on dismissal whether or not a reward was earned.
                override fun onAdDismissed() {
                    LogUtil.d("adfurikun", "${logPrefix()}: PAGRewardedAdInteractionListener.onAdDismissed")

                    adClose()
                }
            }
        }

        return interactionCallback
    }
}
