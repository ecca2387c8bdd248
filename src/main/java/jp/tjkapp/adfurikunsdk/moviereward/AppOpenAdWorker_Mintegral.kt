/*
 * Adapts Mintegral's splash SDK to the app-open ad worker contract. initWorker checks four keys
 * from sdkParams, starts SDK init, and builds one MBSplashHandler with the load listener and an
 * optional logo view. preload asks that handler to load, and its listener reports the result
 * through notifyLoadSuccess or notifyLoadError. play passes this worker to
 * AdfurikunAppOpenAdActivity through a static field and starts that activity. destroy releases the
 * handler and listener, so later preload calls do nothing and isPrepared returns false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import androidx.core.content.ContextCompat
class AppOpenAdWorker_Mintegral(private val adNetworkKey: String) : AppOpenAdWorker() {
	/**
	 * Set only by initWorker once all four keys are non-blank and a configuration map was
	 * returned; null before that and after destroy.
	 */
	internal var mbSplashHandler: MBSplashHandler? = null
	private var splashLoadListener: MBSplashLoadListener? = null

	override fun isSdkInitialized() = mIsSdkInitialized

	override fun preload() {
		// super.preload runs only when a handler exists, so no load is recorded before a
		// successful init.
		mbSplashHandler?.let {
			super.preload()
			it.preLoad()
		}
	}

	/**
	 * Built on first use and cached, so every call returns the same listener until destroy clears
	 * it.
	 */
	private fun getSplashLoadListener() =
		splashLoadListener ?: object : MBSplashLoadListener {
			override fun isSupportZoomOut(ids: MBridgeIds?, supportZoomOut: Boolean) {
				LogUtil.d("adfurikun", "${logPrefix()}: MBSplashLoadListener.isSupportZoomOut")
			}

			override fun onLoadFailed(ids: MBridgeIds?, message: String?, code: Int) {
				LogUtil.d("adfurikun", "${logPrefix()}: MBSplashLoadListener.onLoadFailed code: $code, message: $message")
				notifyLoadError(code, message)
			}

			override fun onLoadSuccessed(ids: MBridgeIds?, value: Int) {
				LogUtil.d("adfurikun", "${logPrefix()}: MBSplashLoadListener.onLoadSuccessed")
				notifyLoadSuccess()
			}
		}.also { splashLoadListener = it }

	override fun destroy() {
		super.destroy()
		mbSplashHandler?.onDestroy()
		mbSplashHandler = null
		splashLoadListener = null
	}

	override fun getAdNetworkKey() = adNetworkKey

	override fun getAdNetworkName() = "Mintegral"

	override fun initWorker() {
		LogUtil.d("adfurikun", "${logPrefix()}: init")

		AdfurikunSdk.getAppContext()?.let {
			// Missing keys and a null sdkParams both become empty strings, which the isNotBlank
			// checks below reject.
			val appKey = sdkParams?.getString("app_key") ?: ""
			val appId = sdkParams?.getString("app_id") ?: ""
			// Holds the failure message; the success path returns early, so only a missing key is
			// logged and sent as a severe error.
			val log = if (appKey.isNotBlank() && appId.isNotBlank()) {
				val placementId = sdkParams?.getString("placement_id") ?: ""
				val unitId = sdkParams?.getString("unit_id") ?: ""
				if (placementId.isNotBlank() && unitId.isNotBlank()) {
					// The state stays INITIALIZING until either init callback writes NOTHING back.
					FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

					val sdk = MBridgeSDKFactory.getMBridgeSDK()
					// With a null configuration map there is no init and no handler, yet the
					// version is still set and no error is reported.
					sdk.getMBConfigurationMap(appId, appKey)?.let { map ->
						AdNetworkSetting.setMintegral(it, sdk)
						// Set as soon as init is called, before either callback runs. onInitFail
						// clears it again.
						mIsSdkInitialized = true
						sdk.init(map, it, object : SDKInitStatusListener {
							override fun onInitFail(message: String?) {
								FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
								LogUtil.d("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitFail message: $message")
								mIsSdkInitialized = false
							}

							override fun onInitSuccess() {
								FileUtil.saveAdnwState(getApplicationId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
								LogUtil.d("adfurikun", "${logPrefix()}: SDKInitStatusListener.onInitSuccess")
							}
						})

						mbSplashHandler = MBSplashHandler(placementId, unitId).also { itHandler ->
							itHandler.setOrientation(1)
							itHandler.setSplashLoadListener(getSplashLoadListener())

							try {
								// A null mAppLogoIcon skips the logo. Any exception while building
								// the logo is caught, so the handler is still assigned without
								// one.
								mAppLogoIcon?.toInt()?.let { logoIcon ->
									val drawable = ContextCompat.getDrawable(it, logoIcon)
									val width = drawable?.intrinsicWidth ?: 0
									val height = drawable?.intrinsicHeight ?: 0
									// アイコンサイズが取れない場合は 48dp の正方形にする
									val (w, h) = if (width > 0 && height > 0) Pair(width, height) else {
										Util.convertDpToPx(it, 48).let { size ->
											Pair(size, size)
										}
									}
									ImageView(it).apply {
										setImageResource(logoIcon)
										itHandler.setLogoView(this, w, h)
									}
								}
							} catch (e: Exception) {
							}
						}
					}

					mSdkVersion = "MAL_17.0.61"

					LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
					return
				}
				"${logPrefix()}: init is failed. placement_id is empty or unit_id is empty"
			} else {
				"${logPrefix()}: init is failed. app_key is empty or app_id is empty"
			}

			LogUtil.d("adfurikun", log)
			AdfurikunEventTracker.sendSevereError(null, log, mGetInfo)
		}
	}

	override fun isCheckParams(options: Bundle?) = AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)

	/**
	 * True only when a handler exists and it reports ready.
	 */
	override fun isPrepared() = (mbSplashHandler?.isReady == true).also {
		LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $it")
	}

	override fun isProvideTestMode() = false

	fun onAdClose() {
		// play clears mIsFailedPlaying, so finish is reported unless a failure was flagged after
		// play; close is always reported.
		if (!mIsFailedPlaying) {
			notifyFinishPlaying()
		}

		notifyAdClose()
	}

	override fun play() {
		super.play()

		// With no current activity, nothing starts and the playing flags keep their old values.
		AdfurikunSdk.getCurrentActivity()?.let {
			mIsFailedPlaying = false
			mIsPlaying = true

			// Assigned before startActivity so the activity can reach this worker when it starts.
			AdfurikunAppOpenAdActivity.sAdWorker = this
			val newIntent = Intent(it, AdfurikunAppOpenAdActivity::class.java)
			it.startActivity(newIntent)
		}
	}
}
