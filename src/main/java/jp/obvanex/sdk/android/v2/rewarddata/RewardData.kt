/*
 * Wraps one reward value string that only code in this module can construct.
 */
package jp.obvanex.sdk.android.v2.rewarddata

data class RewardData internal constructor(val value: String) {
    override fun toString(): String = String.format("%s", value)
}
