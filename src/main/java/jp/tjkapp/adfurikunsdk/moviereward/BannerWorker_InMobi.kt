/*
 * Adapts the InMobi SDK to the BannerWorker contract for banner and rectangle slots. initWorker
 * checks the account_id and placement_id options, parses the placement as a Long and starts InMobi
 * initialization. load then replaces any previous InMobiBanner with a new one sized for the slot
 * and loads it. A single lazily built listener turns the load result into success or failure
 * notifications and sets the loaded flag that isPrepared returns. play starts viewability tracking
 * on the banner, so load has to run first.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

class BannerWorker_InMobi(override val adNetworkKey: String) : BannerWorker() {
    /**
     * Recreated by each load and exposed as nativeAdView. The previous banner is destroyed before
     * the new one is made.
     */
    private var banner: InMobiBanner? = null
    private var bannerListener: BannerAdEventListener? = null

    private var accountId = ""
    /**
     * Parsed from the placement_id option, so "12345" becomes 12345L. It stays 0 if init never
     * passes the checks.
     */
    private var placementId: Long = 0
    /**
     * Set true in onAdLoadSucceeded; cleared on each load and on destroy.
     */
    private var loaded = false

    override val adNetworkName : String
        get() = "InMobi"
    override val nativeAdView : View?
        get() = banner

    /**
     * Both the local flag and the SDK's own state must hold. The flag is set as soon as init is
     * called, so a flag of true while the SDK is still initializing gives false.
     */
    override fun isSdkInitialized(): Boolean = mIsSdkInitialized && InMobiSdk.isSDKInitialized()

    override fun initWorker() {
        // Without an application context there is no init and no failure report.
        AdfurikunSdk.getAppContext()?.also { context ->
            val placementId = getOptions()?.getString("placement_id")
            val accountId = getOptions()?.getString("account_id")

            if (accountId == null || accountId.isBlank() || placementId == null || placementId.isBlank()) {
                val msg = "${logPrefix()}: init is failed. account_id or placement_id is empty"
                LogUtil.d("adfurikun", msg)

                notifyInitFail(msg)

                return
            }

            FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            // toLong throws NumberFormatException if placement_id is not numeric.
            this.placementId = placementId.toLong()
            this.accountId = accountId

            // The callback logs the outcome and resets the network state to NOTHING whether or not
            // an error came back.
            InMobiSdk.init(context, accountId, null, object : SdkInitializationListener {
                override fun onInitializationComplete(error: Error?) {
                    if (error != null) {
                        LogUtil.e("adfurikun", "InMobi Init failed -" + error.message)
                    } else {
                        LogUtil.e("adfurikun", "InMobi Init Successful")
                    }

                    FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
                }
            })
            // Set right after init is requested rather than in the callback, which is why
            // isSdkInitialized also checks InMobiSdk.isSDKInitialized.
            mIsSdkInitialized = true

            // Passes the worker's test-mode flag on to the network settings.
            AdNetworkSetting.setInMobi(mIsTestMode)

            mSdkVersion = InMobiSdk.getVersion()

            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    override fun isCheckParams(params: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.INMOBI)
    }

    override fun isPrepared(): Boolean {
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $loaded")

        return loaded
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun load() {
        // The banner needs the application context to be built; without one, load does nothing.
        AdfurikunSdk.getAppContext()?.also {
            super.load()

            // Resetting the flag and destroying the old banner makes isPrepared reflect only this
            // request.
            loaded = false
            banner?.destroy()
            banner = InMobiBanner(it, placementId)
            banner?.setListener(getBannerListener())

            // Rectangle slots get 300x250; every other slot gets 320x50.
            if (isRectangle()) {
                banner?.setBannerSize(300, 250)
            } else {
                banner?.setBannerSize(320, 50)
            }

            banner?.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)

            banner?.load()
        }
    }

    override fun play() {
        // banner is non-null after any load call, not only a successful one. When it is null, the
        // ALREADY_PLAYING error type is reported.
        if (banner != null) {
            // Start viewability tracking only once
            if (!isPlaying()) {
                setPlaying(true)

                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.ALREADY_PLAYING))
        }
    }

    override fun destroy() {
        super.destroy()

        banner?.destroy()
        banner = null
        // With bannerListener cleared, getBannerListener builds a new one on the next load.
        bannerListener = null
        loaded = false
    }

    /**
     * Creates one listener lazily, shared by every banner this worker builds.
     */
    fun getBannerListener(): BannerAdEventListener {
        if (bannerListener == null) {
            bannerListener = object : BannerAdEventListener() {
                override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdClicked")

                    // Each entry in the click metadata is logged at verbose level before
                    // notifyClick.
                    map?.keys?.forEach {
                        LogUtil.v("adfurikun", "Clicked " + map[it] + " " + it)
                    }

                    notifyClick()
                }

                override fun onAdDismissed(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdDismissed")
                }

                override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdDisplayed")
                }

                // Fetch results are only logged. Load outcomes are reported from onAdLoadFailed
                // and onAdLoadSucceeded.
                override fun onAdFetchFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdFetchFailed")
                }

                override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdFetchSuccessful")
                }

                override fun onAdImpression(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdImpression")
                }

                override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdLoadFailed")

                    // The status message becomes the error text of the load failure.
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = status.message))
                }

                override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onAdLoadSucceeded")

                    // The ad info carries the configured placement id as text, so 12345L becomes
                    // "12345".
                    val adInfo = if (isBanner()) AdfurikunBannerAdInfo(this@BannerWorker_InMobi, adNetworkKey, placementId.toString()) else AdfurikunRectangleAdInfo(this@BannerWorker_InMobi, adNetworkKey, placementId.toString())

                    // Records the creative id that InMobi reports for this ad.
                    setCreativeId(info.creativeID)

                    adInfo.setMediaTypeStatus("Image")
                    notifyLoadSuccess(adInfo)

                    // Set after notifyLoadSuccess, so isPrepared turns true only once that call
                    // has returned.
                    loaded = true
                }

                override fun onRequestPayloadCreated(payload: ByteArray?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onRequestPayloadCreated")
                }

                override fun onRequestPayloadCreationFailed(inMobiBanner: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onRequestPayloadCreationFailed")
                }

                // Reward entries are only logged, and no notification is raised for them.
                override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
                    LogUtil.d("adfurikun", "Ad rewards unlocked!")

                    map.keys.forEach {
                        LogUtil.v("adfurikun", "Unlocked " + map[it] + " " + it)
                    }
                }

                override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${logPrefix()}: BannerAdEventListener.onUserLeftApplication")
                }
            }
        }

        return bannerListener!!
    }
}
