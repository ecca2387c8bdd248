/*
 * A list entry holding a reward's dialog, title and detail, each with a default, and marked
 * Serializable.
 */
package showroom.shop.ui

import java.io.Serializable
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse

data class RewardItem(
    val dialog: RewardResponse.Dialog = RewardResponse.Dialog(),
    val title: String = "",
    val detail: String = "",
) : UiItem, Serializable
