/*
 * Connects the Vungle banner SDK to the worker framework. initWorker reads application_id and
 * placement_reference_id from paramsBundle, marks the network as initializing and starts the
 * Vungle SDK only if it is not already running. loadAd then builds a new VungleBannerView sized by
 * isRectangle and loads it, and its listener turns SDK callbacks into notifyLoadSuccess,
 * notifyLoadFail, notifyClick and notifyMovieFailed. The stored placementId links the two steps:
 * loadAd does nothing until initWorker has set it. isPrepared depends on bannerView and
 * isAdLoaded, which play checks before it starts the viewable checker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError

/**
 * Vungle バナー広告 Worker.
 */
internal open class BannerWorker_Vungle(
    override val adNetworkKey: String,
) : BannerWorker() {
    /**
     * Holds the banner from the latest loadAd; it is also returned as nativeAdView and released in
     * destroy.
     */
    private var bannerView: VungleBannerView? = null
    /**
     * Cleared at the start of every loadAd and set only in onAdLoaded, so isPrepared reports false
     * while a new load is pending.
     */
    private var isAdLoaded = false
    /**
     * Set by initWorker; while it is null, loadAd returns at once.
     */
    private var placementId: String? = null

    /**
     * Read each time a banner view is built, so the size follows isRectangle at load time rather
     * than at init.
     */
    val adSize: VungleAdSize
        get() {
            return if (isRectangle()) {
                VungleAdSize.MREC
            } else {
                VungleAdSize.BANNER
            }
        }

    /**
     * The listener is detached before the reference is dropped, so late callbacks from the
     * finished banner no longer reach this worker.
     */
    override fun destroy() {
        super.destroy()

        bannerView?.finishAd()
        bannerView?.setAdListener(null)
        bannerView = null
    }

    override val adNetworkName: String
        get() = "Vungle"

    override val nativeAdView: View?
        get() = bannerView

    override fun initWorker() {
        LogUtil.d("adfurikun", "${traceMark()}: init")
        var initMessage: String?

        AdfurikunSdk.getAppContext()?.let { context ->
            paramsBundle?.let {
                // A null paramsBundle or application_id skips this block and falls through to the
                // failure report below; the return statements inside the let lambdas exit
                // initWorker itself.
                val appId = it.getString("application_id")
                if (appId != null) {
                    placementId = paramsBundle?.getString("placement_reference_id")
                    // A blank string fails just like a missing key.
                    if (placementId.isNullOrBlank()) {
                        initMessage = "${traceMark()}: init is failed. placement_id is empty"
                        LogUtil.d("adfurikun", initMessage!!)
                        notifyInitFail(initMessage!!)
                        return
                    }
                    // The state stays INITIALIZING until the init callback or the
                    // already-initialized branch resets it to NOTHING.
                    FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.INITIALIZING)
                    AdNetworkSetting.setVungle()

                    // Only the first worker starts VungleAds.init; workers created later find the
                    // SDK running and mark themselves ready at once.
                    if (!VungleAds.isInitialized()) {
                        VungleAds.init(context, appId, object : InitializationListener {
                            override fun onSuccess() {
                                mIsSdkInitialized = true
                                FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                                LogUtil.d("adfurikun", "${traceMark()}: InitializationListener.onSuccess")
                            }

                            // mIsSdkInitialized stays false here, so isInitialized keeps returning
                            // false after a failed init.
                            override fun onError(vungleError: VungleError) {
                                FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                                LogUtil.e("adfurikun", "${traceMark()}: InitializationListener.onError, reason: ${vungleError.localizedMessage}")
                            }
                        })
                        // Read right after init is started, without waiting for the callback.
                        mSdkVersion = VungleAds.getSdkVersion()
                        LogUtil.d("adfurikun", "${traceMark()}: >>>>>> sdk_version:$mSdkVersion")
                    } else {
                        FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
                        mIsSdkInitialized = true
                    }
                    return
                }
            }
            // Reached only when the app context exists; with a null context initWorker reports
            // nothing at all.
            initMessage = "${traceMark()}: init is failed. application_id is empty"
            LogUtil.d("adfurikun", initMessage!!)
            notifyInitFail(initMessage!!)
        }
    }

    override fun isCheckParams(params: Bundle): Boolean =
        AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.VUNGLE)

    /**
     * Needs both this worker's own success flag and the SDK's global state.
     */
    override fun isInitialized(): Boolean {
        return mIsSdkInitialized && VungleAds.isInitialized()
    }

    override fun isPrepared(): Boolean {
        val flg = bannerView != null && isAdLoaded
        LogUtil.d("adfurikun", "${traceMark()}: try isPrepared: $flg")
        return flg
    }

    override fun isProvideTestMode(): Boolean = false

    override fun loadAd() {
        // This local copy is non-null, so it is the value passed into the ad info objects in
        // onAdLoaded.
        val placementId: String = placementId ?: return

        super.loadAd()

        AdfurikunSdk.getAppContext()?.let {
            isAdLoaded = false
            // Any previous banner is finished before it is replaced; bannerView points to the new
            // one only after load() has been called.
            bannerView?.finishAd()
            val banner = VungleBannerView(it, this.placementId ?: "", adSize)
            banner.setAdListener(object : BannerAdListener {
                override fun onAdClicked(baseAd: BaseAd) {
                    LogUtil.d("adfurikun", "${traceMark()}: BaseAdListener.onAdClicked")
                    notifyClick()
                }

                override fun onAdEnd(baseAd: BaseAd) {
                }

                override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                    // mIsLoading is cleared on both the failure path and the success path.
                    mIsLoading = false
                    LogUtil.e("adfurikun",
                        "${traceMark()}: BaseAdListener.onAdFailedToLoad baseAd.placementId:${baseAd.placementId}")
                    LogUtil.e("adfurikun", adError.toString())
                    sendLoadErrorEvent(adNetworkKey, adError.code, adError.localizedMessage)
                    notifyLoadFail(AdNetworkError(adNetworkKey))
                }

                override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                    notifyMovieFailed(
                        AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR),
                        adError.code,
                        adError.errorMessage)
                }

                override fun onAdImpression(baseAd: BaseAd) {
                }

                override fun onAdLeftApplication(baseAd: BaseAd) {
                    LogUtil.d("adfurikun", "${traceMark()}: BaseAdListener.onAdLeftApplication")
                }

                override fun onAdLoaded(baseAd: BaseAd) {
                    mIsLoading = false
                    isAdLoaded = true

                    // The info type follows the same isRectangle check that chose adSize.
                    val newInfo = if (isRectangle()) {
                        AdfurikunRectangleAdInfo(this@BannerWorker_Vungle,
                            adNetworkKey,
                            placementId)
                    } else {
                        AdfurikunBannerAdInfo(this@BannerWorker_Vungle,
                            adNetworkKey,
                            placementId)
                    }
                    newInfo.mediaTypeStatus = "Image"
                    notifyLoadSuccess(newInfo)

                    val placementBaseId = "baseAd.placementId:${baseAd.placementId}"
                    val creatrive = "baseAd.creativeId:${baseAd.creativeId}"
                    LogUtil.d("adfurikun", "${traceMark()}: BaseAdListener.onAdLoaded ${placementBaseId}, $creatrive")
                    // Each successful load records that load's creative id.
                    updateCreativeId(baseAd.creativeId)
                }

                override fun onAdStart(baseAd: BaseAd) {
                }
            })

            banner.load()
            bannerView = banner
        }
    }

    /**
     * A second call while already playing does nothing, so the viewable checker is created only
     * once per playback; if no banner is ready, a movie failure is reported.
     */
    override fun play() {
        if (isPrepared()) {
            if (!isPlaying()) {
                setPlaying(true)
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.ALREADY_PLAYING))
        }
    }
}
