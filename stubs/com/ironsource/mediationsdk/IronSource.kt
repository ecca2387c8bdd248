// Stand-in for the ironSource SDK's demand-only ads (the ad service is not in the project): every load answers "no ads" through the listener and nothing is ever ready to show.
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

object IronSource {
    private val main = Handler(Looper.getMainLooper())
    private var interstitialListener: ISDemandOnlyInterstitialListener? = null
    private var rewardedListener: ISDemandOnlyRewardedVideoListener? = null

    private fun noAds() = IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show")

    @JvmStatic fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener?) { interstitialListener = listener }
    @JvmStatic fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener?) { rewardedListener = listener }

    /**
     * Unlike the real SDK, which requests an ad, every load here posts a no-ads failure (code 509)
     * to the current listener on the main thread.
     */
    @JvmStatic fun loadISDemandOnlyInterstitial(activity: Activity?, instanceId: String?) {
        main.post { interstitialListener?.onInterstitialAdLoadFailed(instanceId, noAds()) }
    }
    @JvmStatic fun loadISDemandOnlyRewardedVideo(activity: Activity?, instanceId: String?) {
        main.post { rewardedListener?.onRewardedVideoAdLoadFailed(instanceId, noAds()) }
    }
    /**
     * Fixed false here, whereas the real SDK answers true once that instance has loaded.
     */
    @JvmStatic fun isISDemandOnlyInterstitialReady(instanceId: String?): Boolean = false
    @JvmStatic fun isISDemandOnlyRewardedVideoAvailable(instanceId: String?): Boolean = false
    @JvmStatic fun showISDemandOnlyInterstitial(instanceId: String?) {
        main.post { interstitialListener?.onInterstitialAdShowFailed(instanceId, noAds()) }
    }
    @JvmStatic fun showISDemandOnlyRewardedVideo(instanceId: String?) {
        main.post { rewardedListener?.onRewardedVideoAdShowFailed(instanceId, noAds()) }
    }

    @JvmStatic fun createBannerForDemandOnly(activity: Activity, size: ISBannerSize): ISDemandOnlyBannerLayout =
        ISDemandOnlyBannerLayout(activity, size)

    @JvmStatic fun loadISDemandOnlyBanner(activity: Activity?, layout: ISDemandOnlyBannerLayout, instanceId: String?) {
        main.post { layout.bannerDemandOnlyListener?.onBannerAdLoadFailed(instanceId, noAds()) }
    }

    @JvmStatic fun destroyISDemandOnlyBanner(instanceId: String?) {}
}
