/*
 * Loads and shows app-open ads through the Google Mobile Ads AppOpenAd API for the keys the base
 * class maps to AdMob. initWorker reads ad_unit_id from metadata and marks the SDK as initialized.
 * preload requests an ad with a lazily created load callback that stores the loaded AppOpenAd.
 * play attaches a lazily created full-screen callback and shows the ad on the current activity.
 * The callbacks translate SDK events into the base class notify methods and clear appOpenAd after
 * dismissal or a failed show, so isPrepared is true only between a successful load and its use.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_AdMob constructor(adNetworkKey: String) : AppOpenAdWorker() {

	private var appOpenAd: AppOpenAd? = null
	private var adUnitId: String? = null
	private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

	private var fullScreenCallback: FullScreenContentCallback? = null

	private val adNetworkKey = adNetworkKey

	override fun initWorker() {
		LogUtil.d("adfurikun", "${getTag()}: init")
		// A missing or blank id is logged and sent as a severe error but does not stop
		// initialisation; preload then passes an empty string as the unit id.
		adUnitId = metaData?.getString("ad_unit_id")

		FileUtil.saveAdnwState(appId, getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
		AdNetworkSetting.setAdMob()
		adUnitId.let {
			if (it == null || it.isBlank()) {
				val msg = "${getTag()}: init is failed. ad_unit_id is empty"
				LogUtil.d("adfurikun", msg)
				AdfurikunEventTracker.sendSevereError(
					message = msg,
					getInfo = mGetInfo
				)
			}
		}
		mSdkVersion = AdNetworkSetting.getAdMobVersion()
		FileUtil.saveAdnwState(appId, getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
		// Set even when the unit id is empty.
		mIsSdkInitialized = true
	}

	override fun isPrepared(): Boolean {
		val isPrepared = appOpenAd != null
		LogUtil.d("adfurikun", "${getTag()}: try isPrepared: $isPrepared")
		return isPrepared
	}

	override fun isProvideTestMode(): Boolean {
		return false
	}

	override fun getAdNetworkKey(): String {
		return adNetworkKey
	}

	override fun getAdNetworkName(): String {
		// Affects only the display name: any key other than the two listed, including 6019, gives
		// AdMob.
		return when (getAdNetworkKey()) {
			"6060" -> "Google Ads Manager"
			"6220" -> "AdMob For MCM"
			else -> "AdMob"
		}
	}

	override fun isSdkInitialized(): Boolean {
		return mIsSdkInitialized
	}

	override fun isCheckParams(options: Bundle?): Boolean {
		return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.ADMOB)
	}

	override fun destroy() {
		super.destroy()
		appOpenAd = null
		loadCallback = null
		fullScreenCallback = null
	}

	override fun preload() {
		val ctx = AdfurikunSdk.appContext
		// Without an app context, nothing is requested and no lookup event is sent. super.preload
		// runs immediately before load, so its timer measures this request.
		if (ctx != null) {
			val callback = getLoadCallback()
			callback?.let {
				super.preload()
				val adRequest = AdRequest.Builder().build()
				AppOpenAd.load(
					ctx,
					adUnitId ?: "",
					adRequest,
					callback
				)
			}
		}
	}

	override fun play() {
		super.play()
		// Read once into a local so the null check and show use the same instance.
		val ad = appOpenAd
		if (ad != null) {
			// With no current activity, nothing is shown or reported, although super.play has
			// already reset closeNotified.
			AdfurikunSdk.currentActivity?.let { activity ->
				// 事前の再生チェックにOKとなったため、再生開始
				mIsPlaying = true
				mIsFailedPlaying = false
				// The callback is attached before show so that every event from this show reaches
				// it.
				ad.fullScreenContentCallback = getFullScreenCallback()
				ad.show(activity)
			}
		}
	}

	fun getLoadCallback(): AppOpenAd.AppOpenAdLoadCallback? {
		if (loadCallback == null) {
			loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
				override fun onAdFailedToLoad(adError: LoadAdError) {
					LogUtil.d("adfurikun", "${getTag()}: AppOpenAdLoadCallback.onAdFailedToLoad code: ${adError.code}")
					notifyLoadError(adError.code, adError.message)
					// Cleared after notifying, so an ad left over from an earlier load is
					// discarded when a later load fails.
					appOpenAd = null
				}

				override fun onAdLoaded(ad: AppOpenAd) {
					LogUtil.d("adfurikun", "${getTag()}: AppOpenAdLoadCallback.onAdLoaded")
					appOpenAd = ad
					notifyLoadSuccess()
				}
			}
		}
		return loadCallback
	}

	fun getFullScreenCallback(): FullScreenContentCallback? {
		if (fullScreenCallback == null) {
			fullScreenCallback = object : FullScreenContentCallback() {
				override fun onAdClicked() {
					LogUtil.d("adfurikun", "${getTag()}: FullScreenContentCallback.onAdClicked")
				}

				override fun onAdDismissedFullScreenContent() {
					LogUtil.d("adfurikun", "${getTag()}: FullScreenContentCallback.onAdDismissedFullScreenContent")
					appOpenAd = null
					// Finish is sent only when the show did not fail, and close is sent either
					// way. The closeNotified flag stops a repeated dismiss from sending close
					// twice.
					if (!mIsFailedPlaying) {
						notifyFinishPlaying()
					}
					notifyAdClose()
				}

				override fun onAdFailedToShowFullScreenContent(adError: AdError) {
					LogUtil.d("adfurikun", "${getTag()}: FullScreenContentCallback.onAdFailedToShowFullScreenContent code: ${adError.code}")
					// Reports a play failure but not a close; appOpenAd is cleared, so a new
					// preload is needed before the next show.
					appOpenAd = null
					notifyPlayFail(adError.code, adError.message, AdfurikunMovieError.MovieErrorType.INTERNAL_ERROR)
				}

				override fun onAdImpression() {
					LogUtil.d("adfurikun", "${getTag()}: FullScreenContentCallback.onAdImpression")
					// The impression event, not onAdShowedFullScreenContent, marks the start of
					// play and fixes the impression lookup id.
					notifyPlaySuccess()
				}

				override fun onAdShowedFullScreenContent() {
					LogUtil.d("adfurikun", "${getTag()}: FullScreenContentCallback.onAdShowedFullScreenContent")
				}
			}
		}
		return fullScreenCallback
	}
}
