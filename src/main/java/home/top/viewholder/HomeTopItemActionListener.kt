/*
 * Declares five callbacks: item click, more click, title click, follow click and an item being
 * shown; each receives the position along with the item or title.
 */
package home.top.viewholder

import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem

interface HomeTopItemActionListener {
    fun onItemClick(itemPosition: Int, item: HomeTopItem)
    fun onItemMoreClick(itemPosition: Int, item: HomeTopItem)
    fun onTitleClick(itemPosition: Int, title: HomeTitle)
    fun onItemFollowClick(itemPosition: Int, item: HomeTopItem)
    fun onItemShown(itemPosition: Int, item: HomeTopItem)
}
