// Stand-in for the Vungle (Liftoff) SDK's banner view (the ad service is not in the project): a load answers "no serve" through the listener and the view stays empty.
package com.vungle.ads

import android.content.Context
import android.widget.FrameLayout

interface BannerAdListener : BaseAdListener

class VungleAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = VungleAdSize(320, 50)
        @JvmField val MREC = VungleAdSize(300, 250)
    }
}

class VungleBannerView(context: Context, placementId: String, val adSize: VungleAdSize) : FrameLayout(context) {
    private class BannerAd(context: Context, placementId: String) : BaseAd(context, placementId)

    private val ad = BannerAd(context, placementId)
    private var listener: BannerAdListener? = null

    fun setAdListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    fun load(adMarkup: String? = null) {
        VungleAds.main.post { listener?.onAdFailedToLoad(ad, VungleError(VungleError.NO_SERVE, "no ad to serve")) }
    }

    fun finishAd() {
        listener = null
    }
}
