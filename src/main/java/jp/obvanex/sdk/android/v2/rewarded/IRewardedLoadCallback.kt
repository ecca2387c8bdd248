/*
 * Receives load outcomes. Both methods default to no-ops.
 */
package jp.obvanex.sdk.android.v2.rewarded

interface IRewardedLoadCallback {
    fun loaded(rewarded: Rewarded) {}
    fun failed(rewarded: Rewarded, errorCode: Int) {}
}
