/*
 * Receives the events of showing a rewarded ad. Every method has an empty default body, so
 * implementers override only the events they use.
 */
package jp.obvanex.sdk.android.v2.rewarded

import jp.obvanex.sdk.android.v2.rewarddata.RewardData

interface IRewardedShowCallback {
    fun opened(rewarded: Rewarded) {}
    fun clicked(rewarded: Rewarded) {}
    fun rewarded(rewarded: Rewarded, rewardData: RewardData) {}
    fun closed(rewarded: Rewarded) {}
    fun failed(rewarded: Rewarded, errorCode: Int) {}
}
