/*
 * Copies a RewardResponse's dialog, title and detail into a RewardItem, by position.
 */
package showroom.shop.ui

import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse

fun RewardResponse.toRewardItem(): RewardItem {
    return RewardItem(
        dialog,
        title,
        detail
    )
}
