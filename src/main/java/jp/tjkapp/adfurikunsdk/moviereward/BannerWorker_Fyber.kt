/*
 * Adapts the Fyber Marketplace (Inneractive) SDK to the BannerWorker contract for banner and
 * rectangle slots. initWorker checks the app_id and placement_id options, starts SDK
 * initialization in the background and creates one ad spot that holds a view unit controller. load
 * then requests an ad on that spot for the stored placement. The shared request listener reports
 * each load result. On success it binds the selected controller to a new FrameLayout, which
 * becomes nativeAdView. play needs that layout, so a successful load made while a current activity
 * exists must come before it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

class BannerWorker_Fyber(override val adNetworkKey: String) : BannerWorker() {

    /**
     * Stored only after both options pass the blank check. load sends it in every
     * InneractiveAdRequest.
     */
    private var placementId: String = ""
    /**
     * Created once in initWorker with a single InneractiveAdViewUnitController. While it is null,
     * load does nothing and isPrepared returns false.
     */
    private var adSpot: InneractiveAdSpot? = null
    /**
     * Built lazily by getRequestListener and reused for every load. destroy clears it.
     */
    private var requestListener: InneractiveAdSpot.RequestListener? = null
    private var eventsListener: InneractiveAdViewEventsListener? = null
    /**
     * The container the unit controller renders into, exposed as nativeAdView. It is set only by a
     * successful request while a current activity exists.
     */
    private var frameLayout: FrameLayout? = null

    override val adNetworkName : String
        get() = "Fyber"
    override val nativeAdView : View?
        get() = frameLayout

    override fun isSdkInitialized(): Boolean = mIsSdkInitialized

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: fyber init")

        // Without an application context nothing runs, and no init failure is reported.
        AdfurikunSdk.getAppContext()?.let {
            val appId = getOptions()?.getString("app_id")
            val placementId = getOptions()?.getString("placement_id")

            // Blank counts as missing, so an app_id of "  " fails here just as null does.
            if (appId == null || appId.isBlank() || placementId == null || placementId.isBlank()) {
                val msg = "${logPrefix()}: init is failed. app_id or placement_id is empty"
                LogUtil.d("adfurikun", msg)

                notifyInitFail(msg)

                return
            }

            // Marks the network as initializing until the SDK callback below resets the state to
            // NOTHING.
            FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            this.placementId = placementId

            AdNetworkSetting.setFyber()
            // Initialization runs in the background, and the spot below is created without waiting
            // for this callback.
            InneractiveAdManager.initialize(it, appId, OnFyberMarketplaceInitializedListener { fyberInitStatus ->
                if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == fyberInitStatus) {
                    mIsSdkInitialized = true
                }

                LogUtil.d("adfurikun", "${logPrefix()}: OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: ${fyberInitStatus.name}")

                FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
            })

            // The view controller added here is the one the success handler later expects from
            // getSelectedUnitController.
            adSpot = InneractiveAdSpotManager.get().createSpot()
            val adViewContent = InneractiveAdViewUnitController()
            adSpot?.addUnitController(adViewContent)

            mSdkVersion = InneractiveAdManager.getVersion()

            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    override fun isCheckParams(params: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(params, AdfurikunAdNetwork.AdNetwork.FYBER)
    }

    override fun isPrepared(): Boolean {
        // Returns false when no spot exists; otherwise the SDK spot decides readiness.
        val isPrepared = adSpot?.isReady() == true

        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")

        return isPrepared
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun load() {
        adSpot?.also {
            // Runs only when initWorker created the spot, which requires both options to be
            // present.
            super.load()

            val inneractiveAdRequest = InneractiveAdRequest(placementId)

            // The listener is attached on each request, but getRequestListener returns the same
            // instance every time.
            it.setRequestListener(getRequestListener())
            it.requestAd(inneractiveAdRequest)
        }
    }

    override fun play() {
        // frameLayout is non-null only after a successful load has bound the view. Without it, the
        // ALREADY_PLAYING error type is reported.
        if (frameLayout != null) {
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

        adSpot?.destroy()
        frameLayout = null
        // With the listener fields cleared, the next getRequestListener call builds a fresh
        // instance.
        requestListener = null
        eventsListener = null
    }

    /**
     * Creates one request listener lazily and returns the cached instance on later calls.
     */
    fun getRequestListener(): InneractiveAdSpot.RequestListener {
        if (requestListener == null) {
            requestListener = object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.requestedSpotId}, errorCode: ${errorCode?.name}")

                    // The failure is sent with code 0 and the SDK error name, then passed on to
                    // the load-fail notification.
                    sendLoadFail(adNetworkKey, 0, errorCode?.name)
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = errorCode?.name))
                }

                override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.requestedSpotId}")

                    // isBanner picks the banner or the rectangle info type. Both carry the
                    // requested spot id.
                    val adInfo = if (isBanner()) AdfurikunBannerAdInfo(this@BannerWorker_Fyber, adNetworkKey, adSpot?.requestedSpotId) else AdfurikunRectangleAdInfo(this@BannerWorker_Fyber, adNetworkKey, adSpot?.requestedSpotId)

                    adInfo.setMediaTypeStatus("Image")
                    notifyLoadSuccess(adInfo)

                    // The view is bound after notifyLoadSuccess. If there is no current activity,
                    // or the selected controller is another type, frameLayout keeps its previous
                    // value, which may be null.
                    AdfurikunSdk.getCurrentActivity()?.also { activity ->
                        (this@BannerWorker_Fyber.adSpot?.getSelectedUnitController() as? InneractiveAdViewUnitController)?.also { content ->
                            val eventsListener = createEventsListener()
                            content.setEventsListener(eventsListener)

                            // A new FrameLayout is made for each successful load and replaces the
                            // previous one as nativeAdView.
                            val frameLayout = FrameLayout(activity)
                            this@BannerWorker_Fyber.frameLayout = frameLayout
                            content.bindView(frameLayout)
                        }
                    }
                }
            }
        }

        return requestListener!!
    }

    /**
     * Builds a new events listener on every call and stores it in eventsListener. Only clicks are
     * forwarded, through notifyClick; the other events are only logged.
     */
    fun createEventsListener(): InneractiveAdViewEventsListener {
        return object : InneractiveAdViewEventsListener {
            override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdClicked adSpotId: ${adSpot?.requestedSpotId}")

                notifyClick()
            }

            override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdCollapsed adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, errorCode: InneractiveUnitController.AdDisplayError?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.requestedSpotId}, message: ${errorCode?.message}")
            }

            override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdExpanded adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdImpression(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdImpression adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdResized(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdResized adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.requestedSpotId}")
            }

            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.requestedSpotId}")
            }
        }.also { eventsListener = it }
    }
}
