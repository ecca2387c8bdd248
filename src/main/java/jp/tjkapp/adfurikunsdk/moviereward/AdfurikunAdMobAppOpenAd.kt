/*
 * Bridges AdfurikunAppOpenAd into Google Mobile Ads mediation as an app open adapter. initialize
 * sets up the local SDK and reports success straight away. loadAppOpenAd stores the mediation load
 * callback, reads the app id from the server parameters, creates one AdfurikunAppOpenAd with a
 * shared listener on first use, and starts a load with a timeout. The listener turns load results
 * into onSuccess or onFailure on the stored load callback, and after a success it forwards show
 * events to the event callback that onSuccess returned. A successful load must therefore come
 * before showAd can produce any events.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration

/**
 * @file:
 *  AdfurikunAdMobAppOpenAd.kt
 *
 * @brief:
 *  AdfurikunAdMobAppOpenAdクラスのソースファイル
 *
 */
/**
 * AdMobメディエーション用のApp Open広告アダプタークラス
 *
 */
internal class AdfurikunAdMobAppOpenAd : Adapter(), MediationAppOpenAd {
    /**
     * Taken from the "parameter" server parameter on each load.
     */
    private var adfurikunAppId: String? = null
    /**
     * Created once on the first valid load and reused after that, keeping the app id and activity
     * from that first load.
     */
    private var appOpenAd: AdfurikunAppOpenAd? = null
    private var appOpenAdListener: AdfurikunAppOpenAdListener? = null
    /**
     * Returned by onSuccess; it stays null until a load succeeds, so show events before then are
     * dropped.
     */
    private var appOpenAdCallback: MediationAppOpenAdCallback? = null
    private var adLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>? = null
    /**
     * Set to this adapter before loading; onPrepareSuccess hands it to onSuccess.
     */
    private var loadedAd: MediationAppOpenAd? = null

    /**
     * Splits the string on dots into major, minor and micro, where micro is the third part times
     * 100 plus an optional fourth part that defaults to 0. For example, "4.4.0" gives 4, 4 and 0.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        val versionString = "4.4.0"
        val splits = versionString.split(Regex("\\.")).toTypedArray()
        return VersionInfo(splits[0].toInt(), splits[1].toInt(), splits[2].toInt() * 100 + splits.getOrElse(3) { "0" }.toInt())
    }

    /**
     * Uses the same parsing as getSDKVersionInfo.
     */
    override fun getVersionInfo(): VersionInfo {
        val versionString = "4.4.0"
        val splits = versionString.split(Regex("\\.")).toTypedArray()
        return VersionInfo(splits[0].toInt(), splits[1].toInt(), splits[2].toInt() * 100 + splits.getOrElse(3) { "0" }.toInt())
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: initialize")
        // A context that is not an Activity is passed as null.
        AdfurikunSdk.initLocal(context as? Activity)

        // Reports success without waiting for anything.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadAppOpenAd(
        mediationRewardedAdConfiguration: MediationAppOpenAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
    ) {
        LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: loadAppOpenAd")

        AdfurikunAdMobOptions.settingAdfurikunAdMobOptions(mediationRewardedAdConfiguration.mediationExtras,
            mediationRewardedAdConfiguration.isTestRequest)

        // Stored before the id check, so the invalid-request failure below also goes through it.
        adLoadCallback = mediationAdLoadCallback

        adfurikunAppId = mediationRewardedAdConfiguration.serverParameters.getString("parameter")
        // A null or blank id fails with ERROR_CODE_INVALID_REQUEST, and no ad is created.
        if (adfurikunAppId.isNullOrBlank()) {
            adLoadCallback?.onFailure(AdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                "invalid request", ""))
            return
        }

        loadedAd = this

        if (appOpenAd == null) {
            appOpenAd = AdfurikunAppOpenAd(adfurikunAppId, mediationRewardedAdConfiguration.context as? Activity).apply {
                listener = getAppOpenAdListener()
            }
        }

        // The timeout is in seconds and converted to milliseconds. For example, 5 gives 5000,
        // while zero or a negative value falls back to 3000.
        val timeout = AdfurikunAdMobOptions.convertLoadTimeout(mediationRewardedAdConfiguration.mediationExtras)
        LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd timeout: $timeout")
        appOpenAd?.load(if (timeout > 0) (timeout * 1000).toLong() else 3000)
    }

    /**
     * If the context is not an Activity, nothing is played and no callback fires.
     */
    override fun showAd(context: Context) {
        LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: showAd")
        (context as? Activity)?.let { activity->
            appOpenAd?.play(activity)
        }
    }

    /**
     * Built once and cached, so every load shares one listener whose callbacks read the current
     * fields.
     */
    private fun getAppOpenAdListener() : AdfurikunAppOpenAdListener? {
        if (appOpenAdListener == null) {
            appOpenAdListener = object : AdfurikunAppOpenAdListener {
                override fun onPrepareSuccess(appId: String?) {
                    LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: AdfurikunAppOpenAdListener.onPrepareSuccess appId=$appId")
                    loadedAd?.let {
                        appOpenAdCallback = adLoadCallback?.onSuccess(it)
                    }
                }

                // Every preparation error is reported as no fill; the original error code is only
                // logged.
                override fun onPrepareFailure(appId: String?, error: AdfurikunMovieError?) {
                    LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: AdfurikunAppOpenAdListener.onPrepareFailure appId=$appId, errorCode=${error?.errorCode}")
                    adLoadCallback?.onFailure(AdError(AdRequest.ERROR_CODE_NO_FILL,"no fill", ""))
                }

                // Show failures go to the event callback and are dropped if no load has succeeded.
                override fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?) {
                    LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: AdfurikunAppOpenAdListener.onFailedPlaying appId=${data.adfurikunAppId}")
                    appOpenAdCallback?.onAdFailedToShow(AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "internal error", ""))
                }

                override fun onStartPlaying(data: AppOpenAdData) {
                    LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: AdfurikunAppOpenAdListener.onStartPlaying appId=${data.adfurikunAppId}")
                    appOpenAdCallback?.onAdOpened()
                }

                override fun onAdClose(data: AppOpenAdData) {
                    LogUtil.d("adfurikun", "AdfurikunAdMobAppOpenAd: AdfurikunAppOpenAdListener.onAdClose appId=${data.adfurikunAppId}")
                    appOpenAdCallback?.onAdClosed()
                }

            }
        }
        return appOpenAdListener
    }
}
