/*
 * Entry for one gold product: product id, gold amount and consumer price.
 */
package showroom.shop.ui

data class ShowGoldItem(
    val productId: String = "",
    val gold: Long = 0,
    val consumerPrice: Int = 0,
) : UiItem
