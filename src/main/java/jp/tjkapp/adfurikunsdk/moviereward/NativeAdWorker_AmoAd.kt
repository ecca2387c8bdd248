/*
 * Shows AMoAd native video ads through a single AMoAdNativeMainVideoView. initWorker validates the
 * sid option, prepares the ad on the shared AMoAdNativeViewManager and creates the tagged video
 * view with a playback listener. load posts renderAdView to the main thread, which resets isReady
 * and renders the sid into that view. The first successful image result after each render sets
 * isReady and reports a native ad with media type Movie, while failures report load errors.
 * isPrepared, setup and getNativeAdView all read the same video view, so initWorker must have
 * created it first.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.amoad.AMoAdNativeFailureListener
import com.amoad.AMoAdNativeListener
import com.amoad.AMoAdNativeMainVideoView
import com.amoad.AMoAdNativeViewManager

/**
 * Set as the video view's tag and passed with sid to renderAd and updateAd, so the same value
 * names the template in each call.
 */
private const val CLASSTAG_NAME = "AMoAdNativeViewMainVideo"

class NativeAdWorker_AmoAd(private val adNetworkKey: String) : NativeAdWorker() {
    companion object {
        /**
         * Reported as mSdkVersion; this worker does not read the version from the AMoAd SDK.
         */
        private const val SDK_VERSION = "5.2.31"
    }

    private var sid: String? = null

    private var viewManager: AMoAdNativeViewManager? = null
    private var videoView: AMoAdNativeMainVideoView? = null

    private var listener: AMoAdNativeListener? = null
    private var failureListener: AMoAdNativeFailureListener? = null
    private var videoListener: AMoAdNativeMainVideoView.Listener? = null

    /**
     * Cleared at the start of each render and set only by a successful onImageReceived; it gates
     * setup and isPrepared.
     */
    private var isReady = false

    override fun getAdNetworkKey() = adNetworkKey

    override fun getAdNetworkName() = "AmoAd"

    override fun isProvideTestMode() = false

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: AfiO init")

        val appCtx = AdfurikunSdk.appContext ?: return
        sid = getOptions()?.getString("sid")
        // A missing or blank sid reports init failure and leaves mIsSdkInitialized false, so load
        // later returns at once.
        if (sid.isNullOrBlank()) {
            val errorMsg = "$logPrefix: init is failed. sid is empty"
            LogUtil.d("adfurikun", errorMsg)
            notifyInitFailed(errorMsg)
            return
        }

        // Any exception while preparing the manager or building the view is reported as an invalid
        // sid, and the INITIALIZING state saved just before is then not replaced by NOTHING.
        try {
            FileUtil.saveAdnwState(getAdfurikunAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
            AdNetworkSetting.setAmoAd(mIsTestMode)
            // Setting native
            viewManager = AMoAdNativeViewManager.getInstance(appCtx).apply {
                prepareAd(sid, true, true)
            }
            // View
            videoView = AMoAdNativeMainVideoView(appCtx).apply {
                tag = CLASSTAG_NAME
                // The video listener is attached once here; every render reuses this view, so
                // start and completion events of each ad reach the same listener.
                setListener(getVideoListener())
            }
            mSdkVersion = SDK_VERSION
            LogUtil.d("adfurikun", "$logPrefix: >>>>>> sdk_version:$mSdkVersion")
            FileUtil.saveAdnwState(getAdfurikunAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            // Set only after every step above has succeeded.
            mIsSdkInitialized = true
            return
        } catch (e: Exception) {
            val errorMsg = "$logPrefix: init is failed. sid is invalid"
            LogUtil.d("adfurikun", errorMsg)
            notifyInitFailed(errorMsg)
        }
    }

    override fun isCheckParams(options: Bundle?) = AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.AMOAD)

    override fun isInitialized() = mIsSdkInitialized

    override fun load() {
        if (sid.isNullOrBlank()) {
            return
        }
        // Without a view manager, as after a failed init, load does nothing and reports no
        // failure.
        viewManager?.let { nonNullViewManager ->
            AdfurikunSdk.mainThreadHandler?.post { renderAdView(nonNullViewManager) }
        }
    }

    override fun setup(width: Int, height: Int) {
        if (isReady) {
            // Before the first successful image result the size is ignored; changeAdSize applies
            // it regardless of isReady.
            videoView?.layoutParams = FrameLayout.LayoutParams(width, height)
        }
    }

    override fun isPrepared() : Boolean {
        val prepared = videoView != null && isReady
        LogUtil.d("adfurikun", "$logPrefix: try isPrepared: $prepared")
        return prepared
    }

    override fun getNativeAdView(): View? {
        return videoView
    }

