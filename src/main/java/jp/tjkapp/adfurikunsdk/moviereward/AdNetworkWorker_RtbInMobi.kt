/*
 * Wraps an InMobi interstitial as a real-time-bidding ad worker. initWorker reads account_id and
 * placement_id from rtbContent and starts the shared InMobi initializer. After a won bid,
 * onWinSuccess builds the interstitial and loads the "adm" markup. The single cached listener
 * turns InMobi callbacks into the base class's prepare, load-failure, play and close
 * notifications. interstitialAd and adEventListener are shared by these steps and cleared by
 * destroy.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk

import jp.tjkapp.adfurikunsdk.moviereward.initializer.async.AdNetworkInitializedListener
import jp.tjkapp.adfurikunsdk.moviereward.initializer.async.InMobiInitializer

internal class AdNetworkWorker_RtbInMobi(key: String) : AdNetworkWorker_RtbBase(key) {

    override fun getAdNetworkKey() = networkKey
    override fun getAdNetworkName() = "InMobi"
    override fun isSdkInitialized() = InMobiInitializer.instance.isInitialized()
    override fun isProvideTestMode() = false
    override fun isCheckParams(adfurikunOption: Bundle?) = AdNetworkSetting.isCheckParams( adfurikunOption, AdfurikunAdNetwork.AdNetwork.RTB_INMOBI)

    val networkKey: String = key
    var placementId: Long = 0
    var accountId = ""
    var interstitialAd: InMobiInterstitial? = null

    override fun initWorker() {
        super.initWorker()

        LogUtil.d("adfurikun", "${getLogPrefix()}: init")

        val at = rtbContent?.adValues?.get("placement_id") ?: ""
        val sp = rtbContent?.adValues?.get("account_id") ?: ""

        // Both values are required: if either is blank, init failure is reported and no SDK
        // initialization starts.
        if (sp.isBlank() or at.isBlank()) {
            val msg = "${getLogPrefix()}: init is failed. account_id or placement_id is empty"
            LogUtil.d("adfurikun", msg)
            notifyInitFailure(msg)
            return
        }

        // A placement_id that is not a whole number does not fail init; it quietly becomes 0. For
        // example, "123" gives 123, but "12ab" gives 0.
        placementId = at.toLongOrNull() ?: 0
        accountId = sp

        InMobiInitializer.instance.initialize(
                sp,
                mIsTestMode,
                getAppId(),
                getAdNetworkKey(),
                object : AdNetworkInitializedListener {
                    // Only success is forwarded to onSdkInitialized; a false result is dropped
                    // here without any notification.
                    override fun onInitialized(result: Boolean, errorCode: Int, errorMsg: String?) {
                        if (result) {
                            onSdkInitialized()
                        }
                    }
                })
        // バージョンを取得
        mSdkVersion = InMobiSdk.getVersion()
        LogUtil.d("adfurikun", "${getLogPrefix()}: >>>>>> sdk_version:$mSdkVersion")
    }

    override fun onWinSuccess() {
        // インタースティシャルを生成
        val ctx = AdfurikunSdk.getAppContext() ?: return
        // With no app context, the method returns before creating an interstitial, so isPrepared
        // keeps returning false. Each won bid replaces any previous interstitial but reuses the
        // same cached listener.
        interstitialAd = InMobiInterstitial(ctx, placementId, getInterstitialAdEventListener())

        // 広告リクエスト
        interstitialAd!!.setExtras( AdNetworkSetting.createInMobiExtras() )
        // The bid's "adm" string is loaded as UTF-8 bytes; when it is absent, an empty array is
        // passed. Readiness arrives later through onAdLoadSucceeded or onAdLoadFailed.
        interstitialAd!!.load(rtbContent?.adValues?.get("adm")?.toByteArray() ?: byteArrayOf())

    }

    /**
     * The checks run in order: expired content first, then already played, and only then the SDK's
     * isReady flag. The log line records which branch decided the result.
     */
    override fun isPrepared(): Boolean {
        var status = false
        val sb = StringBuilder()
        if (isContentExpired()) {
            sb.append(getLogPrefix()).append(": try isPrepared: ad is expired")
        } else {
            if (isPlayed()) {
                sb.append(getLogPrefix()).append(": try isPrepared: ad is already played")
            } else {
                status = if (interstitialAd != null) {
                    interstitialAd!!.isReady
                } else {
                    false
                }
                sb.append(getLogPrefix()).append(": try isPrepared: ").append(status)
            }
        }

        LogUtil.d("adfurikun", sb.toString())
        return status
    }

    override fun play() {
        super.play()
        // show() and the mIsPlaying flag apply only when an interstitial was built; otherwise only
        // super.play() runs.
        interstitialAd?.let {
            it.show()
            mIsPlaying = true
        }
    }

    override fun destroy() {
        super.destroy()
        interstitialAd = null
        // Clearing the cached listener means the next getInterstitialAdEventListener call builds a
        // fresh one.
        adEventListener = null
    }

    var adEventListener : InterstitialAdEventListener? = null
    /**
     * Creates the listener lazily on first call and returns that same instance afterwards, so
     * every interstitial made before destroy reports to one object.
     */
    fun getInterstitialAdEventListener(): InterstitialAdEventListener {

        if (adEventListener == null) {
            adEventListener = object : InterstitialAdEventListener() {

                // Clicks are only logged, with any reward entries; no click notification is sent
                // from here.
                override fun onAdClicked(ad: InMobiInterstitial, rewards: Map<Any?, Any?>?) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdClicked")
                    if (rewards != null) {
                        for (key in rewards.keys) {
                            LogUtil.v("adfurikun", "Clicked " + rewards[key] + " " + key)
                        }
                    }
                }

                // Dismissal maps to adClose, while completion is signalled separately in
                // onRewardsUnlocked, so closing without a reward does not call finishPlaying.
                override fun onAdDismissed(ad: InMobiInterstitial) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdDismissed")
                    adClose()
                }

                override fun onAdDisplayFailed(ad: InMobiInterstitial) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdDisplayFailed")
                    failedPlaying()
                }

                override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdDisplayed")
                    startPlaying()
                }

                // Fetch callbacks are only logged; load results are reported through
                // onAdLoadFailed and onAdLoadSucceeded.
                override fun onAdFetchFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdFetchFailed")
                }

                override fun onAdFetchSuccessful(ad: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdFetchSuccessful")
                }

                override fun onAdImpression(ad: InMobiInterstitial) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdImpression")
                }

                override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdLoadFailed")
                    // The numeric error code is the ordinal of InMobi's status-code enum, meaning
                    // its position in that enum. The same code and message are both tracked and
                    // sent in the load-failure notification.
                    trackLoadError(getAdNetworkKey(), status.statusCode.ordinal, status.message, true)
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), status.statusCode.ordinal, status.message))
                }

                override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdLoadSucceeded")
                    // The creative ID from the load metadata is recorded before success is
                    // reported, so it is already set when listeners hear of readiness.
                    setCreativeId(info.creativeID)
                    notifyPrepareSuccess()
                }

                override fun onAdWillDisplay(ad: InMobiInterstitial) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onAdWillDisplay")
                }

                override fun onRequestPayloadCreated(payload: ByteArray?) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onRequestPayloadCreated")
                }

                override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onRequestPayloadCreationFailed")
                }

                // Unlocked reward entries are logged one by one, and finishPlaying marks the ad as
                // completed.
                override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                    LogUtil.d("adfurikun", "Ad rewards unlocked!")
                    for (key in rewards.keys) {
                        LogUtil.v("adfurikun", "Unlocked " + rewards[key] + " " + key)
                    }
                    finishPlaying()
                }

                // Leaving the app is only logged and does not change play state.
                override fun onUserLeftApplication(ad: InMobiInterstitial) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: InterstitialAdEventListener.onUserLeftApplication")
                }
            }
        }
        return adEventListener!!
    }
}
