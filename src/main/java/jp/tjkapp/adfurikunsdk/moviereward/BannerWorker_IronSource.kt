/*
 * Serves IronSource demand-only banners or rectangles to the BannerWorker base. initWorker reads
 * app_key and instance_id from the params, starts the IronSourceAds SDK and stamps this worker
 * with a fresh sequence number. loadAd then tears down any earlier banner, builds a new layout,
 * attaches a listener that reacts only to callbacks for this worker's instance_id, and asks
 * IronSource to load it. The layout sits in a weak reference on the companion, shared by all
 * instances, so isPrepared, play, nativeAdView and destroy read whatever layout was stored there
 * last. Only the most recently initialized worker releases that layout on destroy.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.ironsourceads.IronSourceAds

import java.lang.ref.WeakReference

open class BannerWorker_IronSource(override val adNetworkKey: String) :
    BannerWorker() {

    /**
     * Shared by every IronSource banner worker in the process. layoutRef holds the latest banner
     * layout weakly, so reads return null once it is cleared or collected. initSequence counts the
     * initWorker calls that got past the app_key check.
     */
    companion object {
        private var layoutRef: WeakReference<Any?> = WeakReference(null)
        private var initSequence: Long = 0
    }

    /**
     * Read from instance_id in initWorker and used both as the IronSource instance to load or
     * destroy and as the filter for listener callbacks; it stays null until initWorker has run
     * with an activity.
     */
    private var instanceId: String? = null
    override val adNetworkName: String
        get() = "IronSource"
    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Set only by onBannerAdLoaded for this instance and cleared at the start of each loadAd, so a
     * success from an earlier load never counts for a new one.
     */
    private var adLoaded = false
    /**
     * Copy of initSequence taken at init. Example: worker A initializes and gets 1, then worker B
     * gets 2, leaving initSequence at 2, so only B's destroy clears the shared layout.
     */
    private var workerSequence: Long = 0

    override fun isSdkInitialized(): Boolean {
        return mIsSdkInitialized
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: init")
        // Without a current activity nothing happens here: no failure is reported and the state
        // file is left untouched.
        AdfurikunSdk.currentActivity?.let { activity ->
            val appKey = getParams()?.getString("app_key")
            // Only a missing key fails here; an empty string is passed on to the SDK.
            if (appKey == null) {
                val message = "$logPrefix: init is failed. app_key is empty"
                LogUtil.e("adfurikun", message)
                notifyInitFail(message)
                return
            }
            // Stays INITIALIZING until either init callback resets it to NOTHING.
            FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.INITIALIZING)
            initSequence++
            workerSequence = initSequence
            instanceId = getParams()?.getString("instance_id")

            AdNetworkSetting.setIronSource()
            val initRequest = InitRequest.Builder(appKey)
                .withLegacyAdFormats(
                    listOf(
                        IronSourceAds.AdFormat.REWARDED,
                        IronSourceAds.AdFormat.INTERSTITIAL,
                        IronSourceAds.AdFormat.BANNER
                    )
                ).build()

            // Completion is asynchronous. Only onInitSuccess sets mIsSdkInitialized, while
            // onInitFailed just resets the state and logs, without calling notifyInitFail.
            IronSourceAds.init(
                activity,
                initRequest,
                object : InitListener {
                    override fun onInitFailed(error: IronSourceError) {
                        FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.d(
                            "adfurikun",
                            "$logPrefix: LevelPlayInitListener.fail onInitFailed: ${error.errorCode}, message: ${error.errorMessage}"
                        )
                    }

                    override fun onInitSuccess() {
                        mIsSdkInitialized = true
                        FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.d("adfurikun", "$logPrefix: LevelPlayInitListener.onInitSuccess")
                    }
                })

            // Read right after init is requested, without waiting for either callback.
            mSdkVersion = IronSourceAds.getSdkVersion()
            LogUtil.d(
                "adfurikun",
                "$logPrefix: >>>>>> sdk_version:${mSdkVersion}"
            )
        }
    }

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
    }

    override fun destroy() {
        super.destroy()
        // The banner layout is shared; only the most recently initialized worker releases it
        if (initSequence == workerSequence) {
            (layoutRef.get() as? ISDemandOnlyBannerLayout)?.let {
                it.removeBannerListener()
                IronSource.destroyISDemandOnlyBanner(instanceId)
            }

            layoutRef = WeakReference(null)
        }
    }

    override fun loadAd() {
        AdfurikunSdk.currentActivity?.let { activity ->
            super.loadAd()
            mIsLoading = true
            // Destroys any banner already loaded for this instance and drops the shared reference
            // before a new layout is created, so neither the callbacks nor isPrepared can see the
            // old one.
            IronSource.destroyISDemandOnlyBanner(instanceId)
            layoutRef = WeakReference(null)
            adLoaded = false

            val bannerDemandOnlyLayout = IronSource.createBannerForDemandOnly(
                activity,
                if (isRectangle) ISBannerSize.RECTANGLE else ISBannerSize.BANNER
            )

            // Each callback compares the reported id with instanceId and ignores a blank
            // instanceId, so only events for this worker's instance reach the notify methods.
            bannerDemandOnlyLayout.setBannerDemandOnlyListener(
                object : ISDemandOnlyBannerListener {
                    override fun onBannerAdClicked(id: String?) {
                        if (!instanceId.isNullOrBlank() && id == instanceId) {
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: ISDemandOnlyBannerListener.onBannerAdClicked instanceId: $id"
                            )
                            notifyClick()
                        }
                    }

                    override fun onBannerAdLeftApplication(id: String?) {
                        if (!instanceId.isNullOrBlank() && id == instanceId) {
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: ISDemandOnlyBannerListener.onBannerAdLeftApplication instanceId: $id"
                            )
                        }
                    }

                    override fun onBannerAdLoadFailed(id: String?, error: IronSourceError?) {
                        if (!instanceId.isNullOrBlank() && id == instanceId) {
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: ISDemandOnlyBannerListener.onBannerAdLoadFailed instanceId: $id, errorCode: ${error?.errorCode}, errorMessage: ${error?.errorMessage}"
                            )
                            // When error details are missing, both the report and the
                            // AdNetworkError fall back to code 0 and an empty message.
                            reportLoadFail(
                                adNetworkKey,
                                error?.errorCode ?: 0,
                                error?.errorMessage ?: ""
                            )
                            notifyLoadFail(
                                AdNetworkError(
                                    adNetworkKey,
                                    error?.errorCode ?: 0,
                                    error?.errorMessage ?: ""
                                )
                            )
                        }
                    }

                    override fun onBannerAdLoaded(id: String?) {
                        if (!instanceId.isNullOrBlank() && id == instanceId) {
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: ISDemandOnlyBannerListener.onBannerAdLoaded instanceId: $id"
                            )
                            notifyLoadSuccess(
                                if (isRectangle) {
                                    AdfurikunRectangleAdInfo(this@BannerWorker_IronSource, adNetworkKey, instanceId)
                                } else {
                                    AdfurikunBannerAdInfo(this@BannerWorker_IronSource, adNetworkKey, instanceId)
                                }
                            )
                            // Set after notifyLoadSuccess, so code that reacts synchronously to
                            // that notification still sees isPrepared return false.
                            adLoaded = true
                        }
                    }

                    override fun onBannerAdShown(id: String?) {
                        if (!instanceId.isNullOrBlank() && id == instanceId) {
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: ISDemandOnlyBannerListener.onBannerAdShown instanceId: $id"
                            )

                        }
                    }
                })

            // Stored before the load call, which reads the layout back from the weak reference;
            // the local val keeps the layout reachable until then.
            layoutRef = WeakReference(bannerDemandOnlyLayout)
            IronSource.loadISDemandOnlyBanner(
                activity,
                layoutRef.get() as ISDemandOnlyBannerLayout, instanceId
            )
        }
    }

    /**
     * Returns whatever layout the shared reference holds, which may belong to another worker, or
     * null after destroy or collection.
     */
    override val nativeAdView: View?
        get() = layoutRef.get() as? View

    override fun isPrepared(): Boolean {
        LogUtil.d("adfurikun", "$logPrefix: try isPrepared: " + ((layoutRef.get() != null) && adLoaded))
        return (layoutRef.get() != null) && adLoaded
    }

    override fun play() {
        // Both checks must pass. For movie reward nothing further happens; otherwise playing is
        // flagged and the viewability checker starts.
        if (layoutRef.get() != null && adLoaded) {
            if (!isMovieReward) {
                setPlaying(true)
                createViewableChecker()
            }
        } else {
            // Reached when no layout is held or no load for this instance has succeeded.
            notifyMovieFailed(
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.ALREADY_PLAYING)
            )
        }
    }
}
