/*
 * Header entry with the gold count, an alert message and cardLpUrl.
 */
package showroom.shop.ui

data class ShowGoldHeaderItem(
    val gold: Int = 0,
    val alertMessage: String = "",
    val cardLpUrl: String = "",
) : UiItem
