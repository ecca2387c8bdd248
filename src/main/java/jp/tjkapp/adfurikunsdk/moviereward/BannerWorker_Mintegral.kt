/*
 * Serves Mintegral banners or rectangles through the BannerWorker base. initWorker checks that
 * app_key, app_id, placement_id and unit_id are all non-blank, starts the Mintegral SDK and builds
 * a single MBBannerView sized for the format, with a lazily created listener; loadAd then just
 * asks that view to load. The listener turns Mintegral callbacks into click, load-failure and
 * load-success notifications, and a success stores the ad info that isPrepared relies on. destroy
 * releases the view and drops the info and listener, so loadAd only logs until initWorker runs
 * again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

open class BannerWorker_Mintegral(override val adNetworkKey: String) : BannerWorker() {

    override val adNetworkName: String
        get() = "Mintegral"

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isSdkInitialized(): Boolean {
        return mIsSdkInitialized
    }

    /**
     * Created once per initWorker. It is null before init, when init fails its checks, and after
     * destroy.
     */
    private var bannerView: MBBannerView? = null
    /**
     * Built lazily by getAdListener and cleared on destroy, so the next view gets a fresh
     * listener.
     */
    private var adListener: BannerAdListener? = null
    /**
     * Set only by onLoadSuccessed, and isPrepared treats its presence as a finished load; a new
     * loadAd does not clear it.
     */
    private var adInfo: AdfurikunNativeAdInfo? = null

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: init")

        // With no app context nothing is initialized and no failure is reported.
        AdfurikunSdk.appContext?.let { context ->
            val appKey = getParams()?.getString("app_key") ?: ""
            val appId = getParams()?.getString("app_id") ?: ""

            if (appKey.isBlank() || appId.isBlank()) {
                val message = "$logPrefix: init is failed. app_key is empty or app_id is empty"
                LogUtil.d("adfurikun", message)

                notifyInitFail(message)
                return
            }

            val placementId = getParams()?.getString("placement_id") ?: ""
            val unitId = getParams()?.getString("unit_id") ?: ""

            // Checked before the SDK is touched, so a missing placement or unit leaves the state
            // file unchanged and creates no view.
            if (placementId.isBlank() || unitId.isBlank()) {
                val message = "$logPrefix: init is failed. placement_id is empty or unit_id is empty"
                LogUtil.d("adfurikun", message)

                notifyInitFail(message)
                return
            }
            FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.INITIALIZING)
            val initializeMapManager = MBridgeSDKFactory.getMBridgeSDK()
            // If no configuration map comes back, SDK init is skipped, but the banner view below
            // is still built.
            initializeMapManager.getMBConfigurationMap(appId, appKey)?.also { configMap ->
                AdNetworkSetting.setMintegral(context, initializeMapManager)
                // Set as soon as init is requested, before either callback runs. onInitFail
                // clears it again.
                mIsSdkInitialized = true
                // The result arrives in the listener. Both outcomes reset the state file to
                // NOTHING, and only a failure is passed on, with an empty message when the SDK
                // gives none.
                initializeMapManager.init(
                    configMap,
                    context,
                    object : SDKInitStatusListener {
                        override fun onInitFail(message: String?) {
                            FileUtil.saveAdnwState(
                                mAppId,
                                adNetworkKey,
                                FileUtil.AdnwState.NOTHING
                            )
                            LogUtil.d(
                                "adfurikun",
                                "$logPrefix: SDKInitStatusListener.onInitFail message: $message"
                            )
                            notifyInitFail(message ?: "")
                        }

                        override fun onInitSuccess() {
                            FileUtil.saveAdnwState(
                                mAppId,
                                adNetworkKey,
                                FileUtil.AdnwState.NOTHING
                            )
                            LogUtil.d("adfurikun", "$logPrefix: SDKInitStatusListener.onInitSuccess")
                        }
                    }
                )
            }

            // BANNER: width:320dp,height:50dp
            // RECTANGLE: width:300dp,height:250dp
            bannerView = MBBannerView(context).apply {
                // The first argument is chosen only by isRectangle; the displayed size comes from
                // the layout params set below.
                val bannerSize = BannerSize(
                    if (isRectangle) 2 else 4,
                    0, 0
                )
                // Binds the view to the placement and unit ids that were checked as non-blank
                // above.
                init(bannerSize, placementId, unitId)
                setBannerAdListener(getAdListener())
                // Fixes the view's pixel size from the dp values in the comment above; for
                // example, a banner gets 320 by 50 dp, converted through Util.convertDpToPx for
                // this context.
                layoutParams = ViewGroup.LayoutParams(
                    Util.convertDpToPx(
                        context,
                        if (isRectangle) 300 else 320
                    ),
                    Util.convertDpToPx(
                        context,
                        if (isRectangle) 250 else 50
                    )
                )

            }

            mSdkVersion = "MAL_17.0.61"
            LogUtil.d(
                "adfurikun",
                "$logPrefix: >>>>>> sdk_version:${mSdkVersion}"
            )
        }
    }

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override fun loadAd() {
        // Requires the view built in initWorker; the base loadAd runs only when that view exists.
        bannerView?.let { bannerView ->
            super.loadAd()
            bannerView.load()
        } ?: LogUtil.d("adfurikun", "$logPrefix: preload - zone_id is null. can not init")
    }

    override fun destroy() {
        super.destroy()
        // Releases the SDK view before all references are dropped, so a later initWorker starts
        // from scratch.
        bannerView?.release()
        bannerView = null
        adInfo = null
        adListener = null
    }

    override val nativeAdView: View?
        get() = bannerView

    /**
     * Needs both a view and a successful load, whereas play checks only the view.
     */
    override fun isPrepared(): Boolean {
        LogUtil.d("adfurikun", "$logPrefix: try isPrepared: " + ((bannerView != null) && adInfo != null))
        return (bannerView != null) && (adInfo != null)
    }

    override fun play() {
        // Only the view is checked here, not adInfo.
        if (bannerView != null) {
            if (!isMovieReward) {
                setPlaying(true)
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(
                AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.ALREADY_PLAYING)
            )
        }
    }

    /**
     * Returns the same listener each time until destroy clears it, so the view and any later
     * caller share one instance.
     */
    fun getAdListener(): BannerAdListener? {
        if (adListener == null) {
            adListener = object : BannerAdListener {
                override fun closeFullScreen(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.closeFullScreen placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                }

                override fun onClick(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onClick placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                    notifyClick()
                }

                override fun onCloseBanner(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onCloseBanner placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                }

                override fun onLeaveApp(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onLeaveApp placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                }

                override fun onLoadFailed(bridgeIds: MBridgeIds?, message: String?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onLoadFailed placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}, " +
                                "message: ${message}"
                    )
                    // Reports the failure and notifies the base with the SDK message, which may be
                    // null.
                    sendLoadFail(adNetworkKey, errorMessage = message)
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = message))
                }

                override fun onLoadSuccessed(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onLoadSuccessed placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                    // A success with no ids is logged but sends no notification and leaves adInfo
                    // unset, so isPrepared stays false.
                    bridgeIds?.let { bridgeIds ->
                        val info: AdfurikunNativeAdInfo = if (isRectangle) {
                            AdfurikunRectangleAdInfo(
                                this@BannerWorker_Mintegral, adNetworkKey, bridgeIds.placementId
                            )
                        } else {
                            AdfurikunBannerAdInfo(
                                this@BannerWorker_Mintegral, adNetworkKey, bridgeIds.placementId
                            )
                        }
                        notifyLoadSuccess(info)
                        // Stored after notifying, so a synchronous isPrepared during
                        // notifyLoadSuccess still returns false, unless an earlier load already
                        // set adInfo.
                        adInfo = info
                    }
                }

                override fun onLogImpression(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.onLogImpression placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                }

                override fun showFullScreen(bridgeIds: MBridgeIds?) {
                    LogUtil.d(
                        "adfurikun",
                        "$logPrefix: BannerAdListener.showFullScreen placementId: " +
                                "${bridgeIds?.placementId}, unitId: ${bridgeIds?.unitId}"
                    )
                }
            }
        }
        return adListener
    }
}
