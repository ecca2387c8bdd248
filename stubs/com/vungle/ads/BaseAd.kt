// Stand-in for the Vungle (Liftoff) SDK's full-screen ads (the ad service is not in the project): a load answers "no serve" through the listener and no ad is ever ready to play.
package com.vungle.ads

import android.content.Context

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
}

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

abstract class BaseAd(val context: Context, val placementId: String) {
    var adListener: BaseAdListener? = null
    val creativeId: String? = null

    fun canPlayAd(): Boolean = false

    fun load(adMarkup: String? = null) {
        VungleAds.main.post {
            adListener?.onAdFailedToLoad(this, VungleError(VungleError.NO_SERVE, "no ad to serve"))
        }
    }
}

abstract class BaseFullscreenAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    fun play(context: Context? = null) {
        VungleAds.main.post {
            adListener?.onAdFailedToPlay(this, VungleError(VungleError.NO_SERVE, "no ad to play"))
        }
    }
}

class InterstitialAd(context: Context, placementId: String) : BaseFullscreenAd(context, placementId)

class RewardedAd(context: Context, placementId: String) : BaseFullscreenAd(context, placementId)
