package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.NativeAdvancedAdListener
import com.mbridge.msdk.out.SDKInitStatusListener

class NativeAdWorker_Mintegral(
        private val adNetworkKey: String
) : NativeAdWorker() {
    /**
     * Created in initWorker and released and cleared in destroy; while it is null, load, the
     * sizing and the lifecycle calls all do nothing.
     */
    private var handler: MBNativeAdvancedHandler? = null
    /**
     * Cached by getAdListener so that every call returns the same listener object until destroy
     * clears it.
     */
    private var adListener: NativeAdvancedAdListener? = null

    /**
     * Set only by onLoadSuccessed; together with the handler's view group it decides isPrepared.
     */
    private var adInfo: AdfurikunNativeAdInfo? = null

    override fun isSdkInitialized(): Boolean =
            mIsSdkInitialized

    override fun load() {
        // Before initWorker has built a handler, or after destroy, load returns here without
        // calling super.load.
        val innerhandler = handler ?: return
        super.load()

        innerhandler.load()
    }

    override fun changeAdSize(width: Int, height: Int) {
        // Same path as setup: the requested size is fitted to 1.28:1 before it is applied.
        applyAdSize(width, height)
    }

    override fun destroy() {
        super.destroy()

        // The handler is released before the references are dropped, so a later isPrepared or
        // getNativeAdView sees null and reports nothing ready.
        handler?.release()
        handler = null
        adListener = null
        adInfo = null
    }

    override fun getAdNetworkKey(): String =
            adNetworkKey
    override fun getAdNetworkName(): String =
            "Mintegral"

    override fun getNativeAdView(): View? =
            handler?.adViewGroup

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logTag()}: init")

        // With no current activity, init stops here without calling notifyInitFail, and handler
        // stays null.
        val activity = AdfurikunSdk.getCurrentActivity()
            ?: return
        val appKey = options?.getString("app_key") ?: ""
        val appId = options?.getString("app_id") ?: ""
        // The credentials are checked first and the placement and unit ids second; either blank
        // pair ends init with notifyInitFail before any SDK call.
        if (appKey.isBlank() || appId.isBlank()) {
            val logtext = "${logTag()}: init is failed. app_key is empty or app_id is empty"

            LogUtil.d("adfurikun", logtext)
            notifyInitFail(logtext)
            return
        }
        val mplacementId = options?.getString("placement_id") ?: ""
        val mAdUnitId = options?.getString("unit_id") ?: ""

        if (mplacementId.isBlank() || mAdUnitId.isBlank()) {
            val logtext = "${logTag()}: init is failed. placement_id is empty or unit_id is empty"

            LogUtil.d("adfurikun", logtext)
            notifyInitFail(logtext)
            return
        }

        // The state is marked INITIALIZING here and reset to NOTHING at the end of this method,
        // right after sdk.init is called and before either SDK callback needs to have run.
        FileUtil.saveAdnwState(adnwStateKey(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        val map = sdk.getMBConfigurationMap(appId, appKey)

        // Mintegralの初期化前処理
        if (map != null) {
            AdNetworkSetting.setMintegral(activity, sdk)
            // This is set as soon as init is requested, before either callback runs. onInitFail
            // clears it again, and when the config map is null the flag stays false.
            mIsSdkInitialized = true
            // The SDK is initialised with the application context, not the activity; the handler
            // below still gets the activity.
            sdk.init(map, activity.applicationContext,
                    object : SDKInitStatusListener {
                        override fun onInitFail(message: String) {
                            LogUtil.d(
                                    "adfurikun",
                                    "${logTag()}: SDKInitStatusListener.onInitFail message: $message"
                            )
                            notifyInitFail(message)
                        }

                        override fun onInitSuccess() {
                            LogUtil.d(
                                    "adfurikun",
                                    "${logTag()}: SDKInitStatusListener.onInitSuccess"
                            )
                        }
                    })
        }

        // create ad handler
        handler = MBNativeAdvancedHandler(
            activity,
            mplacementId,
            mAdUnitId
        ).also {
            it.setAdListener(getAdListener())
            // The 320x180 dp default (ratio about 1.78) is wider than 1.28, so the width shrinks
            // to height times 1.28, which is about 230 dp in px, and the height stays 180 dp.
            val size = calculateAdSize(Util.convertDpToPx(activity, 320), Util.convertDpToPx(activity, 180))
            it.setNativeViewSize(size[0], size[1])

            it.setCloseButtonState(MBMultiStateEnum.negative)
            it.setPlayMuteState(1)
            it.autoLoopPlay(3)
        }

        mSdkVersion = SDK_VERSION
        LogUtil.d("adfurikun", "${logTag()}: >>>>>> sdk_version:$mSdkVersion")

        FileUtil.saveAdnwState(adnwStateKey(), adNetworkKey, FileUtil.AdnwState.NOTHING)
    }

    override fun isCheckParams(options: Bundle): Boolean =
            AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)

    override fun isPrepared(): Boolean {
        // Both parts are needed: a view group alone is not enough until a load has succeeded with
        // non-null ids.
        val isPrepared =
                handler?.adViewGroup != null && adInfo != null
        LogUtil.d("adfurikun", "${logTag()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun isProvideTestMode(): Boolean =
            false

    override fun pause() {
        super.pause()
        handler?.onPause()
    }

    override fun play() {
        super.play()
        // Sound ENABLE sets mute state 2 and DISABLE sets 1, matching the 1 set at init; any other
        // status leaves the current state.
        if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.ENABLE) {
            handler?.setPlayMuteState(2)
        } else if (AdfurikunMovieOptions.getSoundStatus() == AdfurikunSdk.Sound.DISABLE) {
            handler?.setPlayMuteState(1)
        }
        handler?.onResume()

        (getNativeAdView()?.layoutParams as? FrameLayout.LayoutParams)?.also {
            it.gravity = Gravity.CENTER
            getNativeAdView()?.layoutParams = it
        }
    }

    override fun resume() {
        super.resume()
        handler?.onResume()
    }

    override fun setup(width: Int, height: Int) {
        applyAdSize(width, height)
    }


    // Fits the given size to a 1.28:1 aspect ratio
    fun calculateAdSize(width: Int, height: Int): IntArray {
        val size = IntArray(2)
        // Example: 640x360 gives ratio 1.78, so the width becomes 360 times 1.28, which is 460.8,
        // truncated to 460, and the height stays 360. 320x320 gives ratio 1, so the width stays
        // 320 and the height becomes 320 divided by 1.28, which is 250.
        val aspectRatio = width.toFloat() / height.toFloat()
        if (aspectRatio > 1.28f) {
            size[0] = (width.toFloat() / aspectRatio * 1.28f).toInt()
            size[1] = height
        } else {
            size[0] = width
            size[1] = (height.toFloat() / 1.28f * aspectRatio).toInt()
        }
        return size
    }

    fun applyAdSize(width: Int, height: Int) {
        val size = calculateAdSize(width, height)
        // A fresh FrameLayout.LayoutParams is built on each call; if the handler or its view group
        // is null, it is simply discarded.
        FrameLayout.LayoutParams(size[0], size[1]).run {
            gravity =
                    Gravity.CENTER
            handler?.adViewGroup?.layoutParams = this
        }
    }

    fun getAdListener() : NativeAdvancedAdListener {
        // Returning the cached listener keeps a single listener instance per worker until destroy
        // resets it.
        adListener?.let { return it }

        return object : NativeAdvancedAdListener {
            // ネイティブ広告ロード成功
            override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onLoadSuccessed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
                // A success with null ids notifies nothing and leaves adInfo unset, so isPrepared
                // stays false.
                mBridgeIds?.let {
                    AdfurikunNativeAdInfo(this@NativeAdWorker_Mintegral, adNetworkKey, it.placementId).run {
                        // adInfo is assigned only after notifyLoadSuccess returns, so anything
                        // reached synchronously from that notification still sees isPrepared as
                        // false.
                        notifyLoadSuccess(this)
                        adInfo = this
                    }
                }
            }

            // ネイティブ広告ロード失敗
            override fun onLoadFailed(mBridgeIds: MBridgeIds?, errorMsg: String?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onLoadFailed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $errorMsg"
                )
                // The same error message goes both to sendLoadFail and to the AdNetworkError
                // passed to listeners.
                sendLoadFail(adNetworkKey, errorMessage = errorMsg)
                notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = errorMsg))
            }

            override fun onLogImpression(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onLogImpression placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
                // Mintegral's impression callback is what counts as movie start for this worker.
                notifyMovieStart()
            }
            // ネイティブ広告クリック
            override fun onClick(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onClick placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
                notifyClick()
            }
            // フルスクリーン表示
            override fun showFullScreen(mBridgeIds: MBridgeIds?) {
                // The full-screen, close and leave-app callbacks only log and forward nothing.
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.showFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
            }
            // フルスクリーン閉じる
            override fun closeFullScreen(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.closeFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
            }
            // ネイティブ広告閉じる
            override fun onClose(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onClose placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
            }
            // アプリ外遷移
            override fun onLeaveApp(mBridgeIds: MBridgeIds?) {
                LogUtil.d(
                        "adfurikun",
                        "${logTag()}: NativeAdvancedAdListener.onLeaveApp placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}"
                )
            }
        }.also {
            // Stored so the next getAdListener call returns this instance.
            adListener = it
        }
    }

    companion object {
        const val SDK_VERSION = "MAL_17.0.61"
    }

}
