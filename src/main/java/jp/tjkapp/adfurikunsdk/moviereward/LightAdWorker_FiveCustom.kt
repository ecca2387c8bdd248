/*
 * Adapts the Five native ad SDK to the LightAdWorker contract. initWorker reads app_id and slot_id
 * from the options bundle, initializes the Five SDK once per process and records the network state
 * around it. load posts startNativeLoad to the main thread, which builds a fresh FiveAdNative for
 * the slot and attaches two lazily created listeners. The load listener sets isAdLoaded and
 * reports success as native or rectangle info. The event listener forwards clicks, playback and
 * view errors, and clears isAdLoaded on impression. isAdLoaded and isLoadPosted together gate
 * load, so only one ad is pending or held at a time.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

import com.five_corp.ad.CreativeType
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.five_corp.ad.FiveAdNative
import com.five_corp.ad.FiveAdNativeEventListener
import com.five_corp.ad.FiveAdState

class LightAdWorker_FiveCustom(private val adNetworkKey: String) : LightAdWorker() {
    private var slotId: String? = null
    /**
     * Replaced on every startNativeLoad; the load listener wraps whichever instance this holds
     * when onFiveAdLoad runs, and passes that instance to FiveParts.
     */
    var nativeAd: FiveAdNative? = null
    private var loadListener: FiveAdLoadListener? = null
    private var eventListener: FiveAdNativeEventListener? = null

    /**
     * Set by onFiveAdLoad and cleared by onImpression or onFiveAdLoadError; isPrepared returns it
     * directly, and load refuses to start while it is true.
     */
    private var isAdLoaded = false
    /**
     * Volatile because load sets it on the caller's thread while the posted runnable clears it on
     * the main thread; it blocks a second post before the first one has started its load.
     */
    @Volatile
    private var isLoadPosted = false

    override fun getAdNetworkKey() = adNetworkKey

    override fun getAdNetworkName() = "FiveCustom"

    override fun isProvideTestMode() = true

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: init")

        val appCtx = AdfurikunSdk.appContext
        if (null == appCtx) {
            return
        }
        // Without app_id the worker stays uninitialized and slotId stays null, so every later load
        // returns at once.
        val appId = getOptions()?.getString("app_id")
        if (null == appId) {
            LogUtil.e("adfurikun", "$logPrefix: init is failed. app_id is empty")
        } else {
            slotId = getOptions()?.getString("slot_id")
            if (slotId.isNullOrBlank()) {
                LogUtil.e("adfurikun", "$logPrefix: init is failed. slot_id is empty")
            } else {
                // 準備中に
                FileUtil.saveAdnwState(getAdfurikunAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
                // Setting
                if (!FiveAd.isInitialized()) {
                    // The Five SDK is initialized once per process; when it is already
                    // initialized, the existing configuration is kept and mSdkVersion is not set
                    // here.
                    FiveAdConfig(appId).let {
                        AdNetworkSetting.setFive(it, mIsTestMode)
                        FiveAd.initialize(appCtx, it)
                    }
                    mSdkVersion = FiveAd.getSdkSemanticVersion()
                    LogUtil.d("adfurikun", "$logPrefix: >>>>>> sdk_version:$mSdkVersion")
                }
                // Set even when the SDK was initialized elsewhere; isInitialized also requires
                // FiveAd.isInitialized(), so both must hold.
                mIsSdkInitialized = true
                // 準備完了
                FileUtil.saveAdnwState(getAdfurikunAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            }
        }

        // Runs whether or not app_id and slot_id were valid, but not when there is no application
        // context, since that case returns earlier.
        setPackageName(getOptions()?.getString("package_name"))
    }

    override fun isCheckParams(options: Bundle?) = AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.FIVE)

    override fun isInitialized() = mIsSdkInitialized && FiveAd.isInitialized()

    override fun load() {
        // Requires a current activity even though startNativeLoad itself only uses the application
        // context.
        AdfurikunSdk.currentActivity ?: return
        if (slotId.isNullOrBlank()) {
            return
        }

        // Does not load again while an unshown ad is held or a load is pending; only onImpression
        // or onFiveAdLoadError reopens loading.
        if (!isAdLoaded && !isLoadPosted && nativeAd?.state != FiveAdState.LOADING) {
            isLoadPosted = true
            try {
                // A null handler yields null here and a rejected post yields false; both count as
                // not posted and reopen the gate, so a later load can retry.
                val posted = AdfurikunSdk.mainThreadHandler?.post {
                    // Cleared before loading starts; from then on isAdLoaded or the LOADING state
                    // keeps further loads out.
                    isLoadPosted = false
                    startNativeLoad()
                }
                if (posted != true) {
                    isLoadPosted = false
                }
            } catch (e: Exception) {
                isLoadPosted = false
                // An exception while posting is reported as a load failure without an error code.
                notifyLoadFail(AdNetworkError(getAdNetworkKey()))
            }
        }
    }

    override fun play() {}

    override fun isPrepared(): Boolean {
        LogUtil.d("adfurikun", "$logPrefix: try isPrepared: $isAdLoaded")
        return isAdLoaded
    }

    override fun getAdView(): View? {
        return null
    }

    override fun pause() {
        stopViewableChecker()
        super.pause()
    }

    override fun destroy() {
        super.destroy()
        nativeAd = null
        loadListener = null
        eventListener = null
    }

    override fun resume() {
        super.resume()
        startViewableChecker()
    }

    // Ad load
    private fun startNativeLoad() {
        // Without an application context nothing is loaded and no callback fires, so isAdLoaded
        // stays false.
        val ctx = AdfurikunSdk.appContext ?: return
        val ad = FiveAdNative(ctx, slotId)
        nativeAd = ad
        // Both listeners are created once and reused across loads, so every FiveAdNative reports
        // into the same callbacks.
        getLoadListener()?.let {
            ad.setLoadListener(it)
        }
        getEventListener()?.let {
            ad.setEventListener(it)
        }
        ad.loadAdAsync()
    }

    private fun getLoadListener() : FiveAdLoadListener? {
        if (null == loadListener) {
            loadListener = object : FiveAdLoadListener {
                override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdLoadListener.onFiveAdLoad slotId:${fiveAdInterface.slotId}")
                    val type = fiveAdInterface.creativeType
                    isAdLoaded = true
                    // isNativeAd() picks the info type; both types carry the slot id as appId and
                    // wrap this worker together with the current nativeAd in FiveParts.
                    if (isNativeAd()) {
                        notifyLoadSuccess(
                            AdfurikunNativeAdInfo(
                                null,
                                adNetworkKey = this@LightAdWorker_FiveCustom.getAdNetworkKey(),
                                appId = fiveAdInterface.slotId,
                                parts = FiveParts(resWorker = this@LightAdWorker_FiveCustom, nativeAd = nativeAd)
                            ).apply {
                                // Maps the creative type to a label; for example, MOVIE gives
                                // "Movie" and IMAGE gives "Image", while any other type gives
                                // "Unknown".
                                mediaTypeStatus = when (type) {
                                    CreativeType.MOVIE -> "Movie"
                                    CreativeType.IMAGE -> "Image"
                                    else -> "Unknown"
                                }
                            }
                        )
                    } else {
                        notifyLoadSuccess(AdfurikunRectangleAdInfo(
                            null,
                            adNetworkKey = this@LightAdWorker_FiveCustom.getAdNetworkKey(),
                            appId = fiveAdInterface.slotId,
                            parts = FiveParts(resWorker = this@LightAdWorker_FiveCustom, nativeAd = nativeAd)
                        ))
                    }
                }
                override fun onFiveAdLoadError(fiveAdInterface: FiveAdInterface, fiveAdErrorCode: FiveAdErrorCode) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdLoadListener.onFiveAdLoadError slotId:${fiveAdInterface.slotId}, errorCode: ${fiveAdErrorCode.value}")
                    // Failure is reported before isAdLoaded is cleared; with isAdLoaded false and
                    // no pending post, the next load can try again.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), fiveAdErrorCode.value))
                    isAdLoaded = false
                }
            }
        }
        return loadListener
    }

    private fun getEventListener() : FiveAdNativeEventListener? {
        if (null == eventListener) {
            eventListener = object : FiveAdNativeEventListener {
                override fun onClick(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onClick")
                    notifyClick()
                }
                override fun onImpression(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onImpression")
                    // The impression consumes the loaded ad: viewability checking starts from
                    // here, and clearing isAdLoaded lets load fetch a replacement.
                    createViewableChecker()
                    isAdLoaded = false
                }
                override fun onViewError(fiveAdNative: FiveAdNative, fiveAdErrorCode: FiveAdErrorCode) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onViewError slotId:${fiveAdNative.slotId}, errorCode:${fiveAdErrorCode.value}")
                    // A view error is reported as a load failure but leaves isAdLoaded unchanged,
                    // so load stays closed until an impression or a load error.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), fiveAdErrorCode.value))
                }
                override fun onViewThrough(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onViewThrough")
                    // A view-through is reported as a completed playback through
                    // notifyFinish(true).
                    notifyFinish(true)
                }
                override fun onPlay(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onPlay")
                    notifyStart()
                }
                override fun onPause(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onPause")
                }
                override fun onRemove(fiveAdNative: FiveAdNative) {
                    LogUtil.d("adfurikun", "$logPrefix: FiveAdNativeEventListener.onRemove")
                }
            }
        }
        return eventListener
    }

    override fun changeAdSize(width: Int, height: Int) {}
}
