/*
 * Callback interface through which a ShowGoldItem is passed to its implementer.
 */
package app.hilt

import showroom.shop.ui.ShowGoldItem

interface ShowGoldListener {
    fun onShowGold(showGold: ShowGoldItem)
}
