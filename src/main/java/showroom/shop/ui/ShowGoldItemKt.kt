/*
 * Copies a ShowGold's productId, gold and consumerPrice into a ShowGoldItem, by position.
 */
package showroom.shop.ui

import jp.obtarel.showroom.data.source.remote.net.value.ShowGold

fun ShowGold.toShowGoldItem(): ShowGoldItem {
    return ShowGoldItem(
        productId,
        gold,
        consumerPrice
    )
}
