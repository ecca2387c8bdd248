/*
 * Connects the worker to the IronSource demand-only API for one instance id, serving interstitials
 * or rewarded video as isInterstitial() decides. IronSource takes one demand-only listener per
 * format, so the companion keeps one dispatcher per format and a synchronized map from instance id
 * to each worker's own listener. Each callback is looked up by its instance id and forwarded.
 * initWorker must run first: it reads app_key and instance_id, starts IronSourceAds and records
 * the init state. loadAd registers the worker's listener and requests an ad, play re-sets the
 * dispatcher and shows the ad, and destroy drops the map entry.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.ironsourceads.IronSourceAds

import java.util.Collections
import java.util.HashMap

/**
 * Each worker is bound to one instanceId. The map keeps the first listener registered for an id
 * until it is removed, so workers sharing an id share that one slot.
 */
open class AdNetworkWorker_IronSource(private val adNetworkKey: String) : AdNetworkWorker() {

    companion object {
        /**
         * Null until sharedInterstitialListener is first read. After that the same object is
         * returned, so every registration with IronSource passes one dispatcher.
         */
        private var mSharedInterstitialListener: ISDemandOnlyInterstitialListener? = null
        /**
         * Keyed by instance id. The map is synchronized, so each lookup from a callback and each
         * put or remove from a worker runs under the map's lock.
         */
        private val interstitialListenerList = Collections.synchronizedMap(HashMap<String, ISDemandOnlyInterstitialListener>())

        // Single listener registered with IronSource; forwards each callback to the listener of its instance
        val sharedInterstitialListener: ISDemandOnlyInterstitialListener
            get() {
                // Reads the field once. When it is null, the getter builds the dispatcher and
                // stores it through apply; otherwise it returns the stored object.
                val listener = mSharedInterstitialListener
                return if (listener == null) (object : ISDemandOnlyInterstitialListener {
                    override fun onInterstitialAdReady(instanceId: String?) {
                        // A null or unregistered instance id finds no entry and the callback is
                        // dropped silently. The same holds for every forwarding method in both
                        // dispatchers.
                        interstitialListenerList[instanceId]?.onInterstitialAdReady(instanceId)
                    }

                    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                        interstitialListenerList[instanceId]?.onInterstitialAdLoadFailed(instanceId, error)
                    }

                    override fun onInterstitialAdOpened(instanceId: String?) {
                        interstitialListenerList[instanceId]?.onInterstitialAdOpened(instanceId)
                    }

                    override fun onInterstitialAdClosed(instanceId: String?) {
                        interstitialListenerList[instanceId]?.onInterstitialAdClosed(instanceId)
                    }

                    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
                        interstitialListenerList[instanceId]?.onInterstitialAdShowFailed(instanceId, error)
                    }

                    override fun onInterstitialAdClicked(instanceId: String?) {
                        interstitialListenerList[instanceId]?.onInterstitialAdClicked(instanceId)
                    }
                }).apply {
                    mSharedInterstitialListener = this
                } else {
                    listener
                }
            }

        /**
         * Null until sharedRewardListener is first read, then reused, in the same way as the
         * interstitial dispatcher.
         */
        private var mSharedRewardListener: ISDemandOnlyRewardedVideoListener? = null
        /**
         * Synchronized map from instance id to rewarded listener, kept separate from the
         * interstitial map.
         */
        private val rewardListenerList = Collections.synchronizedMap(HashMap<String, ISDemandOnlyRewardedVideoListener>())

        // Single listener registered with IronSource; forwards each callback to the listener of its instance
        val sharedRewardListener: ISDemandOnlyRewardedVideoListener
            get() {
                val listener = mSharedRewardListener
                return if (listener == null) (object : ISDemandOnlyRewardedVideoListener {
                    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdLoadSuccess(instanceId)
                    }

                    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdLoadFailed(instanceId, error)
                    }

                    override fun onRewardedVideoAdOpened(instanceId: String?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdOpened(instanceId)
                    }

                    override fun onRewardedVideoAdClosed(instanceId: String?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdClosed(instanceId)
                    }

                    override fun onRewardedVideoAdRewarded(instanceId: String?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdRewarded(instanceId)
                    }

                    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdShowFailed(instanceId, error)
                    }

                    override fun onRewardedVideoAdClicked(instanceId: String?) {
                        rewardListenerList[instanceId]?.onRewardedVideoAdClicked(instanceId)
                    }
                }).apply {
                    mSharedRewardListener = this
                } else {
                    listener
                }
            }

        /**
         * Stores the listener only when the id is not null or blank, the listener is non-null and
         * the id has no entry yet. A second call for the same id keeps the first listener. Only
         * when an entry is added is the dispatcher passed to IronSource again. Exceptions are
         * caught here and do not reach loadAd.
         */
        fun setInterstitialListener(instanceId: String?, listener: ISDemandOnlyInterstitialListener?) {
            try {
                if (!instanceId.isNullOrBlank()) {
                    if (listener != null) {
                        if (!interstitialListenerList.containsKey(instanceId)) {
                            interstitialListenerList[instanceId] = listener
                            IronSource.setISDemandOnlyInterstitialListener(sharedInterstitialListener)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Removing a null or absent id leaves the map as it was. After removal, callbacks for this
         * id reach no worker.
         */
        fun removeInterstitialListener(instanceId: String?) {
            try {
                interstitialListenerList.remove(instanceId)
            } catch (e: Exception) {
            }
        }

        /**
         * Follows the same rules as setInterstitialListener, applied to the rewarded map and the
         * rewarded dispatcher.
         */
        fun setRewardListener(instanceId: String?, listener: ISDemandOnlyRewardedVideoListener?) {
            try {
                if (!instanceId.isNullOrBlank()) {
                    if (listener != null) {
                        if (!rewardListenerList.containsKey(instanceId)) {
                            rewardListenerList[instanceId] = listener
                            IronSource.setISDemandOnlyRewardedVideoListener(sharedRewardListener)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * After removal, rewarded callbacks for this id are dropped by the dispatcher.
         */
        fun removeRewardListener(instanceId: String?) {
            try {
                rewardListenerList.remove(instanceId)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Empty until initWorker reads instance_id. While it is empty, the set methods register
     * nothing because the id is blank, so a load goes ahead with no listener in the map.
     */
    private var instanceId = ""
    /**
     * Built once on first read. loadAd passes it to setRewardListener, and it turns rewarded
     * callbacks into the base worker's notify calls.
     */
    var rewardListener: ISDemandOnlyRewardedVideoListener? = null
        get() {
            if (field == null) {
                field = object : ISDemandOnlyRewardedVideoListener {
                    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadSuccess instanceId: $instanceId")
                    }

                    override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadFailed instanceId: $instanceId, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
                        // A missing error becomes code 0 and an empty message. The failure is
                        // reported twice, first as a preparing failure and then as a load failure.
                        val errCode = error?.errorCode ?: 0
                        val errMessage = error?.errorMessage ?: ""
                        notifyFailedPreparing(getAdNetworkKey(), errCode, errMessage, true)
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), error?.errorCode ?: 0, error?.errorMessage ?: ""))
                    }

                    override fun onRewardedVideoAdOpened(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdOpened instanceId: $instanceId")
                        // Opening the ad is what the base worker counts as the start of playback.
                        notifyStartPlaying()
                    }

                    override fun onRewardedVideoAdClosed(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClosed instanceId: $instanceId")
                        // notifyAdClose runs before onAdCloseFinished. For rewarded video,
                        // finishing is reported only from onRewardedVideoAdRewarded, so a close
                        // without a reward reports no finish.
                        notifyAdClose()
                        onAdCloseFinished()
                    }

                    override fun onRewardedVideoAdRewarded(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdRewarded instanceId: $instanceId")
                        // For rewarded video, the reward callback is the only signal that playback
                        // finished.
                        notifyFinishPlaying()
                    }

                    override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdShowFailed instanceId: $instanceId, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
                        val errCode = error?.errorCode ?: 0
                        val errMessage = error?.errorMessage ?: ""
                        // Every show failure is reported as INTERNAL_ERROR, while the IronSource
                        // code and message are passed through, defaulting to 0 and an empty
                        // string.
                        notifyFailedPlaying(errCode, errMessage, errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                    }

                    // Clicks are only logged and produce no notification.
                    override fun onRewardedVideoAdClicked(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClicked instanceId: $instanceId")
                    }
                }
            }
            return field
        }
    /**
     * Built once on first read and registered by loadAd. It maps interstitial callbacks onto the
     * same notify calls that the rewarded listener uses.
     */
    var interstitialListener: ISDemandOnlyInterstitialListener? = null
        get() {
            if (field == null) {
                field = object : ISDemandOnlyInterstitialListener {
                    override fun onInterstitialAdReady(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdReady instanceId: $instanceId")
                        // Ready maps to prepare success. The rewarded listener only logs its load
                        // success, so readiness there is learned through isPrepared.
                        notifyPrepareSuccess()
                    }

                    override fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdLoadFailed instanceId: $instanceId, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
                        val errCode = error?.errorCode ?: 0
                        val errMessage = error?.errorMessage ?: ""
                        notifyFailedPreparing(getAdNetworkKey(), errCode, errMessage, true)
                        // The failure is reported the same way as a rewarded load failure, with
                        // code 0 and an empty message when the error is null.
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), error?.errorCode ?: 0, error?.errorMessage ?: ""))
                    }

                    override fun onInterstitialAdOpened(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdOpened instanceId: $instanceId")
                        // Playback start is signalled when IronSource reports the interstitial as
                        // opened.
                        notifyStartPlaying()
                    }

                    override fun onInterstitialAdClosed(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClosed instanceId: $instanceId")
                        // Interstitials have no reward callback, so closing counts as finishing.
                        // The order is finish, then close, then onAdCloseFinished.
                        notifyFinishPlaying()
                        notifyAdClose()
                        onAdCloseFinished()
                    }

                    override fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdShowFailed instanceId: $instanceId, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}")
                        val errCode = error?.errorCode ?: 0
                        val errMessage = error?.errorMessage ?: ""
                        // As with rewarded video, the category is always INTERNAL_ERROR, whatever
                        // code IronSource reports.
                        notifyFailedPlaying(errCode, errMessage, errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                    }

                    override fun onInterstitialAdClicked(instanceId: String?) {
                        // Clicks are logged only.
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClicked instanceId: $instanceId")
                    }
                }
            }
            return field
        }

    /**
     * Picks the map by the current format and uses the same instanceId that loadAd registered.
     */
    fun removeListener() {
        if (isInterstitial()) {
            removeInterstitialListener(instanceId)
        } else {
            removeRewardListener(instanceId)
        }
    }

    /**
     * Returns the flag that only onInitSuccess sets. A failed init leaves it unchanged.
     */
    override fun isSdkInitialized(): Boolean {
        return mIsSdkInitialized
    }

    override fun loadAd() {
        // With no current activity the whole load is skipped, including super.loadAd().
        val activity = AdfurikunSdk.getCurrentActivity() ?: return
        super.loadAd()
        if (isInterstitial()) {
            // The listener is registered before the load request, so the ready or failed callback
            // finds this worker's listener in the map.
            setInterstitialListener(instanceId, interstitialListener)
            IronSource.loadISDemandOnlyInterstitial(activity, instanceId)
        } else {
            setRewardListener(instanceId, rewardListener)
            // The rewarded load uses the same activity and instanceId. Its success arrives only as
            // a log in rewardListener.
            IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
        }
    }

    override fun destroy() {
        super.destroy()
        // After super.destroy, the map entry for this instanceId is removed, so the dispatcher
        // stops forwarding to this worker.
        removeListener()
    }

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun getAdNetworkName(): String = "IronSource"

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: init")
        // With no current activity, init returns without reporting a failure or saving any state.
        val activity = AdfurikunSdk.getCurrentActivity()
        if (activity == null) return
        // Only a null app_key takes the failure branch. An empty string still goes on to
        // InitRequest.
        val appKey = getOptions()?.getString("app_key")
        if (appKey != null) {
            // The state is set to INITIALIZING before init starts and reset to NOTHING in both the
            // success and failure callbacks.
            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
            // A missing instance_id leaves the id empty, and listener registration then skips it.
            instanceId = getOptions()?.getString("instance_id") ?: ""
            AdNetworkSetting.setIronSource()

            // The legacy formats are declared so that the demand-only IronSource calls used by
            // loadAd, isPrepared and play are available.
            val initRequest = InitRequest.Builder(appKey)
                    .withLegacyAdFormats(listOf(
                            IronSourceAds.AdFormat.REWARDED,  // For IronSource.loadISDemandOnlyRewardedVideo
                            IronSourceAds.AdFormat.INTERSTITIAL,  // For IronSource.loadISDemandOnlyInterstitial
                            IronSourceAds.AdFormat.BANNER)).build()
            // Init completes through these callbacks. The SDK version below is read right after
            // the call, without waiting for either callback.
            IronSourceAds.init(activity, initRequest, object : InitListener {
                override fun onInitSuccess() {
                    // This is the only place mIsSdkInitialized becomes true.
                    mIsSdkInitialized = true
                    FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${logPrefix()}: LevelPlayInitListener.onInitSuccess")
                }

                override fun onInitFailed(error: IronSourceError) {
                    FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    // A failure reported by IronSource is only logged and resets the state.
                    // notifyInitFail is not called here.
                    LogUtil.d("adfurikun", "${logPrefix()}: LevelPlayInitListener.fail onInitFailed: ${error.errorCode}, message: ${error.errorMessage}")
                }
            })
            // get version
            mSdkVersion = IronSourceAds.getSdkVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        } else {
            val errMsg = "${logPrefix()}: init is failed. app_key is empty"
            LogUtil.e("adfurikun", errMsg)
            // notifyInitFail is reached only when app_key is null.
            notifyInitFail(errMsg)
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        // Delegates the option check to AdNetworkSetting for the IRONSOURCE network.
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
    }

    /**
     * Asks IronSource on each call instead of caching the ready callback. The result is logged,
     * then returned unchanged.
     */
    override fun isPrepared(): Boolean {
        return if (isInterstitial()) {
            IronSource.isISDemandOnlyInterstitialReady(instanceId)
        } else {
            IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)
        }.also {
            LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $it")
        }
    }

    override fun isProvideTestMode(): Boolean {
        // Test mode is not offered for this network.
        return false
    }

    override fun play() {
        super.play()
        // mIsPlaying is set before show is requested, so it is already true when the opened or
        // show-failed callback arrives.
        mIsPlaying = true
        if (isInterstitial()) {
            // This sets the shared dispatcher, so callbacks of every instance id are routed to the
            // listener stored for that id in the map.
            IronSource.setISDemandOnlyInterstitialListener(sharedInterstitialListener)
            // Shows the ad for this worker's instanceId. Its callbacks reach this worker only
            // while its map entry exists.
            IronSource.showISDemandOnlyInterstitial(instanceId)
        } else {
            // This sets the shared dispatcher, so callbacks of every instance id are routed to the
            // listener stored for that id in the map.
            IronSource.setISDemandOnlyRewardedVideoListener(sharedRewardListener)
            // Rewarded callbacks are routed through the map entry that loadAd registered for this
            // instanceId.
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
        }
    }
}
