/*
 * Relays each full-screen ad show event to an optional rewarded show callback. Each call adds the
 * owning Rewarded so the callback can tell which ad fired, and failures reduce the ErrorCode to
 * its int value. While destination is null, every event is dropped.
 */
package jp.obvanex.sdk.android.v2.rewarded

import jp.obvanex.sdk.android.v2.errorcode.ErrorCode
import jp.obvanex.sdk.android.v2.fullscreenad.IFullScreenAdShowCallback
import jp.obvanex.sdk.android.v2.rewarddata.RewardData

internal class FullscreenAdShowCallbackRewardedShowCallbackAdapter(
    val rewarded: Rewarded
) : IFullScreenAdShowCallback {
    var destination: IRewardedShowCallback? = null

    override fun opened() {
        destination?.opened(rewarded)
    }

    override fun clicked() {
        destination?.clicked(rewarded)
    }

    override fun rewarded(rewardData: RewardData) {
        destination?.rewarded(rewarded, rewardData)
    }

    override fun closed() {
        destination?.closed(rewarded)
    }

    override fun failed(errorCode: ErrorCode) {
        destination?.failed(rewarded, errorCode.value)
    }
}
