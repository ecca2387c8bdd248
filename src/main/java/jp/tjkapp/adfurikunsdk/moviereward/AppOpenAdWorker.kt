/*
 * Resolves an app-open ad network key to a worker class, builds it by reflection, and holds the
 * load, show and close reporting that the worker shown here inherits. createWorker maps the key
 * through convertAdNetworkKeyToName and getEnableOpenAdsWorkerName to a class name in this
 * package, then calls that class's String constructor. init stores the settings and builds the
 * AppOpenAdData before handing over to the subclass's initWorker. After that, preload sends a
 * lookup event and starts a timer, and the notify methods send tracking events, post listener
 * callbacks to the main thread and record times through FileUtil. play resets closeNotified so
 * that a close is reported at most once per show.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONException

abstract class AppOpenAdWorker : AdNetworkWorkerCommon() {

	companion object {
		/**
		 * Returns null after logging when the key resolves to no worker name. It also returns null
		 * when the class lookup, the constructor lookup or the instantiation throws.
		 */
		fun createWorker(adNetworkKey: String): AppOpenAdWorker? {
			try {
				val workerName = getEnableOpenAdsWorkerName(adNetworkKey)
				if (workerName.isBlank()) {
					LogUtil.e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
					return null
				}
				LogUtil.d("adfurikun", "AppOpenAdWorker_ workerName[$workerName]")
				val className = Class.forName(workerName)

				// The target class must have a public constructor that takes only the network key.
				// A class that is not an AppOpenAdWorker gives null through the safe cast rather
				// than an exception.
				return className.getConstructor(String::class.java)
					.newInstance(adNetworkKey) as? AppOpenAdWorker
			} catch (e: Exception) {
				LogUtil.e("adfurikun", "createWorker failed. $adNetworkKey")
				return null
			}
		}

		fun convertAdNetworkKeyToName(adNetworkKey: String): String {
			// Any key outside these three groups yields an empty name, and
			// getEnableOpenAdsWorkerName turns that into an empty worker name.
			return when (adNetworkKey) {
				"6019", "6060", "6220" -> {
					// admob, admob(ad manager), admob(MCM)の場合
					 "AdMob"
				}
				"6120", "6121", "6122", "6123", "6124",
				"6125", "6126", "6127", "6128", "6129" -> {
					// mintegralの場合
					"Mintegral"
				}
				"6017", "6090", "6091", "6092", "6093",
				"6094", "6095", "6096", "6097", "6098" -> {
					// pangleの場合
					"Pangle"
				}
				else -> ""
			}
		}

		fun getEnableOpenAdsWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String {
			val adnName = convertAdNetworkKeyToName(adNetworkKey)
			// Each name is paired with its class-name suffix and a class whose presence shows that
			// the SDK is bundled. An unknown name gives two blanks.
			val (workerAdnwName, sdkCheckKey) = when (adnName) {
				"Pangle" -> {
					Pair("Pangle", "com.bytedance.sdk.openadsdk.api.init.PAGSdk")
				}
				"Mintegral" -> {
					Pair("Mintegral", "com.mbridge.msdk.MBridgeSDK")
				}
				"AdMob" -> {
					Pair("AdMob", "com.google.android.gms.ads.admanager.AdManagerAdView")
				}
				else -> {
					Pair("", "")
				}
			}
			// 指定されたアドネットワークのSDKがライブラリ内に含まれるか
			if (isLibraryEnableCheck && !AdNetworkWorkerCommon.isEnable(adNetworkKey, sdkCheckKey) || workerAdnwName.isBlank()) {
				return ""
			}
			// For example, Pangle gives this package's name followed by .AppOpenAdWorker_Pangle,
			// which is the name createWorker loads.
			return AppOpenAdWorker::class.java.`package`?.name + ".AppOpenAdWorker_$workerAdnwName"
		}
	}

	var mAppLogoIcon: Int? = null
	var mGetInfo: GetInfo? = null
	/**
	 * Built in init. getAdData builds a fresh instance when this is null, which happens before
	 * init and after destroy.
	 */
	private var adData: AppOpenAdData? = null
	// 時間計測用
	private var requestTime: Long = 0

	/**
	 * Guards notifyAdClose so a close is reported once per show; play clears it for the next show.
	 */
	@JvmField
	var closeNotified: Boolean = false
	// Listener
	var workerListener: WorkerListener? = null

	interface WorkerListener {
		fun onLoadSuccess(adNetworkKey: String?)
		fun onLoadFail(adNetworkError: AdNetworkError?)
		fun onStartPlaying(data: AppOpenAdData)
		fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?)
		fun onAdClose(data: AppOpenAdData)
	}

	/**
	 * Must run before the network request so that mLookupId and requestTime belong to this load,
	 * because notifyLoadSuccess reads both.
	 */
	private fun sendAdLookup() {
		createLookupId() // sendAdLookup時にlookupIdを生成
		requestTime = System.currentTimeMillis()
		AdfurikunEventTracker.sendAdLookup(baseMediator = null, adNetworkKey = getAdNetworkKey(), getInfo = mGetInfo, lookupId = mLookupId)
	}


	/**
	 * Clearing the listener means callbacks already posted to the main thread find null and do
	 * nothing.
	 */
	override fun destroy() {
		super.destroy()
		workerListener = null
		mGetInfo = null
		adData = null
	}

	@Throws(JSONException::class)
	fun init(
		adInfoDetail: AdInfoDetail?,
		getInfo: GetInfo?,
		appId: String?,
		userAgent: String?,
		adType: Int,
		appLogoIcon: Int?
	) {
		// Common settings and metadata are applied before initWorker runs last, because subclasses
		// read them there. A missing GetInfo gives an initialize interval of 0.
		AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad worker init called. adNetworkKey: ${getAdNetworkKey()}")

		initCommon(adInfoDetail)
		setMAdInfoDetail(adInfoDetail)
		this.mGetInfo = getInfo

		val adInfo = getInfo?.adInfo
		val initializeInterval = adInfo?.adnwInitializeInterval ?: 0L
		setInitializeInterval(initializeInterval)

		setAppId(appId ?: "")
		setUserAgent(userAgent ?: "")
		setAdType(adType)
		adData = AppOpenAdData(appId, getAdNetworkKey(), getAdNetworkName())
		this.mAppLogoIcon = appLogoIcon

		initWorker()
	}

	/**
	 * Base default that reports ready at all times; the AdMob worker overrides it with a real
	 * check.
	 */
	override fun isPrepared(): Boolean {
		return true
	}

	override fun play() {
		super.play()
		AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad play init called. adNetworkKey: ${getAdNetworkKey()}")
		FileUtil.clearFullscreenAdStatusTime(appId)
		// Re-arms notifyAdClose for the coming show.
		closeNotified = false
	}

	override fun preload() {
		AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad preload init called. adNetworkKey: ${getAdNetworkKey()}")
		sendAdLookup()
	}

	fun getAdData(): AppOpenAdData {
		return adData ?: AppOpenAdData(appId, getAdNetworkKey(), getAdNetworkName())
	}

	open fun notifyAdClose() {
		// Sends the close event with the impression lookup id, posts onAdClose to the main thread
		// and records the close time. Later calls for the same show do nothing.
		if (!closeNotified) {
			closeNotified = true
			// 完了通知
			val adnName = mOriginalAdNetworkName // 再生させたアドネットワーク
			LogUtil.i(
				"adfurikun",
				"onAdClose: [コールバック]広告を閉じた(アドネットワーク:$adnName, アドネットワークキー:${getAdNetworkKey()})"
			)
			AdfurikunEventTracker.sendVideoClose(
				mediator = null,
				adNetworkKey = getAdNetworkKey(),
				customParams = getCustomParams(),
				getInfo = mGetInfo,
				lookupId = mImpressionLookupId
			)
			AdfurikunSdk.mainThreadHandler?.post {
				workerListener?.onAdClose(getAdData())
			}
			FileUtil.setCloseTimeInfo(appId, getAdNetworkKey())
		}
	}

	open fun notifyFinishPlaying() {
		AdfurikunEventTracker.sendVideoFinish(
			mediator = null,
			adNetworkKey = getAdNetworkKey(),
			customParams = getCustomParams(),
			getInfo = mGetInfo,
			lookupId = mImpressionLookupId
		)
	}

	open fun notifyLoadError(errorCode: Int?, errorMessage: String?) {
		workerListener?.onLoadFail(AdNetworkError(getAdNetworkKey(), errorCode, errorMessage))
	}

	open fun notifyPlayFail(errorCode: Int = 0, errorMessage: String? = "", errorType: AdfurikunMovieError.MovieErrorType) {
		// The AdMob dismiss handler reads this flag to skip notifyFinishPlaying after a failed show.
		mIsFailedPlaying = true
		val eventErrorInfo = EventErrorInfo("play_error", errorCode, errorMessage)
		// Uses the load's lookup id rather than mImpressionLookupId, which in this code is set
		// only by notifyPlaySuccess.
		AdfurikunEventTracker.sendVideoError(
			mediator = null,
			adNetworkKey = getAdNetworkKey(),
			errorInfo = eventErrorInfo,
			getInfo = mGetInfo,
			lookupId = getMLookupId(),
		)
		AdfurikunSdk.mainThreadHandler?.post {
			// The listener receives a one-element error list holding this network's code and
			// message.
			val errorList = ArrayList<AdNetworkError>()
			errorList.add(AdNetworkError(getAdNetworkKey(), errorCode, errorMessage))
			val movieError = AdfurikunMovieError(errorType, errorList)
			workerListener?.onFailedPlaying(getAdData(), movieError)
		}
		FileUtil.setPlayFailTimeInfo(appId, getAdNetworkKey())
	}

	open fun notifyLoadSuccess() {
		// Integer division truncates to whole seconds: a request at 1000 ms that is ready at 3500
		// ms reports 2.
		val adReadyTime = ((System.currentTimeMillis() - requestTime) / 1000L)
		AdfurikunEventTracker.sendAdReady(
			baseMediator = null,
			adNetworkKey = getAdNetworkKey(),
			retryCount = 0, // 0固定
			tryTime = adReadyTime,
			getInfo = mGetInfo,
			lookupId = mLookupId
		)
		AdfurikunEventTracker.sendAdFill(baseMediator = null, getInfo = mGetInfo)
		// Unlike the play and close callbacks, this listener call runs on the calling thread and
		// is not posted to the main thread.
		workerListener?.onLoadSuccess(getAdNetworkKey())
	}

	open fun notifyPlaySuccess() {
		LogUtil.i(
			"adfurikun",
			"onStartPlaying: [コールバック]動画視聴開始(アドネットワーク:$mOriginalAdNetworkName, アドネットワークキー:${getAdNetworkKey()})"
		)
		// Copies the load's lookup id so the finish and close events that follow carry the id of
		// the ad that was shown, even if a later preload creates a new one.
		mImpressionLookupId = mLookupId
		// インプレッション計上
		clearPlayState()
		AdfurikunEventTracker.sendVideoImpression(
			mediator = null,
			adNetworkKey = getAdNetworkKey(),
			customParams = getCustomParams(),
			getInfo = mGetInfo,
		)
		AdfurikunSdk.mainThreadHandler?.post {
			workerListener?.onStartPlaying(getAdData())
		}
		FileUtil.setPlayStartTimeInfo(appId, getAdNetworkKey())
	}
}
