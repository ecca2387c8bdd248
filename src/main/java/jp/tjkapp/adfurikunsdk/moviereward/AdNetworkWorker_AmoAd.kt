/*
 * Adapts the AMoAd interstitial video SDK to the shared AdNetworkWorker lifecycle. initWorker
 * reads sid and an optional tag from adParams, builds the video through createVideo and marks the
 * SDK initialized. load then posts a request to the main thread only while no ad is loaded, play
 * sets mIsPlaying and shows the video, and destroy dismisses it and drops the reference. The
 * listener attached in createVideo turns SDK callbacks into base-class notifications: a load
 * result becomes prepare success or a retryable load failure, onComplete reports finish once per
 * playback, and dismissal or a failure during playback resets the ad state.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle
import com.amoad.AMoAdInterstitialVideo
import com.amoad.AdResult

internal class AdNetworkWorker_AmoAd(private val adNetworkKey: String) : AdNetworkWorker() {
    override fun getAdNetworkKey() = adNetworkKey

    /**
     * Filled from the "sid" ad parameter in initWorker; a null or blank value makes initialization
     * fail before any video is created.
     */
    var videoSid: String? = null
    /**
     * Replaced on every createVideo call and set back to null by destroy; the private setter keeps
     * all writes inside this class.
     */
    var video: AMoAdInterstitialVideo? = null
        private set

    fun createVideo(context: Context, sid: String?, tag: String?) {
        // The instance comes from sharedInstance for this context, sid and tag, and every listener
        // below is tied to it.
        video = AMoAdInterstitialVideo.sharedInstance(context, sid, tag)
        video?.apply {
            // When isRewardEnabled is true the video is made non-cancellable; otherwise the viewer
            // may cancel it.
            this.setCancellable(!isRewardEnabled)
            this.setListener(object : AMoAdInterstitialVideo.Listener {
                override fun onClick(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onClick")
                }


                override fun onComplete(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onComplete")
                    // The isPlaybackFinished flag ensures repeated onComplete callbacks send only
                    // one finish notification.
                    if (! isPlaybackFinished) {
                        notifyFinishPlaying()
                        isPlaybackFinished = true
                    }
                }

                override fun onDismissed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onDismissed")
                    // Close is reported before resetAdState runs, so the close notification is
                    // sent while the playback state still exists.
                    notifyAdClose()
                    resetAdState()
                }

                override fun onFailed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onFailed")
                    // A failure is treated as a playback error only while mIsPlaying is set; a
                    // failure outside playback is just logged.
                    if (mIsPlaying) {
                        notifyFailedPlaying(errorType = AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
                        resetAdState()
                    }
                }

                override fun onLoad(amoadInterstitialVideo: AMoAdInterstitialVideo, result: AdResult) {
                    LogUtil.d("adfurikun", "${logPrefix()}: AMoAdInterstitialVideo.Listener().onLoad : ${result.name}")
                    when (result){
                        AdResult.Success ->{
                            notifyPrepareSuccess()
                        }
                        // Both Failure and Empty count as a retryable load failure, with the
                        // result name in the message, for example "onLoad : Empty".
                        AdResult.Failure, AdResult.Empty ->{
                            sendLoadFail(adNetworkKey, errorMessage = "onLoad : ${result.name}", isRetry = true)
                            onLoadError(AdNetworkError(adNetworkKey, errorMessage = "onLoad : ${result.name}"))
                        }
                    }
                }

                override fun onShown(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onShown")
                    notifyAdShown()
                }

                override fun onStart(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                    LogUtil.v("adfurikun", "${logPrefix()} AMoAdInterstitialVideo.Listener() onStart")
                }
            })
        }
    }

    override fun getAdNetworkName() = "AmoAd"

    override fun isInitialized() = mIsSdkInitialized

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: init")
        // Without an app context the whole init is skipped and mIsSdkInitialized stays false.
        AdfurikunSdk.appContext?.run {
            // A tag stored as the literal text "null" is treated as no tag, so null is passed on
            // to createVideo.
            val tag: String? = (adParams()?.getString("tag"))?.takeIf { it != "null" }
            videoSid = adParams()?.getString("sid")
            if (videoSid.isNullOrBlank()) {
                val message = "${logPrefix()}: init is failed. sid is empty"
                LogUtil.d("adfurikun", message)
                failInit(message)
                return
            }

            // The state is saved as INITIALIZING before setup and returns to NOTHING only after
            // the video has been created.
            FileUtil.saveAdnwState(appKey, adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            AdNetworkSetting.setAmoAd(mIsTestMode)
            createVideo(this, videoSid, tag)

            // The SDK version is a fixed string, not queried from the library.
            mSdkVersion = "5.2.31"
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")

            FileUtil.saveAdnwState(appKey, adNetworkKey, FileUtil.AdnwState.NOTHING)

            mIsSdkInitialized = true
        }
    }

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.AMOAD)
    }

    override fun load() {
        // The request runs later on the main thread; if the context is gone by then, nothing is
        // loaded.
        AdfurikunSdk.mainThreadHandler?.post {
            val ctx = AdfurikunSdk.appContext ?: return@post
            // When an ad is already loaded, neither super.load nor the SDK load is called, which
            // avoids a second request.
            video?.takeUnless { it.isLoaded }?.let {
                super.load()
                it.load(ctx)
            }
        }
    }

    override fun isPrepared(): Boolean {
        // Ready means the SDK holds a loaded ad and no playback is running; with no video it is
        // false.
        val isPrepared = (video?.isLoaded == true && !mIsPlaying)
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        super.play()
        // super.play runs even without a context, but mIsPlaying and show only happen when
        // appContext is present.
        AdfurikunSdk.appContext?.run {
            mIsPlaying = true
            video?.show(this)
        }
    }

    override fun isProvideTestMode() = false

    override fun destroy() {
        super.destroy()
        AdfurikunSdk.appContext?.run {
            video?.dismiss(this)
            video = null
        }
    }

}
