/*
 * Runs a Unity Ads rewarded placement for an RTB slot through the base worker's lifecycle.
 * initWorker reads the game id and placement id from the RTB content's ad values and initializes
 * UnityAds unless the SDK already is. On a winning bid, onWinSuccess loads the placement from the
 * bid markup under a fresh object id. The cached load listener then sets isLoaded, which
 * isPrepared requires together with SDK initialization. play clears isLoaded, records the showing
 * placement and shows with the same object id. The cached show listener acts only on callbacks
 * whose placement matches both placementId and showingPlacementId, and maps them to startPlaying,
 * finishPlaying, failedPlaying and adClose.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions

import java.util.UUID

internal class AdNetworkWorker_RtbUnityAds
constructor(adNetworkKey: String) : AdNetworkWorker_RtbBase(adNetworkKey) {

    companion object {
        private const val AD_NETWORK_NAME = "UnityAds"
    }

    private val networkKey: String = adNetworkKey

    // Read in initWorker; every load, show and listener callback is keyed on it.
    private var placementId: String? = null
    // Set by play and cleared once a show fails or completes, so show callbacks outside a play of
    // this placement are ignored.
    private var showingPlacementId: String? = null

    private var loadListener: IUnityAdsLoadListener? = null
    private var showListener: IUnityAdsShowListener? = null

    // True only between a matching load callback and the next play or failed load.
    private var isLoaded = false

    // A random UUID made for each load in onWinSuccess and passed again to show, which ties the
    // show to that load; it is empty until the first load.
    private var objectId: String = ""

    override fun getAdNetworkKey(): String {
        return networkKey
    }

    override fun getAdNetworkName(): String {

        return AD_NETWORK_NAME
    }

    override fun isProvideTestMode(): Boolean {

        return true
    }

    override fun initWorker() {
        super.initWorker()

        LogUtil.d("adfurikun", "${logPrefix()}: init")

        val context = AdfurikunSdk.getAppContext() ?: return

        val gameId: String?
        val rtbContent = rtbContent

        val adValues = rtbContent?.adValues

        gameId = adValues?.get("game_id")
        // Only a missing game id is rejected here, while the placement id below must also be
        // non-blank.
        if (gameId == null) {
            val errMsg = "${logPrefix()}: init is failed. game_id is empty"
            LogUtil.e("adfurikun", errMsg)
            notifyInitFailed(errMsg)

            return
        }

        placementId = rtbContent?.adValues?.get("placement_id")
        if (placementId.isNullOrBlank()) {
            val errMsg = "${logPrefix()}: init is failed. placement_id is empty"
            LogUtil.e("adfurikun", errMsg)
            notifyInitFailed(errMsg)

            return
        } else {

            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)

            // Runs on every initWorker call. When UnityAds is already initialized, the worker is
            // marked initialized at once, without waiting for a callback.
            AdNetworkSetting.setUnityAds(context, mIsTestMode)

            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(context,
                    gameId,
                    mIsTestMode,
                    object : IUnityAdsInitializationListener {

                        override fun onInitializationComplete() {
                            // Only completion sets the flag; on failure the state is reset but the
                            // flag keeps its earlier value.
                            mIsSdkInitialized = true
                            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                            LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsInitializationListener.onInitializationComplete")
                        }

                        override fun onInitializationFailed(
                            error: UnityAds.UnityAdsInitializationError?,
                            message: String?
                        ) {
                            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                            LogUtil.d("adfurikun","${logPrefix()}: IUnityAdsInitializationListener.onInitializationFailed")
                        }
                    })
            } else {
                mIsSdkInitialized = true
                FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            }
        }

        mSdkVersion = UnityAds.getVersion()
        LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
    }

    override fun isSdkInitialized(): Boolean {

        // Both the worker flag and the SDK's own state must hold, so this returns false whenever
        // UnityAds reports itself uninitialized, even after this worker's success.
        return mIsSdkInitialized && UnityAds.isInitialized()
    }

    override fun isCheckParams(options: Bundle?): Boolean {

        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.RTB_UNITY_ADS)
    }

    override fun isPrepared(): Boolean {

        val log: String
        var isPrepared = false

        if (isContentExpired()) {

            log = ": try isPrepared: ad is expired"
        } else if (isPlayed()) {

            log = ": try isPrepared: ad is already played"
        } else {
            val isInitialized = UnityAds.isInitialized()

            // Example: after a matching load isLoaded is true, but once play starts mIsPlaying is
            // true and isLoaded is false, so the ad is not prepared again until a new load.
            if (!placementId.isNullOrBlank() && isInitialized && isLoaded && !mIsPlaying) {
                isPrepared = true
            }

            log = ": try isPrepared: $isPrepared"
        }
        LogUtil.d("adfurikun", "${logPrefix()}$log")

        return isPrepared
    }

    // Loads the ad with the bid markup; the object id links the later show call to this load
    override fun onWinSuccess() {

        val options = UnityAdsLoadOptions()
        // Missing markup becomes an empty string, and each win generates a new object id that
        // replaces the previous one.
        options.setAdMarkup(rtbContent?.adValues?.get("adm") ?: "")
        objectId = UUID.randomUUID().toString()
        options.setObjectId(objectId)

        // With no placement id nothing is loaded and no listener callback follows.
        placementId?.let {
            UnityAds.load(
                it,
                options,
                getLoadListener()
            )
        }
    }

    override fun play() {
        super.play()

        // A missing placement is reported as failed playback right away, while a missing activity
        // below returns silently with no state changed.
        if (placementId.isNullOrBlank()) {
            LogUtil.d("adfurikun", "${logPrefix()} : play error:placement_id is null")
            failedPlaying()
            return
        }

        val activityShow = AdfurikunSdk.getCurrentActivity() ?: return

        mIsPlaying = true
        // Cleared before showing so isPrepared turns false for the load being consumed.
        isLoaded = false
        showingPlacementId = placementId

        val showOptions = UnityAdsShowOptions()
        showOptions.setObjectId(objectId)
        UnityAds.show(activityShow, placementId!!, showOptions, getShowListener())
    }

    private fun getLoadListener(): IUnityAdsLoadListener? {

        if (loadListener == null) {

            loadListener = object : IUnityAdsLoadListener {

                override fun onUnityAdsAdLoaded(placementId: String?) {

                    // Callbacks for any other placement id, or while this worker has none, are
                    // ignored.
                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsLoadListener.onUnityAdsAdLoaded placementId: $placementId")

                        isLoaded = true
                        notifyLoadSuccess(false)
                    }
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {

                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsLoadListener.onUnityAdsFailedToLoad placementId: $placementId, errorCode: ${error?.ordinal}, errorMessage: $message")

                        isLoaded = false
                        // The enum's ordinal is used as the error code, or 0 when no error is
                        // given, and both prepare-failed and load-error are notified.
                        notifyPrepareFailed(getAdNetworkKey(), error?.ordinal ?: 0, message ?: "", true)
                        notifyLoadError(AdNetworkError(getAdNetworkKey(), error?.ordinal ?: 0, message ?: ""))
                    }
                }
            }
        }
        return loadListener
    }

    private fun getShowListener(): IUnityAdsShowListener? {

        if (showListener == null) {

            showListener = object : IUnityAdsShowListener {

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {

                    // Show callbacks also require showingPlacementId to match, so they act only
                    // during a show started by play.
                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId && showingPlacementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsShowListener.onUnityAdsShowFailure placementId: $placementId, errorCode:${error?.ordinal}, errorMessage: $message")

                        // A missing error is reported as code -1, whereas load failures use 0.
                        failedPlaying(error?.ordinal ?: -1, message ?: "")
                        showingPlacementId = null
                    }
                }

                override fun onUnityAdsShowClick(placementId: String?) {

                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId && showingPlacementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsShowListener.onUnityAdsShowClick placementId: $placementId")
                    }
                }

                override fun onUnityAdsShowStart(placementId: String?) {

                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId && showingPlacementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsShowListener.onUnityAdsShowStart placementId: $placementId")

                        startPlaying()
                    }
                }

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?
                ) {

                    if (placementId != null && !this@AdNetworkWorker_RtbUnityAds.placementId.isNullOrBlank() && this@AdNetworkWorker_RtbUnityAds.placementId == placementId && showingPlacementId == placementId) {
                        LogUtil.d("adfurikun", "${logPrefix()}: IUnityAdsShowListener.onUnityAdsShowComplete placementId: $placementId, state: ${state?.name}")

                        // Only COMPLETED grants the reward through finishPlaying; SKIPPED or any
                        // other state closes without it.
                        when (state) {
                            UnityAds.UnityAdsShowCompletionState.COMPLETED -> {

                                finishPlaying()
                            }
                            UnityAds.UnityAdsShowCompletionState.SKIPPED -> {
                            }
                            else -> {
                            }
                        }

                        // Clearing showingPlacementId after close makes later callbacks for this
                        // show fail the match above.
                        adClose()
                        showingPlacementId = null
                    }
                }
            }
        }
        return showListener
    }
}