    override fun changeAdSize(width: Int, height: Int) {
        videoView?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    override fun destroy() {
        super.destroy()
        viewManager = null

        // Children are removed and the listener detached before the reference is dropped, so the
        // view no longer holds the video listener.
        videoView?.removeAllViews()
        videoView?.setListener(null)
        videoView = null

        listener = null
    }

    private fun renderAdView(nonNullViewManager: AMoAdNativeViewManager) {
        // Runs the base load on the main thread before rendering, then resets isReady so the next
        // image result is evaluated afresh.
        super.load()
        isReady = false
        nonNullViewManager.renderAd(
            sid,
            CLASSTAG_NAME,
            videoView,
            getFailureListener(),
            getListener(),
            null,
            null
        )
        nonNullViewManager.updateAd(sid, CLASSTAG_NAME)
    }

    private fun handleFailure(sid: String?, tag: String?, view: View?) {
        LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeFailureListener.onFailure")
        // The callback's sid, tag and view are unused; every failure is reported without a code or
        // message.
        notifyLoadFail(AdNetworkError(getAdNetworkKey()))
    }

    private fun getListener(): AMoAdNativeListener {
        if (null == listener) {
            listener = object: AMoAdNativeListener {
                override fun onReceived(
                    sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result
                ) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeListener.onReceived : ${result.name}")
                    // Only a non-success result is reported here, with the result name as the
                    // message; success is left to onImageReceived.
                    if (AMoAdNativeListener.Result.Success != result) {
                        sendLoadFail(getAdNetworkKey(), errorMessage = result.name)
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorMessage = result.name))
                    }
                }

                override fun onImageReceived(
                    sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result
                ) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeListener.onImageReceived : ${result.name}")
                    // Image読み込みエラーの__mov_reward__判定
                    if (!isReady) {
                        isReady = when (result) {
                            AMoAdNativeListener.Result.Success -> {
                                // The info wraps this worker and uses sid as appId;
                                // mediaTypeStatus is always "Movie" for this network.
                                notifyLoadSuccess(AdfurikunNativeAdInfo(
                                    this@NativeAdWorker_AmoAd,
                                    adNetworkKey = this@NativeAdWorker_AmoAd.getAdNetworkKey(),
                                    appId = sid,
                                ).apply {
                                    mediaTypeStatus = "Movie"
                                })
                                true
                            }
                            else -> {
                                sendLoadFail(this@NativeAdWorker_AmoAd.getAdNetworkKey(), errorMessage = result.name)
                                notifyLoadFail(AdNetworkError(this@NativeAdWorker_AmoAd.getAdNetworkKey(), errorMessage = result.name))
                                false
                            }
                        }
                    }
                }

                override fun onIconReceived(
                    sid: String, tag: String, templateView: View, result: AMoAdNativeListener.Result
                ) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeListener.onIconReceived")
                }

                override fun onClicked(sid: String, tag: String, templateView: View) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeListener.onClicked")
                    notifyClick()
                }
            }
        }
        return listener as AMoAdNativeListener;
    }

    private fun getFailureListener(): AMoAdNativeFailureListener {
        if (null == failureListener) {
            // Created once and reused for every render; it only delegates to handleFailure.
            failureListener = AMoAdNativeFailureListener { sid, tag, view -> handleFailure(sid, tag, view) }
        }
        return failureListener!!
    }

    private fun getVideoListener(): AMoAdNativeMainVideoView.Listener {
        if (null == videoListener) {
            videoListener = object : AMoAdNativeMainVideoView.Listener {
                override fun onStart(amoadNativeMainVideoView: AMoAdNativeMainVideoView?) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeMainVideoViewListener.onStart")
                    // mIsPlaying suppresses repeated start callbacks, so notifyMovieStart fires
                    // only while it is false; this listener never clears it.
                    if (!mIsPlaying) {
                        notifyMovieStart()
                        mIsPlaying = true;
                    }
                }
                override fun onComplete(amoadNativeMainVideoView: AMoAdNativeMainVideoView?) {
                    LogUtil.d("adfurikun", "$logPrefix: AMoAdNativeMainVideoViewListener.onComplete")
                    // isMovieFinished keeps a second completion callback from reporting the finish
                    // again.
                    if (!isMovieFinished()) {
                        notifyMovieFinish(true)
                        setMovieFinished(true)
                    }
                }
                override fun onFailed(amoadNativeMainVideoView: AMoAdNativeMainVideoView?) {
                    LogUtil.d("adfurikun", "$adNetworkKey: AMoAdNativeMainVideoViewListener.onFailed")
                    // A playback failure is reported as a load failure without a code or message.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey()))
                }
            }
        }
        return videoListener!!
    }
}
