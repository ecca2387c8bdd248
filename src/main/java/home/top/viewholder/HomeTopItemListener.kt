/*
 * Pairs a settable, nullable action listener with a single callback for a selected HomeTopItem.
 */
package home.top.viewholder

import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem

interface HomeTopItemListener {
    var homeContentViewListener: HomeTopItemActionListener?
    fun onItemSelected(homeTopItem: HomeTopItem)
}
