// Stand-in for the maio-style ad SDK's interstitial ad (the ad service is not in the project): it never has an ad, so a load or a show fails with "no fill".
package jp.obvanex.sdk.android.v2.interstitial

import android.content.Context
import android.os.Handler
import android.os.Looper
import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import jp.obvanex.sdk.android.v2.request.MaioRequest

interface IInterstitialLoadCallback {
    fun loaded(interstitial: Interstitial) {}
    fun failed(interstitial: Interstitial, errorCode: Int) {}
}

interface IInterstitialShowCallback {
    fun opened(interstitial: Interstitial) {}
    fun clicked(interstitial: Interstitial) {}
    fun closed(interstitial: Interstitial) {}
    fun failed(interstitial: Interstitial, errorCode: Int) {}
}

class Interstitial private constructor(private val request: MaioRequest) {
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun loadAd(request: MaioRequest, context: Context, callback: IInterstitialLoadCallback): Interstitial {
            val interstitial = Interstitial(request)
            handler.post { callback.failed(interstitial, ErrorCode.noFill.value) }
            return interstitial
        }
    }

    fun show(context: Context, callback: IInterstitialShowCallback?) {
        handler.post { callback?.failed(this, ErrorCode.noFill.value) }
    }
}
