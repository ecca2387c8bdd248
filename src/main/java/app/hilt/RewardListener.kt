/*
 * Callback interface through which a RewardItem is passed to its implementer.
 */
package app.hilt

import showroom.shop.ui.RewardItem

interface RewardListener {
    fun onReward(reward: RewardItem)
}
