/*
 * Forwards full-screen ad load results to an optional rewarded load callback. Each call passes the
 * owning Rewarded and reduces the ErrorCode to its int value.
 */
package jp.obvanex.sdk.android.v2.rewarded

import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import jp.obvanex.sdk.android.v2.fullscreenad.IFullScreenAdLoadCallback

internal class FullscreenAdLoadCallbackRewardedLoadCallbackAdapter(
    val rewarded: Rewarded
) : IFullScreenAdLoadCallback {
    /**
     * While this is null, load events are dropped.
     */
    var destination: IRewardedLoadCallback? = null

    override fun loaded() {
        destination?.loaded(rewarded)
    }

    override fun failed(errorCode: ErrorCode) {
        destination?.failed(rewarded, errorCode.value)
    }
}
