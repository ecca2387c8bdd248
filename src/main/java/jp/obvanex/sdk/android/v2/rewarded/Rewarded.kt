/*
 * Presents a full-screen ad as a rewarded ad. loadAd builds the underlying ad and wraps it. The
 * constructor registers the caller's load callback through an adapter, and then loading starts.
 * show wraps the caller's show callback the same way and hands it to the underlying ad.
 */
package jp.obvanex.sdk.android.v2.rewarded

import android.content.Context

import androidx.annotation.Keep

import jp.obvanex.sdk.android.v2.fullscreenad.FullScreenAd
import jp.obvanex.sdk.android.v2.fullscreenad.IFullScreenAd
import jp.obvanex.sdk.android.v2.request.MaioRequest

class Rewarded(private val fullScreenAd: IFullScreenAd, rewardedLoadCallback: IRewardedLoadCallback) : IRewarded {
    companion object {
        @JvmStatic
        @Keep
        fun loadAd(request: MaioRequest, context: Context,
            callback: IRewardedLoadCallback): Rewarded {
            val fullScreenAd: IFullScreenAd = FullScreenAd(request)
            val rewarded = Rewarded(fullScreenAd, callback)
            // Loading starts only after the constructor has set the load callback, so a load
            // result cannot arrive before a listener exists.
            fullScreenAd.loadAd(context, request)
            return rewarded
        }
    }

    private val isReady: Boolean get() = fullScreenAd.isReady

    init {
        val loadCallback = FullscreenAdLoadCallbackRewardedLoadCallbackAdapter(this)
        loadCallback.destination = rewardedLoadCallback
        fullScreenAd.setLoadCallback(loadCallback)
    }

    override fun show(context: Context, callback: IRewardedShowCallback?) {
        // Each show call builds a fresh adapter, and a null callback leaves show events
        // unobserved.
        val showCallback = FullscreenAdShowCallbackRewardedShowCallbackAdapter(this)
        showCallback.destination = callback
        fullScreenAd.show(context, showCallback)
    }
}
