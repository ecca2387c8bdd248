/*
 * Adapts Pangle's PAG app-open ads to the ad worker contract. initWorker stores the slot id and
 * starts PAGSdk.init, and only its success callback marks the SDK as initialized. preload loads an
 * ad into appOpenAd through a cached load listener, with a timeout in milliseconds. play shows
 * that ad on the current activity with a cached interaction callback, then drops it, so each
 * loaded ad is shown at most once. The companion's currentWorker records whose ad is on screen, so
 * the close notice can still be sent when Pangle's ad activity is destroyed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import kotlin.jvm.JvmStatic

internal class AppOpenAdWorker_Pangle(private val adNetworkKey: String) : AppOpenAdWorker() {
	companion object {
		/**
		 * Set in onAdShowed and cleared by onAdDismissed or checkMissingCloseCallback; after a
		 * normal dismissal it is null, so no second close is sent.
		 */
		private var currentWorker: AppOpenAdWorker_Pangle? = null

		/**
		 * 破棄されたActivityがTTAppOpenAdActivityの場合、
		 * 表示中のワーカーへ閉じる通知を送る
		 */
		@JvmStatic
		fun checkMissingCloseCallback(destroyActivityName: String) {
			if ("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity" == destroyActivityName) {
				currentWorker?.notifyAdClose()
			}

			// Cleared for any destroyed activity name, not only the Pangle one.
			currentWorker = null
		}
	}

	private var adSlotId: String? = null
	private var appOpenAd: PAGAppOpenAd? = null
	private var loadListener: PAGAppOpenAdLoadListener? = null
	private var interactionCallback: PAGAppOpenAdInteractionCallback? = null

	override fun isSdkInitialized() = mIsSdkInitialized

	override fun preload() {
		// No load is started until initWorker has stored a non-blank slot id.
		if (adSlotId.isNullOrBlank())
			return

		val id = adSlotId ?: ""
		if (id.isNotBlank()) {
			getLoadListener()?.let {
				super.preload()

				val request = PAGAppOpenRequest()
				// The timeout is given in milliseconds, for example the default of 3 seconds
				// becomes 3000.
				request.setTimeout(getTimeoutSeconds() * 1000)

				PAGAppOpenAd.loadAd(id, request, it)
			}
		}
	}

	private fun getLoadListener() =
		loadListener ?: object : PAGAppOpenAdLoadListener {
			override fun onAdLoaded(ad: PAGAppOpenAd?) {
				LogUtil.d("adfurikun", "${logPrefix()}: PAGAppOpenAdLoadListener.onAdLoaded")
				// A null ad reports neither success nor error.
				ad?.let {
					appOpenAd = it
					notifyLoadSuccess()
				}
			}

			override fun onError(code: Int, message: String?) {
				LogUtil.d("adfurikun", "${logPrefix()}: PAGAppOpenAdLoadListener.onError code: $code, message: $message")
				notifyLoadError(code, message)
			}
		}.also { loadListener = it }

	/**
	 * Falls back to 3 seconds when the config or any object along the path is null.
	 */
	private fun getTimeoutSeconds() = (mGetInfo?.adInfo?.adInfoConfig?.adnwTimeout ?: 3)

	private fun getInteractionCallback() =
		interactionCallback ?: object : PAGAppOpenAdInteractionCallback {
			override fun onAdClicked() {
				LogUtil.d("adfurikun", "${logPrefix()}: PAGAppOpenAdInteractionCallback.onAdClicked")
			}

			override fun onAdDismissed() {
				LogUtil.d("adfurikun", "${logPrefix()}: PAGAppOpenAdInteractionCallback.onAdDismissed")

				// Finish is reported before close.
				notifyFinishPlaying()
				notifyAdClose()
				// The identity check leaves the reference alone if another worker has since shown
				// an ad.
				if (currentWorker === this@AppOpenAdWorker_Pangle) {
					currentWorker = null
				}
			}

			override fun onAdShowFailed(error: PAGErrorModel) {
				LogUtil.d("adfurikun",
					"${logPrefix()}: PAGAppOpenAdInteractionCallback.onAdShowFailed errorCode: ${error.errorCode}, errorMessage: ${error.errorMessage}")
				notifyPlayFail(error.errorCode, error.errorMessage, AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
			}

			override fun onAdShowed() {
				LogUtil.d("adfurikun", "${logPrefix()}: PAGAppOpenAdInteractionCallback.onAdShowed")
				notifyPlaySuccess()

				// Recorded after notifyPlaySuccess so checkMissingCloseCallback can close this
				// worker.
				currentWorker = this@AppOpenAdWorker_Pangle
			}
		}.also { interactionCallback = it }

	override fun destroy() {
		super.destroy()
		loadListener = null
		interactionCallback = null
		appOpenAd = null
	}

	override fun getAdNetworkKey() = adNetworkKey

	override fun getAdNetworkName() = "Pangle"

	override fun initWorker() {
		LogUtil.d("adfurikun", "${logPrefix()}: init")

		AdfurikunSdk.getAppContext()?.let {
			val appId = sdkParams?.getString("appid")
			adSlotId = sdkParams?.getString("ad_slot_id")

			// Both ids are required; otherwise the error is logged and sent as a severe error.
			if (!appId.isNullOrBlank() && !adSlotId.isNullOrBlank()) {
				FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)
				val builder = PAGConfig.Builder()
				builder.appId(appId)
				builder.useTextureView(true)
				AdNetworkSetting.setPangle(builder, mIsTestMode)
				PAGSdk.init(it, builder.build(), object : PAGSdk.PAGInitCallback {
					override fun fail(code: Int, message: String?) {
						FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
						LogUtil.d("adfurikun", "${logPrefix()}: PAGInitCallback.fail code: $code, message: $message")
					}

					override fun success() {
						// Only success sets the flag; fail resets the stored state but leaves the
						// flag unchanged.
						mIsSdkInitialized = true
						FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
						LogUtil.d("adfurikun", "${logPrefix()}: PAGInitCallback.success")
					}
				})

				// Read right after the init call, without waiting for a callback; null becomes an
				// empty string.
				mSdkVersion = PAGSdk.getSDKVersion() ?: ""
				LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
				return
			}

			val log = "${logPrefix()}: init is failed. app_id or ad_slot_id is empty"
			LogUtil.e("adfurikun", log)
			AdfurikunEventTracker.sendSevereError(null, log, mGetInfo)
		}
	}

	override fun isCheckParams(options: Bundle?) = AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.PANGLE)

	/**
	 * True while a slot id is set and a loaded ad has not yet been consumed by play.
	 */
	override fun isPrepared() = (!adSlotId.isNullOrBlank() && appOpenAd != null).also {
		LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $it")
	}

	override fun isProvideTestMode() = false

	override fun play() {
		super.play()

		appOpenAd?.let {
			AdfurikunSdk.getCurrentActivity()?.let { activity ->
				mIsPlaying = true
				it.setAdInteractionListener(getInteractionCallback())
				it.show(activity)
			}
		}

		// Cleared even when there was no activity to show on, so the next play needs a new
		// preload.
		appOpenAd = null
	}
}
