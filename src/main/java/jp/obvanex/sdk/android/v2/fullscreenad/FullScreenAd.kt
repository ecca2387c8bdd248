// Stand-in for the maio-style ad SDK's full-screen ad (the ad service is not in the project): it never has an ad, so a load fails with "no fill" and a show fails; it never rewards.
package jp.obvanex.sdk.android.v2.fullscreenad

import android.content.Context
import android.os.Handler
import android.os.Looper
import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import jp.obvanex.sdk.android.v2.request.MaioRequest
import jp.obvanex.sdk.android.v2.rewarddata.RewardData

interface IFullScreenAdLoadCallback {
    fun loaded()
    fun failed(errorCode: ErrorCode)
}

interface IFullScreenAdShowCallback {
    fun opened()
    fun clicked()
    fun rewarded(rewardData: RewardData)
    fun closed()
    fun failed(errorCode: ErrorCode)
}

interface IFullScreenAd {
    val isReady: Boolean
    fun setLoadCallback(callback: IFullScreenAdLoadCallback)
    fun loadAd(context: Context, request: MaioRequest)
    fun show(context: Context, callback: IFullScreenAdShowCallback)
}

internal class FullScreenAd(private val request: MaioRequest) : IFullScreenAd {
    private var loadCallback: IFullScreenAdLoadCallback? = null
    private val handler = Handler(Looper.getMainLooper())

    override val isReady: Boolean get() = false

    override fun setLoadCallback(callback: IFullScreenAdLoadCallback) {
        loadCallback = callback
    }

    override fun loadAd(context: Context, request: MaioRequest) {
        handler.post { loadCallback?.failed(ErrorCode.noFill) }
    }

    override fun show(context: Context, callback: IFullScreenAdShowCallback) {
        handler.post { callback.failed(ErrorCode.noFill) }
    }
}
